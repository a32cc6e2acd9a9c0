package com.galleza.windmoon;

import android.content.Context;

import androidx.camera.core.InitializationException;

public interface ComponentProvider {

    <C extends Component<?>> C getComponent(Class<C> aClass);

    /**
     * Creation can throw androidx.camera's InitializationException, which callers must handle.
     */
    interface ComponentFactory {
        ComponentProvider create(Context context) throws InitializationException;
    }

    /** A component that getComponent hands out, by its class. */
    interface Component<T> {
    }
}
