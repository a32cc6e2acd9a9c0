/*
 * Decodes, scales, crops, compresses and saves Android bitmaps, and fetches remote images through
 * the Fresco pipeline into a BitmapCallback. Decoding from a file path runs in two passes.
 * calculateSampleSize reads only the image bounds and turns them into a sample size through
 * calculateScale, then decodeSampled decodes with that size. loadBitmap goes through loadDrawable,
 * which decodes a resource and resizes it with scaleBitmap. loadBitmapFromUrlResized keeps a file
 * cache: it reads a cached file through decodeFile and, after a network fetch, stores the result
 * with saveBitmapOverwrite. Each method wraps its body in trace enter and exit calls that share
 * one id, and it exits before every return.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.bugly.crashreport.CrashReport;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

/**
 * Returns null for a null bitmap. Quality starts at 100 and is lowered until the JPEG fits within
 * maxSize bytes or quality reaches zero.
 */
@Deprecated
public class BitmapUtils {

    /**
     * 将bitmap压缩至指定字节大小之内
     *
     * @param bitmap  源图
     * @param maxSize 压缩结果最大字节数
     */
    @Deprecated
    static byte[] compressToSize(Bitmap bitmap, int maxSize, boolean shouldRecycleSrc) {
        MethodTrace.enter(93240);
        if (bitmap == null) {
            MethodTrace.exit(93240);
            return null;
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        int compressedSize = outputStream.size();
        // The step size depends on how far over the limit the last result was. With maxSize 10000,
        // a 120000-byte first pass drops quality to 70, a 60000-byte result then drops it to 50,
        // and a 30000-byte one drops it to 40. Once quality reaches 0 the loop stops even if the
        // bytes still exceed maxSize, so the limit is not guaranteed.
        while (compressedSize > maxSize && quality > 0) {
            if (compressedSize > maxSize * 10) {
                quality -= 30;
            } else if (compressedSize > maxSize * 5) {
                quality -= 20;
            } else {
                quality -= 10;
            }
            // Clamps a step that would go negative, such as 20 minus 30, so the last attempt is
            // made at quality 0.
            quality = Math.max(quality, 0);
            // Clearing the stream makes size() measure only the newest encoding rather than all
            // passes together.
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            compressedSize = outputStream.size();
        }
        if (shouldRecycleSrc) {
            // The bitmap is recycled only after the final compress, because the loop needs the
            // pixels. When this flag is set the caller must not use the bitmap afterwards.
            bitmap.recycle();
        }
        byte[] originalBuffer = outputStream.toByteArray();
        ConnUtils.closeQuietly(outputStream);
        MethodTrace.exit(93240);
        return originalBuffer;
    }

    @Deprecated
    static Bitmap decodeUrl(String url) {
        // Returns null for an empty URL or on any IOException while opening or reading.
        MethodTrace.enter(93244);
        if (TextUtils.isEmpty(url)) {
            MethodTrace.exit(93244);
            return null;
        }
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            is = new URL(url).openStream();
            // only decode when fewer than 50 KB are immediately readable
            int preRead = 50 * 1024;
            // available() only counts bytes readable without blocking, so it is an estimate and
            // not the full download size.
            if (is.available() < preRead) {
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, so it is released whether decoding ran, was skipped
            // or threw.
            ConnUtils.closeQuietly(is);
            MethodTrace.exit(93244);
        }
        return bitmap;
    }

    static Bitmap decodeSampled(String srcFilePath, float reqWidth, float reqHeight) {
        MethodTrace.enter(93246);
        // The same file is decoded twice. The first decode, inside calculateSampleSize, reads only
        // width and height. This second one loads the pixels at the reduced size.
        int scale = calculateSampleSize(srcFilePath, reqWidth, reqHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel and drops alpha, which is half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeFile(srcFilePath, options);
        MethodTrace.exit(93246);
        return bm;
    }

    private static int calculateSampleSize(String srcFilePath, float reqWidth, float reqHeight) {
        MethodTrace.enter(93248);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated. If the file cannot be read the bounds are not positive, and calculateScale
        // then falls back to 1.
        BitmapFactory.decodeFile(srcFilePath, options);
        // 原图尺寸
        int width = options.outWidth;
        int height = options.outHeight;
        double sampleSize = calculateScale(reqWidth, reqHeight, width, height);
        MethodTrace.exit(93248);
        // Casting truncates, so a portrait scale of 2.78 becomes a sample size of 2.
        return (int) sampleSize;
    }

    /**
     * @param reqWidth  Requested width.
     * @param reqHeight Requested height.
     * @param imgWidth  Bitmap's width.
     * @param imgHeight Bitmap's height.
     * @return Scale values will use decode the bitmap.
     */
    static double calculateScale(float reqWidth, float reqHeight,
                                 float imgWidth, float imgHeight) {
        // A landscape or square image is matched against the request box turned sideways (width
        // over reqHeight, height over reqWidth), and the larger ratio is rounded to the nearest
        // whole number. A portrait image compares like sides and keeps the fraction. For a
        // 4000x3000 image and a 1080x1920 request, 4000/1920 is 2.08 and 3000/1080 is 2.78, which
        // gives 3. The same request for a 3000x4000 image gives 2.78. An image smaller than the
        // request, such as 500x400, rounds 0.37 to 0, and the check below turns any result of 0 or
        // less into 1.
        MethodTrace.enter(93254);
        double scale;
        if (imgWidth >= imgHeight) {
            float xScale = imgWidth / reqHeight;
            float yScale = imgHeight / reqWidth;
            if (xScale >= yScale) {
                scale = Math.rint(xScale);
            } else {
                scale = Math.rint(yScale);
            }
        } else {
            float xScale = imgWidth / reqWidth;
            float yScale = imgHeight / reqHeight;
            if (xScale >= yScale) {
                scale = xScale;
            } else {
                scale = yScale;
            }
        }
        if (scale <= 0.0) {
            scale = 1.0;
        }
        MethodTrace.exit(93254);
        return scale;
    }

    @Deprecated
    static File saveBitmap(Bitmap bitmap, String rootPath) {
        // Returns null for a null or recycled bitmap, when the folder cannot be created, or when
        // writing fails. Otherwise it returns a new file with a random UUID name and no extension,
        // holding a quality-100 JPEG.
        MethodTrace.enter(93257);
        if (bitmap == null || bitmap.isRecycled()) {
            MethodTrace.exit(93257);
            return null;
        }
        File rootFile = new File(rootPath);

        if (!rootFile.exists()) {
            boolean isCreate = rootFile.mkdirs();
            if (!isCreate) {
                MethodTrace.exit(93257);
                return null;
            }
        }
        File file = new File(rootFile, UUID.randomUUID().toString());

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The whole JPEG is built in memory first and then copied to the file in one writeTo call.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            baos.writeTo(fos);

            // The finally block still runs before this return reaches the caller, so both streams
            // are flushed and closed first.
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.flush();
                baos.close();
            } catch (IOException ioex) {
                ioex.printStackTrace();
            }

            try {
                if (null != fos) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException ioex) {
                ioex.printStackTrace();
            }
            MethodTrace.exit(93257);
        }
        return null;
    }

    /**
     * 根据drawable中的资源ID取出对应的Bitmap
     */
    public static Bitmap loadResourceBitmap(Context context, int resId) {
        // ARGB_8888 keeps the alpha channel. Any exception or OutOfMemoryError during decoding is
        // printed and swallowed, which leaves null as the result.
        MethodTracer.enter(94332);
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        MethodTracer.exit(94332);
        return bitmap;
    }

    /**
     * 根据drawable中的资源ID取出对应的Drawable
     */
    public static BitmapDrawable loadDrawable(Context context, int resId, final int w, final int h) {
        // Decodes the resource as RGB_565, so transparency is lost, then resizes it to exactly w
        // by h. If decoding yielded null, a blank w by h bitmap is used instead, so the drawable
        // always wraps a bitmap.
        MethodTracer.enter(94333);
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resId);
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Both branches need w and h above zero, because Bitmap creation rejects empty sizes.
        bitmap = bitmap != null ? scaleBitmap(bitmap, w, h) : Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        MethodTracer.exit(94333);
        return drawable;
    }

    /**
     * 根据drawable中的资源ID取出对应的Bitmap
     *
     * @return 一定不会 null
     */
    public static Bitmap loadBitmap(Context context, int resId, final int w, final int h) {
        MethodTracer.enter(94334);
        // Returns the bitmap held by the drawable built in loadDrawable, either scaled or blank,
        // in the RGB_565 config.
        Bitmap bitmap = loadDrawable(context, resId, w, h).getBitmap();
        MethodTracer.exit(94334);
        return bitmap;
    }

    /**
     * 把位图二次采样为指定大小
     */
    public static Bitmap scaleBitmap(Bitmap source, int w, int h) {
        // Each axis is scaled on its own, so the aspect ratio is not kept: going from 200x100 to
        // 50x50 uses factors 0.25 and 0.5. Filtering is on for a smoother result, and the source
        // is not recycled here.
        MethodTracer.enter(94335);
        Matrix matrix = new Matrix();
        matrix.postScale((float) w / (float) source.getWidth(), (float) h / (float) source.getHeight());
        Bitmap b = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        MethodTracer.exit(94335);
        return b;
    }

    /**
     * 从文件中读取位图
     */
    public static Bitmap decodeFile(File f) {
        // Returns null when the file is missing, cannot be opened, cannot be decoded, or decoding
        // runs out of memory. The stream is closed whenever it was opened.
        MethodTracer.enter(94338);
        Bitmap b = null;
        FileInputStream fis = null;

        try {
            if (!f.exists()) {
                MethodTracer.exit(94338);
                return b;
            }

            fis = new FileInputStream(f);
            b = BitmapFactory.decodeStream(fis);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        MethodTracer.exit(94338);
        return b;
    }

    /**
     * 覆盖保存,该方式保存时,也可能会出现错误,而此时把文件给删除,但是不跑出异常
     */

    public static synchronized void saveBitmap(File file, final Bitmap bitmap, boolean overwrite) {
        // Synchronized on the class, so this method and saveBitmapOverwrite never write files at
        // the same time. It writes a lossless PNG, and the quality value has no effect for PNG. On
        // any failure the error is reported to Bugly's CrashReport and the file is deleted, so no
        // partial image stays behind.
        MethodTracer.enter(94341);
        if (!isValidBitmap(bitmap)) {
            MethodTracer.exit(94341);
            return;
        }
        // Even without overwrite an existing file is replaced, because the stream opens without
        // append mode and truncates it. The flag only adds a delete first.
        if (overwrite && file.exists()) {
            deleteFile(file);
        }
        // Try-with-resources closes the stream again after the explicit close, and a
        // FileOutputStream ignores the second close.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            CrashReport.postCatchedException(e1);
            deleteFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            deleteFile(file);

        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            deleteFile(file);
        } catch (Throwable e) {
            e.printStackTrace();
            CrashReport.postCatchedException(e);
            deleteFile(file);
        }
        MethodTracer.exit(94341);
    }

    public static synchronized void saveBitmapOverwrite(File file, final Bitmap bitmap) {
        MethodTracer.enter(94342);
        // The class lock is reentrant, so calling the other synchronized method while holding it
        // does not block.
        saveBitmap(file, bitmap, true);
        MethodTracer.exit(94342);
    }

    private static void deleteFile(File file) {
        MethodTracer.enter(94344);
        // The result of delete is ignored, so a missing or undeletable file causes no error here.
        file.delete();
        MethodTracer.exit(94344);
    }

    /**
     * 判断bitmap是否是非空的,未被回收
     */
    public static boolean isValidBitmap(Bitmap bitmap) {
        MethodTracer.enter(94345);
        if (bitmap == null || bitmap.isRecycled()) {
            MethodTracer.exit(94345);
            return false;
        }
        MethodTracer.exit(94345);
        return true;
    }

    /**
     * 获取一个正方形大小的截图
     *
     * @param origin  源位图
     */
    @Deprecated
    public static Bitmap cropToSquare(Context context, Bitmap origin) {
        // Returns the launcher icon when origin is null or recycled. Otherwise it crops the centre
        // to a square of the shorter side: 300x200 gives x=50 and a 200x200 square.
        MethodTracer.enter(94363);
        // loadResourceBitmap can itself return null, so this fallback does not rule out a null
        // result.
        if (!BitmapUtils.isValidBitmap(origin)) {
            Bitmap bitmap = BitmapUtils.loadResourceBitmap(context, com.quavatro.ingkee.common.R.drawable.ic_launcher);
            MethodTracer.exit(94363);
            return bitmap;
        }

        Bitmap newMap;
        try {
            // If createBitmap throws, the catch returns origin uncropped.
            int size = Math.min(origin.getWidth(), origin.getHeight());
            newMap = Bitmap.createBitmap(origin, (origin.getWidth() - size) / 2,
                    (origin.getHeight() - size) / 2, size
                    , size);
        } catch (Exception e) {
            e.printStackTrace();
            MethodTracer.exit(94363);
            return origin;
        }
        MethodTracer.exit(94363);
        return newMap;
    }

    public static void loadBitmapFromUrl(String avatar, final BitmapCallback callback) {
        // An empty URL calls back with null at once, on the caller's thread. Otherwise the image
        // is fetched and decoded, and CallerThreadExecutor runs the subscriber on whichever thread
        // delivers the result, so the callback may arrive on a background thread.
        MethodTracer.enter(94368);
        if (TextUtils.isEmpty(avatar)) {
            callback.onBitmapLoaded(null);
            MethodTracer.exit(94368);
            return;
        }

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatar))
                .build();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, ContextHolder.getContext());

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                MethodTracer.enter(92865);
                // A null or recycled result calls back with null.
                if (BitmapUtils.isValidBitmap(bitmap)) {
                    // The callback gets a bitmap from Bitmap.createBitmap rather than the
                    // subscriber's own argument, whose pipeline reference is released once this
                    // method returns.
                    Bitmap newMap = Bitmap.createBitmap(bitmap);
                    callback.onBitmapLoaded(newMap);
                } else {
                    callback.onBitmapLoaded(null);
                }
                MethodTracer.exit(92865);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                MethodTracer.enter(92866);
                // A failed fetch reports null, as an invalid result does.
                callback.onBitmapLoaded(null);
                MethodTracer.exit(92866);
            }
        }, CallerThreadExecutor.getInstance());
        MethodTracer.exit(94368);
    }

    public static void loadBitmapFromUrlResized(String url, int width, int height, final BitmapCallback callback) {
        MethodTracer.enter(94369);
        // Rejects an empty URL and negative sizes with a null callback. A size of 0 still passes
        // this check.
        if (TextUtils.isEmpty(url) || width < 0 || height < 0) {
            callback.onBitmapLoaded(null);
            MethodTracer.exit(94369);
            return;
        }
        // The cache file name is the URL's hashCode, which can be negative. The requested size is
        // not part of the name, so a later call for the same URL with another size gets whatever
        // was stored first.
        int file_url = url.hashCode();
        String path = FileUtils.INSTANCE.getCacheDirPath(AppContext.getContext()) + File.separator + String.valueOf(file_url);
        final File f = new File(path);
        if (f.exists()) {
            LogUtils.info("getBitmapFromUrl:文件已经存在" + f.getAbsolutePath());
            // A readable cached file answers synchronously and skips the network. An unreadable
            // one falls through to a fresh fetch, whose result overwrites it.
            Bitmap bitmap = BitmapUtils.decodeFile(f);
            if (BitmapUtils.isValidBitmap(bitmap)) {
                callback.onBitmapLoaded(bitmap);
                MethodTracer.exit(94369);
                return;
            }
        }

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();

        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, ContextHolder.getContext());

        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                MethodTracer.enter(94388);
                // A null or recycled result neither calls back nor writes the cache.
                if (BitmapUtils.isValidBitmap(bitmap)) {
                    Bitmap newMap = Bitmap.createBitmap(bitmap);
                    callback.onBitmapLoaded(newMap);
                    // Written after the callback returns, as a PNG in the cache file, so the next
                    // call for this URL takes the cache path above.
                    BitmapUtils.saveBitmapOverwrite(f, newMap);
                }
                MethodTracer.exit(94388);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                MethodTracer.enter(94389);
                callback.onBitmapLoaded(null);
                MethodTracer.exit(94389);
            }
        }, CallerThreadExecutor.getInstance());
        MethodTracer.exit(94369);
    }

    /**
     * Receives the loaded bitmap, or null where a method reports a failure.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }
}
