/*
 * Builds removeAndRecycleAllViews. The setters chain by returning this, and build fills in a
 * requestSimpleAnimationsInNextLayout encoder and a DefaultJsonSerializer when none were set.
 */
package com.galleza.windmoon;

public class removeAndRecycleView {

    private JsonConverter serializer;
    private onRequestChildFocus encoder;
    private removeAndRecycleScrapInt storage;

    public removeAndRecycleView setEncoder(onRequestChildFocus encoder) {
        this.encoder = encoder;
        return this;
    }

    public removeAndRecycleView setStorage(removeAndRecycleScrapInt storage) {
        this.storage = storage;
        return this;
    }


    public removeAndRecycleAllViews build() {
        removeOnDestinationChangedListener.enter(44942);
        // The defaults are stored back into the builder fields, so a second build reuses the same
        // encoder and serializer instances.
        if (encoder == null) encoder = new requestSimpleAnimationsInNextLayout();
        if (serializer == null) serializer = new DefaultJsonSerializer();
        removeAndRecycleAllViews views = new removeAndRecycleAllViews(serializer, encoder, storage);
        removeOnDestinationChangedListener.exit(44942);
        return views;
    }
}
