/*
 * Loads image files into Bitmaps and turns them into NV21 byte arrays of a requested size. Each
 * GetNV21 decodes the file, or merges a second image over the first, then rotates the result 90
 * degrees, stretches it to the target size and packs its pixels with encodeYUV420SP. The helpers
 * recycle their input bitmaps when they produce new ones, so callers must not reuse a bitmap after
 * passing it in.
 */
package com.quavatro.meelivevideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PngTools {

	/**
	 * Opens url as a local file path, so a missing file throws FileNotFoundException; a file that
	 * can't be decoded gives null, and errors on close are ignored.
	 */
	public static Bitmap GetLocalOrNetBitmap(String url) throws FileNotFoundException {
		MethodTracer.begin(101311);
		FileInputStream in = new FileInputStream(url);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}

		MethodTracer.end(101311);
		return bitmap;
	}

	/**
	 * Scales width and height separately, so the aspect ratio is not kept: 100x50 to 200x200 gives
	 * scaleW 2 and scaleH 4.
	 */
	private static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
		MethodTracer.begin(101314);
		if (bitmap == null) {
			MethodTracer.end(101314);
	            return null;
		}
		int oldHeight = bitmap.getHeight();
		int oldWidth = bitmap.getWidth();
		float scaleW = ((float) w) / oldWidth;
		float scaleH = ((float) h) / oldHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleW, scaleH); 
		Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix, false);
		if (resizeBitmap != bitmap && !bitmap.isRecycled())
			bitmap.recycle();
		MethodTracer.end(101314);
		return resizeBitmap;
	}
	
	/**
	 * Rotates by polar degrees; at 90 degrees the result has width and height swapped. The input
	 * is recycled unless createBitmap returned it unchanged.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, float polar) { 
        MethodTracer.begin(101316);
        if (bitmap == null) {
            MethodTracer.end(101316);
            return null;
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(polar);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        
        if (newBitmap.equals(bitmap)) {
            MethodTracer.end(101316);
            return newBitmap;
        }

        bitmap.recycle();
        MethodTracer.end(101316);
        return newBitmap;
    }

    public static byte[] GetNV21(int inputWidth, int inputHeight, String url) throws FileNotFoundException {
        MethodTracer.begin(101318);
        Bitmap img;
        // load image
    	img = GetLocalOrNetBitmap(url);
        if (img == null) {
            MethodTracer.end(101318);
            return null;
        }
        Bitmap scaled = null;
        byte[] nv21 = null;
        if (img != null) {
        	img = rotateBitmap(img, 90);
            scaled = scaleBitmap(img, inputWidth, inputHeight);
            // convert from rgb to yuv420
            int argb[] = new int[inputWidth * inputHeight];
            scaled.getPixels(argb, 0, inputWidth, 0, 0, scaled.getWidth(), scaled.getHeight());
            // NV21 holds w*h luma bytes plus w*h/2 interleaved chroma bytes; 640x480 gives 307200
            // + 153600 = 460800.
            nv21 = new byte[inputWidth * inputHeight * 3 / 2];
            encodeYUV420SP(nv21, argb, inputWidth, inputHeight);
            scaled.recycle();
        }
        if (nv21 == null)
        	SDKToolkit.INKELOGE("kmt", "error GetNV21 url !!!");
        MethodTracer.end(101318);
        return nv21;
	}

    /**
     * Fills the Y plane from index 0 and the VU plane from frameSize, using fixed-point BT.601
     * coefficients and clamping each value to 0..255.
     */
    static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) {
    	final int frameSize = width * height;
    	int r = 0, g = 0, b = 0, y = 0, u = 0, v = 0;
    	int index = 0, yIndex = 0;
        int uvIndex = frameSize;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++, index++) {
                r = (argb[index] & 0xff0000) >> 16;
                g = (argb[index] & 0xff00) >> 8;
                b = (argb[index] & 0xff) >> 0;
                // well known RGB to YUV algorithm
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                //    pixel AND every other scanline.
                yuv420sp[yIndex++] = (byte) ((y < 0) ? 0 : ((y > 255) ? 255 : y));
                // index counts pixels across the whole frame, so for an even width it is even
                // exactly on even columns; with width 4, row 0 emits chroma at pixels 0 and 2, row
                // 1 emits none, and row 2 emits at 8 and 10.
                if (j % 2 == 0 && index % 2 == 0) { 
                    yuv420sp[uvIndex++] = (byte) ((v < 0) ? 0 : ((v > 255) ? 255 : v));
                    yuv420sp[uvIndex++] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
                }
            }
        }
    }

    /**
     * urlFront becomes the background and urlBackLocal the foreground stretched over it; either
     * one failing to decode returns null.
     */
    public static byte[] GetNV21(int inputWidth, int inputHeight, String urlFront, String urlBackLocal) throws FileNotFoundException {
        MethodTracer.begin(101321);
    	Bitmap img1, img2;
    	img1 = GetLocalOrNetBitmap(urlFront);
    	img2 = GetLocalOrNetBitmap(urlBackLocal);
    	if (img1 == null || img2 == null) {
    		MethodTracer.end(101321);
    		return null;
    	}
    	Bitmap img = mergeBitmap(img1, img2);
    	Bitmap scaled = null;
    	byte[] nv21 = null;
        if (img != null) {
        	Bitmap rotated = rotateBitmap(img, 90);
            scaled = scaleBitmap(rotated, inputWidth, inputHeight);
            // convert from rgb to yuv420
            int argb[] = new int[inputWidth * inputHeight];
            scaled.getPixels(argb, 0, inputWidth, 0, 0, scaled.getWidth(), scaled.getHeight());
            nv21 = new byte[inputWidth * inputHeight * 3 / 2];
            encodeYUV420SP(nv21, argb, inputWidth, inputHeight);
            scaled.recycle();
            img1.recycle();
        }
        if (nv21 == null)
        	SDKToolkit.INKELOGE("kmt", "error GetNV21 url !!!");
        MethodTracer.end(101321);
        return nv21;
    }
    
    /**
     * The canvas takes the background's size and config; the foreground is stretched to that full
     * size and drawn on top at (0,0), and scaleBitmap recycles the original foreground if it makes
     * a new one.
     */
    public static Bitmap mergeBitmap(Bitmap backgroundLocal, Bitmap forgroundNet)
    {
        MethodTracer.begin(101322);
        int w = backgroundLocal.getWidth();
        int h = backgroundLocal.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, backgroundLocal.getConfig());
        if (newb != null) {
            Canvas cv = new Canvas(newb);
            cv.drawBitmap(backgroundLocal, new Matrix(), null);
            forgroundNet = scaleBitmap(forgroundNet, w, h);
            cv.drawBitmap(forgroundNet, 0, 0, null);
        }
        MethodTracer.end(101322);
        return newb;
    }
}
