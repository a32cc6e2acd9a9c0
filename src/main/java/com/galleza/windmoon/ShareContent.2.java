package com.galleza.windmoon;

import android.graphics.Bitmap;

/**
 * Plain holder for share data; all fields are public, mutable and start null.
 */
public class ShareContent {

    public String url;
    public String title;
    public String description;
    public Bitmap thumbnail;
    public String content;
}
