/*
 * Adapts an android.media.Image to the ImageHandle interface. The constructor wraps each plane
 * once and builds frame info from the image timestamp, so those two results never change. The
 * other accessors lock the wrapper and forward to the image, which serializes them with close().
 * Android's Image throws IllegalStateException once closed, so no accessor that reaches the image
 * should be called after close().
 */
package com.galleza.windmoon;

import android.graphics.Rect;
import android.media.Image;

import java.nio.ByteBuffer;

final class ImageWrapper implements ImageHandle {

    private final Image image;
    /**
     * Built once and returned as-is by getPlanes; its length equals the image's plane count.
     */
    private final ImageWrapper.PlaneWrapper[] planes;
    private final FrameInfo frameInfo;

    ImageWrapper(Image image) {
        removeOnDestinationChangedListener.kM(52931);
        this.image = image;
        Image.Plane[] imagePlanes = image.getPlanes();
        // A null plane array becomes an empty one, so getPlanes never returns null.
        if (imagePlanes != null) {
            this.planes = new ImageWrapper.PlaneWrapper[imagePlanes.length];
            for (int i = 0; i < imagePlanes.length; ++i) {
                this.planes[i] = new ImageWrapper.PlaneWrapper(imagePlanes[i]);
            }
        } else {
            this.planes = new ImageWrapper.PlaneWrapper[0];
        }
        // Captured at construction, so later reads of frame info need no lock and do not touch the
        // image.
        this.frameInfo = FrameInfoFactory.create(FrameTags.defaults(),
                image.getTimestamp(), 0);
        removeOnDestinationChangedListener.K0$XI(52931);
    }

    @Override
    public void close() {
        // Holding the wrapper's monitor keeps close() from overlapping the crop, format and size
        // accessors.
        synchronized (this) {
            removeOnDestinationChangedListener.kM(52932);
            this.image.close();
            removeOnDestinationChangedListener.K0$XI(52932);
            return;
        }
    }

    @Override
    public Rect getCropRect() {
        synchronized (this) {
            removeOnDestinationChangedListener.kM(52933);
            Rect rect = this.image.getCropRect();
            removeOnDestinationChangedListener.K0$XI(52933);
            return rect;
        }
    }

    @Override
    public void setCropRect(Rect rect) {
        synchronized (this) {
            removeOnDestinationChangedListener.kM(52934);
            this.image.setCropRect(rect);
            removeOnDestinationChangedListener.K0$XI(52934);
            return;
        }
    }

    @Override
    public int getFormat() {
        synchronized (this) {
            removeOnDestinationChangedListener.kM(52935);
            int format = this.image.getFormat();
            removeOnDestinationChangedListener.K0$XI(52935);
            return format;
        }
    }

    @Override
    public int getHeight() {
        synchronized (this) {
            removeOnDestinationChangedListener.kM(52936);
            int height = this.image.getHeight();
            removeOnDestinationChangedListener.K0$XI(52936);
            return height;
        }
    }

    @Override
    public int getWidth() {
        synchronized (this) {
            removeOnDestinationChangedListener.kM(52938);
            int width = this.image.getWidth();
            removeOnDestinationChangedListener.K0$XI(52938);
            return width;
        }
    }

    @Override
    public ImageHandle.Plane[] getPlanes() {
        synchronized (this) {
            // Every call returns this same array instance, not a copy.
            return this.planes;
        }
    }

    @Override
    public FrameInfo getImageData() {
        // Unlocked because the field is final and fixed in the constructor; it stays readable
        // after close().
        return this.frameInfo;
    }

    /**
     * Locks the plane wrapper itself, a different monitor from the enclosing ImageWrapper, so
     * these calls are not serialized with close().
     */
    static final class PlaneWrapper implements ImageHandle.Plane {
        private final Image.Plane plane;

        PlaneWrapper(Image.Plane plane) {
            this.plane = plane;
        }

        @Override
        public int getRowStride() {
            synchronized (this) {
                removeOnDestinationChangedListener.kM(52863);
                int rowStride = this.plane.getRowStride();
                removeOnDestinationChangedListener.K0$XI(52863);
                return rowStride;
            }
        }

        @Override
        public int getPixelStride() {
            synchronized (this) {
                removeOnDestinationChangedListener.kM(52865);
                int pixelStride = this.plane.getPixelStride();
                removeOnDestinationChangedListener.K0$XI(52865);
                return pixelStride;
            }
        }

        @Override
        public ByteBuffer getBuffer() {
            synchronized (this) {
                removeOnDestinationChangedListener.kM(52866);
                // Returns the plane's own buffer, so position and limit changes made by one caller
                // are seen by the next.
                ByteBuffer byteBuffer = this.plane.getBuffer();
                removeOnDestinationChangedListener.K0$XI(52866);
                return byteBuffer;
            }
        }
    }
}
