/*
 * Merges several LiveData sources into one TrackedLiveData, calling a per-source callback on new
 * values. Each source is wrapped in a SourceObserver kept in the sources map. The wrappers are
 * attached with observeForever only while this mediator has active observers, and are detached
 * again when it goes inactive.
 */
package com.galleza.windmoon;

import androidx.lifecycle.LiveData;

import java.util.Iterator;
import java.util.Map;

public class MediatorLiveData<T> extends TrackedLiveData<T> {
    private SafeIterableMap<LiveData<?>, SourceObserver<?>> sources;

    public MediatorLiveData() {
        AppMethodBeat.i(27139);
        this.sources = new SafeIterableMap<>();
        AppMethodBeat.o(27139);
    }

    static class SourceObserver<V> implements ValueObserver<V> {
        /**
         * Starts at -1 and records the source version last forwarded, so a redelivered value of
         * the same version is dropped.
         */
        int lastVersion = -1;
        final LiveData<V> source;
        final ValueObserver<? super V> observer;

        SourceObserver(LiveData<V> source, ValueObserver<? super V> observer) {
            this.source = source;
            this.observer = observer;
        }

        /**
         * observeForever is not tied to a lifecycle, so each plugIn must be matched by an unplug
         * or the source keeps this wrapper.
         */
        void plugIn() {
            AppMethodBeat.i(27083);
            this.source.observeForever(this);
            AppMethodBeat.o(27083);
        }

        void unplug() {
            AppMethodBeat.i(27084);
            this.source.removeObserver(this);
            AppMethodBeat.o(27084);
        }

        // Forwards only values from a source version not yet seen.
        @Override
        public void onChanged(V v) {
            AppMethodBeat.i(27085);
            if (this.lastVersion != this.source.getVersion()) {
                this.lastVersion = this.source.getVersion();
                this.observer.onChanged(v);
            }
            AppMethodBeat.o(27085);
        }
    }

    public <S> void addSource(LiveData<S> source, ValueObserver<? super S> onChanged) {
        AppMethodBeat.i(27140);
        SourceObserver<S> sourceObserver = new SourceObserver<>(source, onChanged);
        SourceObserver<?> prev = this.sources.putIfAbsent(source, sourceObserver);
        // Re-adding a source with the same callback object is a no-op; with a different callback
        // it throws and the first registration stays.
        if (prev != null && prev.observer != onChanged) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("This source was already added with the different observer");
            AppMethodBeat.o(27140);
            throw illegalArgumentException;
        } else if (prev != null) {
            AppMethodBeat.o(27140);
        } else {
            // While the mediator is inactive, the new wrapper waits for onActive to attach it.
            if (hasActiveObservers()) {
                sourceObserver.plugIn();
            }
            AppMethodBeat.o(27140);
        }
    }

    public <S> void removeSource(LiveData<S> toRemove) {
        AppMethodBeat.i(27141);
        SourceObserver<?> source = this.sources.remove(toRemove);
        // Removing a source that was never added does nothing.
        if (source != null) {
            source.unplug();
        }
        AppMethodBeat.o(27141);
    }

    @Override
    public void onActive() {
        AppMethodBeat.i(27142);
        Iterator it2 = this.sources.iterator();
        while (it2.hasNext()) {
            ((SourceObserver) ((Map.Entry) it2.next()).getValue()).plugIn();
        }
        AppMethodBeat.o(27142);
    }

    @Override
    public void onInactive() {
        AppMethodBeat.i(27143);
        Iterator it2 = this.sources.iterator();
        while (it2.hasNext()) {
            ((SourceObserver) ((Map.Entry) it2.next()).getValue()).unplug();
        }
        AppMethodBeat.o(27143);
    }
}
