package com.zalvivel.chinesemythology;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.util.WriteObjectFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Robolectric, the host, launches the app as Android would from its launcher, and this
 * prints what the splash showed, the screen it opened and each file the app saved. Surefire's
 * default pattern leaves it out of mvn test; run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        for (int i = 0; i < 600 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("Splash shows: " + ((TextView) splash.findViewById(R.id.loading)).getText());
        System.out.println("Opened next: " + shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        WriteObjectFile wf = new WriteObjectFile(context);
        for (String file : context.fileList()) {
            System.out.println("Saved " + file + ": " + String.valueOf(wf.readObject(file)).trim());
        }
    }
}
