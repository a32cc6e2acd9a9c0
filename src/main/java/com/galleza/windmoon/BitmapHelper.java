/*
 * Fetches images over HTTP, decodes them downsampled by a power of two to fit a requested size,
 * and resizes bitmaps or resources to exact dimensions. loadInto chains these steps: it measures
 * the target view on the main thread, then downloads, decodes and blurs on the computation
 * scheduler, then shows the result back on the main thread. decodeStream and decodeResourceScaled
 * pick their sample size with the same doubling rule. decodeResourceScaled then hands its result
 * to scaleBitmap for the exact size. Read errors, unreadable headers and out-of-memory during
 * decode all end in a null bitmap.
 */
package com.galleza.windmoon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Pair;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageutils.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 图片解码
 */

public class BitmapHelper {
    /**
     * Sets the 2048-byte chunk size that each decodeStream call uses for its own copy buffer
     * when reading a stream.
     */
    private static final String TAG;
    /**
     * Only its length is used: decodeStream allocates a fresh array of this size on each call, so
     * concurrent decodes on different threads never share a copy buffer.
     */
    private static final byte[] buffer;

    static {
        MethodTrace.enter(102880);
        TAG = BitmapHelper.class.getSimpleName();
        buffer = new byte[2048];
        MethodTrace.exit(102880);
    }

    /**
     * Returns the subscription so the caller can unsubscribe and stop later stages. The order of
     * the observeOn calls matters: reading the view size and showing the bitmap run on the main
     * thread, while download, decode and blur run on the computation scheduler.
     */
    public static Subscription loadInto(final SimpleDraweeView view, final String url, final int blurRadius) {
        MethodTrace.enter(102870);
        // Anonymous classes can capture only final locals, so these holders carry the size
        // computed in the main-thread step into the decode step that runs later.
        final ValueHolder widthHolder = ValueHolder.of(null);
        final ValueHolder heightHolder = ValueHolder.of(null);

        Subscription subscription = Observable.just(url)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        MethodTrace.enter(94838);
                        updateSize((String) o);
                        MethodTrace.exit(94838);
                    }

                    public void updateSize(String url) {
                        MethodTrace.enter(94836);
                        // Requests a quarter of the view's size. A view that has not been measured
                        // yet (size 0) falls back to the display width for either side. Example: a
                        // 1080x600 view asks for at most 270x150.
                        widthHolder.setValue(((view.getWidth() > 0 ? view.getWidth() : GlobalContext.getDisplayMetrics().widthPixels) / 4));
                        heightHolder.setValue(((view.getHeight() > 0 ? view.getHeight() : GlobalContext.getDisplayMetrics().widthPixels) / 4));
                        MethodTrace.exit(94836);
                    }
                })
                .observeOn(Schedulers.computation())
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        MethodTrace.enter(100030);
                        Bitmap bitmap = decodeBitmap((String) o);
                        MethodTrace.exit(100030);
                        return bitmap;
                    }

                    public Bitmap decodeBitmap(String url) {
                        MethodTrace.enter(100029);
                        Bitmap bitmap = BitmapHelper.downloadBitmap(url, true
                                , new Pair(widthHolder.getValue(), heightHolder.getValue()));
                        MethodTrace.exit(100029);
                        return bitmap;
                    }
                })
                .filter(new Func1() {
                    @Override
                    public Boolean call(Object o) {
                        MethodTrace.enter(94465);
                        Boolean hasBitmap = hasBitmap((Bitmap) o);
                        MethodTrace.exit(94465);
                        return hasBitmap;
                    }

                    public Boolean hasBitmap(Bitmap bitmap) {
                        MethodTrace.enter(94464);
                        // A failed download or decode yields null. Dropping it here keeps null out
                        // of the blur and show steps, so a failure simply shows nothing.
                        boolean notNull = bitmap != null;
                        MethodTrace.exit(94464);
                        return notNull;
                    }
                })
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        MethodTrace.enter(96374);
                        blur((Bitmap) o);
                        MethodTrace.exit(96374);
                    }

                    public void blur(Bitmap bitmap) {
                        MethodTrace.enter(96373);
                        // The return value of blurBitmap is not used, so the next step receives
                        // the same bitmap object that came out of the decode.
                        BlurUtils.blurBitmap(GlobalContext.getContext(), bitmap, blurRadius);
                        MethodTrace.exit(96373);

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        MethodTrace.enter(95957);
                        show((Bitmap) o);
                        MethodTrace.exit(95957);
                    }

                    public void show(Bitmap bitmap) {
                        MethodTrace.enter(95956);
                        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        view.setImageBitmap(bitmap);
                        MethodTrace.exit(95956);
                    }
                })
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MethodTrace.enter(99103);
                        // An exception thrown anywhere in the chain ends the stream here and is
                        // only printed.
                        e.printStackTrace();
                        MethodTrace.exit(99103);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        MethodTrace.enter(99105);
                        consume(bitmap);
                        MethodTrace.exit(99105);
                    }

                    public void consume(Bitmap bitmap) {
                    }
                });
        MethodTrace.exit(102870);
        return subscription;
    }

    /**
     * Decode and sample down a bitmap from a stream to keep memory use low in order to prevent an OOM
     * exception
     *
     * @param stream    The input stream that holds the raw data to be decoded into a bitmap.
     * @param needClose Whether to close the stream
     * @param reqSize   The maximum width (first) and height (second) the
     *                  resulting bitmap should have.
     * @return The decoded bitmap, or null if the image data could not be read or decoded.
     */
    public static Bitmap decodeStream(InputStream stream, boolean needClose, Pair<Integer, Integer> reqSize) {
        MethodTrace.enter(102871);
        // The whole stream is buffered because the bytes are needed twice: once to read the header
        // dimensions and once for the real decode. 32 KB is only the starting capacity.
        final ByteArrayOutputStream out = new ByteArrayOutputStream(32 * 1024);
        byte[] data;
        final byte[] buffer = new byte[BitmapHelper.buffer.length];
        try {
            int read = -1;
            // A read error discards the partial data and returns null through the IOException
            // branch.
            while ((read = stream.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
            data = out.toByteArray();
        } catch (IOException e) {
            MethodTrace.exit(102871);
            return null;
        } catch (Throwable e) {
            // Any other throwable is rethrown unchanged, so only IOException becomes a null
            // result.
            MethodTrace.exit(102871);
            throw e;
        } finally {
            // Runs on every path. The caller's stream is closed only when needClose is set, while
            // the internal buffer is always closed.
            if (needClose) {
                IoUtils.closeQuietly(stream);
            }
            IoUtils.closeQuietly(out);
        }

        if (data == null) {
            MethodTrace.exit(102871);
            return null;
        }

        // Reads just the width and height from the encoded header. If they cannot be read, the
        // method returns null without attempting a full decode.
        final Pair<Integer, Integer> dimensions = BitmapUtil.decodeDimensions(data);
        if (dimensions == null) {
            MethodTrace.exit(102871);
            return null;
        }

        // Raw height and width of image
        final int height = dimensions.second;
        final int width = dimensions.first;

        int sampleSize = 1;

        // Smallest power of 2 that brings both sides within the requested size
        while (true) {
            // Doubles until both sides fit reqSize. Example: a 1000x800 image with reqSize 270x150
            // goes 1→2→4 (1000 and 500 exceed 270), then 4→8 (800/4=200 exceeds 150), and stops at
            // 8 with 125x100. A requested side of 0 still ends the loop once integer division
            // brings that side to 0.
            if (width / sampleSize > reqSize.first || height / sampleSize > reqSize
                    .second) {
                sampleSize *= 2;
            } else {
                break;
            }
        }

        // Decode bitmap with inSampleSize set
        final BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = false;
        op.inDither = false;
        op.inSampleSize = sampleSize;
        op.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            // An OutOfMemoryError while allocating the pixels is caught and turned into a null
            // return.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, op);
            MethodTrace.exit(102871);
            return bitmap;
        } catch (OutOfMemoryError e) {

        }
        MethodTrace.exit(102871);
        return null;
    }

    /**
     * Connects with 5-second connect and read timeouts and decodes the response body through
     * decodeStream. A malformed URL or any IOException is printed and yields null. The stream and
     * the connection are released in finally on every path.
     */
    public static Bitmap downloadBitmap(String url, boolean needClose, Pair<Integer, Integer> reqSize) {
        MethodTrace.enter(102872);
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            final URL imgUrl = new URL(url);
            conn = (HttpURLConnection) imgUrl.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();
            is = conn.getInputStream();
            bitmap = decodeStream(is, needClose, reqSize);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closed here whatever needClose was, so the stream never outlives this call.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (conn != null) {
                conn.disconnect();
            }
            MethodTrace.exit(102872);
        }

        return bitmap;
    }

    /**
     * A bounds-only first pass reads the size without allocating pixels. The second pass decodes
     * downsampled by calculateInSampleSize, and any remaining size mismatch goes to scaleBitmap,
     * which recycles the intermediate bitmap. Example: a 400x300 resource for 100x100 decodes at
     * sample size 4 to about 100x75 and is then stretched to 100x100.
     */
    public static Bitmap decodeResourceScaled(Resources res, int resId, int dstWidth,
                                              int dstHeight) {
        MethodTrace.enter(102875);
        final BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, op);
        int height = op.outHeight, width = op.outWidth, sampleSize;

        sampleSize = calculateInSampleSize(dstWidth, dstHeight, width, height);

        op.inJustDecodeBounds = false;
        op.inSampleSize = sampleSize;
        op.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap orig = BitmapFactory.decodeResource(res, resId, op);
        if (orig.getWidth() != dstWidth || orig.getHeight() != dstHeight) {
            Bitmap scaled = scaleBitmap(orig, dstWidth, dstHeight, true);
            MethodTrace.exit(102875);
            return scaled;
        }

        MethodTrace.exit(102875);
        return orig;
    }

    /**
     * Uses separate x and y factors, so the aspect ratio can change (100x75 to 100x100 scales y by
     * 1.33). A null src returns null. With needRecycle set, src must not be used after this call.
     */
    public static Bitmap scaleBitmap(Bitmap src, int dstWidth, int dstHeight, boolean needRecycle) {
        MethodTrace.enter(102876);

        if (src == null) {
            MethodTrace.exit(102876);
            return null;
        }

        final int srcHeight = src.getHeight();
        final int srcWidth = src.getWidth();

        final Matrix matrix = new Matrix();
        matrix.postScale(dstWidth / (float) srcWidth, dstHeight / (float) srcHeight);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, false);

        if (needRecycle && !src.isRecycled()) {
            src.recycle();
        }
        MethodTrace.exit(102876);
        return dst;
    }

    // Calculate an inSampleSize that is a pow of 2
    private static int calculateInSampleSize(
            int dstWidth, int dstHeight, int srcWidth, int srcHeight) {
        // Same rule as the loop in decodeStream. Example: 400x300 into 100x100 gives 4, because
        // 300/2=150 is still too tall while 400/4=100 and 300/4=75 fit.
        int inSampleSize = 1;

        while (srcHeight / inSampleSize > dstHeight || srcWidth / inSampleSize > dstWidth) {
            inSampleSize *= 2;
        }

        return inSampleSize;
    }

}
