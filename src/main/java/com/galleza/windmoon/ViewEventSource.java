/*
 * Declares a listener that receives an integer event code, the source and a View.
 */
package com.galleza.windmoon;

import android.view.View;

public interface ViewEventSource {

    public interface Listener {
        void onEvent(int i, ViewEventSource source, View view);
    }

}
