/*
 * Wraps a single string m for passing through a Parcel or Java serialization. writeToParcel writes
 * only m and the protected constructor reads it back, while the public no-argument constructor
 * leaves m null until it is assigned.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PladrModel implements Serializable, Parcelable {
    public String m;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.m);
    }

    public PladrModel() {
    }

    protected PladrModel(Parcel in) {
        this.m = in.readString();
    }

    public static final Creator<PladrModel> CREATOR = new Creator<PladrModel>() {
        @Override
        public PladrModel createFromParcel(Parcel source) {
            return new PladrModel(source);
        }

        @Override
        public PladrModel[] newArray(int size) {
            return new PladrModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
