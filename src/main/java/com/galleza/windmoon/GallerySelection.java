/*
 * Holds one static list of selected gallery media items in a singleton that Holder creates on
 * first use. The list is filled by copying in setItems or replaced by reference through
 * assignItems. getSelectedItems reads it, optionally resetting item flags, and release drops it.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.common.widget.gallery.GalleryMediaItem;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class GallerySelection {
    private Subscription subscription;
    private List<GalleryMediaItem> selectedItems;

    // Lets ItemsLoadedAction replace the stored list.
    static List assignItems(GallerySelection selection, List items) {
        selection.selectedItems = items;
        return items;
    }

    private GallerySelection() {
    }

    public static final GallerySelection getInstance() {
        AppMethodBeat.i(517);
        GallerySelection instance = Holder.getInstance();
        AppMethodBeat.o(517);
        return instance;
    }

    /**
     * Returns the stored list itself, which is null before any items arrive or after release.
     */
    public List<GalleryMediaItem> getSelectedItems(boolean isClear) {
        AppMethodBeat.i(520);
        // Clearing only resets isSelected and disable on each non-null item; the items stay in the
        // list.
        if (isClear && !CollectionUtils.isNullOrEmpty(this.selectedItems)) {
            for (GalleryMediaItem media : this.selectedItems) {
                if (media != null) {
                    media.isSelected = false;
                    media.disable = false;
                }
            }
        }
        List<GalleryMediaItem> list = this.selectedItems;
        AppMethodBeat.o(520);
        return list;
    }

    public void setItems(List<GalleryMediaItem> items) {
        AppMethodBeat.i(522);
        // Null or empty input leaves the current list untouched, so this method cannot empty the
        // selection.
        if (CollectionUtils.isNullOrEmpty(items)) {
            AppMethodBeat.o(522);
            return;
        }
        if (this.selectedItems == null) {
            this.selectedItems = new ArrayList<>();
        }
        this.selectedItems.clear();
        this.selectedItems.addAll(items);
        AppMethodBeat.o(522);
    }

    public void release() {
        AppMethodBeat.i(526);
        if (this.subscription != null) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
        if (this.selectedItems != null) {
            this.selectedItems.clear();
            this.selectedItems = null;
        }
        AppMethodBeat.o(526);
    }

    static class Holder {
        private static final GallerySelection INSTANCE;

        static {
            AppMethodBeat.i(401);
            INSTANCE = new GallerySelection();
            AppMethodBeat.o(401);
        }

        static GallerySelection getInstance() {
            return INSTANCE;
        }
    }
}
