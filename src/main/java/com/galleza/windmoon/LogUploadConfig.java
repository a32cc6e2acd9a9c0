package com.galleza.windmoon;

import android.content.Context;

/**
 * What the log uploader needs from the app: its context, the app name the server knows it by
 * (also the upload task's prefix), and the addresses of the upload-target request, the upload
 * status query and the result report.
 */
public interface LogUploadConfig {
    Context getContext();

    String getBaseUrl();

    String getUploadToken();

    String getStatusQueryToken();

    String getResultUpdateToken();
}
