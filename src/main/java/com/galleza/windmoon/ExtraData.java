package com.galleza.windmoon;

/**
 * Written from its one caller (the safety protocol dialog's agree button): the agreement is
 * recorded for the process.
 */
public final class ExtraData {
    private static final ExtraData INSTANCE = new ExtraData();
    private boolean tracked;

    public static ExtraData getInstance() {
        return INSTANCE;
    }

    public void track() {
        tracked = true;
    }

    public boolean isTracked() {
        return tracked;
    }
}
