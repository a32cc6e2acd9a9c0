/*
 * Turns a Parcel back into a DataBuffer for Android's Parcelable machinery, and allocates
 * DataBuffer arrays for it.
 */
package com.galleza.windmoon;

import android.os.Parcel;
import android.os.Parcelable;

import cn.asus.push.DataBuffer;

public final class DataBufferCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        // The array's element type is DataBuffer rather than Object, so callers can cast the
        // result to DataBuffer[].
        return new DataBuffer[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Method.enter(64518);
        DataBuffer buffer = new DataBuffer(parcel);
        Method.exit(64518);
        return buffer;
    }

}
