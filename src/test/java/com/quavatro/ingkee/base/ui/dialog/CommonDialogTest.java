/*
 * Drives the base dialog with a touch far outside it and then the back key, recording each integer
 * the dismiss listener receives. The expected list shows that the outside touch reports 0 and the
 * back key reports 1, and the dialog must end up hidden.
 */
package com.quavatro.ingkee.base.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's base dialog, opened on a screen: a touch outside it and the back key are told to its listener. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void anOutsideTouchAndTheBackKeyAreToldToTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = new CommonDialog(activity);
        List<Integer> requests = new ArrayList<>();
        dialog.setDismissListener(requests::add);
        dialog.show();

        long now = SystemClock.uptimeMillis();
        // Coordinates (-500, -500) lie left of and above any window, so the touch counts as
        // outside.
        MotionEvent outside = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -500, -500, 0);
        dialog.onTouchEvent(outside);
        outside.recycle();
        // Shown again so the back key reaches a showing dialog, whatever the touch did to it.
        dialog.show();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(List.of(0, 1), requests);
        assertFalse(dialog.isShowing());
    }
}
