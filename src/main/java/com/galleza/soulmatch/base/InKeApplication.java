/*
 * Sets up the application process at start-up and shutdown. attachBaseContext sets the config
 * flag, lets the base class attach, then initializes ApplicationAttach and the lifecycle
 * dispatcher. On API 28 and above it also gives this process its own WebView data directory.
 * onCreate prepares AppStartup, runs the base onCreate, starts Fresco and notifies the dispatcher,
 * and onTerminate forwards to the dispatcher after the base class.
 */
package com.galleza.soulmatch.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.galleza.windmoon.AppLifecycleDispatcher;
import com.galleza.windmoon.AppStartup;
import com.galleza.windmoon.DebugLog;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.ProcessInfo;
import com.galleza.windmoon.ApplicationAttach;
import com.quavatro.ingkee.BaseInkeApplication;
import com.quavatro.ingkee.mechanism.config.InkeConfig;

public class InKeApplication extends BaseInkeApplication {

    @Override
    public void attachBaseContext(Context base) {
        MethodTrace.enter(1171);
        // Set before the super call so the base class setup already runs with the flag false;
        // onCreate sets it again the same way before its own super call.
        InkeConfig.setIsDebugPkg(false);
        super.attachBaseContext(base);

        ApplicationAttach.init(this);

        AppLifecycleDispatcher.onAppAttach(base);

        // The suffix has to be set before any WebView is created in the process, which is why it
        // happens here at attach time; an empty tag keeps the default data directory.
        if (Build.VERSION.SDK_INT >= 28) {
            // Separate WebView data directories per process
            String processTag = ProcessInfo.getCurrentProcessTag();
            DebugLog.log("InKeApplication#attachBaseContext():" + processTag);
            if (!TextUtils.isEmpty(processTag)) {
                WebView.setDataDirectorySuffix(processTag);
            }
        }
        MethodTrace.exit(1171);
    }

    @Override
    public void onCreate() {
        MethodTrace.enter(1173);
        InkeConfig.setIsDebugPkg(false);
        AppStartup.INSTANCE.prepare();
        super.onCreate();
        // Every SimpleDraweeView needs Fresco set up before it is inflated.
        Fresco.initialize(this);

        AppLifecycleDispatcher.onAppCreate(this);
        MethodTrace.exit(1173);
    }

    @Override
    public void onTerminate() {
        MethodTrace.enter(1175);
        super.onTerminate();
        AppLifecycleDispatcher.onTerminate();
        MethodTrace.exit(1175);
    }
}
