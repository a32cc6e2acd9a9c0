// Stand-in for the renamed cn.jpush.android.ad.NamedRunnable of the JPush SDK (cn.jiguang.sdk:jpush, not served here): a Runnable with a thread name.
package cn.jpush.android.ad;

public abstract class NamedRunnable implements Runnable {
    protected String threadName;
}
