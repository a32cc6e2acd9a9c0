package com.galleza.windmoon;

/** The loading fragment's loader (IngKeeBaseLoadingFragment makes an empty one; no caller names a member). */
public interface Loader {
}
