package com.galleza.windmoon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, instrumentedPackages = "com.galleza.windmoon.ClickThrottle")
public class ClickThrottleTest {

    @Test
    public void secondClickInsideTheWindowIsRefusedOneAfterItPasses() {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        SystemClock.setCurrentTimeMillis(1_700_000_000_000L); // a wall clock; Robolectric's starts near 0
        Object button = new Object();
        Object otherButton = new Object();

        assertFalse(ClickThrottle.shouldThrottle(button));
        SystemClock.sleep(400);
        assertTrue(ClickUtil.isFastClick(button));            // 400 ms after: inside the 500 ms window
        assertFalse(WidgetUtils.shouldThrottle(otherButton)); // each target has its own window
        SystemClock.sleep(101);
        assertFalse(ClickThrottle.shouldThrottle(button));   // 501 ms after the accepted click
        assertTrue(ClickThrottle.shouldThrottle(button));    // the window starts again from it
    }
}
