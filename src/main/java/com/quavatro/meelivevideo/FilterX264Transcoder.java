/*
 * Runs a transcode through a separate VideoTranscoder built with the same arguments as the
 * superclass. The int form passes a trailing 2, and the command form appends
 * "&mode=transcoder_x264". userSuper is private and only ever set to false here, so process, stop
 * and setProgressListener all go to the inner instance.
 */
package com.quavatro.meelivevideo;

import com.galleza.windmoon.removeOnDestinationChangedListener;

public class FilterX264Transcoder extends VideoTranscoder {
	private boolean userSuper = false;
	private VideoTranscoder mVideoTranscoder;

	public FilterX264Transcoder(String inputFile, String outFile,
			String workDir, int videoBitRate, float verticalBalance,
			boolean extractAudio, boolean copyMode) {
		// The superclass and the inner transcoder get identical arguments, including the trailing
		// 2.
		super(inputFile, outFile, workDir, videoBitRate, verticalBalance,
				extractAudio, copyMode, 2);
		removeOnDestinationChangedListener.kM(98216);
		userSuper = false;
		mVideoTranscoder = new VideoTranscoder(inputFile, outFile, workDir,
				videoBitRate, verticalBalance, extractAudio, copyMode,
				2);
		removeOnDestinationChangedListener.K0$XI(98216);
	}

	public FilterX264Transcoder(String inputFile, String outFile,
			String workDir, String encodeCommand) {
		// The suffix is added for both objects: the command "a=b" becomes
		// "a=b&mode=transcoder_x264".
		super(inputFile, outFile, workDir, encodeCommand
				+ "&mode=transcoder_x264");
		removeOnDestinationChangedListener.kM(98217);
		userSuper = false;
		mVideoTranscoder = new VideoTranscoder(inputFile, outFile, workDir,
				encodeCommand + "&mode=transcoder_x264");
		removeOnDestinationChangedListener.K0$XI(98217);
	}

	@Override
	public int process() {
		removeOnDestinationChangedListener.kM(98230);
		if (userSuper) {
			int processX264 = super.process();
			removeOnDestinationChangedListener.K0$XI(98230);
			return processX264;
		} else {
			int processX264 = mVideoTranscoder.process();
			removeOnDestinationChangedListener.K0$XI(98230);
			return processX264;
		}
	}

	@Override
	public void stop() {
		removeOnDestinationChangedListener.kM(98231);
		if (userSuper) {
			super.stop();
		} else {
			mVideoTranscoder.stop();
		}
		removeOnDestinationChangedListener.K0$XI(98231);
	}

	@Override
	public void setProgressListener(ProgressListener listener){
		removeOnDestinationChangedListener.kM(98232);
		if(userSuper){
			super.setProgressListener(listener);
		} else {
			mVideoTranscoder.setProgressListener(listener);
		}
		removeOnDestinationChangedListener.K0$XI(98232);
	}

}
