/*
 * Carries the is_newbie flag and a content string, and is both Serializable and Parcelable. For a
 * Parcel, the protected constructor reads the flag as one byte (non-zero means true) and then
 * content, matching the order writeToParcel uses, and CREATOR calls that constructor.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.Serializable;

public class NewbieModel implements Serializable, Parcelable, ProguardKeep {

    public boolean is_newbie;
    public String content;


    protected NewbieModel(Parcel in) {
        is_newbie = in.readByte() != 0;
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (is_newbie ? 1 : 0));
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewbieModel> CREATOR = new Creator<NewbieModel>() {
        @Override
        public NewbieModel createFromParcel(Parcel in) {
            return new NewbieModel(in);
        }

        @Override
        public NewbieModel[] newArray(int size) {
            return new NewbieModel[size];
        }
    };

}
