/*
 * Downloads an image through the Fresco pipeline and saves the decoded bitmap as a PNG in the
 * app's image directory, reporting the file path through an RxJava Observable. fetchImageFile
 * builds the request and starts the fetch at once, before anyone subscribes. SaveImageOnSubscribe
 * only attaches a listener to that DataSource when subscribed. On a decoded result the listener
 * writes the file and emits its absolute path; on failure it forwards the pipeline's cause as an
 * error.
 */
package com.galleza.windmoon;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class ImageFileFetcher {
    // Emits the path of a PNG file written from the decoded image, named after the given name without its extension
    public static Observable<String> fetchImageFile(String imageUrl, String name, int w, int h) {
        MethodTrace.begin(101580);
        // If either string is null or empty, the method returns an Observable that completes with
        // no item, and no fetch starts.
        if(TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(name)) {
            Observable<String> empty = Observable.empty();
            MethodTrace.end(101580);
            return empty;
        }

        ImageRequestBuilder urlBuilder = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setProgressiveRenderingEnabled(true);
        // Resizes only when both sizes are positive. For example, 200x200 sets a resize hint,
        // while 200x0 decodes at full size.
        if(w > 0 && h > 0 ) {
            urlBuilder.setResizeOptions(ResizeOptions.forDimensions(w, h));
        }
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(urlBuilder.build(), GlobalContext.getContext());
        // Strips only the last extension: "cover.v2.jpg" becomes "cover.v2" and "cover" stays as
        // it is. The result is used as the file name, with no extension added.
        String dirName = name.contains(".") ? name.substring(0, name.lastIndexOf(".")) : name;
        Observable observable = Observable.create(new SaveImageOnSubscribe(dataSource, dirName));
        MethodTrace.end(101580);
        return observable;
    }

    static class SaveImageOnSubscribe implements Observable.OnSubscribe {
        private DataSource<CloseableReference<CloseableImage>> source;
        private String fileName;
        SaveImageOnSubscribe(DataSource<CloseableReference<CloseableImage>> dataSource, String dirName) {
            this.source = dataSource;
            this.fileName = dirName;
        }

        @Override
        public void call(Object o) {
            MethodTrace.begin(92669);
            // The raw OnSubscribe receives the subscriber as Object, so the method casts it back
            // before saving.
            subscribeAndSave((Subscriber) o);
            MethodTrace.end(92669);
        }

        public void subscribeAndSave(Subscriber<? super String> subscriber) {
            MethodTrace.begin(92668);
            BaseBitmapDataSubscriber subscriber1 = new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    MethodTrace.begin(93258);
                    File file = new File(StoragePaths.getImageDir());
                    if(!file.exists()) {
                        // mkdir creates only the last directory level, so the parent of the image
                        // directory must already exist.
                        file.mkdir();
                    }
                    File targetImageFile = new File(file, fileName);
                    // If a file already exists at that path, it is kept as it is, and nothing is
                    // emitted for this result.
                    if(targetImageFile.exists()) {
                        MethodTrace.end(93258);
                        return; // exist
                    }

                    try {
                        FileOutputStream fos = new FileOutputStream(targetImageFile);
                        // 将Bitmap保存为PNG图片到指定路径
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        // The path is emitted only after the stream is flushed and closed, so it
                        // points at a complete file.
                        subscriber.onNext(targetImageFile.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                    MethodTrace.end(93258);
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    MethodTrace.begin(93259);
                    // Forwards the pipeline's own failure cause, so subscribers see why the fetch
                    // or decode failed.
                    subscriber.onError(dataSource.getFailureCause());
                    MethodTrace.end(93259);
                }
            };
            // CallerThreadExecutor runs these callbacks on the thread that delivers the result, so
            // the PNG is written on that thread, not on the subscriber's thread.
            source.subscribe(subscriber1, CallerThreadExecutor.getInstance());
            MethodTrace.end(92668);
        }
    }
}
