package com.galleza.windmoon;

/** Follows one log upload: started, bytes sent of the total, the uploaded file's URL, or a failure. */
public interface UploadListener {
    void onSuccess();

    void onProgress(long total, long current);

    void onFileUploaded(String url);

    void onFailure(int code, String message);
}
