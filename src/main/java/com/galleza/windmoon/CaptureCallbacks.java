/*
 * Turns a capture source, which may be a group nested to any depth, into one camera2
 * CaptureCallback. collectCallbacks walks the source depth-first and builds a flat list: groups
 * are recursed into, callback sources give up their own callback, and any other source is wrapped
 * in an adapter. toCallback hands back the only entry as it is, or else combines the whole list.
 * The class also supplies a no-op callback and composite builders; a composite skips no-op entries
 * and sends each event to the rest in list order.
 */
package com.galleza.windmoon;

import android.hardware.camera2.CameraCaptureSession;

import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Converts capture sources into a single camera2 capture callback.
 */
public final class CaptureCallbacks {

    /**
     * Returns null for a null source. Otherwise one collected callback is returned unwrapped, so
     * no forwarding layer is added; two or more go to the combiner. For example, a group holding a
     * callback source and a plain source yields a list of two: the callback itself, then an
     * adapter.
     */
    public static CameraCaptureSession.CaptureCallback toCallback(final CaptureSource source) {
        MethodTrace.enter(29363);
        // The trace exit is recorded before this early return so every enter stays paired with an
        // exit.
        if (source == null) {

            MethodTrace.exit(29363);
            return null;
        }
        final List<CameraCaptureSession.CaptureCallback> callbacks = new ArrayList<>();
        collectCallbacks(source, callbacks);
        final CameraCaptureSession.CaptureCallback result;
        if (callbacks.size() == 1) {
            result = callbacks.get(0);
        } else {
            // Also reached when the list is empty, for example with a group that has no children.
            result = CaptureCallbackCombiner.combineList(callbacks);
        }

        MethodTrace.exit(29363);
        return result;
    }

    // Flattens groups recursively; other sources are unwrapped or adapted.
    public static void collectCallbacks(final CaptureSource sink,
                                        final List<CameraCaptureSession.CaptureCallback> container) {
        MethodTrace.enter(29364);
        // Groups are checked first, so a source that is both a group and a callback source is
        // flattened rather than unwrapped. Leaf order is kept: group[A, group[B], C] gives A, B,
        // C.
        if (sink instanceof CaptureSources.CaptureSourceGroup) {
            for (CaptureSource childSource : ((CaptureSources.CaptureSourceGroup) sink).getSources()) {
                collectCallbacks(childSource, container);
            }
        } else if (sink instanceof CaptureCallbackSource) {
            container.add(((CaptureCallbackSource) sink).getCaptureCallback());
        } else {
            // Any source that is neither a group nor a callback source is bridged to camera2
            // through an adapter.
            container.add(new CaptureSourceAdapter(sink));
        }

        MethodTrace.exit(29364);
    }

    /**
     * Returns a {@link CameraCaptureSession.CaptureCallback} which does nothing.
     */
    public static CameraCaptureSession.CaptureCallback emptyCallback() {
        MethodTracer.enter(28185);
        // A new instance is made on each call; composites spot these by type, not by identity.
        CaptureCallbacks.EmptyCaptureCallback callback = new CaptureCallbacks.EmptyCaptureCallback();
        MethodTracer.exit(28185);
        return callback;
    }

    /**
     * Returns a {@link CameraCaptureSession.CaptureCallback} as a composition of a collection
     * of {@link CameraCaptureSession.CaptureCallback} instances.
     *
     * @param captureCallbacks collection of {@link CameraCaptureSession.CaptureCallback} instances
     *                         to compose.
     */
    public static CameraCaptureSession.CaptureCallback combineList(
            List<CameraCaptureSession.CaptureCallback> captureCallbacks) {
        MethodTracer.enter(28186);
        // The composite copies the entries into a list of its own, so later changes to the passed
        // list do not reach it. A null list throws NullPointerException while it is copied.
        CaptureCallbacks.CompositeCaptureCallback callback = new CaptureCallbacks.CompositeCaptureCallback(captureCallbacks);
        MethodTracer.exit(28186);
        return callback;
    }

    /**
     * Returns a {@link CameraCaptureSession.CaptureCallback} as a composition of an array of
     * {@link CameraCaptureSession.CaptureCallback} instances.
     *
     * @param captureCallbacks array of {@link CameraCaptureSession.CaptureCallback} instances to
     *                         compose.
     */
    public static CameraCaptureSession.CaptureCallback combine(
            CameraCaptureSession.CaptureCallback... captureCallbacks) {
        MethodTracer.enter(28187);
        // Arrays.asList gives a view over the varargs array, which the composite then copies.
        CameraCaptureSession.CaptureCallback callback = combineList(Arrays.asList(captureCallbacks));
        MethodTracer.exit(28187);
        return callback;
    }

    /**
     * All seven event methods are overridden with empty bodies, so no event has any effect.
     */
    static final class EmptyCaptureCallback extends CameraCaptureSession.CaptureCallback {
        @Override
        public void onCaptureBufferLost(CameraCaptureSession session,
                CaptureRequest request, Surface target, long frameNumber) {}

        @Override
        public void onCaptureCompleted(CameraCaptureSession session,
                CaptureRequest request, TotalCaptureResult result) {}

        @Override
        public void onCaptureFailed(CameraCaptureSession session,
                CaptureRequest request, CaptureFailure failure) {}

        @Override
        public void onCaptureProgressed(CameraCaptureSession session,
                CaptureRequest request, CaptureResult partialResult) {}

        @Override
        public void onCaptureSequenceAborted(CameraCaptureSession session,
                int sequenceId) {}

        @Override
        public void onCaptureSequenceCompleted(CameraCaptureSession session,
                int sequenceId, long frameNumber) {}

        @Override
        public void onCaptureStarted(CameraCaptureSession session,
                CaptureRequest request, long timestamp, long frameNumber) {}
    }

    /**
     * Fans each camera2 event out to its delegates, one after another on the calling thread.
     */
    static final class CompositeCaptureCallback extends CameraCaptureSession.CaptureCallback {
        /**
         * Filtered copy made at construction; never modified afterwards.
         */
        private final List<CameraCaptureSession.CaptureCallback> callbacks;

        CompositeCaptureCallback(List<CameraCaptureSession.CaptureCallback> callbacks) {
            MethodTracer.enter(28151);
            this.callbacks = new ArrayList<>();
            for (CameraCaptureSession.CaptureCallback callback : callbacks) {
                // Empty callbacks do nothing, so they are left out.
                if (!(callback instanceof EmptyCaptureCallback)) {
                    this.callbacks.add(callback);
                }
            }
            MethodTracer.exit(28151);
        }

        @Override
        public void onCaptureBufferLost(CameraCaptureSession session,
                CaptureRequest request, Surface target, long frameNumber) {
            MethodTracer.enter(28152);
            // Delegates are called in list order. If one throws, the later ones are not called,
            // the exception reaches the caller, and the trace exit is not recorded.
            for (CameraCaptureSession.CaptureCallback callback : callbacks) {
                callback.onCaptureBufferLost(session, request, target, frameNumber);
            }
            MethodTracer.exit(28152);
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session,
                CaptureRequest request, TotalCaptureResult result) {
            MethodTracer.enter(28153);
            // Same fan-out as above, in the same order.
            for (CameraCaptureSession.CaptureCallback callback : callbacks) {
                callback.onCaptureCompleted(session, request, result);
            }
            MethodTracer.exit(28153);
        }

        @Override
        public void onCaptureFailed(CameraCaptureSession session,
                CaptureRequest request, CaptureFailure failure) {
            MethodTracer.enter(28154);
            // Every delegate sees the same failure object.
            for (CameraCaptureSession.CaptureCallback callback : callbacks) {
                callback.onCaptureFailed(session, request, failure);
            }
            MethodTracer.exit(28154);
        }

        @Override
        public void onCaptureProgressed(CameraCaptureSession session,
                CaptureRequest request, CaptureResult partialResult) {
            MethodTracer.enter(28155);
            // Partial results are forwarded as they arrive, with no buffering.
            for (CameraCaptureSession.CaptureCallback callback : callbacks) {
                callback.onCaptureProgressed(session, request, partialResult);
            }
            MethodTracer.exit(28155);
        }

        @Override
        public void onCaptureSequenceAborted(CameraCaptureSession session,
                int sequenceId) {
            MethodTracer.enter(28156);
            // Same fan-out, keyed only by sequence id.
            for (CameraCaptureSession.CaptureCallback callback : callbacks) {
                callback.onCaptureSequenceAborted(session, sequenceId);
            }
            MethodTracer.exit(28156);
        }

        @Override
        public void onCaptureSequenceCompleted(CameraCaptureSession session,
                int sequenceId, long frameNumber) {
            MethodTracer.enter(28157);
            // Same fan-out; the frame number is passed through unchanged.
            for (CameraCaptureSession.CaptureCallback callback : callbacks) {
                callback.onCaptureSequenceCompleted(session, sequenceId, frameNumber);
            }
            MethodTracer.exit(28157);
        }

        @Override
        public void onCaptureStarted(CameraCaptureSession session,
                CaptureRequest request, long timestamp, long frameNumber) {
            MethodTracer.enter(28158);
            // Same fan-out; timestamp and frame number are passed through unchanged.
            for (CameraCaptureSession.CaptureCallback callback : callbacks) {
                callback.onCaptureStarted(session, request, timestamp,
                        frameNumber);
            }
            MethodTracer.exit(28158);
        }
    }
}
