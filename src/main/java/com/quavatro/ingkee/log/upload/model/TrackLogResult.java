package com.quavatro.ingkee.log.upload.model;

/** The app_log_result event: where an uploaded log archive can be fetched. */
public class TrackLogResult {
    public String url;
}
