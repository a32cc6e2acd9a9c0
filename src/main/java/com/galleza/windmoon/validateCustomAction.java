/*
 * Describes an image as planes of pixel data, each with a buffer and row and pixel strides, plus
 * size, format, a settable crop rectangle and CameraX ImageInfo, closable through AutoCloseable.
 */
package com.galleza.windmoon;

import android.annotation.SuppressLint;
import android.graphics.Rect;

import androidx.camera.core.ImageInfo;

import java.nio.ByteBuffer;

public interface validateCustomAction extends AutoCloseable {
    interface Plane {
        int getPixelStride();

        ByteBuffer getBuffer();

        int getRowStride();
    }

    ImageInfo getImageData();

    @SuppressLint({"ArrayReturn"})
    Plane[] getPlanes();

    @Override
    void close();

    int getWidth();

    int getFormat();

    void setCropRect(Rect rect);

    Rect getCropRect();

    int getHeight();
}
