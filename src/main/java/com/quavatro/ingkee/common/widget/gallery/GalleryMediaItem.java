/*
 * Holds one gallery entry: its local picture path, size, kind and the selection flags that the
 * adapter changes while binding and on taps. type picks the adapter's row holder, 1 for a
 * selectable image and 2 for a video. Equality and hashing use only type and picUrl, so lookups in
 * the selection list match entries by path, not by object identity.
 */
package com.quavatro.ingkee.common.widget.gallery;

import com.galleza.windmoon.Trace;

import java.io.Serializable;
import java.util.Objects;

public class GalleryMediaItem implements Serializable {
    public static final int VIDEO_RECORD = 1;
    public static final int VIDEO_LOCAL = 2;

    public String date;
    public int thumbnailId;
    public boolean isSelected;

    public String picUrl;
    public int picH;
    public int picW;
    public int type;
    public boolean disable;
    public int videoType;
    public boolean durationLimit;

    public GalleryMediaItem(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        Trace.begin(337);
        if (this == o) {
            Trace.end(337);
            return true;
        }
        if (!(o instanceof GalleryMediaItem)) {
            Trace.end(337);
            return false;
        }

        GalleryMediaItem item = (GalleryMediaItem) o;
        if (type != item.type) {
            Trace.end(337);
            return false;
        }
        boolean equals = Objects.equals(picUrl, item.picUrl);
        Trace.end(337);
        return equals;
    }

    @Override
    public int hashCode() {
        Trace.begin(338);
        // Uses the same two fields as equals, so equal items hash alike, and a null path counts as
        // 0.
        int hash = 31 * type + (picUrl != null ? picUrl.hashCode() : 0);
        Trace.end(338);
        return hash;
    }
}
