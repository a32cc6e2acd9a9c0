package com.galleza.windmoon;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records one voice take at a time from the microphone into the given file (AAC). While recording
 * it reports the elapsed seconds about once a second; stopping reports the take's length. A
 * cancelled take is deleted and not reported.
 */
public class VoiceRecorder {
    private final OnRecordingCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private String path;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) return;
            callback.onRecordStartWithLevel(path, elapsedSeconds());
            handler.postDelayed(this, 1000);
        }
    };

    public VoiceRecorder(OnRecordingCallback callback) {
        this.callback = callback;
    }

    public synchronized boolean isRecording() {
        return recorder != null;
    }

    public synchronized void reset() {
        cancelRecording();
    }

    public synchronized void startRecording(String path) {
        if (recorder != null) return;
        MediaRecorder mr = new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mr.setOutputFile(path);
            mr.prepare();
            mr.start();
        } catch (Exception e) {
            mr.release();
            return;
        }
        recorder = mr;
        this.path = path;
        startTime = SystemClock.elapsedRealtime();
        callback.onRecordStart(path);
        handler.postDelayed(tick, 1000);
    }

    public synchronized void stopRecording() {
        if (recorder == null) return;
        float seconds = elapsedSeconds();
        boolean saved = finish();
        callback.onRecordLevel(path, saved ? seconds : 0f);
    }

    public synchronized void cancelRecording() {
        if (recorder == null) return;
        finish();
        new File(path).delete();
    }

    private boolean finish() {
        handler.removeCallbacks(tick);
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio was captured; the file is then unusable.
            saved = false;
        }
        recorder.release();
        recorder = null;
        return saved;
    }

    private float elapsedSeconds() {
        return (SystemClock.elapsedRealtime() - startTime) / 1000f;
    }
}
