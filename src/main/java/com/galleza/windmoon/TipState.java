/*
 * Exposes a tip payload and a shown flag through getters only; nothing in the class assigns either
 * field.
 */
package com.galleza.windmoon;

public class TipState {

    private boolean shown;
    private SharePayload tip;

    public SharePayload getTip() {
        return tip;
    }

    public boolean isShown() {
        return shown;
    }
}
