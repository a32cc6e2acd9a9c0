/*
 * Keeps the current list for a RecyclerView and turns each submitted list into change
 * notifications. commitList handles the same-reference, null and first-list cases at once.
 * Otherwise it runs DiffUtil on the config's diff executor, then posts the result to the result
 * executor (the main thread by default), where commitNewList swaps the list and dispatches the
 * updates. A generation counter shared by these steps drops results that a newer submission has
 * overtaken. Listeners and the optional callback run after every list swap.
 */
package com.galleza.windmoon;

import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class ListDiffer<T> {

    final DifferConfig<T> config;

    /**
     * Despite its name, this is where diff results are applied: the config's result executor if
     * one is set, otherwise a Handler posting to the main looper.
     */
    Executor backgroundExecutor;
    private final List<ListChangeListener<T>> listeners;
    private final ListUpdateCallback updateCallback;

    /**
     * Bumped by each commitList call; a background diff applies its result only if this still
     * equals the value it captured.
     */
    int pendingGeneration;

    /**
     * Last committed list exactly as the caller passed it, or null before the first list and after
     * a null submission; identity comparisons use this one.
     */
    private List<T> currentList;

    /**
     * Unmodifiable view of currentList, handed out by getCurrentList and to listeners; it is an
     * empty list whenever currentList is null.
     */
    private List<T> readOnlyList;

    public ListDiffer(ListUpdateCallback updateCallback, DifferConfig<T> config) {
        MethodTracer.enter(82502);
        this.listeners = new CopyOnWriteArrayList<>();
        this.readOnlyList = Collections.emptyList();
        this.updateCallback = updateCallback;
        this.config = config;
        if (config.getResultExecutor() != null) {
            this.backgroundExecutor = config.getResultExecutor();
        } else {
            this.backgroundExecutor = MAIN_THREAD_EXECUTOR;
        }
        MethodTracer.exit(82502);
    }

    public List<T> getCurrentList() {
        return this.readOnlyList;
    }

    public void submitList(List<T> list) {
        MethodTracer.enter(82504);
        commitList(list, null);
        MethodTracer.exit(82504);
    }

    public void commitList(final List<T> newList, final Runnable callback) {
        MethodTracer.enter(82507);
        // Incremented even on the early-return paths, so any diff still in flight for an older
        // list is discarded.
        final int generation = ++this.pendingGeneration;
        final List<T> oldList = this.currentList;
        // The same reference, including both being null, leaves nothing to diff; only the callback
        // runs, and listeners are not told.
        if (newList == oldList) {
            if (callback != null) {
                callback.run();
            }
            MethodTracer.exit(82507);
        } else {
            final List<T> previousReadOnlyList = this.readOnlyList;
            // Clearing the list reports every old item removed in one range; for example, an old
            // list of 5 gives onRemoved(0, 5).
            if (newList == null) {
                int size = oldList.size();
                this.currentList = null;
                this.readOnlyList = Collections.emptyList();
                this.updateCallback.onRemoved(0, size);
                dispatchListeners(previousReadOnlyList, callback);
                MethodTracer.exit(82507);
                return;
            }
            // For the first list no diff is needed, and all items are reported inserted from
            // position 0 synchronously.
            if (oldList == null) {
                this.currentList = newList;
                this.readOnlyList = Collections.unmodifiableList(newList);
                this.updateCallback.onInserted(0, newList.size());
                dispatchListeners(previousReadOnlyList, callback);
                MethodTracer.exit(82507);
                return;
            }
            // Both lists are read later on the diff executor, so the caller should not change them
            // after submitting.
            this.config.getDiffExecutor().execute(new Runnable() {

                @Override
                public void run() {
                    MethodTracer.enter(82249);
                    final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {

                        @Override
                        public int getOldListSize() {
                            MethodTracer.enter(82236);
                            int size = oldList.size();
                            MethodTracer.exit(82236);
                            return size;
                        }

                        @Override
                        public int getNewListSize() {
                            MethodTracer.enter(82238);
                            int size = newList.size();
                            MethodTracer.exit(82238);
                            return size;
                        }

                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            MethodTracer.enter(82239);
                            Object oldItem = oldList.get(oldItemPosition);
                            Object newItem = newList.get(newItemPosition);
                            // A null item only matches another null; a mixed pair is never the
                            // same item, so DiffUtil never asks about its contents or payload.
                            if (oldItem == null || newItem == null) {
                                boolean bothNull = oldItem == null && newItem == null;
                                MethodTracer.exit(82239);
                                return bothNull;
                            }
                            boolean same = ((DiffUtil.ItemCallback) config.getItemCallback()).areItemsTheSame(oldItem, newItem);
                            MethodTracer.exit(82239);
                            return same;
                        }

                        @Override
                        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                            MethodTracer.enter(82240);
                            Object oldItem = oldList.get(oldItemPosition);
                            Object newItem = newList.get(newItemPosition);
                            // The mixed-null case cannot arise here because areItemsTheSame
                            // already returned false for it; two nulls count as unchanged.
                            if (oldItem == null || newItem == null) {
                                if (oldItem == null && newItem == null) {
                                    MethodTracer.exit(82240);
                                    return true;
                                }
                                AssertionError assertionError = new AssertionError();
                                MethodTracer.exit(82240);
                                throw assertionError;
                            }
                            boolean same = ((DiffUtil.ItemCallback) config.getItemCallback()).areContentsTheSame(oldItem, newItem);
                            MethodTracer.exit(82240);
                            return same;
                        }

                        @Override
                        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                            MethodTracer.enter(82241);
                            Object oldItem = oldList.get(oldItemPosition);
                            Object newItem = newList.get(newItemPosition);
                            // DiffUtil asks for a payload only when items match but their contents
                            // differ, which never happens for null items, so the non-null path is
                            // the one reached.
                            if (oldItem != null && newItem != null) {
                                Object payload = ((DiffUtil.ItemCallback) config.getItemCallback()).getChangePayload(oldItem, newItem);
                                MethodTracer.exit(82241);
                                return payload;
                            }
                            AssertionError assertionError = new AssertionError();
                            MethodTracer.exit(82241);
                            throw assertionError;
                        }
                    });
                    backgroundExecutor.execute(new Runnable() {

                        @Override
                        public void run() {
                            MethodTracer.enter(82244);
                            // Example: submit A (generation 1, diff running), then B (generation
                            // 2); when A's result arrives pendingGeneration is 2, so A is dropped
                            // and only B's result is committed.
                            int currentGeneration = pendingGeneration;
                            int expectedGeneration = generation;
                            // Only apply the diff if no newer list was submitted in the meantime
                            if (currentGeneration == expectedGeneration) {
                                commitNewList(newList, diffResult, callback);
                            }
                            MethodTracer.exit(82244);
                        }
                    });
                    MethodTracer.exit(82249);
                }
            });
            MethodTracer.exit(82507);
        }
    }

    void commitNewList(List<T> list, DiffUtil.DiffResult diffResult, Runnable runnable) {
        MethodTracer.enter(82510);
        // Captures the old read-only view before the swap so listeners receive both the previous
        // and the new list.
        List<T> previousList = this.readOnlyList;
        this.currentList = list;
        this.readOnlyList = Collections.unmodifiableList(list);
        // Updates are dispatched after the fields are swapped, so adapter code that calls
        // getCurrentList during the notifications sees the new list.
        diffResult.dispatchUpdatesTo(this.updateCallback);
        dispatchListeners(previousList, runnable);
        MethodTracer.exit(82510);
    }

    private void dispatchListeners(List<T> list, Runnable runnable) {
        MethodTracer.enter(82512);
        // CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed during
        // dispatch do not disturb this loop.
        Iterator<ListChangeListener<T>> it = this.listeners.iterator();
        while (it.hasNext()) {
            it.next().onCurrentListChanged(list, this.readOnlyList);
        }
        // The commit callback runs last, after every listener has seen the change.
        if (runnable != null) {
            runnable.run();
        }
        MethodTracer.exit(82512);
    }

    public interface ListChangeListener<T> {
        void onCurrentListChanged(List<T> previousList, List<T> currentList);
    }

    /**
     * Default result executor: posts each runnable to the main looper, so results are applied on
     * the UI thread in posting order.
     */
    static class MainThreadExecutor implements Executor {
        final Handler handler;

        MainThreadExecutor() {
            MethodTracer.enter(82497);
            handler = new Handler(Looper.getMainLooper());
            MethodTracer.exit(82497);
        }

        @Override
        public void execute(Runnable runnable) {
            MethodTracer.enter(82498);
            this.handler.post(runnable);
            MethodTracer.exit(82498);
        }
    }

    private static final Executor MAIN_THREAD_EXECUTOR;

    static {
        MethodTracer.enter(82517);
        MAIN_THREAD_EXECUTOR = new MainThreadExecutor();
        MethodTracer.exit(82517);
    }
}
