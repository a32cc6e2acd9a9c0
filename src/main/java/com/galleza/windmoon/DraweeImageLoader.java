/*
 * Points a SimpleDraweeView at an image URL through Fresco's pipeline. Each loader first compares
 * the new URL with the view's tag and builds a request only when they differ. Every new controller
 * is built with the view's current controller as the old one, so Fresco can reuse it. The variants
 * differ in request options: cache choice, animation autoplay, resize and priority for thumbnails,
 * or a blurred load through BitmapHelper on newer devices.
 */
package com.galleza.windmoon;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import rx.Observable;
import rx.Subscription;

public class DraweeImageLoader {
    private static final String TAG;

    static {
        MethodTrace.enter(90472);
        TAG = DraweeImageLoader.class.getSimpleName();
        MethodTrace.exit(90472);
    }

    public static void loadImageIfChanged(SimpleDraweeView view, String url, ImageRequest.CacheChoice choice) {
        MethodTrace.enter(90448);
        // A null view or an empty URL returns without touching the view, so the previous image
        // stays.
        if (view == null || TextUtils.isEmpty(url)) {
            MethodTrace.exit(90448);
            return;
        }
        // The view's tag holds the URL it currently shows; reload only when it differs.
        Object tag = view.getTag();
        // A null tag compares as the empty string, so the first call with any non-empty URL always
        // loads. The tag must be null or a String, or the cast throws ClassCastException.
        if (url.compareTo(tag != null ? (String) tag : "") != 0) {
            view.setTag(url);
            // The tag is written before the controller is set, so a repeat call with the same URL
            // is skipped. The CacheChoice selects which disk cache the request uses.
            view.setController(((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build())).setOldController(view.getController())).build());
        }
        MethodTrace.exit(90448);
    }

    public static void loadImageAutoPlay(SimpleDraweeView view, String url, ImageRequest.CacheChoice choice, boolean autoPlay) {
        MethodTrace.enter(90453);
        // Unlike loadImageIfChanged there is no guard here, so a null view or a null url throws.
        Object tag = view.getTag();
        if (url.compareTo(tag != null ? (String) tag : "") != 0) {
            view.setTag(url);
            // autoPlay decides whether an animated image starts playing as soon as it is loaded.
            view.setController(((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build())).setAutoPlayAnimations(autoPlay)).setOldController(view.getController())).build());
        }
        MethodTrace.exit(90453);
    }

    public static void loadAnimatedImage(SimpleDraweeView view, String url, ImageRequest.CacheChoice choice) {
        MethodTrace.enter(90459);
        Object tag = view.getTag();
        if (url.compareTo(tag != null ? (String) tag : "") != 0) {
            view.setTag(url);
            // Builds the same request as loadImageAutoPlay, with autoplay fixed to true.
            view.setController(((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build())).setAutoPlayAnimations(true)).setOldController(view.getController())).build());
        }
        MethodTrace.exit(90459);
    }

    public static Subscription loadBlurImage(SimpleDraweeView view, String url, ImageRequest.CacheChoice choice, int reqWidth) {
        Subscription subscription;
        MethodTrace.enter(90461);
        if (view != null) {
            Object tag = view.getTag();
            // This method compares the tag but never writes it itself.
            if (url.compareTo(tag != null ? (String) tag : "") != 0) {
                // Blurring goes through BitmapHelper only on API 18 and above. Older devices
                // get the plain image and no real subscription.
                if (Build.VERSION.SDK_INT >= 18) {
                    subscription = BitmapHelper.loadInto(view, url, reqWidth);
                } else {
                    subscription = null;
                    // Without blurring, the request has no resize, so reqWidth plays no part on
                    // this path.
                    view.setController((PipelineDraweeController) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(view.getController())).setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setCacheChoice(choice).build())).build());
                }
                // Callers always get a subscription, even when nothing was started.
                if (subscription == null) {
                    // The empty Observable completes at once, so the returned Subscription has no
                    // work behind it and can be unsubscribed without effect.
                    subscription = Observable.empty().subscribe(new DefaultSubscriber("ImageCache updateBlurImageFromNetwork()"));
                }
                MethodTrace.exit(90461);
                return subscription;
            }
        }
        // Reached for a null view or an unchanged URL. The null assignment makes the next check
        // always true, so an empty subscription is returned.
        subscription = null;
        if (subscription == null) {
            subscription = Observable.empty().subscribe(new DefaultSubscriber("ImageCache updateBlurImageFromNetwork()"));
        }
        MethodTrace.exit(90461);
        return subscription;
    }

    public static void loadThumbnailImage(SimpleDraweeView view, String url, int width, int height, ImageRequest.CacheChoice choice) {
        MethodTrace.enter(90464);
        // A null view or a null url throws here, because there is no guard.
        Object tag = view.getTag();
        if (url.compareTo(tag != null ? (String) tag : "") != 0) {
            view.setTag(url);
            // The decode is resized to width by height and runs at HIGH priority. Local thumbnail
            // previews are enabled for local sources.
            view.setController(((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(view.getController())).setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setLocalThumbnailPreviewsEnabled(true).setCacheChoice(choice).setResizeOptions(new ResizeOptions(width, height)).setRequestPriority(Priority.HIGH).build())).build());
        }
        MethodTrace.exit(90464);
    }
}
