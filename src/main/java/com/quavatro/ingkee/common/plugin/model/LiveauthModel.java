/*
 * Holds a title, a content string and the pal_8 flag, and moves them through an Android Parcel.
 * The protected constructor reads the flag as one byte and then the two strings, in the same order
 * writeToParcel writes them, and CREATOR calls that constructor when unpacking.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LiveauthModel implements Parcelable, ProguardKeep {

    public String title;
    public String content;
    public boolean pal_8;

    protected LiveauthModel(Parcel in) {
        pal_8 = in.readByte() != 0;
        title = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (pal_8 ? 1 : 0));
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LiveauthModel> CREATOR = new Creator<LiveauthModel>() {
        @Override
        public LiveauthModel createFromParcel(Parcel in) {
            return new LiveauthModel(in);
        }

        @Override
        public LiveauthModel[] newArray(int size) {
            return new LiveauthModel[size];
        }
    };
}
