package com.galleza.windmoon;

/**
 * Notified when a androidx.appcompat.view.ActionMode starts or finishes, and can supply one.
 */
public interface SupportActionModeListener {
    void onSupportActionModeStarted(androidx.appcompat.view.ActionMode mode);

    void onSupportActionModeFinished(androidx.appcompat.view.ActionMode mode);

    androidx.appcompat.view.ActionMode onWindowStartingSupportActionMode(androidx.appcompat.view.ActionMode.Callback callback);
}
