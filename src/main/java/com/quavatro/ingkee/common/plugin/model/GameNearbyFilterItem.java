/*
 * Pairs two strings, key_code and card_key, and makes them transferable as a Parcelable and
 * through Java serialization. writeToParcel writes key_code then card_key, and the Parcel
 * constructor reads them back in that order. CREATOR wraps that constructor for the framework.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.windmoon.MethodTracer;

import java.io.Serializable;

public class GameNearbyFilterItem implements Serializable, Parcelable {
    public String key_code;
    public String card_key;

    public GameNearbyFilterItem() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTracer.enter(97883);
        // Both fields are Strings, so changing their order here but not in the constructor
        // produces no error, only exchanged values. A null string round-trips as null.
        dest.writeString(this.key_code);
        dest.writeString(this.card_key);
        MethodTracer.exit(97883);
    }

    protected GameNearbyFilterItem(Parcel in) {
        // The constructor is protected, so outside code gets unparcelled instances through
        // CREATOR. Its reads must mirror writeToParcel exactly.
        MethodTracer.enter(97892);
        this.key_code = in.readString();
        this.card_key = in.readString();
        MethodTracer.exit(97892);
    }

    /**
     * Android looks up this public static field by its exact name when unparcelling.
     */
    public static final Parcelable.Creator<GameNearbyFilterItem> CREATOR;

    static {
        MethodTracer.enter(97893);
        CREATOR = new Parcelable.Creator<GameNearbyFilterItem>() {
            @Override
            public GameNearbyFilterItem createFromParcel(Parcel source) {
                MethodTracer.enter(94323);
                GameNearbyFilterItem gameNearbyFilterItem = fromParcel(source);
                MethodTracer.exit(94323);
                return gameNearbyFilterItem;
            }

            @Override
            public GameNearbyFilterItem[] newArray(int size) {
                MethodTracer.enter(94322);
                GameNearbyFilterItem[] gameNearbyFilterItemArr = new GameNearbyFilterItem[size];
                MethodTracer.exit(94322);
                return gameNearbyFilterItemArr;
            }

            // Helper that createFromParcel calls to reach the protected constructor.
            public GameNearbyFilterItem fromParcel(Parcel source) {
                MethodTracer.enter(94321);
                GameNearbyFilterItem gameNearbyFilterItem = new GameNearbyFilterItem(source);
                MethodTracer.exit(94321);
                return gameNearbyFilterItem;
            }
        };
        MethodTracer.exit(97893);
    }

    @Override
    public int describeContents() {
        // Returns 0 because two strings contain no file descriptors.
        return 0;
    }
}
