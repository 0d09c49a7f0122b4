/*
 * Lets the user turn automatic sync on or off and run a manual download of the app's content. The
 * switch state is saved as a small JSON document in setting.json through WriteObjectFile, and
 * getData reads it back when the screen opens. Pressing sync shows the progress layout and starts
 * a chain of five AsyncTasks. Each task fetches one Constant URL on a background thread, then on
 * the UI thread stores a non-empty reply in its own file and starts the next task. The bar moves
 * from 10 to 100 along the chain, and the last task hides the layout.
 */
package com.zalvivel.chinesemythology;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.example.util.WriteObjectFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Setting extends AppCompatActivity {
    Switch autosync;
    /**
     * Shared by the switch listener, getData and every download task to read and write the app's
     * local files.
     */
    WriteObjectFile wf;
    ProgressBar progressBar;
    TextView loading;
    /**
     * Holds the progress bar and text; it is made visible by the sync button and hidden again only
     * by getTop.
     */
    LinearLayout lyt_progress;
    Button sync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        wf = new WriteObjectFile(this);
        autosync = findViewById(R.id.autosync);
        progressBar = findViewById(R.id.progressBar1);
        loading = findViewById(R.id.loading);
        lyt_progress = findViewById(R.id.layout_loading);
        sync = findViewById(R.id.sync);



        // The click arrives after the Switch has already toggled, so isChecked gives the new
        // state; each click rewrites the whole settings file with "true" or "false".
        autosync.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                if(autosync.isChecked() == true){
                    autosync.setChecked(true);
                    wf.writeObject(writeSetting("true"),"setting.json");
                }
                else{
                    autosync.setChecked(false);
                    wf.writeObject(writeSetting("false"),"setting.json");
                }
            }

        });

        sync.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {

                lyt_progress.setVisibility(View.VISIBLE);
                // Only the first task is started here; each onPostExecute starts the next, so the
                // order category, story, about, latest, top is fixed and an empty reply still
                // moves the chain on.
                new getCategory().execute(Constant.CATEGORY_URL);

            }

        });

        // Runs after the views are bound because it sets the switch.
        getData();
    }

    /**
     * Restores the switch from setting.json. If readObject yields null, String.valueOf gives the
     * text "null", which JSONObject rejects with a JSONException; it is caught and the switch
     * keeps its layout state.
     */
    private void getData(){
        String data = String.valueOf(wf.readObject("setting.json"));
        try {
            JSONObject jsonRootObject = new JSONObject(data);
            JSONArray jsonArray = jsonRootObject.getJSONArray("ONLINE_STORY_APP");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The file stores id as the string "1"; org.json's getInt converts numeric
                // strings, so this yields 1.
                int id = jsonObject.getInt("id");


                if(id == 1){
                    String status = jsonObject.getString("status");
                    // Only the exact text "true" checks the switch; any other status unchecks it.
                    if(status.equals("true")){
                        autosync.setChecked(true);
                    }else{
                        autosync.setChecked(false);
                    }
                }
            }



        } catch (JSONException e) {e.printStackTrace();}
    }

    /**
     * Builds the settings JSON by hand with syncStatus placed between quotes, so "false" gives
     * {"ONLINE_STORY_APP": [{"id": "1","status": "false"}]}, which is the shape getData parses.
     */
    private String writeSetting(String syncStatus){
        String data = "";
        data += "{";
        data += "\"ONLINE_STORY_APP\": [";
        data += "{";
        data += "\"id\": " + "\"1\"" + ",";
        data += "\"status\": " + "\""+ syncStatus +"\"";
        data += "}";
        data += "]}";
        return data;
    }


    /**
     * Last link in the chain: stores the reply from TOP_URL, then reports completion and closes
     * the progress layout.
     */
    private class getTop extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setText("Loading(90%)");
            progressBar.setProgress(90);
        }

        @Override
        protected String doInBackground(String... params) {


            return JsonUtils.getJSONString(params[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null or empty reply skips the write, so any earlier content of top.json stays in
            // place.
            if(result!=null && result.length()!=0)
            {
                    wf.writeObject(result,"top.json");
            }


            loading.setText("Finish(100%)");
            progressBar.setProgress(100);
            Toast.makeText(Setting.this, "Data sync finish", Toast.LENGTH_LONG).show();
            lyt_progress.setVisibility(View.GONE);

        }
    }

    /**
     * Fourth link: stores the reply from LATEST_URL in lates.json at 70–80%, then starts getTop.
     */
    private class getLatest extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setText("Loading(70%)");
            progressBar.setProgress(70);
        }

        @Override
        protected String doInBackground(String... params) {


            return JsonUtils.getJSONString(params[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(result!=null && result.length()!=0)
            {
                wf.writeObject(result,"lates.json");
            }
            loading.setText("Loading(80%)");
            progressBar.setProgress(80);
            new getTop().execute(Constant.TOP_URL);

        }
    }

    /**
     * Third link: despite its name it fetches ABOUT_URL and stores the reply in app_detail.json at
     * 50–60%, then starts getLatest.
     */
    private class getAdSetting extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading.setText("Loading(50%)");
            progressBar.setProgress(50);
        }

        @Override
        protected String doInBackground(String... params) {


            return JsonUtils.getJSONString(params[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        if(result!=null && result.length()!=0)
        {
            wf.writeObject(result,"app_detail.json");
        }else{
            // Only this task logs an empty reply; the chain continues either way.
            Log.i("result","0");
        }
        loading.setText("Loading(60%)");
        progressBar.setProgress(60);
        new getLatest().execute(Constant.LATEST_URL);
    }
}

    /**
     * Second link: stores the reply from STORY_URL in story.json at 30–40%, then starts
     * getAdSetting.
     */
    private class getStory extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loading.setText("Loading(30%)");
            progressBar.setProgress(30);
        }

        @Override
        protected String doInBackground(String... params) {


            return JsonUtils.getJSONString(params[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(result!=null && result.length()!=0)
            {
                wf.writeObject(result,"story.json");

            }

            loading.setText("Loading(40%)");
            progressBar.setProgress(40);
            new getAdSetting().execute(Constant.ABOUT_URL);

        }
    }

    /**
     * First link, started by the sync button: stores the reply from CATEGORY_URL in category.json
     * at 10–20%, then starts getStory.
     */
    private class getCategory extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loading.setText("Loading(10%)");
            progressBar.setProgress(10);
        }

        @Override
        protected String doInBackground(String... params) {


            return JsonUtils.getJSONString(params[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if(result!=null && result.length()!=0)
            {
                wf.writeObject(result,"category.json");
            }

            loading.setText("Loading(20%)");
            progressBar.setProgress(20);

            new getStory().execute(Constant.STORY_URL);

        }
    }
}
