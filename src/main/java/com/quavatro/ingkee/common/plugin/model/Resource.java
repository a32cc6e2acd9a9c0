/*
 * Carries a numeric id and an icon string between components, either by Java serialization or
 * through an Android Parcel, with Gson filling both fields from the JSON keys "id" and "icon".
 * writeToParcel writes id then icon, and the protected Parcel constructor, reached from
 * CREATOR.createFromParcel through readResource, reads them back in that same order.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.windmoon.MethodTrace;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Resource implements Serializable, Parcelable {
    private static final long serialVersionUID = 1;
    public static final Parcelable.Creator<Resource> CREATOR;
    @SerializedName("id")
    public int id;
    @SerializedName("icon")
    public String icon;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTrace.enter(98313);
        // A Parcel stores no field names, so this write order must stay in step with the reads in
        // the Parcel constructor, or every later read is misaligned.
        dest.writeInt(this.id);
        dest.writeString(this.icon);
        MethodTrace.exit(98313);
    }

    public Resource() {
    }

    protected Resource(Parcel in) {
        MethodTrace.enter(98314);
        this.id = in.readInt();
        this.icon = in.readString();
        MethodTrace.exit(98314);
    }

    static {
        MethodTrace.enter(98315);
        // Android finds this public static field by name when it rebuilds a Resource from a
        // Parcel; newArray returns an array of the requested size with every slot null.
        CREATOR = new Parcelable.Creator<Resource>() {

            @Override
            public Resource createFromParcel(Parcel source) {
                MethodTrace.enter(96402);
                Resource model = readResource(source);
                MethodTrace.exit(96402);
                return model;
            }

            public Resource readResource(Parcel source) {
                MethodTrace.enter(96398);
                Resource model = new Resource(source);
                MethodTrace.exit(96398);
                return model;
            }

            public Resource[] newResourceArray(int size) {
                return new Resource[size];
            }

            @Override
            public Resource[] newArray(int size) {
                MethodTrace.enter(96400);
                Resource[] newResourceArray = newResourceArray(size);
                MethodTrace.exit(96400);
                return newResourceArray;
            }
        };
        MethodTrace.exit(98315);
    }
}
