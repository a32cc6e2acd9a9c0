/*
 * Holds per-device media configuration for a streaming SDK and answers feature and encoder queries
 * from one of three sources: debug values set through DebugHelper, DSP-mode or live-mode keys read
 * from a SharedPreferences file, or in-memory encoder tables. One instance from getInstance owns a
 * worker HandlerThread. initCache and initDSPCache post an HTTP request to that thread, and the
 * request helpers' parseResult handlers write response fields into the preferences; the live one
 * also parses an extension string into the cache* fields. A context must reach setContext or a
 * context-taking init before the getters can return anything but defaults.
 */
package com.quavatro.meelivevideo.device_adapt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.quavatro.meelivevideo.Log;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AdaptConfigMgr{
	private final String TAG = AdaptConfigMgr.class.getSimpleName();
	/**
	 * The live request reads this when the posted task runs, not when initCache is called, so a
	 * setUrlHost made before the worker reaches the task still takes effect.
	 */
	private String REQUEST_URL= "https://service.example/api/sdk/info?";
	/**
	 * Consulted only by SupportHardcode in live mode, and there only when isStrictHardCodec is
	 * false.
	 */
	private boolean isStrictSoftCodec = false;// 是否需要软编码配置
	private boolean isStrictHardCodec = false;//是否需要硬编码配置

	//用来判断上层apk是否为调试版本
	private boolean isDebug = false;
	/*----打开调试版本后，以下参数才可以设置----*/

	//美颜功能特性，调试版本强制打开
	private boolean isOpenBeautyForDebug = false;
	//265硬编码功能特性，调试版本强制打开
	private boolean isOpenHW265ForDebug = false;

	//魔法表情功能特性，调试版本强制打开
	private boolean isOpenMagicForDebug = false;

	//硬编码功能特性，调试版本强制打开
	private boolean isOpenHardcodeForDebug = false;

	//跨直播间连麦功能特性，调试版本强制打开
	private boolean isOpenLinkForDebug = false;

	//视频倒播功能特性，调试版本强制打开
	private boolean isOpenReverseForDebug = false;

	//视频滤镜功能特性，调试版本强制打开
	private boolean isOpenVideoFilterForDebug = false;

	//本地上传功能特性，调试版本强制打开
	private boolean isOpenLocalUploadForDebug = false;

	//美颜特性，调试版本强制打开
	private boolean isOpenBeautyFaceForDebug = false;

	//AR效果特性，调试版本强制打开
	private boolean isOpenAREffectForDebug = false;

	//大眼瘦唇特性，调试版本强制打开
	private boolean isOpenThinFaceForDebug = false;

	//变速特性，调试版本强制打开
	private boolean isOpenRecordSpeedForDebug = false;

	//通用特效特性，调试版本强制打开
	private boolean isOpenCommonEffectForDebug = false;

	//服务器上传特性，调试版本强制打开
	private boolean isOpenServerUploadForDebug = false;

	//开启存储高清视频特性，调试版本强制打开
	private boolean isOpenRecordHDForDebug = false;

	//是否支持商汤特效功能
	private  boolean isOpenSenseTimeEffectForDebug = false;

	//开启拍摄和上传长视频特性，调试版本强制打开
	private  boolean isOpenLongVideoForDebug = false;

	//开启商汤美颜特性
	private  boolean isOpenSTBeautyForDebug = false;

	/**
	 * Debug values for the caption, sticker and base checks in DSPAdaptHelper; assigned only
	 * through DebugHelper.
	 */
	private  boolean isOpenMeisheCaptionDebug = false;
	private  boolean isOpenMeisheDebug = false;
	private  boolean isOpenMeisheSticker = false;

	/*----打开调试版本后，以下参数才可以设置，结束----*/

	//拍摄分辨率等级
	private int resolutionLevelForDebug = 0;

	//设置上传视频分辨率等级
	private int uploadResolutionForDebug = 0;

	//录制时采用的编码格式
	private int recordCodecTypeForDebug = 0;

	//上传文件时采用的编码格式
	private int uploadCodecTypeForDebug = 0;

	//录制分辨率
	private int recordResolutionForDebug = 0;

	//android, ios混流时，ios设备mts进行的校准补偿值
	private int mtsOffsetOfIos = 0;

	//android, ios混流时，android设备mts进行的校准补偿值
	private int mtsOffsetOfAndroid = 0;

//以下参数只对调试版本有效
	//omx编码码率控制模式
	private AdaptConfigMgr.OptIntParam bitrateModeForDebug = null;

	//show编码参数
	private VideoEncParams showParamDebug = null;

	//当前状态下，设置截屏等于拍摄的值
	private VideoEncParams screenCapLev1Debug = null;

	//当前状态下，设置截屏小于拍摄的值，其取值要比show小一些
	private VideoEncParams screenCapLev2Debug = null;

	/**
	 * Debug slot for ENC_PARAM_TYPE_SHORT_VIDEO; in debug mode getVideoEncParam returns it even
	 * while it is still null.
	 */
	private VideoEncParams shortVideoParamDebug = null;

	/**
	 * Null means getDecodeMode returns 0 in debug mode; it never falls back to the cached holder.
	 */
	private AdaptConfigMgr.OptIntParam decodeModeDebug = null;

	/**
	 * Null means getHevcDecodeMode returns 0 in debug mode.
	 */
	private AdaptConfigMgr.OptIntParam hevcDecodeModeDebug = null;

	/**
	 * Null means getProfileMode returns 0 in debug mode.
	 */
	private AdaptConfigMgr.OptIntParam profileModeForDebug = null;

	/**
	 * Null means getAgcMode returns 1 in debug mode.
	 */
	private AdaptConfigMgr.OptIntParam agcModeForDebug = null;

/**************************** 远程配置 ******************************/
	private boolean isDspMode = false;
	/**
	 * Preferences shared by all getters and both request helpers. It is created on the first call
	 * that supplies a non-null context and cleared by destrorySelf. Getters return false or 0
	 * while it is null.
	 */
	private SharedPreferences mCache = null;
	/**
	 * The cache* fields below live only in memory. parseEncParamTab fills them from the live
	 * response's extension string, and they are never written back to mCache.
	 */
	private AdaptConfigMgr.OptIntParam cacheBitrateMode = null;
	private VideoEncParams cacheShowParam = null;
	private VideoEncParams cacheScreenCapLev1 = null;
	private VideoEncParams cacheScreenCapLev2 = null;
	private VideoEncParams cacheShortVideoParam = null;
	private AdaptConfigMgr.OptIntParam cachedecodeMode = null;
	private AdaptConfigMgr.OptIntParam cacheHevcDecodeMode = null;
	private AdaptConfigMgr.OptIntParam cacheProfileMode = null;
	private AdaptConfigMgr.OptIntParam cacheAgcMode = null;
	private int cacheMtsOffsetOfAndroid = 0;
	private int cacheMtsOffsetOfiOS = 0;
	/**
	 * Returned by getMixMtsOffset in every mode; it has no debug counterpart.
	 */
	private int cacheMixMtsOffset = 0;
	/**
	 * Set through DebugHelper and returned instead of the cached offsets while isDebug is true.
	 */
	private int mtsOffsetOfAndroidForDebug = 0;
	private int mtsOffsetOfiOSForDebug = 0;
	private int cacheDeviceUseJavaRecord = 0;
	/**
	 * Bit mask tested by isSupportPreprocess. The default 15 sets the low four bits, so any mode
	 * built from 1, 2, 4 and 8 reports supported until a response carries PreprocessMode.
	 */
	private int cachePreprocessMode = 15;
	/**
	 * Raw useHW265ENC value; both SupportHW265Enc and getHwHevcEnc read it outside debug mode.
	 */
	private int cacheHwHevcEnc = 0;
/**************************** 远程配置 结束******************************/

	private IHttpHelper mHttpHelper = null;

	/************ 以下定义的为对外提供的接口 ************/
	/*
	 * Live辅助类，可以获取直播需要的参数配置信息
	 */
	class LiveAdaptHelper extends ILiveAdaptHelper.Stub {

		/**
		 * Private, so instances come only from getLiveAdaptHelper, which keeps a single one per
		 * manager.
		 */
		private LiveAdaptHelper() {
		}

		@Override
		public boolean isSupportSenseTimeEffect() {
			// The debug flag wins. Otherwise st_effect must be exactly 1, and only the live
			// response parse writes that key.
			if(isDebug)
				return isOpenSenseTimeEffectForDebug;
			else
			{
				return null != mCache && 1 == mCache.getInt("st_effect", 0);
			}
		}
	}
	/*
	 * Debug辅助调试类，可以强制打开或者关闭某项宏开关类型的功能
	 */
	class DebugHelper implements IDebugHelper {
		/**
		 * Constructing this helper switches the whole manager into debug mode. Nothing in this
		 * class sets isDebug back to false, so every getter that checks it reads debug fields from
		 * then on.
		 */
		public DebugHelper() {
			isDebug = true;
		}
		@Override
		public void setBeautyForDebug(boolean flag) {
			isOpenBeautyForDebug = flag;
		}

		@Override
		public void setHW265ForDebug(boolean flag) {
			isOpenHW265ForDebug = flag;
		}
		@Override
		public void setHardcodeForDebug(boolean flag) {
			isOpenHardcodeForDebug = flag;
		}
		@Override
		public void setMagicForDebug(boolean flag) {
			isOpenMagicForDebug = flag;
		}
		@Override
		public void setResolutionLevelForDebug(int level) {
			resolutionLevelForDebug = level;
		}
		@Override
		public void setReversePlayForDebug(boolean flag) {
			isOpenReverseForDebug = flag;
		}
		@Override
		public void setVideoFilterForDebug(boolean flag) {
			isOpenVideoFilterForDebug = flag;
		}
		@Override
		public void setRecordResolutionForDebug(int res) {
			recordResolutionForDebug = res;
		}
		@Override
		public void setLocalUploadForDebug(boolean flag) {
			isOpenLocalUploadForDebug = flag;
		}
		@Override
		public void setLocalUploadResolutionForDebug(int res) {
			uploadResolutionForDebug = res;
		}
		@Override
		public void setRecordCodecTypeForDebug(int type) {
			recordCodecTypeForDebug = type;
		}

		@Override
		public void setLocalUploadCodecTypeForDebug(int type) {
			uploadCodecTypeForDebug = type;
		}
		@Override
		public void setBeautyFaceForDebug(boolean flag) {
			isOpenBeautyFaceForDebug = flag;
		}
		@Override
		public void setAREffectForDebug(boolean flag) {
			isOpenAREffectForDebug = flag;
		}
		@Override
		public void setThinFaceForDebug(boolean flag) {
			isOpenThinFaceForDebug = flag;
		}
		@Override
		public void setRecordSpeedForDebug(boolean flag) {
			isOpenRecordSpeedForDebug = flag;
		}
		@Override
		public void setCommonEffectForDebug(boolean flag) {
			isOpenCommonEffectForDebug = flag;
		}
		@Override
		public void setServerUploadForDebug(boolean flag) {
			isOpenServerUploadForDebug = flag;
		}
		@Override
		public void setRecordHd(boolean enable) {
			isOpenRecordHDForDebug = enable;
		}

		@Override
		public void setSupportMeisheCaption(boolean enable) {
			isOpenMeisheCaptionDebug = enable;
		}

		@Override
		public void setSupportMeisheSticker(boolean enable) {
			isOpenMeisheSticker = enable;
		}

		@Override
		public void setSupportMeishe(boolean enable) {
			isOpenMeisheDebug = enable;
		}

		@Override
		public void setSupportLongVideo(boolean enable) {
			isOpenLongVideoForDebug = enable;
		}

		@Override
		public void setSupportStBeauty(boolean enable) {
			isOpenSTBeautyForDebug = enable;
		}

		@Override
		public void setOmxBitrateModeForDebug(int mode) {
			// Each call replaces the holder with a fresh enabled one. In debug mode,
			// isOmxBitrateModeEnable therefore reports true only after this setter has run.
			bitrateModeForDebug = new AdaptConfigMgr.OptIntParam();
			bitrateModeForDebug.setIntParam(mode);
			bitrateModeForDebug.setEnableStatus(true);
		}
		@Override
		public void setDecodeModeForDebug(int mode) {
			// Read by getDecodeMode in debug mode; a new enabled holder replaces any earlier one.
			decodeModeDebug = new AdaptConfigMgr.OptIntParam();
			decodeModeDebug.setIntParam(mode);
			decodeModeDebug.setEnableStatus(true);
		}

		@Override
		public void setHevcDecodeModeForDebug(int mode) {
			hevcDecodeModeDebug = new AdaptConfigMgr.OptIntParam();
			hevcDecodeModeDebug.setIntParam(mode);
			hevcDecodeModeDebug.setEnableStatus(true);
		}

		@Override
		public void setProfileModeForDebug(int mode) {
			profileModeForDebug = new AdaptConfigMgr.OptIntParam();
			profileModeForDebug.setIntParam(mode);
			profileModeForDebug.setEnableStatus(true);
		}

		@Override
		public void setAgcModeForDebug(int mode) {
			agcModeForDebug = new AdaptConfigMgr.OptIntParam();
			agcModeForDebug.setIntParam(mode);
			agcModeForDebug.setEnableStatus(true);
		}

		@Override
		public void setMtsOffsetOfAndroid(int mts_offset) {
			// Returned by getMtsOffsetOfAndroid only while isDebug is true.
			mtsOffsetOfAndroidForDebug = mts_offset;
		}

		@Override
		public void setMtsOffsetOfiOS(int mts_offset) {
			mtsOffsetOfiOSForDebug = mts_offset;
		}

		@Override
		public void setOmxEncParamforDebug(Keys.ENC_PARAM_TYPE_ type, int w, int h, int fps, int bitrtate, int iInterval, int bweinit, int bwemin, int bwemax) {
			// Builds one parameter set and stores it in the debug slot that matches type; an
			// unlisted type discards it. getVideoEncParam reads the same slots.
			VideoEncParams p = new VideoEncParams();
			p.setParam(w, h, fps, bitrtate, iInterval, bweinit, bwemin, bwemax);
			switch (type) {
				case ENC_PARAM_TYPE_SHOW:
					showParamDebug = p;
					break;
				case ENC_PARAM_TYPE_SCREEN_CAP_LEV1:
					screenCapLev1Debug = p;
					break;
				case ENC_PARAM_TYPE_SCREEN_CAP_LEV2:
					screenCapLev2Debug = p;
					break;
				case ENC_PARAM_TYPE_SHORT_VIDEO:
					shortVideoParamDebug = p;
					break;
				default:
					break;
			}
		}
	}

	/*
     * DSP模式下的适配参数获取类
     * */
	class DSPAdaptHelper extends IAdaptHelper.Stub {

		/**
		 * Private, so instances come from getAdaptHelper, which reuses one per manager.
		 */
		private DSPAdaptHelper() {
		}

		@Override
		public boolean isSupportVideoFilter() {
			// Every DSP getter reads the debug field when isDebug is true, else the key written by
			// DSPHttpHelper.parseResult. Boolean keys count only the value 1 as enabled, so 2 or a
			// missing key reads false.
			if(isDebug) {
				return isOpenVideoFilterForDebug;
			}
			else
				return null != mCache && 1 == mCache.getInt("video_filter", 0);
		}
		@Override
		public int getRecordResolution() {
			// Integer getters pass the stored value through unchanged and return 0 when the key is
			// missing or mCache is null.
			if(isDebug) {
				return recordResolutionForDebug;
			}
			else
				return null != mCache ? mCache.getInt("record_resolution", 0) : 0;
		}
		@Override
		public boolean isSupportLocalUpload() {
			if(isDebug) {
				return isOpenLocalUploadForDebug;
			}
			else
				return null != mCache && 1 == mCache.getInt("local_upload", 0);
		}
		@Override
		public int getLocalUploadResolution() {
			if(isDebug) {
				return uploadResolutionForDebug;
			}
			else
				return null != mCache ? mCache.getInt("upload_resolution", 0) : 0;
		}
		@Override
		public int getRecordCodecType() {
			if(isDebug) {
				return recordCodecTypeForDebug;
			}
			else
				return null != mCache ? mCache.getInt("record_codec_type", 0) : 0;
		}

		@Override
		public int getUploadCodecType() {
			if(isDebug) {
				return uploadCodecTypeForDebug;
			}
			else
				return null != mCache ? mCache.getInt("upload_codec_type", 0) : 0;
		}
		@Override
		public boolean isSupportBeautyFace() {
			if(isDebug) {
				return isOpenBeautyFaceForDebug;
			}
			else
				return null != mCache && 1 == mCache.getInt("beauty_face", 0);
		}
		@Override
		public boolean isSupportAREffect() {
			if(isDebug) {
				return isOpenAREffectForDebug;
			}
			else
				return null != mCache && 1 == mCache.getInt("ar_effect", 0);
		}
		@Override
		public boolean isSupportThinFace() {
			if(isDebug) {
				return isOpenThinFaceForDebug;
			}
			else
				return null != mCache && 1 == mCache.getInt("thin_face", 0);
		}
		@Override
		public boolean isSupportRecordSpeed() {
			if(isDebug) {
				return isOpenRecordSpeedForDebug;
			}
			else
				return null != mCache && 1 == mCache.getInt("record_speed", 0);
		}
		@Override
		public boolean isSupportReverse() {
			if(isDebug) {
				return isOpenReverseForDebug;
			}
			else
				return null != mCache && 1 == mCache.getInt("reverse", 0);
		}
		@Override
		public boolean isSupportCommonEffect() {
			if(isDebug) {
				return isOpenCommonEffectForDebug;
			}
			else
				return null != mCache && 1 == mCache.getInt("common_effect", 0);

		}
		@Override
		public boolean isSupportServerUpload() {
			if(isDebug) {
				return isOpenServerUploadForDebug;
			}
			else
				return null != mCache && 1 == mCache.getInt("server_upload", 0);
		}
		@Override
		public boolean isSupportMeishe() {
			if(isDebug) {
				return isOpenMeisheDebug;
			}
			else
				return null != mCache && 1 == mCache.getInt("meishe", 0);
		}
		@Override
		public boolean isSupportMeisheCaption() {
			if(isDebug) {
				return isOpenMeisheCaptionDebug;
			}
			else
				return null != mCache && 1 == mCache.getInt("meishe_caption", 0);
		}
		@Override
		public boolean isSupportMeisheSticker() {
			if(isDebug) {
				return isOpenMeisheSticker;
			}
			else
				return null != mCache && 1 == mCache.getInt("meishe_sticker", 0);
		}
		@Override
		public boolean isSupportRecordHd()
		{
			// Keyed on video_clarify_policy, the field the DSP response supplies for this feature.
			if(isDebug) {
				return isOpenRecordHDForDebug;
			}else
				return null != mCache && 1 == mCache.getInt("video_clarify_policy", 0);
		}

		@Override
		public boolean isSupportLongVideo() {
			if(isDebug) {
				return isOpenLongVideoForDebug;
			}else
				return null != mCache && 1 == mCache.getInt("long_video", 0);
		}

		@Override
		public boolean isSupportSTBeauty() {
			if(isDebug) {
				return isOpenSTBeautyForDebug;
			}else
				return null != mCache && 1 == mCache.getInt("st_beauty", 0);
		}
	}

	/*****************************************************************************
	 *  以下为对外开放的配置信息，视参数的特性不同，角色不一样        *
	 *  1，如果参数可以应用于直播、调试两种身份，且互不干扰，那么它
	 *   分别拥有一份缓存配置；
	 *
	 *  2，如果参数仅仅应用于测试调试，那么其不会存在缓存配置，
	 *     其值由调试接口设置；
	 *   ****************************************************************************/

	/*
     * 是否受限软编码设置
     * */
	public void setStrictSoftCodec(boolean flag) {
		isStrictSoftCodec = flag;
	}
	/*
     * 是否受限硬编码设置
     * */
	public void setStrictHardCodec(boolean flag) {
		isStrictHardCodec = flag;
	}

	/*
     * 美颜功能特性，调试版本强制打开
     * */
	public boolean SupportBeauty() {
		// Three-way choice: the debug flag, then the DSP key beauty_face, then the live-mode
		// beauty key written from the live response's beauty field.
		if(isDebug) {
			return isOpenBeautyForDebug;
		}
		else if (isDspMode)
		{
			return null != mCache && 1 == mCache.getInt("beauty_face", 0);
		}
		else
			return null != mCache && 1 == mCache.getInt("inkeKeyForBeauty", 0);
	}

    /*
     * 265硬编码支持，调试版本强制打开
     * */
	public boolean SupportHW265Enc() {
		// Outside debug mode, both branches depend only on cacheHwHevcEnc being 1, a value that
		// comes from useHW265ENC in the extension table.
		if(isDebug) {
			return isOpenHW265ForDebug;
		}
		else if (isDspMode) {
			return 1 == cacheHwHevcEnc;
		}else
			return 1 == cacheHwHevcEnc;
	}



	/**
	 * Returns true regardless of mode, cache or debug state.
	 */
	public boolean getSupportCameraEffect() {
		return true;
	}

	/*
     * 魔法表情功能特性，调试版本强制打开
     * */
	public boolean SupportMagic() {
		// In DSP mode the magic feature follows common_effect; in live mode it follows the live
		// magic key.
		if(isDebug) {
			return isOpenMagicForDebug;
		}
		else if (isDspMode)
		{
			return null != mCache && 1 == mCache.getInt("common_effect", 0);
		}
		else
			return null != mCache && 1 == mCache.getInt("inkeKeyForMagic", 0);

	}
	/*
     * 硬编码功能特性，调试版本强制打开
     * */
	public boolean SupportHardcode() {
		// In DSP mode, only a record_codec_type of exactly 1 counts as hardware encoding, so a
		// value of 2 reads false.
		if(isDebug) {
			return isOpenHardcodeForDebug;
		}
		else if (isDspMode)
		{
			return null != mCache && 1 == mCache.getInt("record_codec_type", 0);
		}
		else
		{
			// isStrictHardCodec is tested before isStrictSoftCodec, so the result is true when
			// both are set. The response's hardcode value decides only when neither flag is set.
			if(isStrictHardCodec)
				return true;
			else if(isStrictSoftCodec)
				return false;
			else
				return null != mCache && 1 == mCache.getInt("inkeKeyForHardcode", 0);
		}
	}
	/*
     * 设置录制分辨率等级，调试版本强制打开
     * */
	public int SupportHDLevel() {
		// Returns the stored level unchanged: record_resolution in DSP mode, the live hd_push
		// value otherwise, or 0 when mCache is null.
		if(isDebug) {
			return resolutionLevelForDebug;
		}
		else if (isDspMode)
		{
			if(null != mCache)
				return mCache.getInt("record_resolution", 0);
			else
				return 0;
		}
		else
		{
			if(null != mCache)
				return mCache.getInt("inkeKeyForHDPush", 0);
			else
				return 0;
		}
	}
	/*
     * 跨直播间连麦功能特性，调试版本强制打开
     * */
	public boolean SupportLink() {
		// There is no DSP branch, so in DSP mode this reads the live link key as well.
		if(isDebug) {
			return isOpenLinkForDebug;
		}
		else
			return null != mCache && 1 == mCache.getInt("inkeKeyForLink", 0);
	}

	public boolean isSupportPreprocess(int mode) {
		// Every bit of mode must be present in the mask. With the default 15, mode 4 gives 15&4=4
		// (true), mode 5 gives 5 (true) and mode 16 gives 0 (false). Mode 0 is always true.
		return (cachePreprocessMode & mode) == mode;
	}

	/************* 以下提供给内部使用（保持接口接口隐蔽性）*************/
	/*
     * 获取白名单字串(内部使用)
     * */
	public String getWhiteListString() {
		// Joins the four live keys as pipe-framed integers, for example "|1|0|1|2|" for beauty 1,
		// hardcode 0, magic 1 and HD level 2; missing keys appear as 0.
		if(null != mCache) {
			return "|" + mCache.getInt("inkeKeyForBeauty", 0) + "|" +
					mCache.getInt("inkeKeyForHardcode", 0) + "|" +
					mCache.getInt("inkeKeyForMagic", 0) + "|" +
					mCache.getInt("inkeKeyForHDPush", 0) + "|";
		}
		// Without preferences there is nothing to join, so callers get an empty string.
		return "";
	}
	/*=========== omx编码参数 start ===========*/

	/*
     * omx编码码率控制模式是否已设置
     * 直播与调试共同使用，调试版本取调试参数，否则取缓存参数
     * */
	public boolean isOmxBitrateModeEnable() {
		boolean ret = false;
		// Both holder types extend OptParamBase. In debug mode the debug holder is chosen even
		// when it is null, which gives false rather than the cached status.
		OptParamBase p = isDebug ? bitrateModeForDebug : cacheBitrateMode;
		if(null != p) {
			ret = p.getEnableStatus();
		}
		return ret;
	}

	/*
     * 获取omx编码码率控制模式，未设置时为1
     * */
	public int getOmxBitrateMode() {
		// 1 is returned only when no holder exists. The holder's enable status is not consulted
		// here.
		int ret = 1;
		AdaptConfigMgr.OptIntParam p = isDebug ? bitrateModeForDebug : cacheBitrateMode;
		if(null != p) {
			ret = p.getIntParam();
		}
		return ret;
	}

	/*=========== 解码参数 start ===========*/

	public int getDecodeMode() {
		// Debug mode uses only decodeModeDebug; 0 is returned when the chosen holder is null.
		int ret = 0;
		AdaptConfigMgr.OptIntParam p = isDebug ? decodeModeDebug : cachedecodeMode;
		if(null != p) {
			ret = p.getIntParam();
		}
		return ret;
	}

	public int getHevcDecodeMode() {
		// Same selection as getDecodeMode, with its own pair of holders and the same default of 0.
		int ret = 0;
		AdaptConfigMgr.OptIntParam p = isDebug ? hevcDecodeModeDebug : cacheHevcDecodeMode;
		if(null != p) {
			ret = p.getIntParam();
		}
		return ret;
	}
	/*=========== 解码参数 end ===========*/
	public VideoEncParams getVideoEncParam(Keys.ENC_PARAM_TYPE_ type) {
		// Collects both candidates for the type, then returns the debug one in debug mode with no
		// fallback to the cache. An unlisted type, or a slot never filled, yields null.
		VideoEncParams p = null;
		VideoEncParams debugp = null;

		switch (type) {
			case ENC_PARAM_TYPE_SHOW:
				p=cacheShowParam;
				debugp = showParamDebug;
				break;
			case ENC_PARAM_TYPE_SCREEN_CAP_LEV1:
				p=cacheScreenCapLev1;
				debugp = screenCapLev1Debug;
				break;
			case ENC_PARAM_TYPE_SCREEN_CAP_LEV2:
				p=cacheScreenCapLev2;
				debugp = screenCapLev2Debug;
				break;
			case ENC_PARAM_TYPE_SHORT_VIDEO:
				p=cacheShortVideoParam;
				debugp = shortVideoParamDebug;
				break;
			default:
				break;
		}
		return isDebug ? debugp : p;
	}

	public int getProfileMode() {
		int ret = 0;
		// In debug mode the result is profileModeForDebug or 0, with no fallback to
		// cacheProfileMode.
		AdaptConfigMgr.OptIntParam p = isDebug ? profileModeForDebug : cacheProfileMode;
		if(null != p) {
			ret = p.getIntParam();
		}
		return ret;
	}

	public int getAgcMode() {
		int ret = 1;
		AdaptConfigMgr.OptIntParam p;
		if(isDebug) {
			p = agcModeForDebug;
		} else {
			p = cacheAgcMode;
			// Logs the cached value, or 1 when there is no holder, on every non-debug call; the
			// shared null check below then produces the same number.
			SDKToolkit.INKELOGE("adapt", "cfg-AdaptConfigMgr-getAgcMode:" + (null != p ? p.getIntParam() : 1));
		}
		if(null != p) {
			ret = p.getIntParam();
		}
		return ret;
	}


	/**
	 * Stays 0 until an extension table carries useJavaRecord; it has no debug override.
	 */
	public int getDeviceUseJavaRecord()
	{
		return cacheDeviceUseJavaRecord;
	}


	/**
	 * Raw value, so callers can see numbers other than 0 and 1 that SupportHW265Enc folds to
	 * false.
	 */
	public int getHwHevcEnc()
	{
		return cacheHwHevcEnc;
	}


	public int getMixMtsOffset() {
		return cacheMixMtsOffset;
	}

	// android, ios混流时，ios设备mts进行的校准补偿值
	public int getMtsOffsetOfiOS() {
		// Debug mode returns the value from DebugHelper.setMtsOffsetOfiOS, otherwise mtsOffset_iOS
		// from the extension table.
		return isDebug ? mtsOffsetOfiOSForDebug : cacheMtsOffsetOfiOS;
	}

	// android, ios混流时，android设备mts进行的校准补偿值
	public int getMtsOffsetOfAndroid() {
		return isDebug ? mtsOffsetOfAndroidForDebug : cacheMtsOffsetOfAndroid;
	}

	public IDebugHelper getDebugHelper() {
		// The first call creates the helper, and creating it turns debug mode on for every getter.
		if(null == mDebugHelper) {
			mDebugHelper = new DebugHelper();
		}
		return mDebugHelper;
	}

	public IAdaptHelper getAdaptHelper() {
		// Created on first use and reused afterwards.
		if(null == mDSPHelper) {
			mDSPHelper = new DSPAdaptHelper();
		}
		return mDSPHelper;
	}

	public ILiveAdaptHelper getLiveAdaptHelper() {
		// Created on first use and reused afterwards.
		if(null == mLiveHelper) {
			mLiveHelper = new LiveAdaptHelper();
		}
		return mLiveHelper;
	}

	/* 内部使用变量 */
	private DebugHelper mDebugHelper = null;
	private DSPAdaptHelper mDSPHelper = null;
	private LiveAdaptHelper mLiveHelper = null;
	/**
	 * Runs every posted request. The constructor starts it and destrorySelf quits it.
	 */
	private HandlerThread mWorkerThread = null;
	private Handler mHandler = null;
	/**
	 * Captured when mCache is first created and placed into both request URLs; it is still null if
	 * a helper is built before any context was supplied.
	 */
	private String mGPUArch;
	/* 单例对象 */
	private static AdaptConfigMgr _instance = null;
	/**
	 * Guards both creation and teardown of _instance.
	 */
	private static final Object mLock = new Object();
	/**
	 * The thread is started before the Handler is built, because HandlerThread.getLooper returns
	 * null for a thread that has not started.
	 */
	private AdaptConfigMgr() {
		mWorkerThread = new HandlerThread(this.getClass().getSimpleName());
		mWorkerThread.start();
		mHandler = new Handler(mWorkerThread.getLooper());
	}
	/**
	 * After destrorySelf clears _instance, the next call builds a fresh manager with a new worker
	 * thread, no preferences and default cache fields.
	 */
	public static AdaptConfigMgr getInstance() {
		synchronized (mLock) {
			if (null == _instance) {
				_instance = new AdaptConfigMgr();
			}
			return _instance;
		}
	}
	//初始化Context
	public AdaptConfigMgr setContext(Context context) {
		// Only the first non-null context counts; later calls keep the existing preferences. The
		// method returns the singleton so calls can be chained.
		if(null != context && null == mCache) {
			mGPUArch = DeviceInfo.getGPUArch();
			mCache = context.getSharedPreferences("inkeKeyForCache", Context.MODE_PRIVATE);
		}
		return _instance;
	}
	//是否支持DSPMode
    public void enableDspMode(boolean en)
	{
		// Affects only the SupportBeauty, SupportMagic, SupportHardcode and SupportHDLevel
		// branches; the DSPAdaptHelper getters do not check it.
		SDKToolkit.INKELOGE("adapt", "is dsp mode:" + en);
		isDspMode = en;
	}

	/*
     * 初始化DSP缓存信息
     * 发起请求，更新本地参数
     * */
	public void initDSPCache(final String hostUrl, Context context) {
		// Preferences are set up on the caller's thread, so they exist before the posted task or
		// any getter runs.
		if(null != context && null == mCache) {
			mGPUArch = DeviceInfo.getGPUArch();
			mCache = context.getSharedPreferences("inkeKeyForCache", Context.MODE_PRIVATE);
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// An empty host selects the default DSP URL with req_sdk_ver=1. A custom host is
				// trimmed, given a trailing "?" and sent with req_sdk_ver=4, so " h/dsp " becomes
				// "h/dsp?".
				if(TextUtils.isEmpty(hostUrl)) {
					mHttpHelper = new DSPHttpHelper();
				}
				else {
					String host = hostUrl;
					if(!host.trim().endsWith("?")) {
						host = host.trim()+"?";
					}

					mHttpHelper = new DSPHttpHelper(host);
				}
				// mHttpHelper is replaced on every request, so it always refers to the latest
				// helper.
				mHttpHelper.request();
			}
		});
	}

	//适配请求结束后的回调
	private AdaptReqCallback callback = null;
	/*
	 * 初始化缓存信息
	 * 发起请求，更新本地参数
	 * */
	public void initCache(final AdaptReqCallback callback) {
		// Shared by both initCache overloads. A later call replaces the earlier callback, and
		// LiveHttpHelper reads it only when its request finishes.
		this.callback = callback;

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The helper is built on the worker, so REQUEST_URL and mGPUArch are read at run
				// time. mCache must already exist here, which means setContext has to come before
				// this overload. After request() returns, the cache timestamp is set to the
				// current time.
				mHttpHelper = new LiveHttpHelper(REQUEST_URL);
			 	boolean isRespParseSuccess = mCache.getBoolean("inkeKeyForResponseState", false);
				long cacheTimestamp = mCache.getLong("inkeKeyForCacheTimestamp", 0);
				int CurrentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTimeInMillis(cacheTimestamp);
				int temp = mCalendar.get(Calendar.DAY_OF_YEAR);

				//启动新的请求
				mHttpHelper.request();

				//更新缓存时间戳
				mCache.edit().putLong("inkeKeyForCacheTimestamp", Calendar.getInstance().getTimeInMillis()).apply();
			}
		});
	}

	//初始化接口，同时设置Context
	public void initCache(final AdaptReqCallback callback,Context context) {
		// Sets up the preferences before posting, so this overload does not need an earlier
		// setContext; the posted task is the same as in the one-argument version.
		if(null != context && null == mCache) {
			mGPUArch = DeviceInfo.getGPUArch();
			mCache = context.getSharedPreferences("inkeKeyForCache", Context.MODE_PRIVATE);
		}
		this.callback = callback;

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mHttpHelper = new LiveHttpHelper(REQUEST_URL);
				boolean isRespParseSuccess = mCache.getBoolean("inkeKeyForResponseState", false);
				long cacheTimestamp = mCache.getLong("inkeKeyForCacheTimestamp", 0);
				int CurrentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTimeInMillis(cacheTimestamp);
				int temp = mCalendar.get(Calendar.DAY_OF_YEAR);

				//启动新的请求
				mHttpHelper.request();

				//更新缓存时间戳
				mCache.edit().putLong("inkeKeyForCacheTimestamp", Calendar.getInstance().getTimeInMillis()).apply();
			}
		});
	}

	/*
	 * 设置当前请求使用的域名（内部使用），末尾补全"?"
	 * */
	public void setUrlHost(String host) {
		// Null or empty input throws IllegalArgumentException. A host made only of spaces passes
		// the check and becomes "?". For example, " h/info " becomes "h/info?".
		if(TextUtils.isEmpty(host)) {
			throw new IllegalArgumentException("host must be nonull!");
		}
		REQUEST_URL = null;
		if(!host.trim().endsWith("?"))
			REQUEST_URL = host.trim()+"?";
		else
			REQUEST_URL = host.trim();
	}


	/*
     * 使用完成后，需要手动的销毁实例
     * */
	public void destrorySelf() {
		synchronized (mLock) {
			_instance = null;
			// Clearing mCache is posted rather than done directly, so request tasks already queued
			// still run with the preferences in place.
			if(null != mHandler) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mCache = null;
					}
				});
			} else {
				mCache = null;
			}
			if(null != mWorkerThread) {
				// quitSafely lets messages that are already due, including the clearing post, run
				// before the looper stops. quit, used below API 18, discards all pending messages.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					mWorkerThread.quitSafely();
				} else {
					mWorkerThread.quit();
				}
				mWorkerThread = null;
			}
			callback = null;
			// After this, the instance has no handler or worker, and getInstance hands out a new
			// manager.
			mHandler = null;
		}
	}

	/**
	 * Pairs an int with the enable flag from OptParamBase. The debug setters and parseEncParamTab
	 * are the only code that creates these holders, and both mark them enabled.
	 */
	private static class OptIntParam extends OptParamBase {
		private int mIntParam=0;
		private OptIntParam(){
		}
		public int getIntParam(){
			return mIntParam;
		}
		public void setIntParam(int p){
			mIntParam=p;
		}

	}

	private static class OptBoolParam extends OptParamBase {
		private boolean mBoolParam=false;
		private OptBoolParam(){
		}
		public boolean getBoolParam(){
			return mBoolParam;
		}
		public void setBoolParam(boolean p){
			mBoolParam=p;
		}
	}

	//DSP模式
	private class DSPHttpHelper extends IHttpHelper.Stub implements IHttpEventCallback {

		/**
		 * Default DSP endpoint, used when initDSPCache receives an empty host.
		 */
		private String TEST_URL = "https://service.example/api/sdk/dspinfo?";

		DSPHttpHelper(){
			// The query is the base URL followed by the UA, GPU arch and device model values and
			// the API level, joined with "&". The base must end in "?" for this to form a query
			// string. Registering itself as the event callback sends results to the handlers
			// below.
			requestUrl = String.format("%s%s&%s&req_sdk_ver=1&%s&api=%d",TEST_URL,  DeviceInfo.getUA(), mGPUArch, DeviceInfo.getReqDevModel(),Build.VERSION.SDK_INT);
			setEventCallback(this);
		}

		DSPHttpHelper(String mUrl) {
			requestUrl = String.format("%s%s&%s&req_sdk_ver=4&%s&api=%d", mUrl,  DeviceInfo.getUA(),mGPUArch, DeviceInfo.getReqDevModel(),Build.VERSION.SDK_INT);
			setEventCallback(this);
		}

		@Override
		public void onSuccess(String data) {
			// Records only the outcome flag; unlike the live helper, it forwards nothing to
			// AdaptReqCallback.
			if(null != mCache) {
				mCache.edit().putBoolean("inkeKeyForResponseState", true).apply();
			}
		}

		@Override
		public void onFailed(int code, String msg) {
			if(null != mCache) {
				mCache.edit().putBoolean("inkeKeyForResponseState", false).apply();
			}
		}

		@Override
		public void parseResult(String respResult) {
			// Nothing is stored when the preferences are gone or the body is empty.
			if(null == mCache || TextUtils.isEmpty(respResult)) {
				return;
			}
			SDKToolkit.INKELOGE("adapt", "dsp wl resault:" + respResult);
			// The raw response is only staged in this editor; it is written by the apply at the
			// end of the success path.
			SharedPreferences.Editor editor = mCache.edit();
			editor.putString("inkeKeyForDSPJson", respResult);
			try {
				JSONObject root = new JSONObject(respResult);

				// getInt throws when dm_error is absent, which lands in the catch with nothing
				// written.
				int errCode = root.getInt("dm_error");
				JSONObject dataJson;
				// A non-zero code logs error_msg and returns before apply, so neither the raw
				// response nor any flag is saved.
				if (errCode != 0) {
					Log.e("tricker", root.getString("error_msg"));
					return;
				}

				dataJson = root.getJSONObject("data");

				if(null == dataJson) {
					return;
				}

				// All nineteen fields are read before apply. One missing field throws and discards
				// the whole staged batch, including the raw JSON.
				editor.putInt("ar_effect", dataJson.getInt("ar_effect"))
						.putInt("beauty_face", dataJson.getInt("beauty_face"))
						.putInt("common_effect", dataJson.getInt("common_effect"))
						.putInt("local_upload", dataJson.getInt("local_upload"))
						.putInt("record_codec_type", dataJson.getInt("record_codec_type"))
						.putInt("record_resolution", dataJson.getInt("record_resolution"))
						.putInt("record_speed", dataJson.getInt("record_speed"))
						.putInt("reverse", dataJson.getInt("reverse"))
						.putInt("server_upload", dataJson.getInt("server_upload"))
						.putInt("video_clarify_policy", dataJson.getInt("video_clarify_policy"))
						.putInt("meishe", dataJson.getInt("meishe"))
						.putInt("meishe_caption", dataJson.getInt("meishe_caption"))
						.putInt("meishe_sticker", dataJson.getInt("meishe_sticker"))
						.putInt("thin_face", dataJson.getInt("thin_face"))
						.putInt("upload_codec_type", dataJson.getInt("upload_codec_type"))
						.putInt("upload_resolution", dataJson.getInt("upload_resolution"))
						.putInt("video_filter", dataJson.getInt("video_filter"))
						.putInt("st_beauty", dataJson.getInt("st_beauty"))
						.putInt("long_video", dataJson.getInt("long_video"))
						.apply();

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	//http请求辅助类
	private class LiveHttpHelper extends IHttpHelper.Stub implements IHttpEventCallback {

		/**
		 * Used only by the no-argument constructor; initCache always passes REQUEST_URL to the
		 * other one.
		 */
		private String TEST_URL = "https://service.example/api/sdk/info?";

		public LiveHttpHelper(){
			// Live query order is device model, CPU info, UA, GPU arch and then API level, with
			// min_sdk_ver=4 fixed in the middle.
			requestUrl = String.format("%s%s&%s&min_sdk_ver=4&%s&%s&api=%d", TEST_URL, DeviceInfo.getDevModel(), DeviceInfo.getCpuInfo(), DeviceInfo.getUA(), mGPUArch,Build.VERSION.SDK_INT);
			setEventCallback(this);
			SDKToolkit.INKELOGE("adapt", "requestUrl 1:" + requestUrl);
		}

		LiveHttpHelper(String REQUEST_URL) {
			requestUrl = String.format("%s%s&%s&min_sdk_ver=4&%s&%s&api=%d", REQUEST_URL, DeviceInfo.getDevModel(), DeviceInfo.getCpuInfo(), DeviceInfo.getUA(), mGPUArch,Build.VERSION.SDK_INT);
			setEventCallback(this);
			SDKToolkit.INKELOGE("adapt", "requestUrl 2:" + requestUrl);
		}

		@Override
		public void onSuccess(String data) {
			// Saves the success flag, then forwards the raw data to the callback with a fixed code
			// of 200.
			SDKToolkit.INKELOGE("adapt", "onSuccess LiveHttpHelper:" + data);
			if(null != mCache) {
				mCache.edit().putBoolean("inkeKeyForResponseState", true).apply();
			}
			if(null != AdaptConfigMgr.this.callback) {
				AdaptConfigMgr.this.callback.onAdaptReqSuccess(200, data);
			}
		}

		@Override
		public void onFailed(int code, String msg) {
			// Saves the failure flag and forwards the helper's code and message to the callback
			// unchanged.
			SDKToolkit.INKELOGE("adapt", "onFailed LiveHttpHelper:" + msg + " respCode:" + code);
			if(null != mCache) {
				mCache.edit().putBoolean("inkeKeyForResponseState", false).apply();
			}
			if(null != AdaptConfigMgr.this.callback) {
				AdaptConfigMgr.this.callback.onAdaptReqFailure(code, msg);
			}
		}

		private String tryGetSdkExtStr(JSONObject jsonObject)
		{
			// Returns null when the key is absent or cannot be read as a string.
			String ext_str=null;

			if(null!=jsonObject &&jsonObject.has("sdk_ext_param_str")){
				try {
					ext_str = jsonObject.getString("sdk_ext_param_str");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return ext_str;
		}

		@Override
		public void parseResult(String respResult) {
			// Nothing is stored and nothing is parsed when the preferences are gone or the body is
			// empty.
			if(null == mCache || TextUtils.isEmpty(respResult)) {
				return;
			}
			SDKToolkit.INKELOGE("adapt", "wl resault:" + respResult);
			SharedPreferences.Editor editor = mCache.edit();
			editor.putString("inkeKeyForJson", respResult);
			try {
				JSONObject root = new JSONObject(respResult);

				int errCode = root.getInt("dm_error");
				JSONObject dataJson;
				if (errCode != 0) {
					return;
				}
				else {
					// The live payload sits under info, not under data as in the DSP response.
					dataJson = root.getJSONObject("info");
				}

				if(null == dataJson) {
					return;
				}

				// hd_push through server_api_ver and the top-level error_msg are required; a
				// missing one throws and nothing is applied. A null extension string removes the
				// stored key, because putString with null acts as remove.
				editor.putInt("inkeKeyForHDPush", dataJson.getInt("hd_push"))
						.putInt("inkeKeyForHardcode", dataJson.getInt("hardcode"))
						.putInt("inkeKeyForMagic", dataJson.getInt("magic"))
						.putInt("inkeKeyForBeauty", dataJson.getInt("beauty"))
						.putInt("inkeKeyForLink", dataJson.getInt("link"))
						.putInt("st_effect", dataJson.getInt("st_effect"))
						.putInt("st_beauty", dataJson.getInt("st_beauty"))
						.putString("inkeKeyForServerVersion", dataJson.getString("server_api_ver"))
						.putString("sdk_ext_param_str", tryGetSdkExtStr(dataJson))
						.putString("inkekeyForErrorMsg", root.getString("error_msg"))
						.apply();

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// This runs after the try. If the response JSON fails to parse, the previously stored
			// extension string is parsed again, while a non-zero dm_error returns before reaching
			// here. apply updates the in-memory map at once, so a freshly stored string is visible
			// here.
			LiveSdkExtJsonParseTool parseTool = new LiveSdkExtJsonParseTool();
			parseTool.parseSdkExtStr(mCache.getString("sdk_ext_param_str", null));
		}
	}

	//扩展参数解析
	private class LiveSdkExtJsonParseTool {

		private LiveSdkExtJsonParseTool(){

		}

		/**
		 * Returns null when the parent or name is null, the key is absent, or the value is not a
		 * JSON object.
		 */
		public JSONObject getSubJsonObject(JSONObject parentJson,String subJsonName)
		{
			JSONObject subJson=null;

			if((null!=parentJson) && (null!=subJsonName)&& parentJson.has(subJsonName) ){
				try {
					subJson = parentJson.getJSONObject(subJsonName);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return subJson;
		}


		/**
		 * Returns null only for a null object. If a field is missing, the partly filled object is
		 * still returned; fields read before the failure keep their values, and
		 * setEnableStatus(true) is reached only when all eight ints parse.
		 */
		private VideoEncParams parseEncParam(JSONObject jsonObject){
			VideoEncParams encParams=null;

			if(null!=jsonObject){
				encParams=new VideoEncParams();
					try {
						encParams.mWidth = jsonObject.getInt("width");
						encParams.mHeight = jsonObject.getInt("height");
						encParams.mFps = jsonObject.getInt("fps");
						encParams.mBitrate_kbps = jsonObject.getInt("bitrate_kbps");
						encParams.mIIntervalSec = jsonObject.getInt("iIntervalSec");
						encParams.mBweInitBitRate = jsonObject.getInt("bweInitBitRate");
						encParams.mBweMinBitRate = jsonObject.getInt("bweMinBitRate");
						encParams.mBweMaxBitRate = jsonObject.getInt("bweMaxBitRate");

						encParams.setEnableStatus(true);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			return encParams;
		}


		/**
		 * A null table leaves every cached value unchanged.
		 */
		private void parseEncParamTab(JSONObject encParamTabJson){
			if(null==encParamTabJson){
				return;
			}

			// Each scalar key is optional: an absent key keeps the previous cache value, and a
			// present key replaces the holder. If the value is not an int, the new holder is left
			// with 0 and setEnableStatus(true) is skipped.
			if(encParamTabJson.has("bitrateMode")){
				try {
					cacheBitrateMode =new AdaptConfigMgr.OptIntParam();
					cacheBitrateMode.setIntParam(encParamTabJson.getInt("bitrateMode"));
					cacheBitrateMode.setEnableStatus(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if(encParamTabJson.has("profileMode")){
				try {
					cacheProfileMode =new AdaptConfigMgr.OptIntParam();
					cacheProfileMode.setIntParam(encParamTabJson.getInt("profileMode"));
					cacheProfileMode.setEnableStatus(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if(encParamTabJson.has("agcMode")){
				try {
					cacheAgcMode =new AdaptConfigMgr.OptIntParam();
					cacheAgcMode.setIntParam(encParamTabJson.getInt("agcMode"));
					cacheAgcMode.setEnableStatus(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if(encParamTabJson.has("decodeMode")){
				try {
					cachedecodeMode =new AdaptConfigMgr.OptIntParam();
					cachedecodeMode.setIntParam(encParamTabJson.getInt("decodeMode"));
					cachedecodeMode.setEnableStatus(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if(encParamTabJson.has("hevcDecodeMode")){
				try {
					cacheHevcDecodeMode =new AdaptConfigMgr.OptIntParam();
					cacheHevcDecodeMode.setIntParam(encParamTabJson.getInt("hevcDecodeMode"));
					cacheHevcDecodeMode.setEnableStatus(true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if(encParamTabJson.has("mtsOffset_Android")){
				try {
					cacheMtsOffsetOfAndroid = encParamTabJson.getInt("mtsOffset_Android");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if(encParamTabJson.has("mtsOffset_iOS")){
				try {
					cacheMtsOffsetOfiOS = encParamTabJson.getInt("mtsOffset_iOS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if(encParamTabJson.has("mtsOffset_mix")){
				try {
					cacheMixMtsOffset = encParamTabJson.getInt("mtsOffset_mix");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if(encParamTabJson.has("useJavaRecord")){
				try {
					cacheDeviceUseJavaRecord = encParamTabJson.getInt("useJavaRecord");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Replaces the whole mask. A value of 5 makes modes 1 and 4 supported and mode 2
			// unsupported.
			if(encParamTabJson.has("PreprocessMode")){
				try {
					cachePreprocessMode = encParamTabJson.getInt("PreprocessMode");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if(encParamTabJson.has("useHW265ENC")){
				try {
					cacheHwHevcEnc = encParamTabJson.getInt("useHW265ENC");
					SDKToolkit.INKELOGE("hevc", "cacheHwHevcEnc:" + cacheHwHevcEnc);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Unlike the scalar keys, the four parameter sets are reassigned on every parse, so a
			// table without show sets cacheShowParam to null.
			cacheShowParam=parseEncParam(getSubJsonObject(encParamTabJson,"show"));
			cacheShortVideoParam=parseEncParam(getSubJsonObject(encParamTabJson,"shortVideo"));
			cacheScreenCapLev1=parseEncParam(getSubJsonObject(encParamTabJson,"ScreenCapLev1"));
			cacheScreenCapLev2=parseEncParam(getSubJsonObject(encParamTabJson,"ScreenCapLev2"));
		}


		/**
		 * Entry point, reached only from the live parseResult. A null string or text that is not a
		 * JSON object stops here, and the cache fields stay as they were.
		 */
		public void parseSdkExtStr(String ext_str)
		{
			SDKToolkit.INKELOGE("adapt", "live adapter parseSdkExtStr : " + ext_str);
			if(null == ext_str)
			{
				return;
			}

			JSONObject sdk_ext_json = null;

			try {
				sdk_ext_json=new JSONObject(ext_str);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if(null==sdk_ext_json){
				return;
			}

			// A missing encParamTab yields null, which parseEncParamTab ignores.
			JSONObject encParamJt=this.getSubJsonObject(sdk_ext_json,"encParamTab");

			parseEncParamTab(encParamJt);
		}
	}
}
