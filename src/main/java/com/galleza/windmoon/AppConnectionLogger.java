/*
 * Sends connection log calls to the app logger. Errors, warnings and info go through AppLog, with
 * the tag put in front of the message. Debug goes straight to Android's Log, with the tag kept as
 * its own argument.
 */
package com.galleza.windmoon;

import android.util.Log;

/**
 * 逻辑: 实现了 ConnectionLogger 中的定义的函数，配合使用输出使用，实现了对于 TAG 与其信息的各种日志打印，并包括了发生错误的对应异常事件的堆栈跟踪信息的打印。
 */
public class AppConnectionLogger implements ConnectionLogger {
    @Override
    public void error(String tag, String message, Throwable th) {
        Trace.enter(542);
        // Error output is written through AppLog.debugFormat, with the message and the stack trace
        // text as the format arguments after the tag.
        AppLog.debugFormat("%s: %s, exception: %s", tag, new Object[]{message, stackTrace(th)});
        Trace.exit(542);
    }

    private String stackTrace(Throwable th) {
        Trace.enter(901);
        // Log.getStackTraceString turns the throwable into text, and orElse supplies "none" when
        // no trace text is produced.
        String str = Maybe.of(th).map(Log::getStackTraceString).orElse("none");
        Trace.exit(901);
        return str;
    }

    @Override
    public void warn(String tag, String message) {
        Trace.enter(902);
        AppLog.warn(tag + ": " + message);
        Trace.exit(902);
    }

    @Override
    public void info(String tag, String message) {
        Trace.enter(904);
        AppLog.info(tag + ": " + message);
        Trace.exit(904);
    }

    @Override
    public void debug(String tag, String message) {
        Trace.enter(905);
        Log.d(tag, message);
        Trace.exit(905);
    }
}
