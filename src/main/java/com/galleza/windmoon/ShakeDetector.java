/*
 * Counts accelerometer readings in windows of a quarter second and calls the callback once at
 * least four readings fall in the window and at least three quarters of them are strong. Readings
 * arrive only between start and stop, and each report clears the counts.
 */
package com.galleza.windmoon;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reports a shake: the acceleration (gravity included) passes 13 m/s² on most readings within a
 * quarter second.
 */
public class ShakeDetector implements SensorEventListener {
    private static final float THRESHOLD = 13f;
    private static final long WINDOW_NS = 250_000_000L;
    private static final int MIN_SAMPLES = 4;

    public interface Callback {
        void onShake();
    }

    private final Callback callback;
    private SensorManager sensorManager;
    private long windowStart;
    private int samples;
    private int accelerating;

    public ShakeDetector(Callback callback) {
        this.callback = callback;
    }

    /** False when the device has no accelerometer. */
    public boolean start(SensorManager sensorManager) {
        // A second start while registered keeps the first registration and returns true, even if
        // another manager is passed.
        if (this.sensorManager != null) {
            return true;
        }
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer == null) {
            return false;
        }
        this.sensorManager = sensorManager;
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        return true;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Squared magnitude against squared threshold avoids a square root; gravity alone (about
        // 9.8) stays below 13.
        boolean strong = x * x + y * y + z * z > THRESHOLD * THRESHOLD;
        if (event.timestamp - windowStart > WINDOW_NS) {
            windowStart = event.timestamp;
            samples = 0;
            accelerating = 0;
        }
        samples++;
        if (strong) {
            accelerating++;
        }
        // Integer test of three quarters: 4 readings with 3 strong gives 12 >= 12 and fires, with
        // 2 strong 8 < 12 does not.
        if (samples >= MIN_SAMPLES && accelerating * 4 >= samples * 3) {
            // Restarting the window here makes one shake report once; the next report needs four
            // fresh readings.
            samples = 0;
            accelerating = 0;
            windowStart = event.timestamp;
            callback.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
