// Stand-in for the renamed cn.jpush.android.helper.JCoreHelper of the JPush SDK (cn.jiguang.sdk:jpush, not served here): runs a task on a
// background executor (JCore's own thread pool is not here).
package cn.jpush.android.helper;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JCoreHelper {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void futureExecutor(Context context, Runnable task) {
        EXECUTOR.execute(task);
    }
}
