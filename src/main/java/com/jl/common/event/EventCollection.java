/*
 * Growable list of event and exception records that EventQueue fills, merges, checks and turns
 * into a JSON array for upload. Every method locks on the instance, so adds from several threads
 * and a concurrent size check or serialization see one consistent list. The class is Serializable,
 * and EventQueue passes whole collections to EventStorage to save them to disk.
 */
package com.jl.common.event;

import androidx.annotation.RestrictTo;

import com.galleza.windmoon.MethodTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

@RestrictTo(RestrictTo.Scope.LIBRARY)
final class EventCollection implements Serializable {
    private static final long serialVersionUID = 20190926021L;

    /**
     * Package-visible so EventQueue can index it directly; those reads skip the instance lock and
     * rely on running on EventQueue's single executor thread.
     */
    final List<FiledTools> eventsList;

    EventCollection() {
        MethodTrace.enter(43427);
        eventsList = new ArrayList<>();
        MethodTrace.exit(43427);
    }

    void add(FiledTools filedTool) {
        synchronized (this) {
            MethodTrace.enter(43428);
            this.eventsList.add(filedTool);
            MethodTrace.exit(43428);
        }
    }

    /**
     * An empty list is skipped; a null list throws on the isEmpty check.
     */
    void add(List<FiledTools> filedTools) {
        synchronized (this) {
            MethodTrace.enter(43429);
            if (!filedTools.isEmpty()) {
                this.eventsList.addAll(filedTools);
            }
            MethodTrace.exit(43429);
        }
    }

    /**
     * Only this instance's lock is taken; the source's list is read without locking the source.
     */
    void add(EventCollection collection) {
        synchronized (this) {
            MethodTrace.enter(43431);
            if (!collection.eventsList.isEmpty()) {
                this.eventsList.addAll(collection.eventsList);
            }
            MethodTrace.exit(43431);
        }
    }

    int size() {
        synchronized (this) {
            MethodTrace.enter(43432);
            int size = eventsList.size();
            MethodTrace.exit(43432);
            return size;
        }
    }

    boolean isEmpty() {
        synchronized (this) {
            MethodTrace.enter(43433);
            boolean empty = eventsList.size() == 0;
            MethodTrace.exit(43433);
            return empty;
        }
    }

    /**
     * Each record converts itself with toJsonObject, in insertion order, so the array keeps the
     * order in which records were added.
     */
    JSONArray toJsonArray() {
        synchronized (this) {
            MethodTrace.enter(43436);
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < eventsList.size(); i++) {
                jsonArray.put(eventsList.get(i).toJsonObject());
            }
            MethodTrace.exit(43436);
            return jsonArray;
        }
    }
}
