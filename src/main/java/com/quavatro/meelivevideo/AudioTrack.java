/*
 * Wraps android.media.AudioTrack so that tracks opened as 48 kHz stereo 16-bit PCM are registered
 * with one manager shared by every instance, and their PCM data goes to the returned Pipe rather
 * than to the platform track. Every other call, including play, stop, pause, flush and the
 * playback-rate and params calls, goes straight to the platform track in either case. The write
 * target is fixed at construction by whether a pipe was obtained. release undoes the registration
 * and then frees the platform track.
 */
package com.quavatro.meelivevideo;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.PlaybackParams;

import java.nio.ByteBuffer;

public class AudioTrack {

	/**
	 * Non-null only when a constructor matched the 48000 Hz, stereo, 16-bit case. It decides where
	 * write sends data, and release sets it back to null.
	 */
	private Pipe pipe;
	private android.media.AudioTrack local;
	/**
	 * Static, so every routed instance registers with this same manager.
	 */
	private static MultiAudioTracksManager mMultiAudioTracksManager = new MultiAudioTracksManager();
	/**
	 * Number of instances that currently hold a pipe: each routed constructor adds one and release
	 * subtracts one.
	 */
	private static int StreamNum = 0;

	@Override
	protected void finalize() {
	}

	/**
	 * The platform track is built first, so if its arguments are rejected the
	 * IllegalArgumentException leaves the constructor before any pipe is registered or counted.
	 */
	public AudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat,
			int bufferSizeInBytes, int mode) throws IllegalArgumentException {
		local = new android.media.AudioTrack(streamType, sampleRateInHz, channelConfig,
				audioFormat, bufferSizeInBytes, mode);

		// The test uses the raw arguments, while the values handed to addOneTrack are read back
		// from the platform track. For example, a 44100 Hz stereo track keeps pipe null and writes
		// straight to the platform track.
		if (48000 == sampleRateInHz && channelConfig == AudioFormat.CHANNEL_OUT_STEREO && AudioFormat.ENCODING_PCM_16BIT == audioFormat) // 48k 立体声 16bit PCM 走混流管道
		{
			pipe = mMultiAudioTracksManager.addOneTrack(local.getStreamType(),
					local.getSampleRate(), local.getChannelConfiguration(), local.getAudioFormat(),
					bufferSizeInBytes, mode);
			System.out.println("ldq:==================AudioTrack start=====1");
			StreamNum += 1;
		}
	}

	/**
	 * Same routing as the constructor above, except that sessionId reaches only the platform track
	 * and not the pipe registration.
	 */
	public AudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat,
			int bufferSizeInBytes, int mode, int sessionId) throws IllegalArgumentException {
		local = new android.media.AudioTrack(streamType, sampleRateInHz, channelConfig,
				audioFormat, bufferSizeInBytes, mode, sessionId);

		if (48000 == sampleRateInHz && channelConfig == AudioFormat.CHANNEL_OUT_STEREO && AudioFormat.ENCODING_PCM_16BIT == audioFormat) // 48k 立体声 16bit PCM 走混流管道
		{
			pipe = mMultiAudioTracksManager.addOneTrack(local.getStreamType(),
					local.getSampleRate(), local.getChannelConfiguration(), local.getAudioFormat(),
					bufferSizeInBytes, mode);
			System.out.println("ldq:==================AudioTrack start=====2");
			StreamNum += 1;
		}
	}

	/**
	 * The pipe leaves the manager before it is released, and clearing it makes a second call skip
	 * this branch. The platform track is released on every call.
	 */
	public void release() {
		if (pipe != null) {
			mMultiAudioTracksManager.removeTrack(pipe);
			StreamNum -= 1;
			pipe.release();
			pipe = null;
		}
		local.release();
	}

	public static float getMinVolume() {
		return android.media.AudioTrack.getMinVolume();
	}

	public static float getMaxVolume() {
		return android.media.AudioTrack.getMaxVolume();
	}

	@SuppressLint("NewApi")
	public android.media.PlaybackParams getPlaybackParams() {
		return local.getPlaybackParams();
	}

	public static int getNativeOutputSampleRate(int streamType) {
		return android.media.AudioTrack.getNativeOutputSampleRate(streamType);
	}

	public static int getMinBufferSize(int sampleRateInHz, int channelConfig, int audioFormat) {
		return android.media.AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
	}

	public int getAudioSessionId() {
		return local.getAudioSessionId();
	}

	@Deprecated
	public int setStereoVolume(float leftGain, float rightGain) {
		return local.setStereoVolume(leftGain, rightGain);
	}

	@SuppressLint("NewApi")
	public void setPlaybackParams(android.media.PlaybackParams params) {
		local.setPlaybackParams(params);
	}

	public void play() throws IllegalStateException {
		local.play();
	}

	public void stop() throws IllegalStateException {
		local.stop();
	}

	public void pause() throws IllegalStateException {
		local.pause();
	}

	public void flush() {
		local.flush();
	}

	/**
	 * Returns whatever the chosen target returns. On a routed track the platform track gets no PCM
	 * from this method, even though play and stop still act on it.
	 */
	public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
		if (pipe == null) {
			return local.write(audioData, offsetInBytes, sizeInBytes);
		} else {
			return pipe.write(audioData, offsetInBytes, sizeInBytes);
		}
	}

	public int getStreamType() {
		return local.getStreamType();
	}

	public int getSampleRate() {
		return local.getSampleRate();
	}

	public int getPlaybackRate() {
		return local.getPlaybackRate();
	}

	@SuppressLint("NewApi")
	public int setPlaybackRate(int sampleRateInHz) {
		return local.setPlaybackRate(sampleRateInHz);
	}

	public native static void AudioPlayDataCallback(ByteBuffer bb, int len, int frames);
}
