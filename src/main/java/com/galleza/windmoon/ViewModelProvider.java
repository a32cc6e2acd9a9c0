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
    }

    public ViewModelProvider(ViewModelStore store, androidx.lifecycle.ViewModelProvider.Factory factory) {
        super(store, factory);
    }
}
