/*
 * Adds soft-input names and a context-taking overload on top of KeyboardHelper. Each one forwards
 * to an inherited hideKeyboard or showKeyboard call.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.widget.EditText;

/** KeyboardHelper under another name, with the soft-input spellings. */
public class KeyboardUtils extends KeyboardHelper {

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        hideKeyboard(context, windowToken);
    }

    /**
     * The context is not used; only the field decides where the keyboard goes.
     */
    public static void showKeyboard(Context context, EditText editText) {
        showKeyboard(editText);
    }

    /**
     * Same call as showKeyboard(editText), under the soft-input name.
     */
    public static void showSoftInput(EditText editText) {
        showKeyboard(editText);
    }
}
