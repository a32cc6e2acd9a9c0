// Stand-in for com.quavatro.meelivevideo.VideoEffect, the native media tools of the project's video engine
// (meelivevideo), whose libraries are not in the first commit. Size, length and first frame come from
// Android's MediaMetadataRetriever; transcoding, audio extraction and webp building are not available
// (they answer -1, a failure).
package com.quavatro.meelivevideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.FileOutputStream;

public class VideoEffect {
    public static long getVideoWidth(String path) {
        return metadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
    }

    public static long getVideoHeight(String path) {
        return metadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
    }

    public static long getVideoDuration(String path) {
        return metadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    public static int obtainVideoFirstFrame(String videoPath, String outPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) return -1;
            try (FileOutputStream out = new FileOutputStream(outPath)) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return 0;
        } catch (Exception e) {
            return -1;
        } finally {
            release(retriever);
        }
    }

    public static int extractAudioTrack(String videoPath, String outPath) {
        return -1;
    }

    public static int convertVideoMp4(String src, String dst, int width, int height, int bitrateKbps, int fps, int gop) {
        return -1;
    }

    public static int compileWebp(byte[] frames, int width, int height, int count, String outPath) {
        return -1;
    }

    private static long metadata(String path, int key) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(key);
            return value == null ? 0 : Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
