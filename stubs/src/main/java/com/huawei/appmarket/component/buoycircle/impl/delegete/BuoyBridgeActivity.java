// Stand-in for com.huawei.appmarket.component.buoycircle.impl.delegete.BuoyBridgeActivity of
// Huawei's game buoy SDK (not served here): builds the intent that opens the bridge for a delegate
// class; the bridge itself has nothing to show without the buoy service, so it closes at once.
package com.huawei.appmarket.component.buoycircle.impl.delegete;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BuoyBridgeActivity extends Activity {
    private static final String EXTRA_DELEGATE = "intent.extra.DELEGATE_CLASS_OBJECT";

    public static Intent handleMessage(Context context, String delegateClassName) {
        Intent intent = new Intent(context, BuoyBridgeActivity.class);
        intent.putExtra(EXTRA_DELEGATE, delegateClassName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
