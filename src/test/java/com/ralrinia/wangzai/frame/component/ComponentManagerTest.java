package com.ralrinia.wangzai.frame.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.ralrinia.wangzai.component.sample.MainActivity;
import com.ralrinia.wangzai.config.GlobalSettings;
import com.ralrinia.wangzai.frame.lib.common.Error;
import com.ralrinia.wangzai.frame.lib.common.callback.ResultCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ComponentManagerTest {
    @After
    public void restoreSettings() throws Exception {
        GlobalSettings.sampleComponentEnabled = false;
        newManager();
    }

    @Test
    public void theSampleRouteOpensItsScreenOnlyWhenEnabled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GlobalSettings.sampleComponentEnabled = true;
        newManager();
        // No extras and no callback are passed; success is read only from the intent the shadow
        // application recorded.
        ComponentManager.getInstance().dispatchUrl("xwbankwzcom://sample/main", null, null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        GlobalSettings.sampleComponentEnabled = false;
        newManager();
        final List<Error> errors = new ArrayList<>();
        ComponentManager.getInstance().dispatchUrl("xwbankwzcom://sample/main", null, new ResultCallback<Void, Error>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailure(Error error) {
                errors.add(error);
            }
        });
        assertNull(shadowOf(app).getNextStartedActivity());
        // The refused route fails once through onFailure rather than silently, and onSuccess is
        // never expected here.
        assertEquals(1, errors.size());
    }

    /** ComponentManager registers its components once, when the first instance is made. */
    private static void newManager() throws Exception {
        // The private static field "instance" is set to null by reflection, so the next
        // getInstance builds a new manager.
        Field instance = ComponentManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
