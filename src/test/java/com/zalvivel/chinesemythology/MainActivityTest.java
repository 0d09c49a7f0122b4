/*
 * Checks under Robolectric that clicking the main screen's setting button starts the Setting
 * activity.
 */
package com.zalvivel.chinesemythology;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void settingButtonOpensSetting() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.setting).performClick();
        // The shadow records the intent the click started; comparing class names checks the target
        // screen.
        assertEquals(Setting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
