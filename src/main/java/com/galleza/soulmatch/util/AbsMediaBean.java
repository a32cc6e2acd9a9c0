package com.galleza.soulmatch.util;

/**
 * A picture or video found in the device's media store, with the album it belongs to.
 */
public abstract class AbsMediaBean {
    private final String id;
    private final String path;
    private final String dateAdd;
    private final String albumId;
    private final String albumName;

    public AbsMediaBean(String id, String path, String dateAdd, String albumId, String albumName) {
        this.id = id;
        this.path = path;
        this.dateAdd = dateAdd;
        this.albumId = albumId;
        this.albumName = albumName;
    }

    public String getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    /** When the medium was added to the store. */
    public String getDateAdd() {
        return dateAdd;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * Path of the picture that stands for this medium in lists.
     */
    public abstract String cover();
}
