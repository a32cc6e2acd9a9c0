// Stand-in for the app-update SDK's update proxy type (no registry serves the SDK): one version
// check's context, http service, parsing, prompt and download.
package com.galleza.windmoon;

import android.content.Context;

import com.galleza.common.appupdate.entity.UpdateEntity;

public interface IUpdateProxy {
    Context getContext();

    UpdateHttpService createPopup();

    void findNewVersion(UpdateEntity updateEntity, IUpdateProxy updateProxy);

    UpdateEntity parseJson(String json) throws Exception;

    boolean isAutoCheck();

    void parseJsonAsync(String json, ParseCallback callback) throws Exception;

    void show(UpdateEntity updateEntity, DownloadCallback callback);

    void onDismiss();

    void onCheckFinished();
}
