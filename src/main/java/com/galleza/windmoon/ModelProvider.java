package com.galleza.windmoon;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Hands out view models from a store, creating missing ones with a factory.
 */
public class ModelProvider extends ViewModelProvider {

    /** Creates view models for a {@link ModelProvider}. */
    public interface Factory extends ViewModelProvider.Factory {
    }

    /** Creates view models for a {@link ModelProvider}. */
    public interface ViewModelFactory extends ViewModelProvider.Factory {
    }

    /** Creates view models for a {@link ModelProvider}. */
    public interface ModelFactory extends ViewModelProvider.Factory {
    }

    /** Creates plain and application-bound view models for one application. */
    public static class ApplicationFactory extends ViewModelProvider.AndroidViewModelFactory {
        public ApplicationFactory(Application application) {
            super(application);
        }

        public static ApplicationFactory fromApplication(Application application) {
            return new ApplicationFactory(application);
        }
    }

    /** Uses the owner's store and its default factory. */
    public ModelProvider(ViewModelStoreOwner owner) {
        super(owner);
    }

    public ModelProvider(ViewModelStore store, ViewModelProvider.Factory factory) {
        super(store, factory);
    }
}
