// Stand-in for com.meicam.sdk.NvsStreamingContext of the Meishe (meicam) video SDK (not served here): init() starts the
// audio-only engine (AudioEngine), getInstance() answers it until close().
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Hashtable;
import java.util.List;

/**
 * init ignores its context, license path and flags, which the SDK's init uses to set up its
 * engine, and every call here stores and returns the same AudioEngine.INSTANCE.
 */
public abstract class NvsStreamingContext {
    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    public interface CompileCallback2 {
        void onCompileCompleted(NvsTimeline timeline, boolean isCanceled);
    }

    private static NvsStreamingContext instance;

    public static NvsStreamingContext init(Context context, String licensePath, int flags) {
        return instance = AudioEngine.INSTANCE;
    }

    public static NvsStreamingContext getInstance() {
        return instance;
    }

    /**
     * This only drops the stored reference, whereas the SDK's close also tears down its engine;
     * AudioEngine.INSTANCE is a static field that lives on, so a later init hands back that very
     * same object.
     */
    public static void close() {
        instance = null;
    }

    public static void setSaveDebugMessagesToFile(boolean save) {
    }

    public abstract void stop();

    public abstract boolean removeTimeline(NvsTimeline timeline);

    public abstract void clearCachedResources(boolean async);

    public abstract NvsTimeline createTimeline(NvsVideoResolution videoRes, NvsRational fps, NvsAudioResolution audioRes);

    public abstract boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow);

    public abstract void setStreamingEngineCallback(StreamingEngineCallback callback);

    public abstract void setPlaybackCallback(PlaybackCallback callback);

    public abstract void setPlaybackCallback2(PlaybackCallback2 callback);

    public abstract void setCompileCallback(CompileCallback callback);

    public abstract void setCompileCallback2(CompileCallback2 callback);

    public abstract long getTimelineCurrentPosition(NvsTimeline timeline);

    public abstract boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, int videoSizeMode, boolean preload, int flags);

    public abstract boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags);

    public abstract NvsAVFileInfo getAVFileInfo(String path);

    public abstract void setCompileConfigurations(Hashtable<String, Object> configurations);

    public abstract boolean compileTimeline(NvsTimeline timeline, long startTime, long endTime, String outputFilePath, int videoResolutionGrade, int videoBitrateGrade, int flags);

    public abstract Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale);

    public abstract NvsVideoFrameRetriever createVideoFrameRetriever(String videoFilePath);

    public abstract List<String> getAllBuiltinCaptureVideoFxNames();

    public abstract NvsAssetPackageManager getAssetPackageManager();
}
