/*
 * Tests the splash screen's startup cases: first launch, back pressed mid-download, autosync off,
 * offline, and an empty or failed download step. Each test resets the loopback backend first.
 * startOnMain builds the activity, drains the main looper and checks that MainActivity was started
 * and the splash is finishing. Assertions read the backend's request log and the files saved
 * through WriteObjectFile.
 */
package com.zalvivel.chinesemythology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.example.util.WriteObjectFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    WriteObjectFile wf;

    @Before
    public void setUp() {
        wf = Backend.reset();
    }

    private SplashActivity startOnMain() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs what the splash posted to the main looper, which the hand-off checked below depends
        // on.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void firstLaunchSavesDefaultSettingAndSyncsEveryFile() {
        SplashActivity activity = startOnMain();
        // With no saved setting.json, first launch is expected to save autosync on.
        assertEquals(Backend.setting("true"), wf.readObject("setting.json"));
        assertEquals(Backend.PATHS, Backend.requests);
        Backend.assertSaved(wf);
        assertEquals("Loading(100%)", ((TextView) activity.findViewById(R.id.loading)).getText().toString());
    }

    @Test
    public void backDuringChainSavesFilesButOpensNoMain() {
        List<Runnable> downloads = new ArrayList<>();
        // Queues downloads instead of running them, so back can be pressed before the first step
        // executes.
        ShadowPausedAsyncTask.overrideExecutor(downloads::add);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.onBackPressed();
        // Back to inline execution, so steps started by the first one run at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        downloads.get(0).run();
        ShadowLooper.idleMainLooper();
        Backend.assertSaved(wf);
        // Files are still saved, but back pressed mid-chain must keep MainActivity from opening.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void autoSyncOffOpensMainWithoutDownloading() {
        wf.writeObject(Backend.setting("false"), "setting.json");
        startOnMain();
        assertTrue(Backend.requests.isEmpty());
    }

    @Test
    public void offlineOpensMainWithoutDownloadingOrSaving() {
        // A null active network makes isNetworkAvailable answer false.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        startOnMain();
        assertTrue(Backend.requests.isEmpty());
        // Offline, not even the default setting is expected to be written.
        assertNull(wf.readObject("setting.json"));
    }

    @Test
    public void emptyOrFailedStepKeepsEarlierFileAndChainGoesOn() {
        wf.writeObject("old category", "category.json");
        wf.writeObject("old story", "story.json");
        // An empty body arrives as "", and a missing one answers 500, which getJSONString turns
        // into null. Both are expected to leave the old file in place.
        Backend.bodies.put("category.json", "");
        Backend.bodies.remove("story.json");
        startOnMain();
        assertEquals(Backend.PATHS, Backend.requests);
        assertEquals("old category", wf.readObject("category.json"));
        assertEquals("old story", wf.readObject("story.json"));
        // The last step still saves, so the chain must go on past the two bad steps.
        assertEquals("body of top.json", wf.readObject("top.json"));
    }
}
