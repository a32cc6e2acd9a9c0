/*
 * Creates Android camera2 capture sessions from a ParceledListSliceAdapterApi21 configuration and
 * chooses between reprocessable, constrained high-speed and regular output-configuration sessions.
 * create wraps the caller's Handler in MediaMetadataCompat$Builder.handleMessage and passes the
 * wrapper up as the second constructor argument. handleMessage later reads that wrapper back from
 * the inherited implParams to get the Handler for session callbacks. CameraAccessException from
 * the camera device propagates to the caller.
 */
package com.galleza.windmoon;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.InputConfiguration;
import android.os.Handler;

import java.util.List;

class keySet extends size {

    keySet(CameraDevice device, Object stateCallback) {
        super(device, stateCallback);
    }

    static keySet create(CameraDevice cameraDevice, Handler handler) {
        removeOnDestinationChangedListener.enter(34877);
        final MediaMetadataCompat$Builder.handleMessage handler21 = new MediaMetadataCompat$Builder.handleMessage(handler);
        keySet object = new keySet(cameraDevice, handler21);
        removeOnDestinationChangedListener.exit(34877);
        return object;
    }

    @Override
    public void handleMessage(ParceledListSliceAdapterApi21 configuration) throws CameraAccessException {
        removeOnDestinationChangedListener.enter(34880);
        MediaMetadataCompat$Builder.K0(cameraDevice, configuration);
        final getText.ExecutorStateCallback stateCallback = new getText.ExecutorStateCallback(configuration.handleMessage(), configuration.kM());
        List<MediaMetadataCompat$TextKey> outputConfigurations = configuration.K0();
        // The cast requires implParams to hold the wrapper type that create supplies.
        final Handler handler = R$integer.kM((MediaMetadataCompat$Builder.handleMessage) implParams).K0$XI;
        putRating rating = configuration.K0$XI();
        // A non-null input configuration takes priority and yields a reprocessable session;
        // otherwise XI() selects the path.
        if (rating != null) {
            InputConfiguration inputConfig = (InputConfiguration) rating.unwrap();
            R$integer.kM(inputConfig);
            cameraDevice.createReprocessableCaptureSessionByConfigurations(inputConfig, ParceledListSliceAdapterApi21.handleMessage(outputConfigurations), stateCallback, handler);
        } else {
            // A value of 1 selects the constrained high-speed session, whose surfaces come from
            // MediaMetadataCompat$Builder.K0$XI; any other value builds a regular session from
            // output configurations.
            if (configuration.XI() == 1) {
                cameraDevice.createConstrainedHighSpeedCaptureSession(MediaMetadataCompat$Builder.K0$XI(outputConfigurations), stateCallback, handler);
            } else {
                cameraDevice.createCaptureSessionByOutputConfigurations( ParceledListSliceAdapterApi21.handleMessage(outputConfigurations), stateCallback, handler);
            }
        }
        removeOnDestinationChangedListener.exit(34880);
    }

}
