/*
 * Builds an Android ImageReader with the given size, pixel format and buffer count and returns it
 * wrapped as an ImageReaderSource.
 */
package com.galleza.windmoon;

import android.media.ImageReader;

final class ImageReaders {
    static ImageSource createImageReader(int width, int height, int format, int maxImages) {
        MethodTracer.begin(60284);
        ImageReaderSource imageReaderSource = new ImageReaderSource(ImageReader.newInstance(width, height, format, maxImages));
        MethodTracer.end(60284);
        return imageReaderSource;
    }
}
