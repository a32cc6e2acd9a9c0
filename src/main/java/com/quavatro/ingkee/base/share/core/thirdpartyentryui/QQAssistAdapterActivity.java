/*
 * A QQ assist activity that closes itself when it is recreated with a restart flag and neither a
 * new intent nor an activity result has arrived. Its two boolean fields are set by the callbacks
 * and checked in onResume.
 */
package com.quavatro.ingkee.base.share.core.thirdpartyentryui;

import android.content.Intent;
import android.os.Bundle;

import com.galleza.windmoon.TraceHooks;
import com.tencent.connect.common.AssistActivity;

public class QQAssistAdapterActivity extends AssistActivity {
    private boolean newIntentReceived;
    private boolean activityResultReceived;
    private boolean restartFlag;
    @Override
    public void onCreate(Bundle bundle) {
        TraceHooks.enter(101748);
        try {
            super.onCreate(bundle);
            if (bundle != null) {
                // The flag only comes from a saved state, so a first launch never takes the early
                // finish in onResume.
                restartFlag = bundle.getBoolean("RESTART_FLAG");
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        TraceHooks.exit(101748);
    }

    @Override
    public void onResume() {
        TraceHooks.enter(101749);
        super.onResume();
        // Once either callback has fired, the activity is left for the base class to finish.
        if (newIntentReceived || activityResultReceived) {
            TraceHooks.exit(101749);
            return;
        }

        if (restartFlag && !isFinishing()) {
            this.finish();
        }
        TraceHooks.exit(101749);
    }

    @Override
    public void onNewIntent(Intent intent) {
        TraceHooks.enter(101750);
        // This is set before super so that onResume, which follows, sees it.
        newIntentReceived = true;
        super.onNewIntent(intent);
        TraceHooks.exit(101750);
    }

    @Override
    public void onActivityResult(int reqCode, int i, Intent intent) {
        TraceHooks.enter(101751);
        activityResultReceived = true;
        super.onActivityResult(reqCode, i, intent);
        TraceHooks.exit(101751);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TraceHooks.onWindowFocus(this, hasFocus);
    }
    
}
