/*
 * Exposes a type code and a ControlsConfig. The nested DefaultImpl builds one config in its
 * constructor, returns that same instance from every getTransportControls call, and reports type
 * 0. ControlsConfig holds no fields, and its Builder only constructs an empty instance.
 */
package com.galleza.windmoon;

/**
 *
 * 持有{@link ControlsConfig}信息.
 *
 */
public interface ControlsProvider {
    /**
     * 类型, 默认实现返回 0.
     */
    int getType();

    /**
     * 获取持有的 {@link ControlsConfig}.
     */
    ControlsConfig getTransportControls();

    final class DefaultImpl implements ControlsProvider {
        private final ControlsConfig transportControls;

        public DefaultImpl() {
            AppHooks.enter(69282);
            // Built once here, so all callers of this provider share one instance.
            transportControls = new ControlsConfig.Builder().build();
            AppHooks.exit(69282);
        }

        @Override
        public ControlsConfig getTransportControls() {
            return transportControls;
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    /** The transport controls a provider hands out; built once per provider. */
    final class ControlsConfig {
        public static final class Builder {
            public ControlsConfig build() {
                return new ControlsConfig();
            }
        }
    }
}
