/*
 * Loads a picture into a Fresco drawee view. A non-empty url is turned into its half-screen form
 * and loaded only if it changed. With no url, a positive resource id is shown from the app's
 * resources instead.
 */
package com.galleza.windmoon;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

public class FrescoImageLoader {
    public static void loadImage(String url, SimpleDraweeView target, int defaultResId) {
        MethodTracer.enter(90555);
        // A url that is not empty wins over defaultResId, which is then ignored.
        if (!StringUtil.isEmpty(url)) {
            DraweeImageLoader.loadImageIfChanged(target, ImageUrlBuilder.buildHalfScreenUrl(url), ImageRequest.CacheChoice.DEFAULT);
        } else if (defaultResId > 0) {
            // A defaultResId of 0 or below leaves the view's current image as it was.
            target.setImageURI(Uri.parse("res://app.example/" + defaultResId));
        }

        MethodTracer.exit(90555);
    }

    public static void loadImageDefault(String url, SimpleDraweeView target) {
        MethodTracer.enter(90556);
        // With id 0, an empty url leaves the view's current image in place.
        loadImage(url, target, 0);
        MethodTracer.exit(90556);
    }
}
