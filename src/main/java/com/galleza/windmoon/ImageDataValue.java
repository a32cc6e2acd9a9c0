/*
 * Immutable value type for ImageData whose generated AutoValue subclass implements the three
 * getters plus equals, hashCode and toString; create is the way in from outside the package.
 */
package com.galleza.windmoon;

import com.google.auto.value.AutoValue;

/**
 * Value implementation of {@link ImageData}.
 */
@AutoValue
public abstract class ImageDataValue implements ImageData {

    ImageDataValue() {}

    @Override
    public abstract PendingInfo getPending();

    @Override
    public abstract long getTimestamp();

    @Override
    public abstract int getCount();


    public static ImageData create(
            PendingInfo pending,
            long timestamp, int count) {
        return new AutoValue_ImageDataValue(pending, timestamp, count);
    }

}
