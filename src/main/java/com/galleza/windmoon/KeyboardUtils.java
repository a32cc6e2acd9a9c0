package com.galleza.windmoon;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** KeyboardHelper plus hiding the soft keyboard from a view or a window token. */
public class KeyboardUtils extends KeyboardHelper {

    public static void hideKeyboard(View view) {
        hideKeyboard(view.getContext(), view.getWindowToken());
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void hideSoftInput(Context context, IBinder windowToken) {
        hideKeyboard(context, windowToken);
    }

    public static void showKeyboard(Context context, EditText editText) {
        showKeyboard(editText);
    }

    public static void showSoftInput(EditText editText) {
        showKeyboard(editText);
    }
}
