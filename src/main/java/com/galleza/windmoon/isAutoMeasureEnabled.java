package com.galleza.windmoon;

import rx.Observable;

/**
 * Supplies the highest message id the app has taken in, which the unique outbound handler
 * (layoutChunk) writes into each request's extra header as "max-id".
 */
public interface isAutoMeasureEnabled {
    Observable<Integer> getMaxId();
}
