/*
 * Holds one album as the scanner builds it: display name, cover path, photo count and photos, plus
 * an isChosen flag that the choose dialog sets and shows as a checkmark.
 */
package com.quavatro.ingkee.photoselector.album;

import com.galleza.windmoon.MethodTracer;

import java.io.Serializable;
import java.util.ArrayList;

public class PhotoAlbum implements Serializable {
    public String name;
    public String path;
    /**
     * Incremented by the scanner with each photo added; the dialog shows this value, not the list
     * size.
     */
    public int count;

    public boolean isChosen = false;

    public ArrayList<PhotoInfo> photoList = new ArrayList<>();

    public ArrayList<PhotoInfo> selectedList = new ArrayList<>();

    public PhotoAlbum() {
        MethodTracer.enter(80410);
        MethodTracer.exit(80410);
    }

    public PhotoAlbum(String imageBucketName) {
        MethodTracer.enter(80411);
        name = imageBucketName;
        MethodTracer.exit(80411);
    }
}
