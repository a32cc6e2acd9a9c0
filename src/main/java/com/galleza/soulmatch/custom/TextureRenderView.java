package com.galleza.soulmatch.custom;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * A TextureView that a video player draws into. It keeps the video's aspect ratio: with widthBase
 * (the default) the view takes its given width and a height to match the video, otherwise its
 * given height and a matching width. A rotation of 90 or 270 degrees swaps the video's sides.
 */
public class TextureRenderView extends TextureView {
    private boolean widthBase = true;
    private int videoWidth;
    private int videoHeight;
    private int videoRotation;
    private Surface surface;

    public TextureRenderView(Context context) {
        super(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getWidthBase() {
        return widthBase;
    }

    public void setWidthBase(boolean widthBase) {
        this.widthBase = widthBase;
        requestLayout();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    public void setVideoRotation(int degree) {
        videoRotation = degree;
        setRotation(degree);
        requestLayout();
    }

    /**
     * The Surface over this view's texture, made on first use; null until the texture is available.
     */
    public Surface getSurface() {
        SurfaceTexture texture = getSurfaceTexture();
        if (surface == null && texture != null) {
            surface = new Surface(texture);
        }
        return surface;
    }

    public void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0) return;
        boolean swapped = videoRotation % 180 != 0;
        float ratio = swapped ? (float) videoWidth / videoHeight : (float) videoHeight / videoWidth;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (widthBase) {
            height = Math.round(width * ratio);
        } else {
            width = Math.round(height / ratio);
        }
        setMeasuredDimension(width, height);
    }
}
