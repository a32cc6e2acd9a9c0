/*
 * Tests the countdown button in two ways. A click disables it and shows the remaining seconds
 * until the set time runs out; it is then enabled with its retry text, and reset restores the
 * first label. Detaching and reattaching it mid-countdown leaves it enabled with its first label.
 * The main looper is advanced by hand, because Robolectric's paused looper runs posted work only
 * when told.
 */
package com.quavatro.ingkee.base.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class InkeCountDownTextViewTest {

    @Test
    public void clickCountsDownWhileDisabledThenAllowsAnotherCode() {
        InkeCountDownTextView view = new InkeCountDownTextView(RuntimeEnvironment.getApplication());
        view.setTime(3);

        // With a time of 3 the first display is "3s"; idling runs the work the click posted.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view.isEnabled());
        assertEquals("3s", view.getText().toString());

        // Four seconds is longer than the three that were set, so every tick has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(view.isEnabled());
        assertEquals("重新获取", view.getText().toString());

        view.reset();
        assertEquals("获取验证码", view.getText().toString());
        view.performClick();
        // No idle follows this click, so the button must be disabled inside the click itself.
        assertFalse(view.isEnabled());
    }

    @Test
    public void buttonCanBeTappedAgainAfterLeavingTheScreenMidCountdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        InkeCountDownTextView view = new InkeCountDownTextView(activity);
        view.setTime(60);
        root.addView(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Removing and re-adding the view detaches it from the window mid-countdown; afterwards it
        // must be enabled and show its initial text.
        root.removeView(view);
        root.addView(view);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isEnabled());
        assertEquals("获取验证码", view.getText().toString());
    }
}
