/*
 * Holds an int id and three strings and makes them transferable through an Android Parcel.
 * writeToParcel writes id, background_color, font_color and hang_pic in that order, and the Parcel
 * constructor reads them back in the same order. CREATOR routes unparceling to that constructor.
 * Nothing inherited from BaseModel is written or read by these methods.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.windmoon.removeOnDestinationChangedListener;

public class PrettyNumberModel extends BaseModel implements Parcelable {

    public int id;
    public String background_color;
    public String font_color;
    public String hang_pic;

    public PrettyNumberModel() {

    }

    /**
     * The read order must stay id, background_color, font_color, hang_pic, matching writeToParcel,
     * or every later field gets the wrong value.
     */
    protected PrettyNumberModel(Parcel in) {
        removeOnDestinationChangedListener.kM(99100);
        this.id = in.readInt();
        // readString gives null wherever writeToParcel wrote a null string, so an unset colour
        // stays null after the round trip.
        this.background_color = in.readString();
        this.font_color = in.readString();
        this.hang_pic = in.readString();
        removeOnDestinationChangedListener.K0$XI(99100);
    }

    /**
     * Android looks up this public static field by name when unparceling, and a missing CREATOR
     * makes reading this type fail.
     */
    public static final Creator<PrettyNumberModel> CREATOR;

    static {
        removeOnDestinationChangedListener.kM(99102);
        CREATOR = new Creator<PrettyNumberModel>() {

            @Override
            public PrettyNumberModel createFromParcel(Parcel source) {
                removeOnDestinationChangedListener.kM(99995);
                removeOnDestinationChangedListener.kM(99993);
                PrettyNumberModel prettyNumberModel = new PrettyNumberModel(source);
                removeOnDestinationChangedListener.K0$XI(99993);
                removeOnDestinationChangedListener.K0$XI(99995);
                return prettyNumberModel;
            }

            @Override
            public PrettyNumberModel[] newArray(int size) {
                removeOnDestinationChangedListener.kM(99994);
                // The new array holds only nulls; Parcel fills its slots when it reads a typed
                // array.
                PrettyNumberModel[] prettyNumberModels = new PrettyNumberModel[size];
                removeOnDestinationChangedListener.K0$XI(99994);
                return prettyNumberModels;
            }
        };
        removeOnDestinationChangedListener.K0$XI(99102);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel contents contain no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        removeOnDestinationChangedListener.kM(99099);
        // To add a field, append a write here and add a read at the same position in the Parcel
        // constructor.
        dest.writeInt(this.id);
        dest.writeString(this.background_color);
        dest.writeString(this.font_color);
        dest.writeString(this.hang_pic);
        removeOnDestinationChangedListener.K0$XI(99099);
    }
}
