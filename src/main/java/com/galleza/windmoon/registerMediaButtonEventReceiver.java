package com.galleza.windmoon;

import androidx.camera.core.UseCase;
import androidx.camera.core.impl.Config;

/**
 * Config holding a {@link UseCase.EventCallback}.
 */
public interface registerMediaButtonEventReceiver extends setSessionActivity {

    /**
     * Option key for the use case event callback.
     */
    Config.Option<UseCase.EventCallback> useCaseEventCallbackKey = Config.Option.create(
            "camerax.core.useCaseEventCallback", UseCase.EventCallback.class);

    /**
     * Takes and returns a UseCase.EventCallback, the value type stored under
     * useCaseEventCallbackKey.
     */
    UseCase.EventCallback applyCallback(UseCase.EventCallback callback);
}
