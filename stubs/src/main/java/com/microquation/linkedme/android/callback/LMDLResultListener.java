// Stand-in for com.microquation.linkedme.android.callback.LMDLResultListener of the LinkedME SDK (not served here).
package com.microquation.linkedme.android.callback;

import android.content.Intent;

import com.microquation.linkedme.android.log.LMErrorCode;

public abstract class LMDLResultListener {
    public abstract void dlResult(Intent intent, LMErrorCode error);
}
