// Stand-in for com.netease.mobsec.WatchManConf of NetEase's mobsec (WatchMan) SDK (not served here).
package com.netease.mobsec;

public class WatchManConf {
    public void setCollectApk(boolean collectApk) {
    }

    public void setCollectSensor(boolean collectSensor) {
    }
}
