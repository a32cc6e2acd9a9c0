package com.galleza.windmoon;

/**
 * Adds no members of its own. Everything comes from ShareNotifier.
 */
public interface ShareReleaseListener extends ShareNotifier {
}
