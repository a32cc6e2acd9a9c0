// Stand-in for the app-update SDK's download entity (no registry serves the SDK): the apk's
// address, checksum and size, and whether its download shows a notification.
package com.galleza.common.appupdate.entity;

public class DownloadEntity {
    private String downloadUrl;
    private String md5;
    private long size;
    private boolean notificationEnabled = true;

    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public boolean isNotificationEnabled() { return notificationEnabled; }

    @Override
    public String toString() {
        return "DownloadEntity{url=" + downloadUrl + ", md5=" + md5 + ", size=" + size + "}";
    }
}
