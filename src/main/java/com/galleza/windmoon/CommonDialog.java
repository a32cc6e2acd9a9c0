/*
 * Static methods that take an effects listener and a message, with empty bodies, so each call
 * returns without doing anything.
 */
package com.galleza.windmoon;

import com.quavatro.inke.effects.IKCVEffectsListener;

public final class CommonDialog {

    public static void showDialog(IKCVEffectsListener listener, String message) {
    }

    public static void hideDialog(IKCVEffectsListener listener, String message) {
    }

    public static void updateDialog(IKCVEffectsListener listener, String message) {
    }
}
