/*
 * Lazily creates one shared instance per process, which on construction holds a synchronized task
 * list, a dispatcher and an adapter listener. getInstance checks the static field without a lock,
 * then checks it again under the class lock, so callers that race on first access still produce a
 * single object.
 */
package com.galleza.windmoon;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class isFakeDragging {
    private static final String TAG;
    private static isFakeDragging instance;
    private setCurrentItemInternal dispatcher;
    private removeOnAdapterChangeListener adapterListener;
    private List<pageLeft> tasks;

    static {
        removeOnDestinationChangedListener.enter(72647);
        TAG = isFakeDragging.class.getSimpleName();
        removeOnDestinationChangedListener.exit(72647);
    }

    public static isFakeDragging getInstance() {
        removeOnDestinationChangedListener.enter(72644);
        if (instance == null) {
            try {
                synchronized (isFakeDragging.class) {
                    // The second check matters because another thread may have created the
                    // instance while this one waited for the lock.
                    if (instance == null) {
                        instance = new isFakeDragging();
                    }
                }
            } catch (Throwable e) {
                // close the trace before the failure propagates
                removeOnDestinationChangedListener.exit(72644);
                throw e;
            }
        }
        // A local copy lets the trace exit run before returning.
        isFakeDragging isFakeDragging = instance;
        removeOnDestinationChangedListener.exit(72644);
        return isFakeDragging;
    }

    private isFakeDragging() {
        removeOnDestinationChangedListener.enter(72645);
        Log.d(TAG, "UploadManager");
        // The wrapper makes individual list operations thread-safe, but iterating over the list
        // still needs a lock on the list.
        this.tasks = Collections.synchronizedList(new ArrayList());
        this.dispatcher = new setCurrentItemInternal();
        this.adapterListener = new removeOnAdapterChangeListener();
        removeOnDestinationChangedListener.exit(72645);
    }
}
