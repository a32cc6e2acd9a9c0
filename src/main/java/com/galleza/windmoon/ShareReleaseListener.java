package com.galleza.windmoon;

/**
 * Adds no members of its own. Everything comes from ShareListener.
 */
public interface ShareReleaseListener extends ShareListener {
}
