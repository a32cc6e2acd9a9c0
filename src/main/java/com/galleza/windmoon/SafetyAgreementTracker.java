package com.galleza.windmoon;

/**
 * Written from its one caller (the safety protocol dialog's agree button): the agreement is
 * recorded for the process.
 */
public final class SafetyAgreementTracker {
    private static final SafetyAgreementTracker INSTANCE = new SafetyAgreementTracker();
    private boolean tracked;

    public static SafetyAgreementTracker getInstance() {
        return INSTANCE;
    }

    public void track() {
        tracked = true;
    }

    public boolean isTracked() {
        return tracked;
    }
}
