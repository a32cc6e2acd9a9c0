/*
 * Builds a new share helper for the given activity on each call and returns it to the caller.
 */
package com.galleza.windmoon;

import android.app.Activity;

public class TranslatorFactory {
    public static WeiboShareHelper createTranslator(Activity activity, String moduleName) {
        removeOnDestinationChangedListener.kM(100026);
        WeiboShareHelper translator = new WeiboShareHelper(activity);
        removeOnDestinationChangedListener.K0$XI(100026);
        return translator;
    }
}
