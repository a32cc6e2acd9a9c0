// Stand-in for com.quavatro.meelivevideo.VideoEffect, the native media tools of the project's video engine
// (meelivevideo), whose libraries are not in the first commit. Size, length and first frame come from
// Android's MediaMetadataRetriever (a WAV file's length from its own header: PCM size / byte rate); the audio track of a WAV
// file is the file itself (copied); transcoding, other audio extraction and webp building are not available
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
        long wave = waveDuration(path);
        return wave >= 0 ? wave : metadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /** A RIFF/WAVE file's length in ms (its data chunk's size over the fmt chunk's byte rate), or -1. */
    private static long waveDuration(String path) {
        try (java.io.RandomAccessFile f = new java.io.RandomAccessFile(path, "r")) {
            byte[] head = new byte[12];
            f.readFully(head);
            if (!new String(head, 0, 4, "US-ASCII").equals("RIFF") || !new String(head, 8, 4, "US-ASCII").equals("WAVE")) return -1;
            long byteRate = 0;
            byte[] chunk = new byte[8];
            while (f.read(chunk) == 8) {
                String id = new String(chunk, 0, 4, "US-ASCII");
                long size = (chunk[4] & 0xffL) | (chunk[5] & 0xffL) << 8 | (chunk[6] & 0xffL) << 16 | (chunk[7] & 0xffL) << 24;
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[16];
                    f.readFully(fmt);
                    byteRate = (fmt[8] & 0xffL) | (fmt[9] & 0xffL) << 8 | (fmt[10] & 0xffL) << 16 | (fmt[11] & 0xffL) << 24;
                    f.seek(f.getFilePointer() + size - 16);
                } else if (id.equals("data")) {
                    return byteRate > 0 ? size * 1000 / byteRate : -1;
                } else {
                    f.seek(f.getFilePointer() + size);
                }
            }
        } catch (Exception e) {
            // not a readable WAV file
        }
        return -1;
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
        try {
            if (waveDuration(videoPath) < 0) return -1;
            java.nio.file.Files.copy(java.nio.file.Paths.get(videoPath), java.nio.file.Paths.get(outPath), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (Exception e) {
            return -1;
        }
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
