package com.galleza.windmoon;

import androidx.lifecycle.ViewModelStore;

/**
 * Keeps view models alive for a scope and clears them when the scope ends.
 */
public class ModelStore extends ViewModelStore {
}
