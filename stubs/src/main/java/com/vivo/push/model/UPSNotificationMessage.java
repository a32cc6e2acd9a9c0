// Stand-in for com.vivo.push.model.UPSNotificationMessage of the vivo push SDK (not served here).
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }
}
