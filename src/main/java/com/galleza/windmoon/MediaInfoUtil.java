package com.galleza.windmoon;

import com.quavatro.meelivevideo.VideoEffect;

/**
 * Facts of a local video file and its audio track, from the video engine's media tools.
 */
public class MediaInfoUtil {
    public static long getVideoWidth(String path) {
        return VideoEffect.getVideoWidth(path);
    }

    public static long getVideoHeight(String path) {
        return VideoEffect.getVideoHeight(path);
    }

    /** Writes the audio track of the mp4 at videoPath to outPath; true when it succeeded. */
    public static boolean extractAudioTrack(String videoPath, String outPath) {
        return VideoEffect.extractAudioTrack(videoPath, outPath) >= 0;
    }
}
