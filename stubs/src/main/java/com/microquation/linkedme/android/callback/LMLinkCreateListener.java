// Stand-in for com.microquation.linkedme.android.callback.LMLinkCreateListener of the LinkedME deep-link
// SDK (not served here): told the created link, or the error.
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.log.LMErrorCode;

public interface LMLinkCreateListener {
    void onLinkCreate(String url, LMErrorCode error);
}
