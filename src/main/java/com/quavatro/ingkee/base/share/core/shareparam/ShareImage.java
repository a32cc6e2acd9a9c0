package com.quavatro.ingkee.base.share.core.shareparam;

import android.graphics.Bitmap;

import java.io.File;

/**
 * The image of a share: a network URL (http or https) or a local file path. A network image
 * becomes a local one once it has been downloaded (setLocalFile). Only URL and file images are
 * made here, so it is never a bitmap or a resource.
 */
public class ShareImage {
    private String netImageUrl;
    private File localFile;

    public ShareImage(String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            netImageUrl = url;
        } else if (url != null && !url.isEmpty()) {
            localFile = new File(url);
        }
    }

    public boolean isNetImage() {
        return netImageUrl != null && localFile == null;
    }

    public String getNetImageUrl() {
        return netImageUrl;
    }

    public boolean isLocalImage() {
        return localFile != null;
    }

    public File getLocalFile() {
        return localFile;
    }

    public void setLocalFile(File localFile) {
        this.localFile = localFile;
    }

    public String getLocalImagePath() {
        return localFile == null ? null : localFile.getAbsolutePath();
    }

    /** The network URL, or the local path of an image that has none. */
    public String getUrl() {
        return netImageUrl != null ? netImageUrl : getLocalImagePath();
    }

    public boolean isBitmap() {
        return false;
    }

    public Bitmap getBitmap() {
        return null;
    }

    public boolean isResource() {
        return false;
    }

    public int getResourceId() {
        return 0;
    }
}
