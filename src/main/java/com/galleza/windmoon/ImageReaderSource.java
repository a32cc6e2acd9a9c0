package com.galleza.windmoon;

import android.media.ImageReader;

/**
 * Written from its caller (ImageReaders.createImageReader): an {@link ImageReader} as an
 * {@link ImageSource}.
 */
final class ImageReaderSource implements ImageSource {
    final ImageReader imageReader;

    ImageReaderSource(ImageReader imageReader) {
        this.imageReader = imageReader;
    }
}
