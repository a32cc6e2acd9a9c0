/*
 * Turns device shakes into a callback plus a short vibration. The constructor fetches the sensor
 * and vibrator services and wraps a ShakeDetector whose callback first notifies the registered
 * listener, then vibrates. start hands the SensorManager to the detector and stop detaches it. The
 * listener is read on each shake, so it may be set or replaced at any time.
 */
package com.quavatro.ingkee.log.upload.shake;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Vibrator;

import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.ShakeDetector;

public class IKShakeShake {

    private final Vibrator vibrator;
    private ShakeDetector sd;

    private SensorManager sensorManager = null;

    public interface OnShakeListener {
        void onShake();
    }

    private OnShakeListener listener = null;

    public IKShakeShake(Context context) {
        MethodTrace.enter(34249);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        sd = new ShakeDetector(new ShakeDetector.Callback() {
            @Override
            public void onShake() {
                MethodTrace.enter(34216);
                if (listener != null) {
                    listener.onShake();
                }

                // Vibrator.vibrate takes milliseconds, so each shake buzzes for 0.3 seconds; a
                // null vibrator service skips the buzz.
                if (vibrator != null) {
                    vibrator.vibrate(300L);
                }
                MethodTrace.exit(34216);
            }
        });
        MethodTrace.exit(34249);

    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    public void start() {
        MethodTrace.enter(34251);
        // Without a sensor service start does nothing, while stop always calls the detector.
        if (sensorManager != null) {
            sd.start(sensorManager);
        }
        MethodTrace.exit(34251);
    }

    public void stop() {
        MethodTrace.enter(34253);
        sd.stop();
        MethodTrace.exit(34253);
    }
}
