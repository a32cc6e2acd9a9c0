/*
 * Carries a String adr, a PladrModel pladr and an int slt between Android components as a
 * Parcelable, and also through Java serialization. writeToParcel and the Parcel constructor must
 * stay in step, since both handle adr, then slt, then pladr. CREATOR sends unparcelling through
 * its fromParcel helper into that constructor.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.windmoon.MethodTracer;

import java.io.Serializable;

public class AdrModel implements Serializable, Parcelable {

    public String adr;
    public PladrModel pladr;
    public int slt;

    public AdrModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTracer.enter(103590);
        dest.writeString(this.adr);
        dest.writeInt(this.slt);
        // pladr is stored with Java serialization inside the parcel, so PladrModel has to be
        // Serializable for this write to succeed.
        dest.writeSerializable(this.pladr);
        MethodTracer.exit(103590);
    }

    protected AdrModel(Parcel in) {
        MethodTracer.enter(103591);
        this.adr = in.readString();
        this.slt = in.readInt();
        // The cast depends on the writer having stored a PladrModel. Any other serialized type
        // fails here with a ClassCastException.
        this.pladr = (PladrModel) in.readSerializable();
        MethodTracer.exit(103591);
    }

    /**
     * The Parcelable contract requires a public static field with exactly this name.
     */
    public static final Parcelable.Creator<AdrModel> CREATOR;

    static {
        // Each traced body is wrapped in an enter and exit call that carry the same number. An
        // early return placed between them would skip the exit call.
        MethodTracer.enter(103592);
        CREATOR = new Parcelable.Creator<AdrModel>() {
            @Override
            public AdrModel createFromParcel(Parcel source) {
                MethodTracer.enter(95829);
                AdrModel adrModel = fromParcel(source);
                MethodTracer.exit(95829);
                return adrModel;
            }

            @Override
            public AdrModel[] newArray(int size) {
                MethodTracer.enter(95828);
                AdrModel[] adrModelArr = new AdrModel[size];
                MethodTracer.exit(95828);
                return adrModelArr;
            }

            // createFromParcel delegates to this helper, which calls the protected Parcel
            // constructor.
            public AdrModel fromParcel(Parcel source) {
                MethodTracer.enter(95827);
                AdrModel adrModel = new AdrModel(source);
                MethodTracer.exit(95827);
                return adrModel;
            }
        };
        MethodTracer.exit(103592);
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that no file descriptors are in the flattened form. The parcel holds
        // only a string, an int and a serialized object.
        return 0;
    }
}
