package com.galleza.windmoon;

/**
 * Implemented by owners that supply a default ViewModel factory.
 */
public interface ViewModelOwner {
    /**
     * Returns the factory used by default to create view models.
     *
     * @return a {@code ViewModel} factory.
     */
    ModelProvider.ViewModelFactory getDefaultViewModelProviderFactory();
}
