/*
 * Runs a list of steps one after another, and each step decides whether the chain goes on or
 * stops. runNext hands the head task a listener. onContinue removes that task, records its code
 * and message, and calls runNext again, while onStop reports straight to the TaskCallback. When
 * the list is empty, the callback gets the last recorded code and message, which start as 0 and
 * null.
 */
package com.galleza.windmoon;

import java.util.ArrayList;
import java.util.List;

public class TaskChain {
    private static final String TAG = TaskChain.class.getSimpleName();
    private String lastMessage = null;
    private int lastCode = 0;
    private List<ChainTask> tasks = new ArrayList<>();

    public void addTask(ChainTask onActionListener) {
        synchronized (tasks) {
            tasks.add(onActionListener);
        }
    }

    public void runNext(TaskCallback callback) {
        Logger.logDebug(TAG, "start to run task");
        synchronized (tasks) {
            Logger.logDebug(TAG, "is there any task in the list");
            if (tasks.size() != 0) {
                ChainTask onActionListener = tasks.get(0);
                // A null entry is dropped and the next one is tried in its place, without calling
                // the callback.
                if (onActionListener == null) {
                    tasks.remove(0);
                    runNext(callback);
                    return;
                }
                // The lock is still held while handle runs; a task that continues synchronously
                // re-enters runNext on the same thread, which the reentrant monitor allows, with
                // one more stack frame per step.
                onActionListener.handle(new ChainTaskListener() {
                    @Override
                    public void onContinue(int code, String information) {
                        Logger.logDebug(TAG, "handle the task:onContinue");
                        synchronized (tasks) {
                            if (tasks.size() > 0) {
                                tasks.remove(0);
                            }
                            lastMessage = information;
                            lastCode = code;
                            runNext(callback);
                        }
                    }

                    @Override
                    public void onStop(int code, String information) {
                        Logger.logDebug(TAG, "handle the task:onStop");
                        // The stopping task is not removed, so a later runNext hands the same task
                        // a new listener.
                        callback.onStop(code, information);
                    }
                });
            } else {
                Logger.logDebug(TAG, "there is no task");
                callback.onStop(lastCode, lastMessage);
            }
        }
    }

    public interface TaskCallback {
        void onStop(int code, String information);
    }

    /** One step of the chain; it tells its listener to go on to the next step or to stop. */
    public interface ChainTask {
        void handle(ChainTaskListener listener);
    }

    public interface ChainTaskListener {
        void onContinue(int code, String information);

        void onStop(int code, String information);
    }
}
