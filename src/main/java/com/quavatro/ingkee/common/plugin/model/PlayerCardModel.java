/*
 * Holds an int status, a string and three GameNearbyFilterItem values, and can travel either
 * through Java serialization or through an Android Parcel. writeToParcel and the Parcel
 * constructor mirror each other and must handle the same five values in the same order, while
 * CREATOR sends unparceling to that constructor. writeToParcel, the Parcel constructor and both
 * CREATOR methods are each wrapped in kM and K0$XI calls that share one number.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.windmoon.removeOnDestinationChangedListener;

import java.io.Serializable;

public class PlayerCardModel implements Serializable, Parcelable {

    public int status;
    public String discrib;
    public GameNearbyFilterItem game_area; // 游戏大区
    public GameNearbyFilterItem purpose; // 目的
    public GameNearbyFilterItem dan_grading; // 段位

    @Override
    public int describeContents() {
        // Zero tells Android that the flattened contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        removeOnDestinationChangedListener.kM(98200);
        dest.writeInt(this.status);
        dest.writeString(this.discrib);
        // The filter items go through writeSerializable, so each one is Java-serialized inside the
        // parcel and a null field is restored as null.
        dest.writeSerializable(this.game_area);
        dest.writeSerializable(this.purpose);
        dest.writeSerializable(this.dan_grading);
        removeOnDestinationChangedListener.K0$XI(98200);
    }

    public PlayerCardModel() {
    }

    protected PlayerCardModel(Parcel in) {
        removeOnDestinationChangedListener.kM(98203);
        // Reads must follow the exact order of writeToParcel; swapping two lines shifts every
        // later value, so a string could be read where the int was written.
        this.status = in.readInt();
        this.discrib = in.readString();
        this.game_area = (GameNearbyFilterItem) in.readSerializable();
        this.purpose = (GameNearbyFilterItem) in.readSerializable();
        this.dan_grading = (GameNearbyFilterItem) in.readSerializable();
        removeOnDestinationChangedListener.K0$XI(98203);
    }

    /**
     * Android finds this public static field by the name CREATOR when unparceling, and it is
     * assigned once in the static block below.
     */
    public static final Creator<PlayerCardModel> CREATOR;

    static {
        removeOnDestinationChangedListener.kM(98204);
        CREATOR = new Creator<PlayerCardModel>() {

            @Override
            public PlayerCardModel createFromParcel(Parcel source) {
                removeOnDestinationChangedListener.kM(104479);
                removeOnDestinationChangedListener.kM(104477);
                PlayerCardModel playerCardModel = new PlayerCardModel(source);
                removeOnDestinationChangedListener.K0$XI(104477);
                removeOnDestinationChangedListener.K0$XI(104479);
                return playerCardModel;
            }

            @Override
            public PlayerCardModel[] newArray(int size) {
                removeOnDestinationChangedListener.kM(104478);
                PlayerCardModel[] playerCardModels = new PlayerCardModel[size];
                removeOnDestinationChangedListener.K0$XI(104478);
                return playerCardModels;
            }
        };
        removeOnDestinationChangedListener.K0$XI(98204);
    }
}
