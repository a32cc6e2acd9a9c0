// Stand-in for com.huawei.appmarket.component.buoycircle.impl.update.ui.UpdateBean of Huawei's
// game buoy SDK (not served here): the upgrade request the code fills in.
package com.huawei.appmarket.component.buoycircle.impl.update.ui;

import java.io.Serializable;

/**
 * Each setter only stores its value; being Serializable, the filled bean can be put in an Intent
 * extra.
 */
public class UpdateBean implements Serializable {
    private boolean hmsOrApkUpgrade;
    private String clientPackageName;
    private int clientVersionCode;
    private String clientAppId;
    private String clientAppName;
    private String sdkVersionCode;

    public void setHmsOrApkUpgrade(boolean hmsOrApkUpgrade) {
        this.hmsOrApkUpgrade = hmsOrApkUpgrade;
    }

    public void setClientPackageName(String clientPackageName) {
        this.clientPackageName = clientPackageName;
    }

    public void setClientVersionCode(int clientVersionCode) {
        this.clientVersionCode = clientVersionCode;
    }

    public void setClientAppId(String clientAppId) {
        this.clientAppId = clientAppId;
    }

    public void setClientAppName(String clientAppName) {
        this.clientAppName = clientAppName;
    }

    public void setSdkVersionCode(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }
}
