package com.galleza.windmoon;

/**
 * Notified when a SupportActionMode starts or finishes, and can supply one.
 */
public interface SupportActionModeListener {
    void onSupportActionModeStarted(SupportActionMode mode);

    void onSupportActionModeFinished(SupportActionMode mode);

    SupportActionMode onWindowStartingSupportActionMode(SupportActionMode.Callback callback);
}
