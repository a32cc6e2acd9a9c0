package com.galleza.windmoon;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

/**
 * Returns null for a null bitmap. Quality starts at 100 and is lowered until the JPEG fits within
 * maxSize bytes.
 */
@Deprecated
class BitmapUtils {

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
        // The step depends on how far over the limit the last result was: more than 10x drops
        // quality by 30, more than 5x by 20, otherwise by 10. For example, 1.2 MB against a 100 KB
        // limit goes from 100 to 70.
        while (compressedSize > maxSize) {
            if (compressedSize > maxSize * 10) {
                quality -= 30;
            } else if (compressedSize > maxSize * 5) {
                quality -= 20;
            } else {
                quality -= 10;
            }
            // Clear the previous attempt so the size counts only the new encoding.
            outputStream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            compressedSize = outputStream.size();
        }
        // Recycling must stay after the last compress call, because compress still reads the
        // bitmap.
        if (shouldRecycleSrc) {
            bitmap.recycle();
        }
        byte[] originalBuffer = outputStream.toByteArray();
        StreamUtils.closeQuietly(outputStream);
        MethodTrace.exit(93240);
        return originalBuffer;
    }

    @Deprecated
    static Bitmap decodeUrl(String url) {
        MethodTrace.enter(93244);
        if (TextUtils.isEmpty(url)) {
            MethodTrace.exit(93244);
            return null;
        }
        InputStream is = null;
        // Stays null for an empty url, after an IOException, or when the availability check skips
        // decoding.
        Bitmap bitmap = null;
        try {
            is = new URL(url).openStream();
            // only decode when fewer than 50 KB are immediately readable
            int preRead = 50 * 1024;
            if (is.available() < preRead) {
                bitmap = BitmapFactory.decodeStream(is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(is);
            MethodTrace.exit(93244);
        }
        return bitmap;
    }

    static Bitmap decodeSampled(String srcFilePath, float reqWidth, float reqHeight) {
        MethodTrace.enter(93246);
        int scale = calculateSampleSize(srcFilePath, reqWidth, reqHeight);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel instead of four and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bm = BitmapFactory.decodeFile(srcFilePath, options);
        MethodTrace.exit(93246);
        return bm;
    }

    private static int calculateSampleSize(String srcFilePath, float reqWidth, float reqHeight) {
        MethodTrace.enter(93248);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(srcFilePath, options);
        // 原图尺寸
        int width = options.outWidth;
        int height = options.outHeight;
        double sampleSize = calculateScale(reqWidth, reqHeight, width, height);
        MethodTrace.exit(93248);
        // The cast truncates, so a portrait scale of 1.5 becomes a sample size of 1.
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
        MethodTrace.enter(93254);
        double scale;
        // Landscape images divide width by reqHeight and height by reqWidth, then round. For
        // example, 4000x3000 against 720x1280 gives 3.125 and 4.17, so 4. Portrait images keep the
        // unrounded ratio.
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
        // A zero or negative scale, such as from a zero-size image, falls back to 1.
        if (scale <= 0.0) {
            scale = 1.0;
        }
        MethodTrace.exit(93254);
        return scale;
    }

    @Deprecated
    static File saveBitmap(Bitmap bitmap, String rootPath) {
        // Returns null for a null or recycled bitmap, when the directory can't be created, or on a
        // write error.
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
        // The file gets a random UUID name with no extension. The whole JPEG is encoded in memory
        // before the file is opened.
        File file = new File(rootFile, UUID.randomUUID().toString());

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(file);
            baos.writeTo(fos);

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
}
