/*
 * Pairs a saved-state owner with a new SavedStateRegistry and forwards restore and save calls to
 * it. Instances come only from create, and performRestore is accepted only while the owner's
 * lifecycle is still at INITIALIZED.
 */
package com.galleza.windmoon;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

public final class SavedStateRegistryController {
    private final SavedStateRegistryOwner owner;
    private final SavedStateRegistry registry;

    private SavedStateRegistryController(SavedStateRegistryOwner owner) {
        TraceLog.enter(50904);
        this.owner = owner;
        // Each controller owns a fresh registry, and getRegistry returns this same instance for
        // the controller's lifetime.
        this.registry = new SavedStateRegistry();
        TraceLog.exit(50904);
    }

    public SavedStateRegistry getRegistry() {
        return registry;
    }

    // Only allowed while the owner's lifecycle is still INITIALIZED.
    public void performRestore(Bundle savedState) {
        TraceLog.enter(50905);
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() != Lifecycle.State.INITIALIZED) {
            IllegalStateException exception = new IllegalStateException("Restarter must be created only "
                    + "during owner's initialization stage");
            TraceLog.exit(50905);
            throw exception;
        }
        // The Recreator observer is attached before the registry restores, so it is registered
        // while the lifecycle is still at INITIALIZED.
        lifecycle.addObserver(new androidx.savedstate.Recreator(owner));
        registry.performRestore(lifecycle, savedState);
        TraceLog.exit(50905);
    }

    public void performSave(Bundle outBundle) {
        TraceLog.enter(50906);
        // Writes the registry's state into the caller's bundle; no lifecycle check is made here.
        registry.performSave(outBundle);
        TraceLog.exit(50906);
    }

    public static SavedStateRegistryController create(SavedStateRegistryOwner owner) {
        TraceLog.enter(50907);
        SavedStateRegistryController savedStateRegistryController = new SavedStateRegistryController(owner);
        TraceLog.exit(50907);
        return savedStateRegistryController;
    }
}
