/*
 * Checks that Utility.Companion's rate-box status and first-run flag both read "no" in a fresh
 * app, and read back "yes" after the setters store it.
 */
package com.torteren.clone.app.free.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
    @Test
    public void rateBoxStatusAndFirstRunReadBackWhatWasStored() {
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new application, so nothing has been stored yet and the
        // default "no" is returned.
        assertEquals("no", Utility.Companion.getRateBoxStatus(context));
        assertEquals("no", Utility.Companion.getFirstRun(context));
        Utility.Companion.setRateBoxStatus(context, "yes");
        Utility.Companion.setFirstRun(context, "yes");
        assertEquals("yes", Utility.Companion.getRateBoxStatus(context));
        assertEquals("yes", Utility.Companion.getFirstRun(context));
    }
}
