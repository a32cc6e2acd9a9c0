/*
 * Turns accelerometer readings into one of four device orientation codes and passes each result to
 * a SensorOrientationListener. Callers run create to bind a listener and SensorManager, then start
 * and stop to register and unregister this object for accelerometer updates, and destory to
 * release both. start does nothing until create has set a listener and manager, and the registered
 * flag keeps start from registering twice.
 */
package com.quavatro.meelivevideo.utilities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorOrientation implements SensorEventListener {

    /**
     * Codes 0 to 3 handed to onOrientationChange.
     */
    public static final int DEVICE_PORTRAIT = 0;
    public static final int DEVICE_PORTRAIT_RIGHT = 1;
    public static final int DEVICE_PORTRAIT_LEFT = 2;
    public static final int DEVICE_PORTRAIT_UPSIDE_DOWN = 3;

    private boolean _isRegitered = false;
    private SensorOrientationListener _listener = null;
    private SensorManager _sensorManager = null;

    public void create(Context context, SensorOrientationListener listener) {
        // Passing the same listener again leaves the manager as it is; passing null when none is
        // set also returns here, so start stays blocked.
        if (listener == _listener) {
            return;
        }
        _listener = listener;
        // Registration is untouched, so a new listener given while started receives the next
        // event, because onSensorChanged reads the field each time.
        _sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        if (_isRegitered || _sensorManager == null || _listener == null) {
            return;
        }

        Sensor sensor = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_NORMAL sets how often onSensorChanged is called.
        _sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        _isRegitered = true;
    }

    public void stop() {
        // Needs a listener as well, so once the listener is null this returns early; destory
        // unregisters without that check.
        if (!_isRegitered || _sensorManager == null || _listener == null) {
            return;
        }
        _sensorManager.unregisterListener(this);
        _isRegitered = false;
    }

    public void destory() {
        // The listener is cleared first, so an event delivered during teardown returns early in
        // onSensorChanged.
        _listener = null;
        if (_sensorManager != null) {
            if (_isRegitered) {
                _sensorManager.unregisterListener(this);
                _isRegitered = false;
            }
            _sensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (_sensorManager == null || _listener == null) {
            return;
        }

        if (Sensor.TYPE_ACCELEROMETER == event.sensor.getType()) {

            int direction = DEVICE_PORTRAIT;

            // Values are in m/s², and 7.5 is about three quarters of gravity (9.81), so an axis
            // counts only when it carries most of gravity. The y test comes first and wins over x.
            // Example: x = 8.2, y = 1.0 gives DEVICE_PORTRAIT_LEFT, while x = 3, y = 9 or a device
            // lying flat falls through to DEVICE_PORTRAIT.
            if (event.values[1] < -7.5f) {
                // reverse portrait
                direction = DEVICE_PORTRAIT_UPSIDE_DOWN;
            } else if (event.values[0] > 7.5f) {
                //portrait left
                direction = DEVICE_PORTRAIT_LEFT;
            } else if (event.values[0] < -7.5f) {
                //portrait right
                direction = DEVICE_PORTRAIT_RIGHT;
            } else {
                //portrait
                direction = DEVICE_PORTRAIT;
            }
            // Called on every accelerometer event even when the direction hasn't changed, so the
            // listener must drop repeats itself.
            _listener.onOrientationChange(direction);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


}
