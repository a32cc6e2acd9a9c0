/*
 * Wraps a native transcoder whose handle lives only for one process call: process creates the
 * handle under the lock, runs the blocking native transcode outside it, then clears state and
 * destroys the handle. stop can be called from another thread during that run and asks the native
 * side to stop the current handle. Settings come either as separate values or as one config
 * string, which wins when non-empty. Progress reaches the listener through processInfo.
 */
package com.quavatro.meelivevideo;

public class VideoTranscoder {
	public interface ProgressListener {
		/**
		 * @param per 进度
		 */
		public void progress(int per);
	}

	private String mInputFileName = "";
	private String mOutputPath = "";
	private String mOutputFileName = "";
	private int mBitrate = -1;
	private float mVideoQuality = -1;
	private boolean mEnableHardEncode = false;
	private boolean mEnableHardDecode = false;
	private long mHandle = 0;
	private ProgressListener mProgressListener = null;
	private Object lock = new Object();
	private boolean mRunning = false;

	private int mFlag = 0;
	private String mConfig = "";

	public VideoTranscoder(String inputFileName,
			String outputPath,
			String outputFileName,
			int bitrate,
			float videoQuality, 
			boolean enableHardEncode, 
			boolean enableHardDecode) {
		this(inputFileName, outputPath, outputFileName, bitrate, videoQuality, enableHardEncode, enableHardDecode, 0);
	}

	public VideoTranscoder(String inputFileName,
			String outputPath,
			String outputFileName,
			int bitrate,
			float videoQuality, 
			boolean enableHardEncode, 
			boolean enableHardDecode,
			int flag) {
		mInputFileName = inputFileName;
		mOutputPath = outputPath;
		mOutputFileName = outputFileName;
		mBitrate = bitrate;
		mVideoQuality = videoQuality;
		mEnableHardEncode = enableHardEncode;
		mEnableHardDecode = enableHardDecode;
		mFlag = flag;
	}

	public VideoTranscoder(String inputFileName,
			String outputPath,
			String outputFileName,
			String config) {
		mInputFileName = inputFileName;
		mOutputPath = outputPath;
		mOutputFileName = outputFileName;
		// A null config keeps the empty default, so process then takes the separate-values path
		// with bitrate -1, quality -1, both hardware options off and flag 0.
		if (config != null) {
			mConfig = config;
		}
	}

	protected VideoTranscoder() {
	}

	public int process() {
		int ret = -1;
		long handle;
		synchronized (lock) {
			// Returns -1 while a run is still going.
			if (mHandle != 0 || mRunning) {
				return -1;
			}
			if (mConfig.length() > 0) {
				handle = createNativeTranscoderWithConfig(mInputFileName, mOutputPath, mOutputFileName, mConfig);
			} else {
				handle = createNativeTranscoder(mInputFileName, mOutputPath, mOutputFileName, mBitrate, mVideoQuality, mEnableHardEncode, mEnableHardDecode, mFlag);
			}
			mHandle = handle;
			// A handle of 0 means creation failed; nothing is run and process returns -1.
			mRunning = handle != 0;
		}

		if (handle != 0) {
			// Runs outside the lock so stop can take it and reach the handle while this call
			// blocks.
			ret = startNativeTranscoder(handle);

			synchronized (lock) {
				mHandle = 0;
				mRunning = false;
			}

			// stop() may already have cleared mHandle, so destroy the handle created here
			destroyNativeTranscoder(handle);
		}
		return ret;
	}

	public void stop() {
		synchronized (lock) {
			if (mHandle != 0) {
				stopNativeTranscoder(mHandle);
			}

			// When nothing is running this only resets mHandle, which is already 0.
			mHandle = 0;
		}
	}

	public void setProgressListener(ProgressListener listener) {
		mProgressListener = listener;
	}

	//call from native
	private void processInfo(String info) {
		if (mProgressListener != null) {
			// info must be a decimal integer string, or parseInt throws NumberFormatException.
			mProgressListener.progress(Integer.parseInt(info));
		}
	}

	private native long createNativeTranscoder(String inputFileName,
			String outputPath,
			String outputFileName, 
			int bitrate,
			float videoQuality, 
			boolean enableHardEncode, 
			boolean enableHardDecode,
			int flag);

	private native long createNativeTranscoderWithConfig(String inputFileName,
			String outputPath,
			String outputFileName,
			String config);

	private native void destroyNativeTranscoder(long handle);

	private native int startNativeTranscoder(long handle);

	private native int stopNativeTranscoder(long handle);
}
