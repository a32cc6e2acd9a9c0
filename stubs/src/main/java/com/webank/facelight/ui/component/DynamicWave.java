// Stand-in for com.webank.facelight.ui.component.DynamicWave of the WeBank cloud face-verification SDK (not served here): the upload wave; nothing is
// animated here, so a wave ends at once.
package com.webank.facelight.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DynamicWave extends View {
    public DynamicWave(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitHeight(float height) {
    }

    public void setEndHeight(float height) {
    }

    public void startWave(int progress, float speed) {
    }

    public void startWave(int progress, WaveCallback callback) {
        callback.onWaveFinished();
    }

    public void stopWave(int progress, Callback callback) {
        callback.onEnd();
    }

    public void setProgress(int progress, ProgressListener listener) {
        listener.onProgressEnd();
    }

    public interface WaveCallback {
        void onWaveFinished();
    }

    public interface ProgressListener {
        void onProgressEnd();
    }

    public interface Callback {
        void onEnd();
    }
}
