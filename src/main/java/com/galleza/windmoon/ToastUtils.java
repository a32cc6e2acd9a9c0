/*
 * Shows toasts through CustomToast with one shared toast style, either right away on the caller's
 * context or by posting to a Handler on the main looper. Every posted message uses what 0, and
 * each post removes any pending one first, so of several quick posts only the last is shown. The
 * handler shows posted text for 2000 ms, using the application from AppContextHolder.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

/**
 * 工具类
 * <p>
 * 弹出Toast的工具方法抽取
 *
 */
public class ToastUtils {

    private static Handler handler;

    static {
        MethodTracer.enter(86634);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MethodTracer.enter(87225);
                if (msg.obj != null) {
                    try {
                        // Any Throwable from building or showing the toast is caught and printed,
                        // so a failure here never reaches the main looper.
                        showToast(AppContextHolder.getApplication(), msg.obj.toString(), 2000);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                MethodTracer.exit(87225);
            }
        };
        MethodTracer.exit(86634);
    }

    public static void postToast(String msg) {
        MethodTracer.enter(86630);
        // Null or empty text is ignored and leaves any pending toast in place.
        if (!TextUtils.isEmpty(msg)) {
            // Removing the pending message first means a burst of calls less than 200 ms apart
            // shows only the final text.
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            handler.sendMessageDelayed(handler.obtainMessage(0, msg), 200);
        }
        MethodTracer.exit(86630);
    }

    public static void postToastDelayed(String msg, int delay) {
        MethodTracer.enter(86631);
        if (!TextUtils.isEmpty(msg)) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            handler.sendMessageDelayed(handler.obtainMessage(0, msg), delay);
        }
        MethodTracer.exit(86631);
    }

    /**
     * Shows the message on the main thread at once, whatever thread calls it.
     */
    public static void show(String msg) {
        // Even with a delay of 0 the text goes through the handler, so it replaces any pending
        // posted toast and shows on a later pass of the main loop.
        postToastDelayed(msg, 0);
    }

    /**
     * Shows the toast yOffset pixels above its usual place at the bottom.
     */
    public static void showToast(Context context, String message, int duration, int yOffset) {
        CustomToast.make(context, message, duration).setStyle(com.quavatro.ingkee.base.ui.R.style.toast).showWithOffset(yOffset);
    }

    /**
     * The direct variants build and show the toast on the calling thread, with the caller's
     * context, unlike the posted ones.
     */
    public static void showToast(Context context, String message, int duration) {
        MethodTracer.enter(86632);
        CustomToast.make(context, message, duration).setStyle(com.quavatro.ingkee.base.ui.R.style.toast).show();
        MethodTracer.exit(86632);
    }

    /**
     * Shows the toast with the given gravity.
     */
    public static void showToastWithGravity(Context context, String message, int duration, int gravity) {
        MethodTracer.enter(86633);
        CustomToast.make(context, message, duration).setStyle(com.quavatro.ingkee.base.ui.R.style.toast).showWithGravity(gravity);
        MethodTracer.exit(86633);
    }
}
