/*
 * Keeps an album list and a selected album in one process-wide instance. The holder's static
 * initializer creates that instance the first time getInstance() touches it, and the JVM's class
 * initialisation ensures this happens once. The list is created on demand and dropped by clear, so
 * getAlbums never returns null.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.photoselector.album.PhotoAlbum;

import java.util.ArrayList;
import java.util.List;

public class setPageTransformer {
    private List<PhotoAlbum> albums;
    private PhotoAlbum selectedAlbum;

    static class SingletonHolder {
        private static final setPageTransformer instance;

        static {
            removeOnDestinationChangedListener.begin(80634);
            instance = new setPageTransformer();
            removeOnDestinationChangedListener.end(80634);
        }
    }

    private setPageTransformer() {
    }

    public static final setPageTransformer getInstance() {
        removeOnDestinationChangedListener.begin(80684);
        setPageTransformer transformer = SingletonHolder.instance;
        removeOnDestinationChangedListener.end(80684);
        return transformer;
    }

    public List<PhotoAlbum> getAlbums() {
        removeOnDestinationChangedListener.begin(80685);
        if (this.albums == null) {
            this.albums = new ArrayList<>();
        }
        // This is the live internal list, so changes made by callers alter the stored albums.
        List<PhotoAlbum> list = this.albums;
        removeOnDestinationChangedListener.end(80685);
        return list;
    }

    public void setAlbums(List<PhotoAlbum> albumList) {
        removeOnDestinationChangedListener.begin(80687);
        // A null or empty argument leaves the current albums unchanged, so emptying the list takes
        // clear().
        if (!(albumList == null || albumList.isEmpty())) {
            if (this.albums == null) {
                this.albums = new ArrayList<>();
            }
            // The contents are copied into the owned list, so later changes to albumList do not
            // show up here.
            this.albums.clear();
            this.albums.addAll(albumList);
        }
        removeOnDestinationChangedListener.end(80687);
    }

    public PhotoAlbum getSelectedAlbum() {
        return this.selectedAlbum;
    }

    public void setSelectedAlbum(PhotoAlbum selectedAlbum) {
        this.selectedAlbum = selectedAlbum;
    }

    public void clear() {
        removeOnDestinationChangedListener.begin(80692);
        if (this.albums != null) {
            this.albums.clear();
            this.albums = null;
        }
        this.selectedAlbum = null;
        removeOnDestinationChangedListener.end(80692);
    }
}
