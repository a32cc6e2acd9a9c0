/*
 * Checks that double taps on the controller's first child, made before any praise listener is set,
 * do not block praise once a listener is set. The second double tap must reach the listener
 * exactly once.
 */
package com.quavatro.ingkee.base.ui.view.heartpraise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeartFreePraiseControllerTest {

    /**
     * Two down/up pairs 100 ms apart form the double tap; the final two-second idle runs whatever
     * the tap scheduled, so each call starts from a quiet looper.
     */
    private static void doubleTap(View area) {
        for (int i = 0; i < 2; i++) {
            area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aDoubleTapBeforeTheListenerIsSetDoesNotStopLaterPraise() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HeartFreePraiseController heart = new HeartFreePraiseController(activity);
        View area = heart.getChildAt(0);
        doubleTap(area);

        // The count lives in an array because the lambda can only capture effectively final
        // locals.
        int[] praised = {0};
        heart.setOnDoubleClickPraise((x, y) -> praised[0]++);
        doubleTap(area);
        assertEquals(1, praised[0]);
    }
}
