package com.galleza.windmoon;

import android.app.Activity;

public class TranslatorFactory {
    /**
     * Returns a new translator bound to the activity on every call.
     */
    public static AttachableTranslator createTranslator(Activity activity, String moduleName) {
        removeOnDestinationChangedListener.kM(100026);
        AttachableTranslator translator = new AttachableTranslator(activity);
        removeOnDestinationChangedListener.K0$XI(100026);
        return translator;
    }
}
