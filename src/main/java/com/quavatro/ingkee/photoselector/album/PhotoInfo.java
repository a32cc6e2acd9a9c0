package com.quavatro.ingkee.photoselector.album;

import java.io.Serializable;

/**
 * One picture of the device's media store: its file path and the time it was added, and whether
 * it is selected in the picker. Serializable like the albums that hold it.
 */
public class PhotoInfo implements Serializable {
    public String path;
    public String addTime;
    public boolean isSelected;

    public PhotoInfo(String path, String addTime) {
        this.path = path;
        this.addTime = addTime;
    }
}
