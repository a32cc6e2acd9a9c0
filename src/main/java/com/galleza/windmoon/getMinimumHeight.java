package com.galleza.windmoon;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * androidx's ViewModelProvider names the code uses: XI_3 is its Factory, with create named K0$XI.
 */
public final class getMinimumHeight {
    private getMinimumHeight() {
    }

    public interface XI_3 extends ViewModelProvider.Factory {
        <T extends ViewModel> T K0$XI(Class<T> modelClass);

        @Override
        default <T extends ViewModel> T create(Class<T> modelClass) {
            return K0$XI(modelClass);
        }
    }
}
