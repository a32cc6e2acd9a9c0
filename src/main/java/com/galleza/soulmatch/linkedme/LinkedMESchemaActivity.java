/*
 * Acts as a pass-through screen for deep-link intents: each onResume inspects the current intent
 * and then finishes. When the task was only brought to the front, it asks the LinkedME instance to
 * process immediately. Otherwise it reads an open URL through LinkedMeProcessor and reports link
 * properties when a user is logged in and ComponentCenter is initialized, or relaunches the app's
 * launcher activity when there is no URL. onNewIntent stores the incoming intent so the next
 * onResume reads it.
 */
package com.galleza.soulmatch.linkedme;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.galleza.windmoon.ComponentCenter;
import com.galleza.windmoon.AppLogger;
import com.galleza.windmoon.LinkedMeProcessor;
import com.galleza.windmoon.TraceHelper;
import com.galleza.windmoon.UserSession;
import com.microquation.linkedme.android.LinkedME;

public class LinkedMESchemaActivity extends AppCompatActivity {

    static {
        TraceHelper.enter(1722);
        TraceHelper.exit(1722);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TraceHelper.traceFocusChange(this, hasFocus);
    }

    @Override
    public void onResume() {
        TraceHelper.enter(1718);
        super.onResume();
        // The flag is set when an existing activity is reordered to the front rather than created,
        // so this branch skips URL parsing.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            AppLogger.info("LinkedMESchemaActivity brought to front");
            LinkedME.getInstance().setImmediate(true);
        } else {
            AppLogger.info("LinkedMESchemaActivity create");
            Intent intent = getIntent();
            if (intent != null) {
                LinkedMeProcessor linkHelper = LinkedMeProcessor.INSTANCE;
                String uri = linkHelper.getOpenUrlFromIntent(intent);
                AppLogger.info("LinkedMESchemaActivity uri = " + uri);
                if (!TextUtils.isEmpty(uri)) {
                    AppLogger.debug("LinkedMESchemaActivity, " + UserSession.getInstance().isLoggedIn()
                            + ", " + ComponentCenter.isInitialized());
                    // Both checks must pass; with a URL but no session or uninitialized
                    // components, the link is only logged and the activity just finishes.
                    if (UserSession.getInstance().isLoggedIn() && ComponentCenter.isInitialized()) {
                        linkHelper.reportLinkProperties();
                    }
                } else {
                    AppLogger.info("LinkedMESchemaActivity no uri data");
                    Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
                    // The relaunch keeps the incoming intent's flags, so the task behaves like the
                    // original launch.
                    i.setFlags(getIntent().getFlags());
                    startActivity(i);
                }
            } else {
                AppLogger.info("LinkedMESchemaActivity no intent data");
                Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
                i.setFlags(getIntent().getFlags());
                startActivity(i);
            }
        }

        // Every branch reaches this, so the screen does not remain after onResume.
        finish();
        TraceHelper.exit(1718);
    }

    @Override
    public void onNewIntent(Intent intent) {
        TraceHelper.enter(1721);
        super.onNewIntent(intent);
        AppLogger.info("LinkedMESchemaActivity set");
        // Without setIntent, getIntent in the next onResume would still return the intent the
        // activity was created with.
        setIntent(intent);
        TraceHelper.exit(1721);
    }
}
