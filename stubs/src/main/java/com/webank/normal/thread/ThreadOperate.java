// Stand-in for com.webank.normal.thread.ThreadOperate of the WeBank cloud face-verification SDK (its logger, thread and analytics helpers) (not served here): posts to the main thread.
package com.webank.normal.thread;

import android.os.Handler;
import android.os.Looper;

public class ThreadOperate {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
