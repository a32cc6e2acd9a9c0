/*
 * Fans out camera2 capture events to several callbacks per request: this one object is handed to
 * the session, and each per-request event looks up the list stored for the incoming CaptureRequest
 * and forwards the event to every entry in list order. Lists must be registered through
 * addCallbacks before the request's events arrive. Requests with no registered list are dropped
 * without error. Nothing in this class removes entries, so a request's callbacks stay mapped for
 * as long as this object lives.
 */
package com.galleza.windmoon;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCaptureSession.CaptureCallback;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.view.Surface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按 CaptureRequest 将每次请求的结果分发给其对应的多个 callback
 */

public class MultiCaptureCallback extends CaptureCallback {

    /**
     * Keyed by CaptureRequest through HashMap lookup; the field is package-private, so other
     * classes in this package can read or change the lists directly.
     */
    final Map<CaptureRequest, List<CaptureCallback>> callbacksByRequest;

    public MultiCaptureCallback() {
        MethodTrace.enter(28528);
        callbacksByRequest = new HashMap<>();
        MethodTrace.exit(28528);
    }

    @Override
    public void onCaptureBufferLost(CameraCaptureSession session,
                                    CaptureRequest request, Surface target, long frameNumber) {
        MethodTrace.enter(28529);
        // getCallbacks never returns null for an unknown request, so an unregistered request just
        // runs an empty loop here and in the other forwarding methods.
        for (CaptureCallback callback : getCallbacks(request)) {
            callback.onCaptureBufferLost(session, request, target, frameNumber);
        }
        MethodTrace.exit(28529);
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                   TotalCaptureResult result) {
        MethodTrace.enter(28530);
        for (CaptureCallback callback : getCallbacks(request)) {
            callback.onCaptureCompleted(session, request, result);
        }
        MethodTrace.exit(28530);
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request,
                                CaptureFailure failure) {
        MethodTrace.enter(28531);
        for (CaptureCallback callback : getCallbacks(request)) {
            callback.onCaptureFailed(session, request, failure);
        }
        MethodTrace.exit(28531);
    }

    @Override
    public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request,
                                    CaptureResult partialResult) {
        MethodTrace.enter(28532);
        for (CaptureCallback callback : getCallbacks(request)) {
            callback.onCaptureProgressed(session, request, partialResult);
        }
        MethodTrace.exit(28532);
    }

    /**
     * Sequence events carry only a sequence id and no CaptureRequest, so there is no key to find
     * per-request callbacks; both sequence callbacks are dropped.
     */
    @Override
    public void onCaptureSequenceAborted(CameraCaptureSession session, int sequenceId) {
    }

    @Override
    public void onCaptureSequenceCompleted(CameraCaptureSession session,
                                           int sequenceId, long frameNumber) {
    }

    @Override
    public void onCaptureStarted(CameraCaptureSession session, CaptureRequest request,
                                 long timestamp,
                                 long frameNumber) {
        MethodTrace.enter(28533);
        for (CaptureCallback callback : getCallbacks(request)) {
            callback.onCaptureStarted(session, request, timestamp, frameNumber);
        }
        MethodTrace.exit(28533);
    }

    /**
     * Returns the stored list itself rather than a copy, or the shared immutable empty list when
     * the request has no entry.
     */
    private List<CaptureCallback> getCallbacks(CaptureRequest request) {
        MethodTrace.enter(28534);
        List<CaptureCallback> callbacks = callbacksByRequest.get(request);
        if (callbacks == null) {
            callbacks = Collections.emptyList();
        }
        MethodTrace.exit(28534);
        return callbacks;
    }

    /**
     * New callbacks go before existing ones: with [A, B] stored, adding [C] stores [C, A, B], so C
     * is notified first. On the first add for a request, the caller's list object is stored as is,
     * so later changes the caller makes to it show up in dispatch.
     */
    public void addCallbacks(CaptureRequest request, List<CaptureCallback> callbacks) {
        MethodTrace.enter(28535);
        List<CaptureCallback> oldCallbacks = callbacksByRequest.get(request);
        if (oldCallbacks != null) {
            // Capacity is the exact combined size, and the merged list is new, so neither input
            // list is modified.
            List<CaptureCallback> newCallbacks = new ArrayList<>(
                    callbacks.size() + oldCallbacks.size());
            newCallbacks.addAll(callbacks);
            newCallbacks.addAll(oldCallbacks);
            callbacksByRequest.put(request, newCallbacks);
        } else {
            callbacksByRequest.put(request, callbacks);
        }
        MethodTrace.exit(28535);
    }
}
