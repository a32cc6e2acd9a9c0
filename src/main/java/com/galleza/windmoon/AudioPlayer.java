/*
 * One MediaPlayer at a time sits in player; stop() releases it and clears prepared, and open()
 * builds a fresh one whose callbacks first check that it is still the current player, so late
 * callbacks from a released player change nothing. looping is read when preparation ends and again
 * on completion, so a play(loop) call made while the clip is still preparing still takes effect.
 * Every open starts from a new player; nothing reuses a released one.
 */
package com.galleza.windmoon;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.quavatro.meelivevideo.VideoEvent;

import java.io.IOException;

/**
 * Plays one voice clip (a local path or URL) with MediaPlayer. prepare() opens the clip and starts
 * it once ready; play() resumes a paused clip or opens the current one. The event listener gets
 * VideoEvent.PLAY_PREPARED when playback starts, and STREAM_COMPLETE then PLAY_FINISH when the clip
 * ends. Setting another url drops the current clip.
 */
public class AudioPlayer {

    public interface ErrorListener {
        void onError();
    }

    private MediaPlayer player;
    private String url;
    private boolean prepared;
    private boolean looping;
    private VideoEvent.EventListener eventListener;
    private ErrorListener errorListener;

    public String getUrl() {
        return url;
    }

    /**
     * Stopping first releases the old clip's player, so the new url is only opened by a later
     * prepare() or play().
     */
    public void setUrl(String url) {
        stop();
        this.url = url;
    }

    public void setEventListener(VideoEvent.EventListener listener) {
        eventListener = listener;
    }

    public void setOnErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public void prepare(String url) {
        setUrl(url);
        prepare();
    }

    /**
     * Always restarts from scratch: even a prepared, paused clip is released and opened again.
     */
    public void prepare() {
        stop();
        open();
    }

    public void play() {
        play(false);
    }

    public void play(boolean loop) {
        looping = loop;
        // With no player, open() starts the clip once ready; a player that is still preparing is
        // left alone, but its onPrepared reads the looping just stored.
        if (player == null) {
            open();
        } else if (prepared) {
            player.setLooping(loop);
            player.start();
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
            prepared = false;
        }
    }

    public void release() {
        stop();
        eventListener = null;
        errorListener = null;
    }

    private void open() {
        // A null or empty url opens nothing and reports no error.
        if (url == null || url.isEmpty()) {
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
        mp.setOnPreparedListener(p -> {
            // Identity guard: a player replaced by stop() or setUrl() before it finished preparing
            // must not start or flip prepared.
            if (player != mp) return;
            prepared = true;
            mp.setLooping(looping);
            mp.start();
            notifyEvent(VideoEvent.PLAY_PREPARED);
        });
        mp.setOnCompletionListener(p -> {
            // A looping clip reports no end, so listeners only hear STREAM_COMPLETE and
            // PLAY_FINISH for a one-shot clip.
            if (player != mp || looping) return;
            notifyEvent(VideoEvent.STREAM_COMPLETE);
            notifyEvent(VideoEvent.PLAY_FINISH);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            // Returning true marks the error handled, so MediaPlayer does not go on to call the
            // completion listener; the error listener still fires even for a replaced player.
            if (player == mp) stop();
            if (errorListener != null) errorListener.onError();
            return true;
        });
        try {
            mp.setDataSource(url);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // setDataSource can throw IOException or runtime exceptions such as
            // IllegalArgumentException; both release the player and report an error.
            stop();
            if (errorListener != null) errorListener.onError();
        }
    }

    private void notifyEvent(int event) {
        // Reading the field once keeps a release() between the null check and the call from
        // causing a null dereference.
        VideoEvent.EventListener listener = eventListener;
        if (listener != null) listener.onVideoEvent(event);
    }
}
