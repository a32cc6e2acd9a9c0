/*
 * Runs doInBackground on an executor thread and delivers its result, cancellation or progress to
 * overridable callbacks on the main thread. The worker callable runs the work and posts the result
 * itself, while the wrapping FutureTask's done() posts only when the worker never started, so a
 * result is posted once. Every delivery goes through the shared main-looper handler, which picks
 * onPostExecute or the cancellation path by the cancelled flag at delivery time. Each instance can
 * be executed once.
 */
package com.galleza.windmoon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.quavatro.ingkee.network.http.priority.Priority;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 异步操作帮助类：在后台线程执行任务，并通过主线程Handler回传结果。
 */

public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Shared by all tasks and bound to the main looper, so finish and onProgressUpdate run on the
     * main thread.
     */
    private static final InternalHandler handler = new InternalHandler();
    private final WorkerRunnable<Params, Result> worker;
    private final FutureTask<Result> future;
    private volatile boolean executed = false;
    private PriorityRunnable executing;
    public final static Executor defaultExecutor = ThreadPools.IO_THREAD_POOL.get();
    private Priority priority;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    /**
     * Becomes true as soon as the worker's call() begins, which tells done() whether the worker
     * will post the result itself.
     */
    private final AtomicBoolean started = new AtomicBoolean();

    public BackgroundTask() {
        // Kept because inside the anonymous FutureTask below, this refers to the FutureTask rather
        // than to this task.
        BackgroundTask<Params, Progress, Result> task = this;
        worker = new WorkerRunnable<Params, Result>() {
            @Override
            public Result call() throws Exception {
                MethodTrace.enter(65758);
                started.set(true);
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // The result is posted here, before the future completes, so done() must not post
                // it again.
                Result ret = postResult(doInBackground(params));
                MethodTrace.exit(65758);
                return ret;
            }
        };

        future = new FutureTask<Result>(worker) {

            @Override
            protected void done() {
                MethodTrace.enter(65775);
                try {
                    // done() runs after the future has finished, so get() returns at once or
                    // throws the reason it ended.
                    BackgroundTask.dispatchResult(task, get());
                } catch (InterruptedException e) {
                    Log.w("AsyncTask", e.getMessage());
                } catch (ExecutionException e) {
                    String errorMsg = e.getMessage();
                    // The exception from doInBackground arrives wrapped; it is logged, then null
                    // goes through handleResult like the other outcomes.
                    Log.e("IKNetwork", Log.getStackTraceString(new IllegalArgumentException("An error occured while executing doInBackground():" + errorMsg)));
                    BackgroundTask.dispatchResult(task, null);
                } catch (CancellationException e) {
                    // Example: cancel(true) before the executor runs the future leaves started
                    // false, so null is posted and finish calls onCancelledWithResult(null), then
                    // onCancelled().
                    BackgroundTask.dispatchResult(task, null);
                }
                MethodTrace.exit(65775);
            }
        };
    }

    private void handleResult(Result result) {
        // Once the worker has started, its own postResult has delivered or will deliver the
        // result.
        if (!started.get()) {
            postResult(result);
        }
    }

    static void dispatchResult(BackgroundTask task, Object result) {
        task.handleResult(result);
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params)
            throws IOException;

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelledWithResult(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so a result still waiting in the handler
        // queue goes to onCancelledWithResult.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    private void finish(Result result) {
        // Decided when the message is handled on the main thread, not when the work finished.
        if (isCancelled()) {
            onCancelledWithResult(result);
        } else {
            onPostExecute(result);
        }
    }

    private Result postResult(Result result) {
        // what 1 marks a result, wrapped as a one-element data array that handleMessage reads back
        // as data[0].
        @SuppressWarnings("unchecked")
        Message message = handler
                .obtainMessage(1, new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }

    public final BackgroundTask<Params, Progress, Result> executeOnExecutor(
            Executor exec, Params... params) {
        if (executed) {
            throw new IllegalStateException(
                    "Cannot execute task: the task is already executed.");
        }

        executed = true;

        // Runs on the calling thread before the work is submitted.
        onPreExecute();

        // Stored before submission so the worker finds them when call() runs.
        worker.params = params;
        executing = new PriorityRunnable(priority, future);
        exec.execute(executing);

        return this;
    }

    abstract static class WorkerRunnable<Params, Result> implements
            Callable<Result> {
        Params[] params;

        private WorkerRunnable() {
        }
    }

    @SuppressWarnings("unchecked")
    static class InternalHandler extends Handler {
        private InternalHandler() {
            super(Looper.getMainLooper());
            MethodTrace.enter(65933);
            MethodTrace.exit(65933);
        }

        @Override
        public void handleMessage(Message msg) {
            MethodTrace.enter(65934);
            AsyncTaskResult<?> result = (AsyncTaskResult<?>) msg.obj;
            switch (msg.what) {
                case 1:
                    result.task.finish(result.data[0]);
                    break;
                case 2:
                    // what 2 passes the whole data array as the progress values.
                    result.task.onProgressUpdate(result.data);
                    break;
            }
            MethodTrace.exit(65934);
        }
    }

    @SuppressWarnings({"rawtypes"})
    static class AsyncTaskResult<Data> {
        final BackgroundTask task;
        final Data[] data;

        AsyncTaskResult(BackgroundTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }
}
