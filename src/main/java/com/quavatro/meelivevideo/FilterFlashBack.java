/*
 * Runs a transcode through a separate VideoTranscoder built with the same arguments as the
 * superclass. The int form passes a trailing 1, and the command form appends
 * "&mode=transcoder_flashback". userSuper is private and only ever set to false here, so process,
 * stop and setProgressListener all go to the inner instance.
 */
package com.quavatro.meelivevideo;

import com.galleza.windmoon.removeOnDestinationChangedListener;

public class FilterFlashBack extends VideoTranscoder{
	private boolean userSuper = false;
	private VideoTranscoder mVideoTranscoder;
	
	public FilterFlashBack(String inputFile, String outFile, String workDir,
			int videoBitRate, float verticalBalance, boolean extractAudio, boolean copyMode) {
		// The superclass and the inner transcoder get identical arguments, including the trailing
		// 1.
		super(inputFile, outFile, workDir, videoBitRate, verticalBalance, extractAudio,
				copyMode, 1);
		removeOnDestinationChangedListener.kM(98135);
		userSuper = false;
		mVideoTranscoder = new VideoTranscoder(inputFile, outFile, workDir, videoBitRate, verticalBalance, extractAudio,
				copyMode, 1);
		removeOnDestinationChangedListener.K0$XI(98135);
	}
	
	public FilterFlashBack(String inputFile, String outFile, String workDir, String encodeCommand){
		// The suffix is added for both objects: the command "a=b" becomes
		// "a=b&mode=transcoder_flashback".
		super(inputFile, outFile, workDir, encodeCommand + "&mode=transcoder_flashback");
		removeOnDestinationChangedListener.kM(98137);
		userSuper = false;
		mVideoTranscoder = new VideoTranscoder(inputFile, outFile, workDir, encodeCommand + "&mode=transcoder_flashback");
		removeOnDestinationChangedListener.K0$XI(98137);
	}
	
	@Override
	public int process(){
		removeOnDestinationChangedListener.kM(98138);
		if(userSuper){
			int processFlashBack = super.process();
			removeOnDestinationChangedListener.K0$XI(98138);
			return processFlashBack;
		} else {
			int processFlashBack = mVideoTranscoder.process();
			removeOnDestinationChangedListener.K0$XI(98138);
			return processFlashBack;
		}
	}
	
	@Override
	public void stop(){
		removeOnDestinationChangedListener.kM(98139);
		if(userSuper){
			super.stop();
		} else {
			mVideoTranscoder.stop();
		}
		removeOnDestinationChangedListener.K0$XI(98139);
	}
	
	@Override
	public void setProgressListener(ProgressListener listener){
		removeOnDestinationChangedListener.kM(98140);
		if(userSuper){
			super.setProgressListener(listener);
		} else {
			mVideoTranscoder.setProgressListener(listener);
		}
		removeOnDestinationChangedListener.K0$XI(98140);
	}
}
