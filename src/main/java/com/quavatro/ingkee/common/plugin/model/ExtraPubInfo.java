/*
 * Holds a list of portrait strings, an online count, a channel name, text and a background color,
 * and passes them between Android components as a Parcelable. It extends BaseModel, but only the
 * five fields declared here go into the parcel. CREATOR builds instances through the Parcel
 * constructor. That constructor reads the fields in the same order writeToParcel writes them.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.windmoon.MethodTracer;

import java.util.ArrayList;

public class ExtraPubInfo extends BaseModel implements Parcelable {

    public ArrayList<String> portraits;
    public int online_nums;
    public String channel_name;
    public String text;
    public String bg_color;

    public ExtraPubInfo() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTracer.enter(91434);
        // writeStringList pairs with createStringArrayList in the constructor, which builds a new
        // list instead of filling an existing one.
        dest.writeStringList(this.portraits);
        dest.writeInt(this.online_nums);
        dest.writeString(this.channel_name);
        dest.writeString(this.text);
        dest.writeString(this.bg_color);
        MethodTracer.exit(91434);
    }

    protected ExtraPubInfo(Parcel in) {
        MethodTracer.enter(91435);
        // createStringArrayList allocates the list itself, so nothing is pre-created as readList
        // would need. A null portraits list on the writing side comes back as null.
        this.portraits = in.createStringArrayList();
        // The remaining reads follow the write order: online_nums, channel_name, text, bg_color.
        // The three adjacent Strings mean a reordering would swap their values without raising any
        // error.
        this.online_nums = in.readInt();
        this.channel_name = in.readString();
        this.text = in.readString();
        this.bg_color = in.readString();
        MethodTracer.exit(91435);
    }

    public static final Parcelable.Creator<ExtraPubInfo> CREATOR;

    static {
        MethodTracer.enter(91436);
        CREATOR = new Parcelable.Creator<ExtraPubInfo>() {
            @Override
            public ExtraPubInfo createFromParcel(Parcel source) {
                MethodTracer.enter(100404);
                ExtraPubInfo extraPubInfo = fromParcel(source);
                MethodTracer.exit(100404);
                return extraPubInfo;
            }

            @Override
            public ExtraPubInfo[] newArray(int size) {
                MethodTracer.enter(100403);
                ExtraPubInfo[] extraPubInfoArr = new ExtraPubInfo[size];
                MethodTracer.exit(100403);
                return extraPubInfoArr;
            }

            // createFromParcel delegates here, and this helper calls the protected Parcel
            // constructor.
            public ExtraPubInfo fromParcel(Parcel source) {
                MethodTracer.enter(100402);
                ExtraPubInfo extraPubInfo = new ExtraPubInfo(source);
                MethodTracer.exit(100402);
                return extraPubInfo;
            }
        };
        MethodTracer.exit(91436);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and an int, with no file descriptors.
        return 0;
    }
}
