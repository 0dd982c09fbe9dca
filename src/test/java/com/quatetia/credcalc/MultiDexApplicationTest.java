/*
 * Checks that MultiDexApplication.visible follows the activity lifecycle: false after a stop, true
 * after a start, and left true when the stop comes with a configuration change.
 */
package com.quatetia.credcalc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MultiDexApplicationTest {
    @Test
    public void visibleFollowsStartsAndStopsButNotAConfigurationChange() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MultiDexApplication.visible);
        home.pause().stop();
        assertFalse(MultiDexApplication.visible);
        home.start();
        assertTrue(MultiDexApplication.visible);
        // Setting the activity's private mChangingConfigurations field makes
        // isChangingConfigurations() return true, imitating a rotation without recreating the
        // activity.
        ReflectionHelpers.setField(home.get(), "mChangingConfigurations", true);
        home.stop();
        assertTrue(MultiDexApplication.visible);
    }
}
