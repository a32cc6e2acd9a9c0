/*
 * Media helpers. copyText puts text on the clipboard and shows a success toast. loadBitmap decodes
 * a URL with Fresco, bypassing its memory and disk caches, and passes the result to a callback.
 * saveImageFromPath and insertImageToAlbum copy an existing image into the shared Pictures
 * directory with a cp process, then ask the media scanner to index the copy. The album steps run
 * on the calling thread and block until the copy finishes.
 */
package com.galleza.windmoon;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MediaUtil {

    @SuppressLint("NewApi")
    public static void copyText(Context context,String text){
        MethodTrace.begin(534);
        // When SdkLevels.atLeastApi11Compat is set, the text goes in as a ClipData labelled
        // "simple text"; otherwise the older setText call is used. Both branches end with the same
        // toast.
        if (SdkLevels.atLeastApi11Compat) {
            ClipData clip = ClipData.newPlainText("simple text", text);
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clip);
        } else {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
        ToastHelper.postToast(GlobalContext.getString(com.galleza.soulmatch.R.string.global_copy_success));
        MethodTrace.end(534);
    }

    // Decodes the image without caching and hands the bitmap (or null on failure) to the callback
    public static void loadBitmap(Context context, String url, final Function1<Bitmap,Unit> callback) {
        MethodTrace.begin(537);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(false)
                .disableDiskCache()
                .disableMemoryCache()
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                MethodTrace.begin(530);
                // Because of CallerThreadExecutor, this runs on the thread that delivers the
                // result. Fresco guarantees the bitmap only for the duration of this call, so the
                // callback must copy it if it needs to keep it.
                callback.invoke(bitmap);
                MethodTrace.end(530);
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                MethodTrace.begin(531);
                // Failure is reported as a null argument, so the callback must handle null.
                callback.invoke(null);
                MethodTrace.end(531);
            }
        }, CallerThreadExecutor.getInstance());
        MethodTrace.end(537);
    }


    public static void saveImageFromPath(Context context, String imagePath) {
        MethodTrace.begin(538);
        File file = new File(imagePath);
        // A missing or empty file is skipped with no notice. The file's own name becomes the
        // display name, which matches the name cp gives the copy.
        if (file.exists() && file.length() > 0) {
            insertImageToAlbum(context, imagePath, file.getName());
            MethodTrace.end(538);
            return;
        }
        MethodTrace.end(538);
    }

    // Copies the file into the public Pictures directory and asks the media scanner to index it
    public static void insertImageToAlbum(Context context, String imagePath, String displayName) {
        MethodTrace.begin(539);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            MethodTrace.end(539);
            return;
        }

        // The array form of exec passes each path as one argument without shell parsing, so spaces
        // in paths survive. cp keeps the source name, so /data/x/a.png lands at Pictures/a.png.
        String[] command = new String[]{"cp", "-R",
                new File(imagePath).getAbsolutePath(), dir.getAbsolutePath()};
        DebugLog.log("InKeUtil.insertImageToAlbum():" + android.text.TextUtils.join(" ", command));

        Process p = null;

        try {
            p = Runtime.getRuntime().exec(command);
            // Blocks until cp exits, which exitValue below relies on.
            p.waitFor();
        } catch (Exception e) {
            DebugLog.log("InKeUtil.insertImageToAlbum() failed: " + e);
            // Restores the interrupt flag that InterruptedException clears, so callers higher up
            // can still see it.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            if (null != p) {
                p.destroy();
                // Clearing p makes the stream closing and the scan below skip this failed run.
                p = null;
            }
        }

        if (null != p) {
            try {
                // Closes the process pipes so their descriptors are released. Errors here are
                // ignored because the copy has already ended.
                p.getOutputStream().close();
                p.getInputStream().close();
                p.getErrorStream().close();
            } catch (Exception ignored) {
            }
        }

        // Only a zero exit status triggers the scan broadcast. The broadcast targets
        // dir/displayName, so displayName must equal the copied file's name.
        if (null != p && p.exitValue() == 0) {
            File file = new File(dir, displayName);
            Uri uri = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);
            MethodTrace.end(539);
            return;
        }
        MethodTrace.end(539);
    }

}
