// Stand-in for com.webank.mbank.wecamera.config.feature.Size of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): a preview size.
package com.webank.mbank.wecamera.config.feature;

public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
