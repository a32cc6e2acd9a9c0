package com.galleza.windmoon;

/**
 * ROM checks of the bar and push code, answered by {@link OSHelper}'s ROM detection (Meizu's ROM
 * is Flyme).
 */
public final class RomUtils {
    private RomUtils() {
    }

    public static boolean isMiui() {
        return OSHelper.INSTANCE.isMiui();
    }

    public static boolean isMeizu() {
        return OSHelper.INSTANCE.matchesRom("FLYME");
    }

    public static boolean isSamsung() {
        return OSHelper.INSTANCE.isSamsung();
    }

    /** The ROM checks the vendor push receivers make before switching their push on. */
    public static final class PushSwitchState {
        private PushSwitchState() {
        }

        public static boolean isMiui() {
            return OSHelper.INSTANCE.isMiui();
        }

        public static boolean isVivo() {
            return OSHelper.INSTANCE.isVivo();
        }
    }
}
