package com.galleza.windmoon;

import android.text.TextUtils;

/** Small string checks of the request code. */
public class MiscUtils {
    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
