// Stand-in for the delegate type of Huawei's game buoy SDK bridge activity (IBridgeActivityDelegate;
// the SDK is not served here) under the name its first-commit delegates implement: the bridge hands
// its activity, results, configuration changes (onStop) and keys to the delegate. The stand-in
// bridge (BuoyBridgeActivity) closes at once, so no delegate is ever driven.
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

public interface ActivityDelegate {
    void attach(Activity activity);

    boolean onResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onStop();

    void onKeyEvent(int keyCode, KeyEvent event);
}
