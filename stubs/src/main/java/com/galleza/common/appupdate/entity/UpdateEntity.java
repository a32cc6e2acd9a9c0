// Stand-in for the app-update SDK's update entity (no registry serves the SDK): what a version
// check found, as the update parser fills it in and the prompter and notifier read it.
package com.galleza.common.appupdate.entity;

public class UpdateEntity {
    private boolean hasUpdate;
    private boolean force;
    private boolean silent;
    private boolean autoInstall = true;
    private String versionName;
    private String downloadUrl;
    private String md5;
    private long size;
    private String updateContent;
    private String apkCacheDir = "xupdate";
    private final DownloadEntity downLoadEntity = new DownloadEntity();

    public boolean isHasUpdate() { return hasUpdate; }
    public void setHasUpdate(boolean hasUpdate) { this.hasUpdate = hasUpdate; }
    public boolean isForce() { return force; }
    public void setForce(boolean force) { this.force = force; }
    public boolean isSilent() { return silent; }
    public void setIsSilent(boolean silent) { this.silent = silent; }
    public boolean isAutoInstall() { return autoInstall; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getDownloadUrl() { return downloadUrl; }
    public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; downLoadEntity.setDownloadUrl(downloadUrl); }
    public String getMd5() { return md5; }
    public void setMd5(String md5) { this.md5 = md5; downLoadEntity.setMd5(md5); }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; downLoadEntity.setSize(size); }
    public String getUpdateContent() { return updateContent; }
    public void setUpdateContent(String updateContent) { this.updateContent = updateContent; }
    public String getApkCacheDir() { return apkCacheDir; }
    public DownloadEntity getDownLoadEntity() { return downLoadEntity; }
}
