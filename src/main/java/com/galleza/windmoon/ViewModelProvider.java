package com.galleza.windmoon;

import androidx.lifecycle.ViewModelStore;

/**
 * Hands out view models from a store, creating missing ones with a factory.
 */
public class ViewModelProvider extends androidx.lifecycle.ViewModelProvider {

    /** Creates view models for a {@link ViewModelProvider}. */
    public interface Factory extends androidx.lifecycle.ViewModelProvider.Factory {
    }

    /** Creates view models for a {@link ViewModelProvider}. */
    public interface ViewModelFactory extends androidx.lifecycle.ViewModelProvider.Factory {
        /** The given factory as a ViewModelFactory (the call screen's factory producers hand on the activity's default one). */
        static ViewModelFactory of(androidx.lifecycle.ViewModelProvider.Factory factory) {
            return factory instanceof ViewModelFactory ? (ViewModelFactory) factory : factory::create;
        }
    }

    public ViewModelProvider(ViewModelStore store, androidx.lifecycle.ViewModelProvider.Factory factory) {
        super(store, factory);
    }
}
