// Stand-in for the Meishe (meicam) SDK's streaming engine (not served here) — renderer, real work on audio alone: a
// timeline's audio tracks hold WAV (16-bit PCM) clips, trimmed and with their volume gains; playback runs on the clock
// (position, then EOF through the playback callbacks; nothing is heard); compileTimeline writes the timeline's audio
// tracks, summed with their gains and clipped, as one 16-bit WAV file at the timeline's audio resolution, reporting
// progress and the end through the compile callbacks from a thread of its own. No video: video tracks take no clip,
// no frame is grabbed, no asset package is installed. Other files (not a readable WAV) are no clip (null), as the SDK
// answers a file it cannot open.
package com.meicam.sdk;

import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

class AudioEngine extends NvsStreamingContext {
    static final AudioEngine INSTANCE = new AudioEngine();
    private CompileCallback compile;
    private CompileCallback2 compile2;
    private PlaybackCallback playback;
    private PlaybackCallback2 playback2;
    private Thread player;
    private long started, from;

    /** A WAV clip: its samples (16-bit, interleaved), channels, rate; trimmed in microseconds. */
    static class Clip extends NvsClip {
        final String path;
        final short[] samples;
        final int channels, rate;
        long trimIn, trimOut, inPoint;
        final NvsVolume volume = new NvsVolume();

        Clip(String path, short[] samples, int channels, int rate) {
            this.path = path; this.samples = samples; this.channels = channels; this.rate = rate;
            trimOut = samples.length / channels * 1_000_000L / rate;
            volume.leftVolume = volume.rightVolume = 1;
        }

        /**
         * Only a RIFF/WAVE file with 16-bit samples yields a clip here; any other file, such as an
         * MP3 the SDK would decode, gives null.
         */
        static Clip read(String path) {
            try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
                byte[] all = new byte[(int) f.length()];
                f.readFully(all);
                ByteBuffer b = ByteBuffer.wrap(all).order(ByteOrder.LITTLE_ENDIAN);
                if (!new String(all, 0, 4, "US-ASCII").equals("RIFF") || !new String(all, 8, 4, "US-ASCII").equals("WAVE")) return null;
                int channels = 0, rate = 0, bits = 0;
                for (int at = 12; at + 8 <= all.length; ) {
                    String id = new String(all, at, 4, "US-ASCII");
                    int size = b.getInt(at + 4);
                    if (id.equals("fmt ")) {
                        channels = b.getShort(at + 10); rate = b.getInt(at + 12); bits = b.getShort(at + 22);
                    } else if (id.equals("data") && bits == 16 && channels > 0) {
                        short[] s = new short[Math.min(size, all.length - at - 8) / 2];
                        b.position(at + 8);
                        b.asShortBuffer().get(s);
                        return new Clip(path, s, channels, rate);
                    }
                    at += 8 + size;
                }
            } catch (Exception e) {
                // not a readable WAV file
            }
            return null;
        }

        long length() { return trimOut - trimIn; }

        /** The sample of channel c at timeline time t (µs), with its gain; 0 outside the clip. */
        float at(long t, int c) {
            long i = (t - inPoint + trimIn) * rate / 1_000_000L;
            if (t < inPoint || t >= inPoint + length() || i * channels >= samples.length) return 0;
            return samples[(int) i * channels + Math.min(c, channels - 1)] * (c == 0 ? volume.leftVolume : volume.rightVolume);
        }

        public long changeTrimInPoint(long p, boolean s) { return trimIn = Math.max(0, Math.min(p, trimOut)); }
        public long changeTrimOutPoint(long p, boolean s) { return trimOut = Math.max(trimIn, Math.min(p, samples.length / channels * 1_000_000L / rate)); }
        public void setVolumeGain(float l, float r) { volume.leftVolume = l; volume.rightVolume = r; }
        public NvsVolume getVolumeGain() { return volume; }
        public String getFilePath() { return path; }
        public long getInPoint() { return inPoint; }
        public long getTrimIn() { return trimIn; }
    }

    static class AudioTrack extends NvsAudioTrack {
        final List<Clip> clips = new ArrayList<>();

        public NvsClip appendClip(String path) {
            Clip clip = Clip.read(path);
            if (clip != null) { clip.inPoint = getDuration(); clips.add(clip); }
            return clip;
        }

        public long getDuration() {
            long d = 0;
            for (Clip c : clips) { c.inPoint = d; d += c.length(); }
            return d;
        }

        public int getClipCount() { return clips.size(); }
        public NvsClip getClipByIndex(int i) { return i >= 0 && i < clips.size() ? clips.get(i) : null; }
        public boolean removeAllClips() { clips.clear(); return true; }
    }

    /** No video: a video track takes no clip. */
    static class VideoTrack extends NvsVideoTrack {
        /**
         * Always null in this stub, unlike the SDK, which appends the file as a video clip.
         */
        public NvsVideoClip appendClip(String path) { return null; }
        public int getClipCount() { return 0; }
        public NvsVideoClip getClipByIndex(int i) { return null; }
        public NvsVideoClip getClipByTimelinePosition(long p) { return null; }
        public boolean removeClip(int i, boolean keep) { return false; }
        public boolean removeAllClips() { return true; }
        public Object setBuiltinTransition(int i, String name) { return null; }
        public Object setPackagedTransition(int i, String id) { return null; }
    }

    static class Timeline extends NvsTimeline {
        final List<AudioTrack> audio = new ArrayList<>();
        final NvsAudioResolution res;

        Timeline(NvsAudioResolution res) { this.res = res; }
        public NvsVideoTrack appendVideoTrack() { return new VideoTrack(); }
        public NvsAudioTrack appendAudioTrack() { AudioTrack t = new AudioTrack(); audio.add(t); return t; }

        public long getDuration() {
            long d = 0;
            for (AudioTrack t : audio) d = Math.max(d, t.getDuration());
            return d;
        }
    }

    public synchronized void stop() {
        if (player != null) { player.interrupt(); player = null; }
    }

    public boolean removeTimeline(NvsTimeline timeline) { return timeline != null; }
    public void clearCachedResources(boolean async) { }
    public NvsTimeline createTimeline(NvsVideoResolution v, NvsRational fps, NvsAudioResolution a) { return new Timeline(a); }
    /**
     * Returns true without connecting anything, so no frame ever reaches the window.
     */
    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow window) { return true; }
    public void setStreamingEngineCallback(StreamingEngineCallback callback) { }
    public void setPlaybackCallback(PlaybackCallback callback) { playback = callback; }
    public void setPlaybackCallback2(PlaybackCallback2 callback) { playback2 = callback; }
    public void setCompileCallback(CompileCallback callback) { compile = callback; }
    public void setCompileCallback2(CompileCallback2 callback) { compile2 = callback; }

    public synchronized long getTimelineCurrentPosition(NvsTimeline timeline) {
        return player == null ? from : from + (System.currentTimeMillis() - started) * 1000;
    }

    /** Plays on the clock: the start position at once, EOF when endTime is reached (unless stopped first). */
    public synchronized boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, int mode, boolean preload, int flags) {
        stop();
        from = startTime;
        started = System.currentTimeMillis();
        player = new Thread(() -> {
            if (playback2 != null) playback2.onPlaybackTimelinePosition(timeline, startTime);
            try {
                Thread.sleep(Math.max(0, endTime - startTime) / 1000);
            } catch (InterruptedException e) {
                if (playback != null) playback.onPlaybackStopped(timeline);
                return;
            }
            synchronized (this) { if (player == Thread.currentThread()) { player = null; from = endTime; } }
            if (playback != null) playback.onPlaybackEOF(timeline);
        }, "NvsPlayback");
        player.setDaemon(true);
        player.start();
        return true;
    }

    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int mode, int flags) { from = timestamp; return true; }
    /**
     * Null for every path in this stub, unlike the SDK, which reports a readable media file's
     * streams and duration.
     */
    public NvsAVFileInfo getAVFileInfo(String path) { return null; }
    public void setCompileConfigurations(Hashtable<String, Object> configurations) { }

    /** Writes the mix of the timeline's audio tracks from startTime to endTime (µs) to outputFilePath as a WAV file. */
    public boolean compileTimeline(NvsTimeline timeline, long startTime, long endTime, String outputFilePath, int grade, int bitrate, int flags) {
        if (!(timeline instanceof Timeline) || endTime <= startTime) return false;
        Timeline t = (Timeline) timeline;
        t.getDuration();
        new Thread(() -> {
            int rate = t.res.sampleRate, channels = t.res.channelCount, frames = (int) ((endTime - startTime) * rate / 1_000_000L);
            ByteBuffer out = ByteBuffer.allocate(44 + frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
            out.put("RIFF".getBytes()).putInt(36 + frames * channels * 2).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) channels).putInt(rate).putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                    .put("data".getBytes()).putInt(frames * channels * 2);
            int step = Math.max(1, frames / 10);
            for (int i = 0; i < frames; i++) {
                if (i % step == 0 && compile != null) compile.onCompileProgress(t, (int) (100L * i / frames));
                long at = startTime + i * 1_000_000L / rate;
                for (int c = 0; c < channels; c++) {
                    float sum = 0;
                    for (AudioTrack track : t.audio) for (Clip clip : track.clips) sum += clip.at(at, c);
                    out.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(sum))));
                }
            }
            boolean written;
            try (FileOutputStream file = new FileOutputStream(outputFilePath)) {
                file.write(out.array());
                written = true;
            } catch (Exception e) {
                written = false;
            }
            if (compile != null) {
                if (written) { compile.onCompileProgress(t, 100); compile.onCompileFinished(t); } else compile.onCompileFailed(t);
            }
            if (compile2 != null) compile2.onCompileCompleted(t, false);
        }, "NvsCompile").start();
        return true;
    }

    /**
     * Always null here, unlike the SDK, which returns the frame at the timestamp as a bitmap.
     */
    public android.graphics.Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational scale) { return null; }
    public NvsVideoFrameRetriever createVideoFrameRetriever(String path) { return null; }
    /**
     * Always empty here, unlike the SDK, which lists its built-in capture effects.
     */
    public List<String> getAllBuiltinCaptureVideoFxNames() { return Collections.emptyList(); }
    /**
     * Null here, unlike the SDK, which returns its asset package manager.
     */
    public NvsAssetPackageManager getAssetPackageManager() { return null; }
}
