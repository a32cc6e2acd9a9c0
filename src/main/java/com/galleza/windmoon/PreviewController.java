/*
 * Base for camera preview hosts that keep a preview view inside a layout and hand sizing and
 * capture to a PreviewRenderer. Subclasses supply the view, the surface and the raw bitmap. This
 * class adds the layout's current size and layout direction before calling the renderer, both when
 * sizing the view and when capturing a picture.
 */
package com.galleza.windmoon;

import android.graphics.Bitmap;
import android.util.Size;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.core.SurfaceRequest;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class PreviewController {

    private final PreviewRenderer renderer;
    Size surfaceSize;
    FrameLayout previewLayout;

    PreviewController(FrameLayout previewLayout, PreviewRenderer renderer) {
        this.previewLayout = previewLayout;
        this.renderer = renderer;
    }

    /**
     * Does nothing until the subclass has a preview view. The size is read from the layout at call
     * time, so a call made before layout passes zero width and height.
     */
    public void dispatchSurfaceSize() {
        View view = getPreviewView();
        if (view == null) {
            return;
        }
        renderer.renderSize(
                new Size(previewLayout.getWidth(), previewLayout.getHeight()),
                previewLayout.getLayoutDirection(),
                view
        );
    }

    void onServiceConnected() {
        dispatchSurfaceSize();
    }

    public abstract void onStart();

    abstract void onStop();

    public abstract void provideSurface(SurfaceRequest request, SurfaceReadyCallback callback);

    public Bitmap captureBitmap() {
        Bitmap previewBitmap = getPreviewBitmap();
        // With no raw frame from the subclass, null is returned without touching the renderer, so
        // callers must handle null.
        if (previewBitmap == null) {
            return null;
        }
        Bitmap render = renderer.renderBitmap(
                previewBitmap,
                new Size(previewLayout.getWidth(), previewLayout.getHeight()),
                previewLayout.getLayoutDirection());
        return render;
    }

    abstract Bitmap getPreviewBitmap();

    public abstract void release();

    abstract ListenableFuture<Void> getSurfaceFuture();

    abstract View getPreviewView();

    public interface SurfaceReadyCallback {
        void onSurfaceReady();
    }

    /** Fits the preview view to its layout, and a captured preview picture likewise. */
    public interface PreviewRenderer {
        void renderSize(Size layoutSize, int layoutDirection, View preview);

        Bitmap renderBitmap(Bitmap original, Size layoutSize, int layoutDirection);
    }
}
