// Stand-in for com.webank.mbank.wecamera.WeCameraBuilder of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): keeps nothing and builds a camera
// that never opens.
package com.webank.mbank.wecamera;

import android.content.Context;

import com.webank.mbank.wecamera.config.feature.CameraFacing;
import com.webank.mbank.wecamera.config.feature.ScaleType;
import com.webank.mbank.wecamera.error.CameraErrorCallback;
import com.webank.mbank.wecamera.hardware.CameraProviders.CameraProvider;
import com.webank.mbank.wecamera.hardware.v1.V1ParameterOperator;
import com.webank.mbank.wecamera.log.WeCameraLogger;
import com.webank.mbank.wecamera.preview.WePreviewCallback;
import com.webank.mbank.wecamera.view.WeCameraView;

/**
 * Each setter here drops its argument and returns this, whereas the library's builder keeps each
 * setting for the camera it builds; build returns a WeCamera that never opens.
 */
public class WeCameraBuilder {
    public WeCameraBuilder(Context context) {
    }

    public WeCameraBuilder facing(CameraFacing facing) {
        return this;
    }

    public WeCameraBuilder into(WeCameraView view) {
        return this;
    }

    public WeCameraBuilder provider(CameraProvider provider) {
        return this;
    }

    public WeCameraBuilder logger(WeCameraLogger.ILog log) {
        return this;
    }

    public WeCameraBuilder errorCallback(CameraErrorCallback callback) {
        return this;
    }

    public WeCameraBuilder previewScale(ScaleType type) {
        return this;
    }

    public WeCameraBuilder previewSize(Object selector) {
        return this;
    }

    public WeCameraBuilder fps(Object selector) {
        return this;
    }

    public WeCameraBuilder focusMode(Object selector) {
        return this;
    }

    public WeCameraBuilder previewFrameProcessor(WePreviewCallback callback) {
        return this;
    }

    public WeCameraBuilder addConfig(V1ParameterOperator operator) {
        return this;
    }

    public WeCamera build() {
        return new WeCamera();
    }
}
