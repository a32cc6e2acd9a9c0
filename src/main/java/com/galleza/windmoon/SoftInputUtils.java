/*
 * Static helpers that hide or show the on-screen keyboard through InputMethodManager; any
 * exception is printed and swallowed, and in that case showSoftInput reports false.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftInputUtils {
    public static void hideSoftInput(Activity activity, IBinder token) {
        Trace.begin(100356);
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 put no condition on hiding.
            imm.hideSoftInputFromWindow(token, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Trace.end(100356);
    }

    public static boolean showSoftInput(Context context, EditText editText) {
        Trace.begin(100358);
        try {
            // The field is made focusable and given focus first so that the input method can
            // attach to it.
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is explicitly hidden; the boolean is the
            // manager's own result.
            boolean result = imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            Trace.end(100358);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            Trace.end(100358);
            return false;
        }
    }
}
