/*
 * Reports whether the device offers an HEVC (H.265) encoder or decoder by scanning the platform
 * codec list. Each public getter returns 1 on the first matching codec and 0 otherwise. The two
 * private scanners are the same except for which side of isEncoder they keep. From Lollipop on
 * they read the MediaCodecList instance built with ALL_CODECS, and an exception there yields an
 * empty list, so the answer is 0. On older releases they walk the static
 * getCodecCount/getCodecInfoAt list.
 */
package com.quavatro.meelivevideo;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

public class CodecDetector{
	private static final int CHECK_OUT_DATARATE_PERIOD_MSECOND = 10000; //10second
	private static final String TAG = "CodecDetector-java";
	private MediaCodec mediaCodec;
	private MediaFormat mMediaFormat;
	
	public void release(){
		
	}

	/**
	 * Calls kM on entry and K0$XI before returning, both with the same number; any new exit path
	 * should keep that pairing.
	 */
	public int getHW265encflag()
	{
		removeOnDestinationChangedListener.kM(98105);
		int flag = encoderSupport(MediaFormat.MIMETYPE_VIDEO_HEVC);
		removeOnDestinationChangedListener.K0$XI(98105);
		return flag;
	}

	public int getHW265decflag()
	{
		removeOnDestinationChangedListener.kM(98106);
		int flag = decoderSupport(MediaFormat.MIMETYPE_VIDEO_HEVC);
		removeOnDestinationChangedListener.K0$XI(98106);
		return flag;
	}
	@SuppressLint("NewApi")
	private static int encoderSupport(String mimeType) {
		removeOnDestinationChangedListener.kM(98108);
		// The instance API (new MediaCodecList, getCodecInfos) exists only from API 21. The
		// runtime check guards it, which is why NewApi lint is suppressed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			MediaCodecInfo[] list;
			try {
				list = (new MediaCodecList(MediaCodecList.ALL_CODECS))
						.getCodecInfos();
			} catch (Exception e) {
				SDKToolkit.INKELOGE("ljc", "Catch Exception:" + e.toString());
				// An empty array makes the loop below run zero times, so a failed enumeration is
				// reported as 0, the same as "not supported".
				list = new MediaCodecInfo[0];
			}
			for (int i = 0; i < list.length; i++) {
				if (!list[i].isEncoder()) {
					continue;
				}
				String[] types = list[i].getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					// MIME types are compared without case, so "VIDEO/HEVC" matches "video/hevc".
					// The first hit returns, so the logged index is the first matching encoder.
					if (types[j].equalsIgnoreCase(mimeType)) {
						SDKToolkit.INKELOGE("ljc", "support encode "+mimeType+" codec in:" + i);
						removeOnDestinationChangedListener.K0$XI(98108);
						return 1;
					}
				}
			}
			removeOnDestinationChangedListener.K0$XI(98108);
			return 0;
		} else {
			int numCodecs = MediaCodecList.getCodecCount();
			for (int i = 0; i < numCodecs; i++) {
				MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
				if (!codecInfo.isEncoder()) {
					continue;
				}
				String[] types = codecInfo.getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					if (types[j].equalsIgnoreCase(mimeType)) {
						removeOnDestinationChangedListener.K0$XI(98108);
						return 1;
					}
				}
			}
			removeOnDestinationChangedListener.K0$XI(98108);
			return 0;
		}
	}

	@SuppressLint("NewApi")
	private static int decoderSupport(String mimeType) {
		removeOnDestinationChangedListener.kM(98110);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			MediaCodecInfo[] list;
			try {
				list = (new MediaCodecList(MediaCodecList.ALL_CODECS))
						.getCodecInfos();
			} catch (Exception e) {
				SDKToolkit.INKELOGE("ljc", "Catch Exception:" + e.toString());
				list = new MediaCodecInfo[0];
			}
			for (int i = 0; i < list.length; i++) {
				// This is the inverse of the encoder scan: encoders are skipped, so only decoders
				// are tested against the MIME type.
				if (list[i].isEncoder()) {
					continue;
				}
				String[] types = list[i].getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					if (types[j].equalsIgnoreCase(mimeType)) {
						SDKToolkit.INKELOGE("ljc", "support decode "+mimeType+" codec in:" + i);
						removeOnDestinationChangedListener.K0$XI(98110);
						return 1;
					}
				}
			}
			removeOnDestinationChangedListener.K0$XI(98110);
			return 0;
		} else {
			int numCodecs = MediaCodecList.getCodecCount();
			for (int i = 0; i < numCodecs; i++) {
				MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
				if (codecInfo.isEncoder()) {
					continue;
				}
				String[] types = codecInfo.getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					if (types[j].equalsIgnoreCase(mimeType)) {
						removeOnDestinationChangedListener.K0$XI(98110);
						return 1;
					}
				}
			}
			removeOnDestinationChangedListener.K0$XI(98110);
			return 0;
		}
	}
}
