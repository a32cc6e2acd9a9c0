/*
 * Static helpers that show or hide the soft keyboard for an EditText and read one dimension
 * resource in pixels.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class clearReturnedFromScrapFlag {
    private static int cachedDimenPx;

    public static void showKeyboard(EditText input, Context mContext) {
        removeOnDestinationChangedListener.enter(95895);
        // "input_method" is the system service name for the InputMethodManager.
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService("input_method");
        inputManager.showSoftInput(input, 2);
        inputManager.toggleSoftInput(2, 1);
        removeOnDestinationChangedListener.exit(95895);
    }

    public static void hideKeyboard(EditText input, Context mContext) {
        removeOnDestinationChangedListener.enter(95896);
        ((InputMethodManager) mContext.getSystemService("input_method")).hideSoftInputFromWindow(input.getWindowToken(), 0);
        removeOnDestinationChangedListener.exit(95896);
    }

    public static int getFixedDimension(Context mContext) {
        removeOnDestinationChangedListener.enter(95902);
        // 0 marks the value as not yet loaded. It is read through the first Context passed and
        // then kept in the static field, whichever Context later calls pass.
        if (cachedDimenPx == 0) {
            cachedDimenPx = mContext.getResources().getDimensionPixelSize(com.quavatro.ingkee.common.R.dimen.dimens_dip_80);
        }
        int i = cachedDimenPx;
        removeOnDestinationChangedListener.exit(95902);
        return i;
    }
}
