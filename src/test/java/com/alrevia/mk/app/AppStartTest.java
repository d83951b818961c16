/*
 * Smoke test: starting through AppHost must give the App application and an open MainActivity.
 */
package com.alrevia.mk.app;

import com.alrevia.mk.AppHost;
import com.alrevia.mk.modules.main.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndOpensTheLauncherActivity() {
        MainActivity activity = AppHost.startApp().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertFalse(activity.isFinishing());
    }
}
