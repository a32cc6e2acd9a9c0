package com.galleza.windmoon;

import com.quavatro.inke.effects.IKCVEffectsListener;

public final class CommonDialog {

    public static void showDialog(IKCVEffectsListener iKCVEffectsListener, String str) {
    }

    public static void hideDialog(IKCVEffectsListener iKCVEffectsListener, String str) {
    }

    public static void updateDialog(IKCVEffectsListener iKCVEffectsListener, String str) {
    }
}
