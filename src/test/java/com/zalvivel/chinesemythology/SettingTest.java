/*
 * Tests the Setting screen against the loopback backend. The autosync switch must reflect and
 * rewrite the saved setting.json, and the sync button must download the five paths in order, save
 * each body and report completion. setUp resets the backend before each test, so request logs and
 * bodies don't carry over.
 */
package com.zalvivel.chinesemythology;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.example.util.WriteObjectFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    WriteObjectFile wf;

    @Before
    public void setUp() {
        wf = Backend.reset();
    }

    @Test
    public void switchShowsSavedStateAndClickSavesNewState() {
        // Written before the activity is built, so the switch must read it during setup.
        wf.writeObject(Backend.setting("true"), "setting.json");
        Switch autosync = Robolectric.buildActivity(Setting.class).setup().get().findViewById(R.id.autosync);
        assertTrue(autosync.isChecked());
        autosync.performClick();
        assertFalse(autosync.isChecked());
        // Each click is expected to save the whole JSON with the flipped status.
        assertEquals(Backend.setting("false"), wf.readObject("setting.json"));
        autosync.performClick();
        assertEquals(Backend.setting("true"), wf.readObject("setting.json"));
    }

    @Test
    public void syncSavesEveryFileAndHidesProgressAtTheEnd() {
        Setting activity = Robolectric.buildActivity(Setting.class).setup().get();
        View progress = activity.findViewById(R.id.layout_loading);
        activity.findViewById(R.id.sync).performClick();
        // Checked before the main looper idles, while the chain hasn't finished.
        assertEquals(View.VISIBLE, progress.getVisibility());
        ShadowLooper.idleMainLooper();
        // Order must equal PATHS exactly, one request per path.
        assertEquals(Backend.PATHS, Backend.requests);
        Backend.assertSaved(wf);
        assertEquals("Finish(100%)", ((TextView) activity.findViewById(R.id.loading)).getText().toString());
        assertEquals("Data sync finish", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progress.getVisibility());
    }
}
