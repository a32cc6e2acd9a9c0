/*
 * Carries a gallery result between Android components as a Parcelable: three strings, a media
 * type, a selected count and two item lists. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, or every later field is misread. GalleryMediaItem is Serializable,
 * not Parcelable, so Parcel's list writing stores each item through Java serialization. A null
 * list written out comes back as an empty list, because the constructor always creates a fresh
 * list before filling it.
 */
package com.quavatro.ingkee.common.widget.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.windmoon.Trace;

import java.util.ArrayList;
import java.util.List;

/**
 * com.quavatro.ingkee.common.widget.gallery.GalleryResultParam
 */
public class GalleryResultParam implements Parcelable {

    public String description;
    public String url;
    public String title;
    public int mediaType;
    /**
     * Stored apart from selectedItems and not derived from it, so the sender must keep the two
     * consistent.
     */
    public int selectedCount;
    public List<GalleryMediaItem> selectedItems;
    public List<GalleryMediaItem> mediaItems;

    public GalleryResultParam() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Trace.begin(391);
        dest.writeString(this.description);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeInt(this.mediaType);
        dest.writeInt(this.selectedCount);
        dest.writeList(this.selectedItems);
        dest.writeList(this.mediaItems);
        Trace.end(391);
    }

    protected GalleryResultParam(Parcel in) {
        Trace.begin(395);
        this.description = in.readString();
        this.url = in.readString();
        this.title = in.readString();
        this.mediaType = in.readInt();
        this.selectedCount = in.readInt();
        this.selectedItems = new ArrayList<GalleryMediaItem>();
        // The class loader lets Parcel resolve GalleryMediaItem when it deserializes the items.
        in.readList(this.selectedItems, GalleryMediaItem.class.getClassLoader());
        this.mediaItems = new ArrayList<GalleryMediaItem>();
        in.readList(this.mediaItems, GalleryMediaItem.class.getClassLoader());
        Trace.end(395);
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<GalleryResultParam> CREATOR;

    static {
        Trace.begin(397);
        CREATOR = new Parcelable.Creator<GalleryResultParam>() {
            @Override
            public GalleryResultParam createFromParcel(Parcel source) {
                Trace.begin(421);
                GalleryResultParam param = new GalleryResultParam(source);
                Trace.end(421);
                return param;
            }

            @Override
            public GalleryResultParam[] newArray(int size) {
                return new GalleryResultParam[size];
            }
        };
        Trace.end(397);
    }
}
