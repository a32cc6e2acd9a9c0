/*
 * Holds stream and engine settings as a mutable, serializable bean. Each private field has a plain
 * getter and setter that store or return the value with no checks, conversion or side effects.
 * Values pass through unchanged, so any range or meaning is up to whoever reads them. Fields start
 * at Java defaults (0, false, null) except the few given other initial values. The object has no
 * locking, so one instance shared across threads needs outside synchronization.
 */
package com.quavatro.meelivevideo;

import java.io.Serializable;

public class StreamParser implements Serializable{
	/**
	 * Fixed stream version for Java serialization. Changing it makes instances serialized earlier
	 * fail to deserialize with InvalidClassException. While it stays the same, fields that are
	 * added come back at their defaults and fields that are removed are ignored.
	 */
	private static final long serialVersionUID = -1L;

	/**
	 * Every field is a primitive or a String and none is transient, so default serialization
	 * writes all of them.
	 */
	private int width;
	private int height;
	/**
	 * Defaults to 15 rather than 0, so an instance whose frame rate is never set still reports 15
	 * from getFps.
	 */
	private int fps = 15;
	private int profile;
	private int bitrate;

	private int debug;

	private int linkPath;
	private boolean optimize;
	private String forwardUrl;
	private String backUrl;
	private int aacBitrate;
	private int softAACLev;
	private float alScale;
	private float slowChaseRate;
	private float fastChaseRate;
	private int minDelayForChase;
	private int maxDelayForChase;
	private boolean enableSpeechEngine;
	private boolean enableDRC;
	private int enableCaptuneFaceSelf;
	private int enableFullSelfBeauty;
	private boolean enableSelfSticker;
	private boolean fastPull;
	private int enableBFrame;
	private int enableHardWareDecoder;
	private String pushHost;
	private String domain;

	/**
	 * Initializers of 0 or false below only match the Java default. disableFaceSei = 1 and
	 * enableClsSecondOpen = true are the ones that differ.
	 */
	private int krnsFecLevel = 0;
	private int ikVAD = 0;
	private int useOpus = 0;
	private boolean useH265 = false;
	private boolean useIQA = false;
	private int krnsChorus = 0;
	/**
	 * Starts at 1, so a fresh instance reports 1 from getDisableFaceSei until a caller sets it.
	 */
	private int disableFaceSei = 1;
	private int krnsDebug = 0;
	private int pullHevc = 0;
	/**
	 * Starts true; of all the boolean fields, only this one begins enabled.
	 */
	private boolean enableClsSecondOpen = true;
	private boolean ikFour = false;
	private int ikPlayerAOut = 0;
	private int ikOldBWE = 0;
	private int ikUploadImgDetect = 0;

	/**
	 * The four nq values are independent ints starting at 0; nothing here ties them together or
	 * checks one against another.
	 */
	private int nqMin = 0;
	private int nqFre = 0;
	private int nqTime = 0;
	private int nqSpe = 0;

	private int ikNewProcess = 0;

	/**
	 * slot and mixBackgroundImgId have no initializer, so they start at 0 and null, and
	 * getMixBackgroundImgId returns null until set.
	 */
	private int slot;
	private String mixBackgroundImgId;

	/**
	 * Setters from here on store any value, including zero or negative sizes and rates, and
	 * getters return it unchanged. An unset String getter returns null.
	 */
	public int getNqMin() {
		return nqMin;
	}

	public void setNqMin(int nqMin) {
		this.nqMin = nqMin;
	}

	public int getNqFre() {
		return nqFre;
	}

	public void setNqFre(int nqFre) {
		this.nqFre = nqFre;
	}

	public int getNqTime() {
		return nqTime;
	}

	public void setNqTime(int nqTime) {
		this.nqTime = nqTime;
	}

	public int getNqSpe() {
		return nqSpe;
	}

	public void setNqSpe(int nqSpe) {
		this.nqSpe = nqSpe;
	}

	/**
	 * Boolean getters use get or is as the prefix (getOptimize here, isEnableDRC further down), so
	 * callers must use the exact name each field has.
	 */
	public boolean getOptimize() {
		return optimize;
	}

	public void setOptimize(boolean optimize) {
		this.optimize = optimize;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getFps() {
		return fps;
	}

	/**
	 * Overwrites the 15 default; passing 0 or a negative value is stored as given.
	 */
	public void setFps(int fps) {
		this.fps = fps;
	}

	public int getProfile() {
		return profile;
	}

	public void setProfile(int profile) {
		this.profile = profile;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public int getDebug() {
		return debug;
	}

	public void setDebug(int debug) {
		this.debug = debug;
	}

	public int getLinkPath() {
		return linkPath;
	}

	public void setLinkPath(int linkPath) {
		this.linkPath = linkPath;
	}

	/**
	 * forwardUrl and backUrl are stored as given, with no format or null check.
	 */
	public String getForwardUrl() {
		return forwardUrl;
	}

	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}

	public String getBackUrl() {
		return backUrl;
	}

	public void setBackUrl(String backUrl) {
		this.backUrl = backUrl;
	}

	public int getAacBitrate() {
		return aacBitrate;
	}

	public void setAacBitrate(int aacBitrate) {
		this.aacBitrate = aacBitrate;
	}

	public int getSoftAACLev() {
		return softAACLev;
	}

	public void setSoftAACLev(int softAACLev) {
		this.softAACLev = softAACLev;
	}

	public float getAlScale() {
		return alScale;
	}

	public void setAlScale(float alScale) {
		this.alScale = alScale;
	}

	public float getSlowChaseRate() {
		return slowChaseRate;
	}

	public void setSlowChaseRate(float slowChaseRate) {
		this.slowChaseRate = slowChaseRate;
	}

	public float getFastChaseRate() {
		return fastChaseRate;
	}

	public void setFastChaseRate(float fastChaseRate) {
		this.fastChaseRate = fastChaseRate;
	}

	/**
	 * minDelayForChase and maxDelayForChase are set independently, so nothing here keeps the
	 * minimum below the maximum.
	 */
	public int getMinDelayForChase() {
		return minDelayForChase;
	}

	public void setMinDelayForChase(int minDelayForChase) {
		this.minDelayForChase = minDelayForChase;
	}

	public int getMaxDelayForChase() {
		return maxDelayForChase;
	}

	public void setMaxDelayForChase(int maxDelayForChase) {
		this.maxDelayForChase = maxDelayForChase;
	}

	public boolean isEnableSpeechEngine() {
		return enableSpeechEngine;
	}

	public void setEnableSpeechEngine(boolean enableSpeechEngine) {
		this.enableSpeechEngine = enableSpeechEngine;
	}

	public boolean isEnableDRC() {
		return enableDRC;
	}

	public void setEnableDRC(boolean enableDRC) {
		this.enableDRC = enableDRC;
	}

	public int getEnableCaptuneFaceSelf() {
		return enableCaptuneFaceSelf;
	}

	public void setEnableCaptuneFaceSelf(int enableCaptuneFaceSelf) {
		this.enableCaptuneFaceSelf = enableCaptuneFaceSelf;
	}

	public int getEnableFullSelfBeauty() {
		return enableFullSelfBeauty;
	}

	public void setEnableFullSelfBeauty(int enableFullSelfBeauty) {
		this.enableFullSelfBeauty = enableFullSelfBeauty;
	}

	public boolean getEnableSelfSticker() {
		return enableSelfSticker;
	}

	public void setEnableSelfSticker(boolean enableSelfSticker) {
		this.enableSelfSticker = enableSelfSticker;
	}

	public boolean getFastPull() {
		return fastPull;
	}

	public void setFastPull(boolean fastPull) {
		this.fastPull = fastPull;
	}

	public int getEnableBFrame() {
		return enableBFrame;
	}

	public void setEnableBFrame(int enableBFrame) {
		this.enableBFrame = enableBFrame;
	}

	public int getEnableHardWareDecoder() {
		return enableHardWareDecoder;
	}

	public void setEnableHardWareDecoder(int enableHardWareDecoder) {
		this.enableHardWareDecoder = enableHardWareDecoder;
	}

	public String getMixBackgroundImgId() {
		return mixBackgroundImgId;
	}

	public void setMixBackgroundImgId(String mixBackgroundImgId) {
		this.mixBackgroundImgId = mixBackgroundImgId;
	}

	public int getSlot() {
		return slot;
	}

	public void setSlot(int slot) {
		this.slot = slot;
	}

	public int getKrnsFecLevel() {
		return krnsFecLevel;
	}

	public void setKrnsFecLevel(int krnsFecLevel) {
		this.krnsFecLevel = krnsFecLevel;
	}

	public int getIkVAD() {
		return ikVAD;
	}

	public void setIkVAD(int ikVAD) {
		this.ikVAD = ikVAD;
	}

	public int getUseOpus() {
		return useOpus;
	}

	public void setUseOpus(int useOpus) {
		this.useOpus = useOpus;
	}

	/**
	 * useH265 and pullHevc are separate fields with different types, boolean and int; setting one
	 * leaves the other as it was.
	 */
	public boolean getUseH265() {
		return useH265;
	}

	public void setUseH265(boolean useH265) {
		this.useH265 = useH265;
	}

	public boolean isUseIQA() {
		return useIQA;
	}

	public void setUseIQA(boolean useIQA) {
		this.useIQA = useIQA;
	}

	public int getKrnsChorus() {
		return krnsChorus;
	}

	public void setKrnsChorus(int krnsChorus) {
		this.krnsChorus = krnsChorus;
	}

	public int getDisableFaceSei() {
		return disableFaceSei;
	}

	public void setDisableFaceSei(int disableFaceSei) {
		this.disableFaceSei = disableFaceSei;
	}

	public int getKrnsDebug() {
		return krnsDebug;
	}

	public void setKrnsDebug(int krnsDebug) {
		this.krnsDebug = krnsDebug;
	}

	public int getPullHevc() {
		return pullHevc;
	}

	public void setPullHevc(int pullHevc) {
		this.pullHevc = pullHevc;
	}

	public boolean getEnableClsSecondOpen() {
		return enableClsSecondOpen;
	}

	public void setEnableClsSecondOpen(boolean enableClsSecondOpen) {
		this.enableClsSecondOpen = enableClsSecondOpen;
	}

	public boolean getIkFour() {
		return ikFour;
	}

	public void setIkFour(boolean ikFour) {
		this.ikFour = ikFour;
	}

	public String getPushHost() {
		return pushHost;
	}

	public void setPushHost(String pushHost) {
		this.pushHost = pushHost;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public int getIkPlayerAOut() {
		return ikPlayerAOut;
	}

	public void setIkPlayerAOut(int ikPlayerAOut) {
		this.ikPlayerAOut = ikPlayerAOut;
	}

	public int getIkNewProcess() {
		return ikNewProcess;
	}

	public void setIkNewProcess(int ikNewProcess) {
		this.ikNewProcess = ikNewProcess;
	}

	/**
	 * The ikOldBWE and ikUploadImgDetect pairs put the setter before the getter. The
	 * ikUploadImgDetect pair is spelled setikUploadImgDetect and getikUploadImgDetect with a
	 * lowercase i, which callers must match exactly.
	 */
	public void setIkOldBWE(int bwe) {
		ikOldBWE = bwe;
	}

	public int getIkOldBWE() {
		return ikOldBWE;
	}

	public void setikUploadImgDetect(int type) {
		ikUploadImgDetect = type;
	}

	public int getikUploadImgDetect() {
		return ikUploadImgDetect;
	}
}
