/*
 * Inflates the main layout and wires its setting button so that a tap starts the Setting activity
 * on top of this one.
 */
package com.zalvivel.chinesemythology;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Main screen that SplashActivity opens; its button opens the Setting screen.
 */
public class MainActivity extends AppCompatActivity {
    Button setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This must follow setContentView, because findViewById searches the layout that was just
        // inflated.
        setting = findViewById(R.id.setting);

        setting.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Inside the anonymous listener, a plain this would be the listener itself, so
                // MainActivity.this supplies the Context.
                startActivity(new Intent(MainActivity.this, Setting.class));
            }

        });
    }
}
