/*
 * Starts a login flow through a single process-wide object: the one-key login manager is given the
 * listener and debug flag, then told to start login for the app id.
 */
package com.ct.auth;

import android.content.Context;

import com.ct.auth.accesscode.OneKeyLoginManager;
import com.galleza.windmoon.MethodTracer;

public class CtAuth {

    public static volatile CtAuth instance;
    public static CtAuth getInstance() {
        MethodTracer.enter(49806);
        // Double-checked locking: the volatile field lets the unlocked first check see only a
        // fully built instance, and the locked second check stops two threads from each creating
        // one.
        if (instance == null) {
            synchronized (CtAuth.class) {
                if (instance == null) {
                    instance = new CtAuth();
                }
            }
        }
        CtAuth result = instance;
        MethodTracer.exit(49806);
        return result;
    }

    public void startAuth(Context context, GetAccessCodeListener listener, String appId, boolean isDebug) {
        MethodTracer.enter(49808);
        OneKeyLoginManager.getInstance(context).init(listener, isDebug);
        OneKeyLoginManager.getInstance(context).startLogin(appId);
        MethodTracer.exit(49808);
    }

}
