/*
 * Receives a loaded media list from an Rx stream and stores it, by reference, as the selection's
 * list.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.common.widget.gallery.GalleryMediaItem;

import java.util.List;

import rx.functions.Action1;

class ItemsLoadedAction implements Action1 {
    GallerySelection selection;

    @Override
    public void call(Object obj) {
        AppMethodBeat.i(342);
        // A non-List argument fails here with a ClassCastException.
        onItemsLoaded((List) obj);
        AppMethodBeat.o(342);
    }

    public void onItemsLoaded(List<GalleryMediaItem> allList) {
        AppMethodBeat.i(340);
        GallerySelection.assignItems(this.selection, allList);
        AppMethodBeat.o(340);
    }
}
