// Stand-in for the app-update SDK's download notifier type (no registry serves the SDK); the app's
// UpdateNotifier does the download.
package com.galleza.windmoon;

import com.galleza.common.appupdate.entity.UpdateEntity;

public interface UpdateDownloader {
    void startDownload(UpdateEntity entity, DownloadCallback popup);
}
