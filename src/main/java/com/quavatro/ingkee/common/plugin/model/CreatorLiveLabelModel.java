/*
 * Carries a group of display fields between Android components as a Parcelable, and also through
 * Java serialization: cover, label list, mark texts and colors, g_tag, user card, in_ticket,
 * live_event, score, medal_id and square mark fields. writeToParcel fixes a field order that the
 * Parcel constructor must mirror exactly. CREATOR's createFromParcel reaches that constructor
 * through its fromParcel helper. The nested CreatorLiveLabelItem is Serializable but not
 * Parcelable, so writeList stores each label entry as a serialized object inside the parcel.
 */
package com.quavatro.ingkee.common.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.windmoon.MethodTracer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreatorLiveLabelModel implements Serializable,
        Parcelable {
    public String cover;
    public List<CreatorLiveLabelItem> label;
    public String mark_bg;
    public String mark_title;
    public int g_tag;
    public PlayerCardModel user_card;
    public long in_ticket;
    public String live_event;
    public float score;
    public int medal_id;


    public String square_mark_title;
    public String square_mark_bg;

    public CreatorLiveLabelModel() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodTracer.enter(102821);
        dest.writeString(this.cover);
        dest.writeList(this.label);
        dest.writeString(this.mark_bg);
        dest.writeString(this.mark_title);
        dest.writeInt(this.g_tag);
        dest.writeSerializable(this.user_card);
        dest.writeLong(this.in_ticket);
        dest.writeString(this.live_event);
        dest.writeFloat(this.score);
        // square_mark_bg is written before square_mark_title, the reverse of how they are
        // declared. Both are Strings, so swapping them on one side would silently exchange their
        // values rather than fail.
        dest.writeString(this.square_mark_bg);
        dest.writeString(this.square_mark_title);
        dest.writeInt(this.medal_id);
        MethodTracer.exit(102821);
    }

    protected CreatorLiveLabelModel(Parcel in) {
        MethodTracer.enter(102822);
        this.cover = in.readString();
        this.label = new ArrayList<CreatorLiveLabelItem>();
        // label is replaced by a fresh ArrayList before readList appends into it, so label is
        // never null after unparcelling. The item class loader lets the serialized
        // CreatorLiveLabelItem entries resolve.
        in.readList(this.label, CreatorLiveLabelItem.class.getClassLoader());
        this.mark_bg = in.readString();
        this.mark_title = in.readString();
        this.g_tag = in.readInt();
        // The cast requires that the writer stored a PlayerCardModel through writeSerializable.
        this.user_card = (PlayerCardModel) in.readSerializable();
        this.in_ticket = in.readLong();
        this.live_event = in.readString();
        this.score = in.readFloat();
        this.square_mark_bg = in.readString();
        this.square_mark_title = in.readString();
        // medal_id is read last because writeToParcel writes it last, after the two square mark
        // fields.
        this.medal_id = in.readInt();
        MethodTracer.exit(102822);
    }

    public static final Parcelable.Creator<CreatorLiveLabelModel> CREATOR;

    static {
        MethodTracer.enter(102823);
        CREATOR = new Parcelable.Creator<CreatorLiveLabelModel>() {
            @Override
            public CreatorLiveLabelModel createFromParcel(Parcel source) {
                MethodTracer.enter(106099);
                CreatorLiveLabelModel creatorLiveLabelModel = fromParcel(source);
                MethodTracer.exit(106099);
                return creatorLiveLabelModel;
            }

            @Override
            public CreatorLiveLabelModel[] newArray(int size) {
                MethodTracer.enter(106098);
                CreatorLiveLabelModel[] creatorLiveLabelModelArr = new CreatorLiveLabelModel[size];
                MethodTracer.exit(106098);
                return creatorLiveLabelModelArr;
            }

            public CreatorLiveLabelModel fromParcel(Parcel source) {
                MethodTracer.enter(106097);
                CreatorLiveLabelModel creatorLiveLabelModel = new CreatorLiveLabelModel(source);
                MethodTracer.exit(106097);
                return creatorLiveLabelModel;
            }
        };
        MethodTracer.exit(102823);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields carries a file descriptor.
        return 0;
    }


    /**
     * Because this class is not Parcelable, label entries depend on Java serialization, both
     * inside a parcel and when the outer model is serialized.
     */
    public static class CreatorLiveLabelItem implements Serializable {
        public String tab_key;
        public String tab_name;
        public int[] cl;
    }


}
