// Stand-in for the bridge delegate of Huawei's game buoy SDK (the SDK is not served here) that reads
// the notch screen's info, under the name the first-commit buoy window (FloatWindowManager) starts
// the bridge activity with; the stand-in bridge (BuoyBridgeActivity) closes at once, so no delegate
// is driven.
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

public class ScreenInfoDelegate implements ActivityDelegate {
    @Override
    public void attach(Activity activity) {
    }

    @Override
    public boolean onResult(int requestCode, int resultCode, Intent data) {
        return true;
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {
    }
}
