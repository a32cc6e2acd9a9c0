// Stand-in for com.microquation.linkedme.android.v4.content.LocalBroadcastManager of the LinkedME deep-link SDK (not served here)
// (its copy of the support library's in-process broadcasts): nothing here registers a receiver,
// so a broadcast reaches no one.
package com.microquation.linkedme.android.v4.content;

import android.content.Context;
import android.content.Intent;

public class LocalBroadcastManager {
    private static LocalBroadcastManager instance;

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) instance = new LocalBroadcastManager();
        return instance;
    }

    public boolean sendBroadcast(Intent intent) {
        return false;
    }
}
