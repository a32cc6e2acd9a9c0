/*
 * Bridges the WeChat open SDK's logging into the app's own logging as part of app-create startup
 * work. onAppCreateTask builds a context task whose create delegates to execute. execute calls the
 * static runInitialization, which calls installLogBridge on this instance. installLogBridge
 * registers an ILog whose five level methods forward each message to android.util.Log or AppLog.
 * The task reports itself as asynchronous and is keyed by this class's canonical name.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.utils.ILog;

import kotlin.Unit;

/**
 * 启动时将微信 SDK 日志桥接到统一日志。
 *
 */
public class WechatLogInitializer extends AppCallbacks {

    @Override
    public StartupTask<Unit> onAppCreateTask() {
        Tracer.enter(765);
        // A new task is built on each call and keeps a reference to the enclosing initializer, so
        // runInitialization can reach installLogBridge.
        ContextTask task = new ContextTask() {
            @Override
            public Unit create(Context context) {
                Tracer.enter(777);
                Unit unit = execute(context);
                Tracer.exit(777);
                return unit;
            }

            // Returns null as the Unit result, and create passes that value back unchanged.
            public Unit execute(Context context) {
                Tracer.enter(772);
                runInitialization(WechatLogInitializer.this);
                Tracer.exit(772);
                return null;
            }

            @Override
            public String uniqueKey() {
                Tracer.enter(775);
                // For example "com.galleza.windmoon.WechatLogInitializer:create".
                String identifier = WechatLogInitializer.class.getCanonicalName() + ":create";
                Tracer.exit(775);
                return identifier;
            }

            // Reports true unconditionally; how that is honoured depends on the code that runs the
            // task.
            @Override
            public boolean isAsync() {
                return true;
            }
        };
        Tracer.exit(765);
        return task;
    }

    /**
     * 将微信 SDK 日志桥接到统一日志。
     */
    private void installLogBridge() {
        Tracer.enter(766);
        // Hands the SDK a new anonymous ILog each time this method runs.
        com.tencent.mm.opensdk.utils.Log.setLogImpl(new ILog() {
            @Override
            public void v(String tag, String content) {
                Tracer.enter(768);
                // Verbose goes straight to android.util.Log, not AppLog. Debug and info both map
                // to AppLog.info. Every AppLog call passes the tag and the content.
                Log.v(tag, content);
                Tracer.exit(768);
            }

            @Override
            public void d(String tag, String content) {
                Tracer.enter(770);
                AppLog.INSTANCE.info(tag, content);
                Tracer.exit(770);
            }

            @Override
            public void i(String tag, String content) {
                Tracer.enter(771);
                AppLog.INSTANCE.info(tag, content);
                Tracer.exit(771);
            }

            @Override
            public void w(String tag, String content) {
                Tracer.enter(773);
                AppLog.INSTANCE.warn(tag, content);
                Tracer.exit(773);
            }

            @Override
            public void e(String tag, String content) {
                Tracer.enter(774);
                AppLog.INSTANCE.error(tag, content);
                Tracer.exit(774);
            }
        });
        Tracer.exit(766);
    }


    /**
     * Static entry used by the task's execute; it only forwards to the private installLogBridge of
     * the given instance.
     */
    static void runInitialization(WechatLogInitializer initializer2) {
        Tracer.enter(767);
        initializer2.installLogBridge();
        Tracer.exit(767);
    }
}
