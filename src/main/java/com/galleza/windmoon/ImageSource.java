package com.galleza.windmoon;

/**
 * Written from its caller (ImageReaders.createImageReader, which hands out an ImageReader under this
 * name): a source of camera images.
 */
public interface ImageSource {
}
