/*
 * Records analytics events and exceptions by building field objects and handing them to
 * EventQueue, together with the context stored by init. Events are dropped while disabled, but
 * exceptions logged under their own class name are kept anyway. init must run first, because every
 * logging path calls get() on the stored context reference. save and post pass straight through to
 * EventQueue.
 */
package com.jl.common.event;

import android.content.Context;

import com.galleza.windmoon.MethodTrace;
import com.jl.common.proxy.Pair;
import com.jl.common.tools.Logger;
import com.jl.common.tools.Util;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log utils
 *
 */
public class EventsApi {

    /**
     * Starts false, so nothing except exceptions logged under their class name is queued until
     * setEnable(true) is called.
     */
    private static volatile boolean isEnable;
    public static void init(Context context, EventRequest eventRequest) {
        MethodTrace.enter(43599);
        // Held weakly so the caller is not kept alive; once the context is collected, get()
        // returns null to the records built later.
        EventsApi.context = new WeakReference<>(context);
        EventQueue.schedulePost(context.getApplicationContext());
        EventQueue.request = eventRequest;
        MethodTrace.exit(43599);
    }

    public static void setEventUrl(String url) {
        EventQueue.url = url;
    }

    public static void setExceptionUrl(String url) {
        EventQueue.exceptionUrl = url;
    }

    public static void setEnable(boolean enable) {
        EventsApi.isEnable = enable;
    }

    public static void log(String name) {
        MethodTrace.enter(43604);
        // An empty varargs array is passed here, so the event carries an empty JSON object.
        doLog(name);
        MethodTrace.exit(43604);
    }

    public static void log(String name, Pair pair) {
        MethodTrace.enter(43607);
        // The single pair reaches doLog as a one-element array.
        doLog(name, pair);
        MethodTrace.exit(43607);
    }

    public static void log(String name, Pair... pairs) {
        MethodTrace.enter(43609);
        doLog(name, pairs);
        MethodTrace.exit(43609);
    }


    private static void doLog(String name, Pair... pairs) {
        MethodTrace.enter(43612);
        if (!isEnable) {
            MethodTrace.exit(43612);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // A pair that JSONObject rejects is logged and skipped while the rest are still added; a
        // repeated name overwrites the earlier value.
        for (Pair pair : pairs) {
            try {
                jsonObject.put(pair.name, pair.value);
            } catch (JSONException e) {
                Logger.error("JL_SDK_ERROR", "EventLog do log put Json Exception", e);
            }
        }

        EventFiled eventFiled = new EventFiled(context.get(), name, jsonObject);
        EventQueue.add(context.get(), eventFiled);

        MethodTrace.exit(43612);
    }

    private static WeakReference<Context> context;

    public static void logException(Throwable throwable) {
        MethodTrace.enter(43615);
        logException(throwable.getClass().getSimpleName(), "", throwable);
        MethodTrace.exit(43615);
    }

    public static void logException(String subject, String text, Throwable throwable) {
        MethodTrace.enter(43618);
        // Example: logException(e) passes e's simple class name as the subject, so it is queued
        // even when disabled; a custom subject is queued only when enabled.
        if (!isEnable && !subject.equals(throwable.getClass().getSimpleName())) {
            // 未开启且主题不是异常类名时, 不记录日志
            MethodTrace.exit(43618);
            return;
        }

        // With empty text, as from logException(Throwable), this yields "message:  \n stacktrace:
        // " followed by the stack trace.
        String name = String.format("message: %s \n stacktrace: %s", text, Util.getStackTrace(throwable));
        ExceptionFiled exceptionFiled = new ExceptionFiled(context.get(), subject, name);
        EventQueue.add(context.get(), exceptionFiled);

        MethodTrace.exit(43618);
    }

    /**
     * Uses the context passed in here, not the weakly held one.
     */
    public static void save(Context context) {
        MethodTrace.enter(43620);
        EventQueue.save(context);
        MethodTrace.exit(43620);
    }

    public static void post(Context context) {
        MethodTrace.enter(43621);
        EventQueue.post(context);
        MethodTrace.exit(43621);
    }
}
