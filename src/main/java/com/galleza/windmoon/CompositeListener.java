/*
 * Fans each DownloadListener callback out to two listeners in a fixed order, skipping either one
 * when it is null. If both are null, every event is dropped.
 */
package com.galleza.windmoon;

/** Hands each event to two listeners, either of which may be null: a task's earlier one, then a new one. */
class CompositeListener extends DownloadListener {
    /**
     * Set only in the constructor, so the pair cannot change after the listener is built.
     */
    private final DownloadListener first;
    private final DownloadListener second;

    CompositeListener(DownloadListener first, DownloadListener second) {
        this.first = first;
        this.second = second;
    }

    /**
     * The first listener always runs before the second. Nothing catches exceptions, so if first
     * throws, second never sees the event. The same holds for every callback below.
     */
    @Override
    public void onMessage(String tag) {
        if (first != null) first.onMessage(tag);
        if (second != null) second.onMessage(tag);
    }

    @Override
    public void onViewRemoved(DownloadTask task) {
        if (first != null) first.onViewRemoved(task);
        if (second != null) second.onViewRemoved(task);
    }

    @Override
    public void onSuccess(DownloadTask task) {
        if (first != null) first.onSuccess(task);
        if (second != null) second.onSuccess(task);
    }

    /**
     * The message and exception are passed through unchanged to both listeners.
     */
    @Override
    public void onError(DownloadTask task, String message, Exception e) {
        if (first != null) first.onError(task, message, e);
        if (second != null) second.onError(task, message, e);
    }

    @Override
    public void onViewShown(DownloadTask task) {
        if (first != null) first.onViewShown(task);
        if (second != null) second.onViewShown(task);
    }
}
