// Stand-in for com.webank.facelight.ui.component.PreviewFrameLayout of the WeBank cloud face-verification SDK (not served here): the preview container;
// no preview, beauty or blur is drawn here.
package com.webank.facelight.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.webank.mbank.wecamera.view.WeCameraView;

public class PreviewFrameLayout extends FrameLayout {
    private final WeCameraView cameraView;
    private final DynamicWave wave;
    private final BeautyView beautyView = new BeautyView();

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraView = new WeCameraView(context, null);
        wave = new DynamicWave(context, null);
    }

    public WeCameraView getCameraView() {
        return cameraView;
    }

    public DynamicWave getDynamicWave() {
        return wave;
    }

    public DynamicWave getWaterWaveView() {
        return wave;
    }

    public DynamicWave getWaveView() {
        return wave;
    }

    public BeautyView getBeautyView() {
        return beautyView;
    }

    public void setAspectRatio(double ratio) {
    }

    public void setPreviewSize(int width, int height) {
    }

    public RectF mapToView(Rect rect) {
        return new RectF(rect);
    }

    public RectF toPreviewRect(Rect rect) {
        return new RectF(rect);
    }

    public void setBlurImageView(Bitmap bitmap) {
    }

    public void showBlurImage() {
    }

    public void showBlurView() {
    }

    public void resetBlurImage() {
    }

    public void setBeautyParams(int rotation, boolean front) {
    }

    public void setBeautyRotation(int rotation, boolean front) {
    }

    public void startBeauty() {
    }

    public static class BeautyView {
        public void updatePreviewFrame(byte[] data, int width, int height) {
        }
    }
}
