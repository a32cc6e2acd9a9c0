// Stand-in for com.webank.facelight.ui.component.HomeKeyMonitor of the WeBank cloud face-verification SDK (not served here): home-key presses are not
// watched here.
package com.webank.facelight.ui.component;

import android.content.Context;

public class HomeKeyMonitor {
    public HomeKeyMonitor(Context context) {
    }

    public void setHomeKeyListener(HomeKeyListener listener) {
    }

    public void register() {
    }

    public void unregister() {
    }

    public void startWatch() {
    }

    public void stopWatch() {
    }

    public interface HomeKeyListener {
        void onHomePressed();

        void onHomeLongPressed();
    }
}
