/*
 * Fills a SessionConfig.XI_3 builder for a camera use case. It copies the use case's default
 * session config when one exists, then adds the capture template, callbacks and capture request
 * options read from the use case through CameraImplOptions. One shared INSTANCE with no fields is
 * created in the static block.
 */
package com.galleza.windmoon;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.SessionConfig;

import java.util.Collection;

public final class SessionConfigUpdater implements SessionConfig.kM {

    public static final SessionConfigUpdater INSTANCE;

    static {
        SNAppCompatActivity.methodIn(28468);
        INSTANCE = new SessionConfigUpdater();
        SNAppCompatActivity.methodOut(28468);
    }

    SessionConfigUpdater() {

    }

    @Override
    public void handleMessage(UseCaseOptions<?> useCaseConfig, SessionConfig.XI_3 builder) {
        SNAppCompatActivity.methodIn(28467);
        SessionConfig config = useCaseConfig.getDefaultSessionConfig((SessionConfig) null);
        Config implementationOptions = ConfigDefaults.empty();
        // Starts from SessionConfig.XI()'s value and is replaced by the default config's value
        // when one exists; it is also the fallback passed to getCaptureTemplate.
        int priority = SessionConfig.XI().XI$K0();
        if (config != null) {
            priority = config.XI$K0();
            builder.K0$XI(config.K0$XI());
            builder.kM(config.XI$K0$K0());
            builder.kM((Collection) config.handleMessage());
            implementationOptions = config.K0();
        }
        builder.kM(implementationOptions);
        CameraImplOptions helper = new CameraImplOptions(useCaseConfig);
        builder.K0$XI(helper.getCaptureTemplate(priority));
        // Each callback falls back to a no-op or empty default when the use case sets none, so the
        // builder gets a default rather than nothing.
        builder.K0$XI(helper.getDeviceStateCallback(DeviceCallbackDefaults.noOp()));
        builder.XI(helper.getSessionStateCallback(SessionCallbackDefaults.noOp()));
        builder.kM(CaptureCallbackWrapper.wrap(helper.getSessionCaptureCallback(CaptureCallbackDefaults.emptyCallback())));
        EditableOptions receiver = EditableOptions.create();
        receiver.insertOption(CameraImplOptions.CAMERA_EVENT_CALLBACK_OPTION,
                helper.getCameraEventCallback(EventCallbackDefaults.empty()));
        builder.XI(receiver);
        CameraImplOptions.Builder optionBuilder = new CameraImplOptions.Builder();
        for (Config.XI_2 pair : helper.getCaptureRequestOptions()) {
            // Keys are cast to CaptureRequest.Key, and each option keeps its own value and
            // priority.
            optionBuilder.setCaptureRequestOption((CaptureRequest.Key) pair.XI(), helper.getOptionValue(pair), helper.getOptionPriority(pair));
        }
        builder.XI(optionBuilder.build());
        SNAppCompatActivity.methodOut(28467);
    }
}
