/*
 * Builds a component's session configuration: it starts from the component's own session config,
 * or from the defaults when there is none, and then adds the mode, capture callback and capture
 * request options read from the component config. The static block creates the one shared
 * instance, and callers use it through INSTANCE.
 */
package com.galleza.windmoon;

import android.hardware.camera2.CaptureRequest;

import androidx.camera.core.impl.Config;

public class CaptureSessionOptionApplier implements
        SessionConfig.OptionApplier {

    public static final CaptureSessionOptionApplier INSTANCE;

    static {
        MethodTracer.enter(28213);
        INSTANCE = new CaptureSessionOptionApplier();
        MethodTracer.exit(28213);
    }

    CaptureSessionOptionApplier() {}

    /**
     * Fills the builder from the session config of the given config, or from the defaults
     * when it has none, and then adds the capture request options of the given config.
     */
    @Override
    public void apply(
            final ComponentConfig<?> componentConfig,
            final SessionConfig.Builder sessionBuilder) {
        MethodTracer.enter(28212);
        SessionConfig oldConfig = componentConfig.getSessionConfig((SessionConfig) null);

        Config mergedOptions = Configs.empty();
        // This default mode is kept only when the component has no session config of its own.
        int mode = SessionConfig.defaultConfig().getMode();

        if (oldConfig != null) {
            mode = oldConfig.getMode();
            sessionBuilder.addAllCallbacks(oldConfig.getCallbacks());
            mergedOptions = oldConfig.getOptions();
        }

        sessionBuilder.setOptions(mergedOptions);

        CaptureOptions
                option = new CaptureOptions(componentConfig);

        // The mode chosen above is passed as the argument to getMode.
        sessionBuilder.setMode(option.getMode(mode));
        sessionBuilder.addCallback(CaptureCallbackAdapter.wrap(option.getCaptureCallback(CaptureCallbacks.emptyCallback())));

        CaptureOptions.Builder builder =
                new CaptureOptions.Builder();
        // Each option's token is cast to a CaptureRequest key and copied along with its value and
        // priority, so every listed option must be keyed by a capture request key.
        for (Config.Option<?> configOption : option.listOptions()) {
            builder.setCaptureRequestOption((CaptureRequest.Key<Object>) configOption.getToken(),
                    option.retrieveOption(configOption), option.getOptionPriority(configOption));
        }
        // The capture request options are added after the session options were set from the old
        // config or the empty default.
        sessionBuilder.addOptions(builder.build());

        MethodTracer.exit(28212);
    }
}
