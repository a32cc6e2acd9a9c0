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
}
