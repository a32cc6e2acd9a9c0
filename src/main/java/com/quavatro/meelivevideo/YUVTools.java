package com.quavatro.meelivevideo;

/**
 * Pixel format conversions of the video engine.
 */
public class YUVTools {

    /**
     * Converts 4-byte pixels in R, G, B, A byte order (as glReadPixels gives them) to I420: the Y
     * plane, then U and V at half width and height (BT.601, video range). yuv holds
     * width * height * 3 / 2 bytes; width and height are even.
     */
    public static void ARGBToYUV420(byte[] rgba, byte[] yuv, int width, int height) {
        int uIndex = width * height;
        int vIndex = uIndex + uIndex / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = (j * width + i) * 4;
                int r = rgba[p] & 0xff;
                int g = rgba[p + 1] & 0xff;
                int b = rgba[p + 2] & 0xff;
                yuv[j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    yuv[uIndex++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    yuv[vIndex++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }
}
