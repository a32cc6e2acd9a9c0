/*
 * Shows and hides the soft keyboard through InputMethodManager. Every showKeyboard overload
 * funnels into the delay variant. That variant makes the field focusable and takes focus, then
 * asks for the keyboard either at once or through a delayed post on the view. Hiding works from a
 * window token, taken from a view or passed in directly.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.view.View;
import android.os.IBinder;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {

    /**
     * 显示键盘
     */
    public static void showKeyboard(EditText editText) {
        MethodTrace.enter(34444);
        // Treated as if the field already has focus, which means a 200 ms delay.
        showKeyboard(editText, true);
        MethodTrace.exit(34444);
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(EditText editText, boolean hasFocus) {
        MethodTrace.enter(34446);
        // hasFocus only chooses the delay: true waits 200 ms and false shows at once. Focus is
        // requested in both cases.
        if (hasFocus) {
            showKeyboard(editText, 200);
        } else {
            showKeyboard(editText, 0);
        }
        MethodTrace.exit(34446);
    }

    /**
     * 显示键盘，delayMillis 大于 0 时延迟弹出
     */
    public static void showKeyboard(EditText editText, int delayMillis) {
        MethodTrace.enter(34448);
        if (editText == null) {
            MethodTrace.exit(34448);
            return;
        }

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // The keyboard is requested only for a focused view. If focus cannot be taken, the call
        // logs and returns without showing anything.
        if (!editText.requestFocus()) {
            Log.w("KeybordHelper", "showSoftInput() can not get focus");
            MethodTrace.exit(34448);
            return;
        }

        if (delayMillis > 0) {
            // The service lookup and the show request both happen when the post runs on the view's
            // queue, delayMillis later.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MethodTrace.enter(34423);
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        Log.w("KeybordHelper", "showSoftInput() imm is null, require delay");
                    }
                    MethodTrace.exit(34423);
                }
            }, delayMillis);
        } else {
            InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            } else {
                Log.w("KeybordHelper", "showSoftInput() imm is null, require no delay");
            }
        }
        MethodTrace.exit(34448);
    }

    /**
     * Hides the soft keyboard shown for the view's window; a null view does nothing.
     */
    public static void hideKeyboard(View view) {
        if (view != null) {
            hideKeyboard(view.getContext(), view.getWindowToken());
        }
    }

    /**
     * A missing input method service is silently ignored.
     */
    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0, unlike HIDE_IMPLICIT_ONLY, hides the keyboard even when it was shown
            // explicitly.
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
