/*
 * Readies the image inside a ShareContent for sharing. Large in-memory or resource bitmaps are
 * written to the image cache directory, and local files outside that directory are copied in.
 * Network images are downloaded through the configured auth listener before a follow-up action
 * runs. Any image can also be decoded, scaled and compressed into a byte array such as a
 * thumbnail. Each public path first pulls the image out with extractShareImage and treats null as
 * nothing to do, while disk work is gated on isStorageAvailable. Progress and failure go to the
 * optional Callback.
 */
package com.galleza.windmoon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quavatro.ingkee.base.share.core.ShareException;
import com.quavatro.ingkee.base.share.core.shareparam.ShareImage;

import java.io.File;
import java.io.IOException;

public class ShareImageHelper {
    /**
     * May be null; every use checks it first.
     */
    private final Callback callback;

    public ShareImageHelper(Callback listener) {
        this.callback = listener;
    }

    public ShareImage prepareImage(ShareContent params) {
        Tracer.enter(102952);
        ShareImage image = saveImageToExternalIfNeeded(extractShareImage(params));
        Tracer.exit(102952);
        return image;
    }

    private ShareImage saveImageToExternalIfNeeded(ShareImage image) {
        Tracer.enter(102953);
        if (image == null) {
            Logger.info("ShareImageHelper.saveBitmapToExternalIfNeed() image==null,return");
            Tracer.exit(102953);
            return null;
        }
        if (image.isBitmap()) {
            // Only bitmaps whose getByteCount exceeds 32 KB (32768 bytes) are saved. Smaller ones
            // stay in memory with no local file set.
            if (image.getBitmap().getByteCount() > 32 * 1024 && isStorageAvailable()) {
                File file = BitmapUtils.saveBitmap(image.getBitmap(), ShareConfig.getImageCachePath());
                if (file != null && file.exists()) {
                    image.setLocalFile(file);
                }
            }
        } else if (image.isResource()) {
            // The resource is decoded here only to measure its size. The decoded bitmap is
            // recycled only once the file has been saved.
            Bitmap bitmap = BitmapFactory.decodeResource(GlobalContext.getResources(), image.getResourceId());
            if (bitmap.getByteCount() > 32 * 1024 && isStorageAvailable()) {
                File file = BitmapUtils.saveBitmap(bitmap, ShareConfig.getImageCachePath());
                if (file != null && file.exists()) {
                    image.setLocalFile(file);
                    bitmap.recycle();
                }
            }
        }
        Tracer.exit(102953);
        return image;
    }

    public void copyImageToCacheDir(ShareContent params) {
        Tracer.enter(102954);
        copyImageToCacheFileDirIfNeed(extractShareImage(params));
        Tracer.exit(102954);
    }

    private void copyImageToCacheFileDirIfNeed(ShareImage image) {
        Tracer.enter(102955);
        if (image == null) {
            Logger.info("ShareImageHelper.copyImageToCacheFileDirIfNeed() image==null,return");
            Tracer.exit(102955);
            return;
        }
        File localFile = image.getLocalFile();
        if (localFile == null || !localFile.exists()) {
            Logger.info("ShareImageHelper.copyImageToCacheFileDirIfNeed() localFile == null || !localFile.exists()");
            Tracer.exit(102955);
            return;
        }
        if (!isStorageAvailable()) {
            Logger.info("ShareImageHelper.copyImageToCacheFileDirIfNeed() checkImageCachePath() return false");
            Tracer.exit(102955);
            return;
        }
        final String absolutePath = localFile.getAbsolutePath();
        // Copies when the file lies under the app's data directory (the cache dir's parent) or
        // anywhere outside the image cache path. A file already under the image cache path is left
        // alone, unless that path itself lies under the app data directory.
        if (absolutePath.startsWith(GlobalContext.getContext().getCacheDir().getParentFile().getAbsolutePath())
                || !absolutePath.startsWith(ShareConfig.getImageCachePath())) {
            File copy2File = copyFileToDir(localFile, ShareConfig.getImageCachePath());
            if (copy2File != null && copy2File.exists()) {
                // If the copy fails, the image keeps pointing at the original file.
                image.setLocalFile(copy2File);
            }
        }
        Tracer.exit(102955);
    }

    private File copyFileToDir(File resource, String dir) {
        Tracer.enter(102956);
        if (resource == null || !resource.exists()) {
            Tracer.exit(102956);
            return null;
        }
        final File targetDir = new File(dir);
        final File destFile = new File(targetDir, resource.getName());
        if (!targetDir.exists()) {
            // A directory that can't be created, like a failed copy, gives null rather than an
            // exception.
            final boolean mkdirs = targetDir.mkdirs();
            if (!mkdirs) {
                Tracer.exit(102956);
                return null;
            }
        }
        try {
            FileUtils.copyFile(resource, destFile);
        } catch (IOException e) {
            e.printStackTrace();
            Tracer.exit(102956);
            return null;
        }
        Tracer.exit(102956);
        return destFile;
    }

    public byte[] toThumbnailBytes(ShareImage image) {
        Tracer.enter(102957);
        // Thumbnail limits are at most 30 KB (30720 bytes), fitted within 150 by 150 with the
        // aspect ratio kept.
        byte[] thumbnailBytes = compressToBytes(image, 30 * 1024, 150, 150, false);
        Tracer.exit(102957);
        return thumbnailBytes;
    }

    public byte[] compressToBytes(ShareImage image, int maxSize, int width, int height, boolean preserve) {
        Tracer.enter(102958);
        if (image == null) {
            Tracer.exit(102958);
            return new byte[0];
        }
        Bitmap bitmap = null;
        // Marks whether the bitmap was decoded here and may be recycled. The caller's own bitmap
        // in the isBitmap case is never recycled.
        boolean bitmapChanged = true;
        if (image.isNetImage()) {
            if (callback != null) {
                callback.showMessage(com.quavatro.ingkee.common.R.string.share_sdk_progress_compress_image);
            }
            bitmap = BitmapUtils.decodeUrl(image.getNetImageUrl());
        } else if (image.isLocalImage()) {
            // Local files are always sampled toward 150 by 150, whatever width and height were
            // passed.
            int wh = 150;
            bitmap = BitmapUtils.decodeSampled(
                    image.getLocalImagePath(),
                    (float) wh,
                    (float) wh);
        } else if (image.isResource()) {
            bitmap = BitmapFactory.decodeResource(
                    GlobalContext.getResources(),
                    image.getResourceId());
        } else if (image.isBitmap()) {
            if (callback != null) {
                callback.showMessage(com.quavatro.ingkee.common.R.string.share_sdk_progress_compress_image);
            }
            bitmapChanged = false;
            bitmap = image.getBitmap();
        }
        // An image of no known kind, or a failed decode, gives an empty array rather than null.
        if (bitmap == null || bitmap.isRecycled()) {
            Tracer.exit(102958);
            return new byte[0];
        }
        // Unless preserve is set, both original sides are divided by the same scale from
        // calculateScale; for example, 600x300 with scale 4 becomes 150x75. With preserve set, the
        // bitmap is stretched to exactly width by height.
        if (!preserve) {
            final int oriWidth = bitmap.getWidth();
            final int oriHeight = bitmap.getHeight();
            final double scale = (double) BitmapUtils.calculateScale(
                    width,
                    height,
                    oriWidth,
                    oriHeight);
            height = (int) (oriHeight / scale);
            width = (int) (oriWidth / scale);
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap can return the same bitmap when the size is unchanged, and recycling
        // it then would destroy the result.
        if (bitmapChanged && scaledBitmap != bitmap) {
            bitmap.recycle();
        }
        // A null from compressToSize becomes an empty array, so callers never get null.
        final byte[] bytes = BitmapUtils.compressToSize(scaledBitmap, maxSize, true);
        if (bytes == null) {
            Tracer.exit(102958);
            return new byte[0];
        }
        Tracer.exit(102958);
        return bytes;
    }

    public void compressThen(ShareContent params, Runnable runnable) throws
            ShareException {
        Tracer.enter(102959);
        compressShareImageThen(extractShareImage(params), runnable);
        Tracer.exit(102959);
    }

    public void compressShareImageThen(final ShareImage image, final Runnable runnable) throws
            ShareException {
        Tracer.enter(102960);
        // Anything that isn't a network image needs no download, so the action runs at once on the
        // calling thread.
        if (image == null || !image.isNetImage()) {
            runnable.run();
            Tracer.exit(102960);
            return;
        }
        // Without storage the action never runs, and only onFailed is reported.
        if (!isStorageAvailable()) {
            if (callback != null) {
                callback.onFailed();
            }
            Tracer.exit(102960);
            return;
        }
        // runnable runs only in onSuccess, after the downloaded file is attached and copied into
        // the cache dir. onCancel only shows the progress message, and onError reports failure, so
        // the action is skipped in both.
        ShareConfig.getAuthListener().onComplete(image.getNetImageUrl(), ShareConfig
                .getImageCachePath(), new ImageDownloader.AuthCallback() {
            @Override
            public void onCancel() {
                Tracer.enter(97160);
                if (callback != null) {
                    callback.showMessage(com.quavatro.ingkee.common.R.string.share_sdk_progress_compress_image);
                }
                Tracer.exit(97160);
            }

            @Override
            public void onSuccess(String path) {
                Tracer.enter(97161);
                File file = new File(path);
                image.setLocalFile(file);
                copyImageToCacheFileDirIfNeed(image);
                runnable.run();
                Tracer.exit(97161);
            }

            @Override
            public void onError(String message) {
                Tracer.enter(97162);
                if (callback != null) {
                    callback.showMessage(com.quavatro.ingkee.common.R.string.share_sdk_compress_image_failed);
                    callback.onFailed();
                }
                Tracer.exit(97162);
            }
        });
        Tracer.exit(102960);
    }

    private boolean isStorageAvailable() {
        Tracer.enter(102961);
        // Storage counts as available whenever the cache path string is non-empty; whether the
        // directory exists or is writable isn't checked.
        if (!TextUtils.isEmpty(ShareConfig.getImageCachePath())) {
            Tracer.exit(102961);
            return true;
        }
        ToastUtils.postToast("\u5b58\u50a8\u8bbe\u5907\u4e0d\u53ef\u7528");
        Tracer.exit(102961);
        return false;
    }

    private ShareImage extractShareImage(ShareContent params) {
        Tracer.enter(102962);
        // Null when the content carries no picture.
        if (params == null) {
            Tracer.exit(102962);
            return null;
        }
        ShareImage result = params.getImage();
        Tracer.exit(102962);
        return result;
    }

    /**
     * onFailed marks a share image that couldn't be prepared; showMessage receives a string
     * resource id for progress or error text.
     */
    public interface Callback {
        void onFailed();

        void showMessage(int messageResId);
    }
}
