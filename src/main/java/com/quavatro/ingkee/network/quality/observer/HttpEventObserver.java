package com.quavatro.ingkee.network.quality.observer;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Watches the events of one HTTP call; HttpEventListener forwards OkHttp's events to the
 * observers its registered factories create. Every event is ignored unless overridden.
 */
public abstract class HttpEventObserver extends EventListener {

    public interface Factory {
        HttpEventObserver create(Call call);
    }
}
