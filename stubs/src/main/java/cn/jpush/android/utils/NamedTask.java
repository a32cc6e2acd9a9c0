// Stand-in for the renamed cn.jpush.android.utils.NamedTask of the JPush SDK (cn.jiguang.sdk:jpush, not served here): a Runnable that runs its
// task (probeUrls) under its thread name.
package cn.jpush.android.utils;

public abstract class NamedTask implements Runnable {
    protected String threadName;

    @Override
    public final void run() {
        if (threadName != null) Thread.currentThread().setName(threadName);
        probeUrls();
    }

    public abstract void probeUrls();
}
