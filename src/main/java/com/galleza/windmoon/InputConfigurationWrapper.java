/*
 * Holds an android InputConfiguration behind the ConfigSource interface so that callers handle it
 * as a plain Object. wrap returns null for a null argument or below API 23; otherwise it builds an
 * Api23Impl that casts the argument. The wrapper's equals, hashCode and toString delegate to that
 * source, which compares, hashes or prints the wrapped configuration, and getConfiguration hands
 * it back.
 */
package com.galleza.windmoon;

import android.hardware.camera2.params.InputConfiguration;
import android.os.Build;

import java.util.Objects;

public final class InputConfigurationWrapper {
    private final ConfigSource delegate;

    /**
     * Stores the configuration already cast, so a wrong argument type fails at construction, not
     * later.
     */
    static final class Api23Impl implements ConfigSource {

        private final InputConfiguration configuration;

        Api23Impl(Object configuration) {
            MethodTrace.enter(35850);
            // Throws ClassCastException if the object is not an InputConfiguration.
            this.configuration = (InputConfiguration) configuration;
			MethodTrace.exit(35850);
		}

        @Override
        public Object unwrap() {
            return configuration;
		}

        @Override
        public boolean equals(Object o) {
            MethodTrace.enter(35855);
            if (!(o instanceof ConfigSource)) {
                MethodTrace.exit(35855);
                return false;
            }
            // Any ConfigSource is compared by its unwrapped value, so two sources wrapping equal
            // configurations are equal.
            boolean equals = Objects.equals(configuration, ((ConfigSource) o).unwrap());
			MethodTrace.exit(35855);
            return equals;
        }

        @Override
        public int hashCode() {
            MethodTrace.enter(35856);
            int hashCode = configuration.hashCode();
			MethodTrace.exit(35856);
            return hashCode;
		}

        @Override
        public String toString() {
            MethodTrace.enter(35857);
            String input = configuration.toString();
			MethodTrace.exit(35857);
            return input;
		}
	};

    interface ConfigSource {
        Object unwrap();

    }

    /**
     * Private, so instances only come from wrap and always carry a non-null delegate.
     */
    private InputConfigurationWrapper(ConfigSource configSource) {
        delegate = configSource;
	}

    public static InputConfigurationWrapper wrap(Object inputConfigurationObject) {
        MethodTrace.enter(36016);
        if (inputConfigurationObject == null) {
            MethodTrace.exit(36016);
            return null;
        }
        // Below API 23 even a non-null argument yields null, so callers must handle null on both
        // paths.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            MethodTrace.exit(36016);
            return null;
        }
        InputConfigurationWrapper hashCode = new InputConfigurationWrapper(
                new Api23Impl(inputConfigurationObject));
		MethodTrace.exit(36016);
        return hashCode;
    }

    @Override
    public boolean equals(Object o) {
        MethodTrace.enter(36020);
        if (!(o instanceof InputConfigurationWrapper)) {
            MethodTrace.exit(36020);
            return false;
        }
        // Wrappers are equal exactly when their delegates are, which comes down to equality of the
        // configurations.
        boolean equals = delegate.equals(((InputConfigurationWrapper) o).delegate);
		MethodTrace.exit(36020);
        return equals;
    }

    @Override
    public int hashCode() {
        MethodTrace.enter(36021);
        int hashCode = delegate.hashCode();
		MethodTrace.exit(36021);
        return hashCode;
    }

    @Override
    public String toString() {
        MethodTrace.enter(36022);
        String input = delegate.toString();
		MethodTrace.exit(36022);
        return input;
    }

    public Object getConfiguration() {
        MethodTrace.enter(36024);
        Object object = delegate.unwrap();
		MethodTrace.exit(36024);
        return object;
    }
}
