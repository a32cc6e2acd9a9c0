package com.galleza.windmoon;

import android.hardware.camera2.CameraCaptureSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts capture sources into a single camera2 capture callback.
 */
public final class CaptureCallbacks {

    /**
     * Returns null for a null source.
     */
    public static CameraCaptureSession.CaptureCallback toCallback(final CaptureSource source) {
        MethodTrace.enter(29363);
        if (source == null) {

            MethodTrace.exit(29363);
            return null;
        }
        final List<CameraCaptureSession.CaptureCallback> callbacks = new ArrayList<>();
        collectCallbacks(source, callbacks);
        final CameraCaptureSession.CaptureCallback result;
        // A single callback is returned as is, without a combiner wrapper. Zero or several go
        // through the combiner.
        if (callbacks.size() == 1) {
            result = callbacks.get(0);
        } else {
            result = CaptureCallbackCombiner.combineList(callbacks);
        }

        MethodTrace.exit(29363);
        return result;
    }

    // Flattens groups recursively; other sources are unwrapped or adapted.
    public static void collectCallbacks(final CaptureSource sink,
                                        final List<CameraCaptureSession.CaptureCallback> container) {
        MethodTrace.enter(29364);
        // Depth-first, so callbacks keep the order of sources, nested groups included.
        if (sink instanceof CaptureSources.CaptureSourceGroup) {
            for (CaptureSource childSource : ((CaptureSources.CaptureSourceGroup) sink).getSources()) {
                collectCallbacks(childSource, container);
            }
        } else if (sink instanceof CaptureCallbackSource) {
            // Already a callback: adding it directly avoids an extra adapter layer.
            container.add(((CaptureCallbackSource) sink).getCaptureCallback());
        } else {
            container.add(new CaptureSourceAdapter(sink));
        }

        MethodTrace.exit(29364);
    }
}
