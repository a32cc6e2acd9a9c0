/*
 * Feeds images to analysis one task at a time, keeping only the newest image that arrives while a
 * task runs. Each scheduled image is wrapped in a TaskProxy; closing it marks the task finished
 * and posts dispatchPending to the executor, which schedules the waiting image. Images whose
 * timestamp is not newer than the last scheduled one are closed unanalysed. All scheduling state
 * is guarded by this object's monitor.
 */
package com.galleza.windmoon;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

final class LatestImageAnalyzer extends ImageAnalyzerBase {
    /**
     * Runs dispatchPending after a task's image has been closed.
     */
    final Executor executor;
    private final AtomicReference<TaskProxy> latestTask;
    /**
     * Timestamp of the last image turned into a task; e.g. after 100, incoming 100 or 90 is
     * dropped.
     */
    private final AtomicLong latestVersion;
    /**
     * At most one waiting image, owned here: it is closed when replaced, on open and on clear.
     */
    private AnalysisImage pendingAction;

    LatestImageAnalyzer(Executor executor) {
        MethodTrace.enter(55905);
        this.executor = executor;
        latestTask = new AtomicReference<>();
        latestVersion = new AtomicLong();
        open();
        MethodTrace.exit(55905);
    }

    @Override
    public void onImageAvailable(ImageSource image) {
        MethodTrace.enter(55907);
        // A null image means there is nothing to analyse.
        AnalysisImage vcImage = image.acquireImage();
        if (vcImage == null) {
            MethodTrace.exit(55907);
            return;
        }

        schedule(vcImage);
        MethodTrace.exit(55907);
    }

    @Override
    void open() {
        // Besides reopening the base, this discards any image left waiting from before.
        synchronized (this) {
            MethodTrace.enter(55909);
            super.open();
            if (pendingAction != null) {
                pendingAction.close();
                pendingAction = null;
            }
            MethodTrace.exit(55909);
        }
    }

    @Override
    void clear() {
        synchronized (this) {
            MethodTrace.enter(55910);
            super.clear();
            if (pendingAction != null) {
                pendingAction.close();
                pendingAction = null;
            }
            MethodTrace.exit(55910);
        }
    }

    /**
     * The slot is cleared before scheduling, so schedule can store a newer image back into it; its
     * nested lock on the same monitor is allowed because Java monitors are reentrant.
     */
    void dispatchPending() {
        synchronized (this) {
            MethodTrace.enter(55912);
            if (pendingAction != null) {
                AnalysisImage oldImage = pendingAction;
                this.pendingAction = null;
                schedule(oldImage);
            }
            MethodTrace.exit(55912);
        }
    }

    private void schedule(AnalysisImage vcImage) {
        synchronized (this) {
            MethodTrace.enter(55914);
            // When closed, the image is released instead of being queued or analysed.
            if (isClosed()) {
                vcImage.close();
                MethodTrace.exit(55914);
                return;
            }
            TaskProxy oldProxy = latestTask.get();
            // The staleness check applies only once a first task exists.
            if (oldProxy != null && vcImage.getImageData().getTimestamp() <= latestVersion.get()) {
                vcImage.close();
                MethodTrace.exit(55914);
                return;
            }
            if (oldProxy != null && !oldProxy.isFinished()) {
                // keep only the newest image until the running task finishes
                if (pendingAction != null) {
                    pendingAction.close();
                }
                // The image now waits here until dispatchPending, open or clear takes it.
                this.pendingAction = vcImage;
                MethodTrace.exit(55914);
                return;
            }
            TaskProxy proxy = new TaskProxy(vcImage, this);
            latestTask.set(proxy);
            // The version is advanced before analysis starts, so same-or-older images arriving
            // meanwhile are dropped.
            latestVersion.set(proxy.getImageData().getTimestamp());
            //noinspection ConstantConditions
            FutureHelper.addCallback(this.analyze(proxy), new ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    MethodTrace.enter(55812);
                    // onResult does nothing, so on success the task counts as finished only once
                    // something else closes the proxy.
                    onResult((Void) o);
                    MethodTrace.exit(55812);
                }

                public void onResult(Void aVoid) {
                }

                @Override
                public void onFailure(Throwable t) {
                    MethodTrace.enter(55811);
                    // Closing the proxy on failure fires its close listener, which marks the task
                    // done and dispatches any waiting image.
                    proxy.close();
                    MethodTrace.exit(55811);
                }
            }, ExecutorProvider.get());
            MethodTrace.exit(55914);
        }
    }

    static class TaskProxy extends ForwardingAnalysisImage {
        /**
         * A weak reference, so a live proxy does not keep the analyzer reachable.
         */
        WeakReference<LatestImageAnalyzer> activityRef;
        private boolean finished;

        TaskProxy(AnalysisImage image, LatestImageAnalyzer consumerWrapper) {
            super(image);
            MethodTrace.enter(55832);
            finished = false;
            activityRef = new WeakReference<>(consumerWrapper);
            addOnImageCloseListener(closedImage -> onTaskDone(closedImage));
            MethodTrace.exit(55832);
        }

        private void onTaskDone(AnalysisImage image) {
            MethodTrace.enter(55834);
            finished = true;
            LatestImageAnalyzer cWrapper = activityRef.get();
            if (cWrapper != null) {
                // The pending image is scheduled on the executor, not on the thread that closed
                // this image.
                cWrapper.executor.execute(cWrapper::dispatchPending);
            }
            MethodTrace.exit(55834);
        }

        boolean isFinished() {
            return finished;
        }
    }
}
