/*
 * Shows a splash screen that downloads the app's content before opening MainActivity when the
 * network is available and auto sync is on. On first run it writes a settings file with sync
 * enabled and downloads at once. On later runs getData reads the saved status and either starts
 * the download chain or opens MainActivity directly. The chain is five AsyncTasks; each fetches
 * one Constant URL off the UI thread, stores a non-empty reply in its own file and starts the
 * next, moving the bar from 10 to 100. The last task opens MainActivity unless Back was pressed,
 * and always finishes the splash.
 */
package com.zalvivel.chinesemythology;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.util.Constant;
import com.example.util.JsonUtils;
import com.example.util.WriteObjectFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private static final int SPLASH_DURATION = 2000;
    TextView loading;
    ProgressBar progressBar;

    /**
     * Set by onBackPressed and read by getTop's onPostExecute; both run on the UI thread.
     */
    private boolean mIsBackButtonPressed;



    WriteObjectFile wf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        wf = new WriteObjectFile(this);
        progressBar = findViewById(R.id.progressBar1);
        loading = findViewById(R.id.loading);
        // With no network, settings and downloads are skipped and MainActivity opens at once;
        // finish removes the splash so Back does not return to it.
        if(JsonUtils.isNetworkAvailable(this) == true)
        {
            progressBar.setProgress(0);

            String data = String.valueOf(wf.readObject("setting.json"));

            // readObject's result passes through String.valueOf, so a null result becomes the text
            // "null" and selects the first-run branch.
            if(!data.equals("null")){
                getData();
            }else{
                // First run: sync is stored as enabled and the download starts directly, without
                // going through getData.
                wf.writeObject(writeSetting(),"setting.json");
                new getCategory().execute(Constant.CATEGORY_URL);
            }

            Log.d("ResultTest", data);

        }
        else
        {
            startActivity(new Intent(SplashActivity.this,MainActivity.class));
            finish();

        }


    }


    /**
     * Decides between downloading and skipping from the saved status. The id is stored as the
     * string "1", which org.json's getInt converts to 1. Only the entry with id 1 is acted on: the
     * exact status "true" starts the chain, and any other value opens MainActivity and finishes
     * the splash.
     */
    private void getData(){
        String data = String.valueOf(wf.readObject("setting.json"));
        try {
            JSONObject jsonRootObject = new JSONObject(data);
            JSONArray jsonArray = jsonRootObject.getJSONArray("ONLINE_STORY_APP");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int id = jsonObject.getInt("id");


                if(id == 1){
                    String status = jsonObject.getString("status");
                    if(status.equals("true")){
                        new getCategory().execute(Constant.CATEGORY_URL);
                    }else{
                        startActivity(new Intent(SplashActivity.this,MainActivity.class));
                        finish();
                    }
                }
            }



        } catch (JSONException e) {e.printStackTrace();}
    }

    /**
     * Builds the first-run settings document with status fixed to "true", in the same shape that
     * Setting writes and both getData methods parse.
     */
    private String writeSetting(){
        String data = "";
        data += "{";
        data += "\"ONLINE_STORY_APP\": [";
        data += "{";
        data += "\"id\": " + "\"1\"" + ",";
        data += "\"status\": " + "\"true\"";
        data += "}";
        data += "]}";
        return data;
    }



    /**
     * Records Back so that a download chain still running does not open MainActivity after the
     * user has left; the super call still closes the activity.
     */
    @Override
    public void onBackPressed() {
        mIsBackButtonPressed = true;
        super.onBackPressed();
    }

    /**
     * Final link: stores the reply from TOP_URL in top.json, sets 100% and ends the splash.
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


            if(result!=null && result.length()!=0)
            {
                wf.writeObject(result,"top.json");
            }
            loading.setText("Loading(100%)");
            progressBar.setProgress(100);
            // MainActivity opens whether or not the downloads returned data, unless Back has left
            // the splash. Each step moves on regardless of its result.
            if(!mIsBackButtonPressed)
            {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }

            // finish runs in both cases, so the splash is never left behind MainActivity in the
            // back stack.
            finish();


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
     * Third link: fetches ABOUT_URL into app_detail.json at 50–60% and logs an empty reply, then
     * starts getLatest.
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
     * First link, started from onCreate or getData: stores the reply from CATEGORY_URL in
     * category.json at 10–20%, then starts getStory.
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

            // As in every link, a null or empty reply skips the write but the chain still
            // advances, so MainActivity opens even after failed downloads.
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
