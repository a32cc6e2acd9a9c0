/*
 * Fetches a decoded image through Fresco's pipeline and reports it to a callback on the UI thread.
 * fetchDecodedImage starts the request and subscribes an anonymous data subscriber. A finished
 * result is passed on, and a failure is reported as null, so callers must treat null as failure.
 */
package com.galleza.windmoon;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

public class ImageFetcher {
    public static void fetchDecodedImage(String url, Object caller, final Callbacks.ResultCallback<CloseableReference<CloseableImage>> callback) {
        MethodTrace.enter(94487);
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), caller).subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                MethodTrace.enter(100353);
                // Intermediate results are skipped, so the callback runs once, with the final
                // result only.
                if (dataSource.isFinished()) {
                    // The reference from getResult belongs to the callback, which must close it to
                    // release the image.
                    callback.onResult(dataSource.getResult());
                    MethodTrace.exit(100353);
                    return;
                }
                MethodTrace.exit(100353);
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                MethodTrace.enter(100354);
                callback.onResult(null);
                MethodTrace.exit(100354);
            }
        }, UiThreadImmediateExecutorService.getInstance());
        MethodTrace.exit(94487);
    }
}
