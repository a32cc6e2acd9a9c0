/*
 * Wraps a single icon string so it can be sent through a Parcel or stored with Java serialization.
 * writeToParcel and the Parcel constructor each handle only that field. CREATOR rebuilds instances
 * from a parcel through its fromParcel helper.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.windmoon.MethodTracer;

import java.io.Serializable;

public class LiveActiveInfoModel implements Serializable, Parcelable {

    public LiveActiveInfoModel() {

    }

    /**
     * icon is declared after the constructor, but it is still the only field written to and read
     * from the parcel.
     */
    public String icon;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTracer.enter(101592);
        // A new field needs a matching write here and a read at the same position in the
        // constructor. Otherwise every read after it is misaligned.
        dest.writeString(this.icon);
        MethodTracer.exit(101592);
    }

    protected LiveActiveInfoModel(Parcel in) {
        MethodTracer.enter(101593);
        // A null icon written by writeString comes back as null.
        this.icon = in.readString();
        MethodTracer.exit(101593);
    }

    public static final Parcelable.Creator<LiveActiveInfoModel> CREATOR;

    static {
        MethodTracer.enter(101594);
        // createFromParcel delegates to fromParcel. newArray returns an array of the requested
        // size with every slot null.
        CREATOR = new Parcelable.Creator<LiveActiveInfoModel>() {
            @Override
            public LiveActiveInfoModel createFromParcel(Parcel source) {
                MethodTracer.enter(97641);
                LiveActiveInfoModel liveActiveInfoModel = fromParcel(source);
                MethodTracer.exit(97641);
                return liveActiveInfoModel;
            }

            @Override
            public LiveActiveInfoModel[] newArray(int size) {
                MethodTracer.enter(97640);
                LiveActiveInfoModel[] liveActiveInfoModelArr = new LiveActiveInfoModel[size];
                MethodTracer.exit(97640);
                return liveActiveInfoModelArr;
            }

            // This helper calls the protected Parcel constructor.
            public LiveActiveInfoModel fromParcel(Parcel source) {
                MethodTracer.enter(97638);
                LiveActiveInfoModel liveActiveInfoModel = new LiveActiveInfoModel(source);
                MethodTracer.exit(97638);
                return liveActiveInfoModel;
            }
        };
        MethodTracer.exit(101594);
    }

    @Override
    public int describeContents() {
        // Returns 0 because one string carries no file descriptor.
        return 0;
    }
}
