/*
 * Checks that MainActivity's two buttons act as expected. sampleSecondId starts AboutAct, found in
 * the intents the shadow application records. sampleFirstId finishes the activity.
 */
package com.ralrinia.wangzai.component.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cydevio.security.moblie.activitys.AboutAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void itsButtonsOpenAboutThroughTheMainRouteAndCloseIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(SampleResIds.sampleSecondId).performClick();
        assertEquals(AboutAct.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(SampleResIds.sampleFirstId).performClick();
        assertTrue(activity.isFinishing());
    }
}
