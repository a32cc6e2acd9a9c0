/*
 * Static front for a native media SDK: loading the class loads the native libraries and runs
 * native setup, and most members are JNI methods. The shared application context is set by
 * setApplicationContext, setContext, setLastStatus or getLastStatus. Once it is set, it backs
 * log-directory setup, preferences storage for the UID, status values and the hardware string, and
 * network checks. parseUrl hands a URL to the native side, then copies its many native getter
 * values into a StreamParser. Log strings passed to logCallback go through a background handler
 * thread to an upload call and an optional weakly held listener; that thread exists only after
 * setLogListener and until releaseHandle.
 */
package com.quavatro.meelivevideo.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.galleza.windmoon.KPSwitchRootFrameLayout;
import com.quavatro.meelivevideo.CpuInfo;
import com.quavatro.meelivevideo.HttpUtils;
import com.quavatro.meelivevideo.StreamParser;
import com.quavatro.meelivevideo.VideoEngine;
import com.quavatro.meelivevideo.quality.QualityAssurancePoly;
import com.quavatro.meelivevideo.quality.maidian.Maidian;
import com.quavatro.meelivevideo.quality.maidian.MaidianData;
import com.quavatro.meelivevideo.quality.tools.network.SdkNetwork;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SDKToolkit {
	static {
		// Libraries must be loaded before native_init, or the JNI call cannot be resolved and
		// class initialisation fails.
		VideoEngine.loadLibraries();
		native_init();
	}

	/**
	 * Always holds context.getApplicationContext() of the last caller that set it; null until
	 * then, which makes the context-dependent methods return early or fall back to defaults.
	 */
	static private Context globalAplicationContext = null;
	/**
	 * Reassigned on each use to whichever preferences file the caller opened, so it holds no
	 * lasting state of its own.
	 */
	static private SharedPreferences mCache = null;
	static private String mHardwareString = null;
	static private String mCurUid = null;
	static private boolean isForcePushAudio = false;
	static private boolean isForceZegoAudio = false;
	/**
	 * Never changes from the public value here, because setKrnsEnv ignores its argument.
	 */
	static private int mKrnsEnv = SDKToolkit.KRNS_ENV_PUBLIC;
	/**
	 * Filled only by init(); it stays null while no context has been set.
	 */
	static private String PATH_LOGCAT;

	public static final int KRNS_ENV_PUBLIC = 0;
	public static final int KRNS_ENV_TEST   = 1;
	public static final int KRNS_ENV_QA     = 2;

	private static final String INKE_SDK_UID="inke_sdk_uid";
	private static final String INKE_DEFAULT_UID="000000000";

	public static void init(){
		// Called before any context is set, init does nothing, and no log directory is passed to
		// native code.
		if (SDKToolkit.globalAplicationContext == null) return;
		//只有在sd卡正常的情况下才会在sd卡上创建文件夹，否则将在内部创建文件夹
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 外部 -- 无需权限，应用被删除后，文件移除
			File appCacheDir = globalAplicationContext.getExternalFilesDir(null);
			// getExternalFilesDir can return null even while storage is mounted, so internal files
			// storage is the fallback.
			if (appCacheDir != null) {
				PATH_LOGCAT = appCacheDir.getAbsolutePath() + File.separator + "inkesdk";
			} else {
				PATH_LOGCAT = globalAplicationContext.getFilesDir().getAbsolutePath() + File.separator + "inkesdk";
			}
		} else {
			// 内部 -- 无需权限，应用被删除后，文件移除
			PATH_LOGCAT = globalAplicationContext.getFilesDir().getAbsolutePath() + File.separator + "inkesdk";
		}
		File fileDir = new File(PATH_LOGCAT);
		if (!fileDir.exists()) {
			// The mkdirs result is not checked; setLogDir is called with the path either way.
			fileDir.mkdirs();
		}

		//set log file path (cpp)
		SDKToolkit.setLogDir(PATH_LOGCAT);
		//for debug
		Log.e("logwrite", "cur file dir is:" + fileDir.toString());
	}

	/**
	 * Keys for the native getIntValue; parseUrl reads the four NQ keys through it.
	 */
	public static final int SDK_GET_INT_IS_FM = 1000;
	public static final int SDK_GET_INT_CM_MODE = 1001;
	public static final int SDK_GET_INT_PUB_REPLAY = 1002;
	public static final int SDK_GET_INT_MIN_RD_VOL = 1003;
	public static final int SDK_GET_INT_NS_LEVEL = 1004;
	public static final int SDK_GET_INT_REC_PRE_AEC = 1005;
	public static final int SDK_GET_INT_AEC_LEVEL = 1006;
	public static final int SDK_GET_INT_NQ_MIN = 1007;
	public static final int SDK_GET_INT_NQ_FRE = 1008;
	public static final int SDK_GET_INT_NQ_TIME = 1009;
	public static final int SDK_GET_INT_NQ_SPE = 1010;

	/**
	 * Only logs; the environment stays at its current value.
	 */
	public static void setKrnsEnv(int Env) { //不允许客户端设置！
		Log.e("devlog","not allow client to set Env");
	}

	public static int getKrnsEnv() {
		return mKrnsEnv;
	}
	
	public static void setUID(String uid) {
		Log.e("devlog","setUID :"+uid);
		// An empty-like uid is refused and leaves both the in-memory and the stored UID unchanged.
		if(IsEmptyUID(uid) == true){
			Log.e("devlog", "SDKToolKit setUID fail uid:"+uid);
			return;
		}
		mCurUid = uid;
		if (globalAplicationContext != null) {
			// Mode 0 is MODE_PRIVATE; apply() writes the value asynchronously.
			mCache = globalAplicationContext.getSharedPreferences("InkeSdkInfo", 0);
			if (mCache != null) {
				mCache.edit().putString(INKE_SDK_UID, uid).apply();
			}
		}
	}
	
	public static String getUID() {
		// Lazily loads from preferences. With a context but nothing stored, the nine-zero default
		// is cached in mCurUid. Without a context mCurUid stays empty, the default is returned,
		// and the next call tries again.
		if(IsEmptyUID(mCurUid) == true){
			if (globalAplicationContext != null) {
				mCache = globalAplicationContext.getSharedPreferences("InkeSdkInfo", 0);
				if (mCache != null) {
					mCurUid = mCache.getString(INKE_SDK_UID, INKE_DEFAULT_UID);
				}
			}
		}
		Log.e("devlog","SDKToolKit getUID: " + mCurUid);
		return (IsEmptyUID(mCurUid)==false)?mCurUid:INKE_DEFAULT_UID;
	}

	private static boolean IsEmptyUID(String uid){
		// Null, "", a single space and "0" all count as empty, so setUID("0") is refused.
		return (TextUtils.isEmpty(uid) || uid.equals("") || uid.equals(" ") || uid.equals("0"));
	}

    /**
     * Plain static flags with no native side effect; each getter returns the last value set, false
     * at start.
     */
    public static void setForceZegoAudio(boolean force) {
        isForceZegoAudio = force;
    }

    public static boolean getForceZegoAudio() {
        return isForceZegoAudio;
    }

    public static void setForcePushAudio(boolean force) {
        isForcePushAudio = force;
    }

    public static boolean getForcePushAudio() {
        return isForcePushAudio;
    }

    /**
     * Implemented in the native libraries loaded by the static initializer.
     */
    private static native void native_init();
    public static native String Version(int flag);
    public static native String checkCacheURL(String url, boolean flag);

    /**
     * Reached only through initSDKLog, which picks the path and level.
     */
    private static native boolean initSdkLog(String logPath, int level, int chkasan);
    public static native void setLogDir(String logdir);
    public static native void setLogFileEnable(boolean enabled);
    public static native void setLogFileMaxSize(long max);
    private static native void nLogWithLevel(int level, String tag, String msg);

    /*
     * 将日志目录中的SDK日志文件打包为zip
     * @param outPutName zip文件的输出路径，为空时使用日志目录下的dist.zip
     * @return zip文件路径，日志目录不存在或zip文件无法创建时返回null
     */
    public static String packetCurrentSdkLog(String outPutName) {
        // A name of length 0 or 1 counts as missing; for example "a" is replaced by dist.zip
        // inside the log directory.
        if ((outPutName == null) || outPutName.length() <= 1) {
            // sdkLogPath is null until initSDKLog runs; here it falls back to the same fixed
            // sdcard directory initSDKLog uses.
            if ((sdkLogPath == null) || sdkLogPath.length() <1) {
                sdkLogPath = "/sdcard/InkeSdkLog";
            }
            outPutName = sdkLogPath + "/dist.zip";
        }
        File fileSDKLogDir = new File(sdkLogPath);
        // No archive is made when the log directory is missing or is a plain file.
        if ((fileSDKLogDir.exists() == false) || (fileSDKLogDir.isDirectory() == false)) {
            return null;
        }
        //Creating an outputstream to write in [destination] path
        File outputStreamPath = new File(outPutName);
        // Any old archive at the target path is removed before a new stream is opened on it.
        if (outputStreamPath.exists() && outputStreamPath.isFile()) {
            outputStreamPath.delete();
        }
        outputStreamPath = new File(outPutName);
        ZipOutputStream zos = null;
        try {
            // If the output file cannot be opened, the method returns null without reading any
            // log.
            zos = new ZipOutputStream(new FileOutputStream(outputStreamPath));
        } catch (FileNotFoundException e) {
             e.printStackTrace();
             return null;
        }
        //Iterating over all folder contents
        File[] files = fileSDKLogDir.listFiles();
        try {
            // Only regular files whose names contain the log marker are archived, so the default
            // dist.zip never includes itself.
            for (int i = 0; i < files.length; i++) {
                //Checking if content is a folder or a file
                if (files[i].isFile() == false) {
                    continue;
                }
                if (files[i].getName().contains("InkeSDKLog-Android") == false) {
                    continue;
                }

                //Reading file
                InputStream is = new FileInputStream(files[i]);
                // The inner finally closes the input file even if writing fails; the IOException
                // then ends the loop through the outer catch.
                try {
                zos.putNextEntry(new ZipEntry(files[i].getName()));
                //Reading InputStream and writing it to ZipOutputStream
                int data;
                // Copies one byte per read call until end of stream.
                while ( (data = is.read()) != -1) {
                    zos.write(data);
                }
                } finally {
                    is.close();
                }

                // Files whose names hold the marker followed by a dash are deleted once archived;
                // files matching only the shorter marker stay on disk.
                if (files[i].getName().contains("InkeSDKLog-Android-")) {
                    files[i].delete();
                }
            }
        } catch (IOException e) {
             e.printStackTrace();
        }
        // close streams
        try {
            zos.close();
        } catch (IOException e) {
             e.printStackTrace();
        }

       return outPutName;
    }

    // SDK LOG
    static private String sdkLogPath;
    public static void SDKLogString(int level, String message) {
        // Prefixes the message so app-originated lines can be told apart in the native log.
        sdkLogString(level, "[ANDROID_APP]"+message);
    }

    public static void initSDKLog(String logPath, int isdebugMode, int krnsHostLog) {
        // Null or one-character paths use the fixed sdcard directory; mkdir creates only its last
        // level.
        if ((logPath == null) || logPath.length() <= 1) {
            sdkLogPath = "/sdcard/InkeSdkLog";
            File sdcardHome = new File(sdkLogPath);
            if (sdcardHome.exists() == false && sdcardHome.isDirectory() == false) {
                sdcardHome.mkdir();
            }
        } else {
            sdkLogPath = logPath;
        }
        // A positive isdebugMode enables file logging under a name prefix; otherwise initSdkLog
        // gets a null path.
        if (isdebugMode > 0) {
            // check log file count
            String sdkLogPrefix = sdkLogPath + "/InkeSDKLog-Android";
            File fileSDKLogDir = new File(sdkLogPath);
            File[] files = fileSDKLogDir.listFiles(); //Retrieving all folder contents
            int logFileCount = 0;
            // listFiles returns null for a missing or unreadable directory, which leaves the count
            // at zero.
            for (int i = 0; files != null && i < files.length; i++) {
                //Checking if content is a file
                if (files[i].isFile() == false) {
                    continue;
                }
                if (files[i].getName().contains("InkeSDKLog-Android") == false) {
                    continue;
                }
                logFileCount++;
            }
            // Example: 41 matching files trigger the purge, 40 do not. The count includes files
            // without the dash, but only dashed files are deleted.
            if (logFileCount> 40) {
                // files cannot be null here, since a count above 40 means listFiles returned
                // entries.
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile() == false) {
                        continue;
                    }
                    if (files[i].getName().contains("InkeSDKLog-Android-") == false) {
                        continue;
                    }
                    files[i].delete();
                }
            }

            // The prefix is a file-name stem inside the directory, not the directory itself; the
            // level is isdebugMode as given.
            initSdkLog(sdkLogPrefix, isdebugMode, 0);
        } else {
            initSdkLog(null, isdebugMode, 0);
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory; only the top-level
     * result is returned.
     */
    static boolean delFile(File file) {
        if (file.exists() == false) {
            return false;
        }
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                delFile(f);
            }
        }
        return file.delete();
    }

    public static void setLastStatus(Context context,String key,int result) {
        // Writing a status also replaces the shared application context.
        globalAplicationContext = context.getApplicationContext();
        if (globalAplicationContext != null) {
            mCache = globalAplicationContext.getSharedPreferences("InkeSdkInfo", 0);
            mCache.edit().putInt(key, result).apply();
        }
    }

    public static int getLastStatus(Context context,String key){
        // Returns -1 both when no context is available and when the key was never stored.
        int sdkResult = -1;
        globalAplicationContext = context.getApplicationContext();
        if (globalAplicationContext != null) {
            mCache = globalAplicationContext.getSharedPreferences("InkeSdkInfo", 0);
            sdkResult = mCache.getInt(key, -1);
        }
        return sdkResult;
    }

	public static void setApplicationContext(Context context) {
		// Locks the class monitor, as getApplicationContext, parseUrl and getHardwareString also
		// do, so these do not interleave.
		synchronized (SDKToolkit.class) {
			SDKToolkit.globalAplicationContext = context.getApplicationContext();
			SDKToolkit.setLogFileEnable(true);              // make sure enable log
			// 3*1024*1024 = 3145728 bytes as the log file size limit.
			SDKToolkit.setLogFileMaxSize(3*1024*1024);      // 3M is MAX
			init();
			SDKToolkit.INKELOGE("devlog", "setApplicationContext globalAplicationContext:"+SDKToolkit.globalAplicationContext);
			
			// clear Sdk Beauty Directory
			if (globalAplicationContext != null) {
				mCache = globalAplicationContext.getSharedPreferences("InkeSdkInfo", 0);
				// A stored marker other than 4, including -1 on first run, writes 4 and deletes
				// the beauty directory, so the purge runs once until the marker changes.
				int vi = mCache.getInt("InkeSdkBeautyVserion", -1);
				try {
					// If external files storage is unavailable, this throws before the marker is
					// written; the catch only logs, so the next call tries again.
					String mPath = globalAplicationContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + "neptune";
					File mFile = new File(mPath);
					INKELOGE("devlog", "InkeSdkBeautyVserion vi:"+vi);
					if (vi != 4) {
						mCache.edit().putInt("InkeSdkBeautyVserion", 4).apply();
						if (mFile.exists()) {
							INKELOGE("devlog", "InkeSdkBeautyVserion delete beauty files:"+mPath);
							delFile(mFile);
						}
					}
				} catch (Exception e) {
					INKELOGE("devlog", "InkeSdkBeautyVserion Exception");
				}
			}
		}
	}

	/**
	 * Returns null when no context has been set.
	 */
	public static Context getApplicationContext() {
		synchronized (SDKToolkit.class) {
			if (SDKToolkit.globalAplicationContext != null) {
				return SDKToolkit.globalAplicationContext;
			}
		}
		return null;
	}

	public static void setAppName(String appName) {
		// The three setters below only store values into static fields of Maidian.
		Maidian.appName = appName;
	}

	public static void setLiveId(String liveId) {
		Maidian.liveId = liveId;
	}

	public static void setLiveType(String live_type) {
		Maidian.live_type = live_type;
	}

	public static void setContext(Context context) {
		// Unlike setApplicationContext, this also hands the context to SdkNetwork and does not run
		// init or log setup.
		SdkNetwork.context = globalAplicationContext = context.getApplicationContext();
		Log.e("devlog", "setContext globalAplicationContext:"+globalAplicationContext);
	}

	/**
	 * Created by setLogListener; quit and cleared by releaseHandle.
	 */
	private static HandlerThread myHandlerThread = null;

	/**
	 * After this, logCallback drops messages until setLogListener creates a new thread and
	 * handler.
	 */
	public static void releaseHandle() {
		if (myHandlerThread != null) {
			myHandlerThread.quit();
			myHandlerThread = null;
		}

		if (handler != null) {
			if (handler.hasMessages(LOG_SDK_MESSAGE) == true) {
				handler.removeMessages(LOG_SDK_MESSAGE);
			}
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	public static StreamParser parseUrl(String url, StreamParser streamParser) {
		synchronized (SDKToolkit.class) {
			// The URL is handed to native code before any getter is read; the boolean result is
			// ignored. Holding the lock keeps another parseUrl from swapping the URL mid-read.
			SDKToolkit.setParseUrl(url);
			// A caller's parser is filled in place and returned; otherwise a new one is made.
			if (streamParser == null) {
				streamParser = new StreamParser();
			}
			streamParser.setOptimize(SDKToolkit.getNeedOptimize());
			streamParser.setWidth(SDKToolkit.getTargetWidth());
			streamParser.setHeight(SDKToolkit.getTargetHeight());
			streamParser.setFps(SDKToolkit.getFps());
			streamParser.setProfile(SDKToolkit.getProfile());
			streamParser.setBitrate(SDKToolkit.getBitrate());
			streamParser.setDebug(SDKToolkit.getSdkDebugFlag());
			streamParser.setLinkPath(SDKToolkit.getLinkPath());
			streamParser.setForwardUrl(SDKToolkit.getForwardUrl());
			streamParser.setBackUrl(SDKToolkit.getBackUrl());
			streamParser.setAacBitrate(SDKToolkit.getAACBitrate());
			streamParser.setSoftAACLev(SDKToolkit.getAACType());
			streamParser.setAlScale(SDKToolkit.getAlScale());
			streamParser.setSlowChaseRate(SDKToolkit.getSlowChaseRate());
			streamParser.setFastChaseRate(SDKToolkit.getFastChaseRate());
			streamParser.setMinDelayForChase(SDKToolkit.getMinDelayForChase());
			streamParser.setMaxDelayForChase(SDKToolkit.getMaxDelayForChase());
			streamParser.setEnableSpeechEngine(SDKToolkit.getEnableSpeechEngine());
			streamParser.setEnableDRC(SDKToolkit.getEnableDRC());
			streamParser.setEnableCaptuneFaceSelf(SDKToolkit.getEnableCaptuneFaceSelf());
			streamParser.setEnableFullSelfBeauty(SDKToolkit.getEnableFullSelfBeauty());
			streamParser.setEnableSelfSticker(SDKToolkit.getEnableSelfSticker());
			streamParser.setFastPull(SDKToolkit.getNeedFastPull());
			streamParser.setEnableHardWareDecoder(SDKToolkit.getDecoderMode());
			streamParser.setMixBackgroundImgId(SDKToolkit.getMixBGImg());
			streamParser.setSlot(SDKToolkit.getKronosSlot());
			streamParser.setKrnsFecLevel(SDKToolkit.getFEC());
			streamParser.setIkVAD(SDKToolkit.getVAD());
			streamParser.setUseOpus(SDKToolkit.getOpus());          // 1 open ,0 close
			streamParser.setUseH265(SDKToolkit.getHevcEnable());
			streamParser.setUseIQA(SDKToolkit.getIqaEnable());
			streamParser.setKrnsChorus(SDKToolkit.getChorus());
			streamParser.setDisableFaceSei(SDKToolkit.getDisableFaceSei());
			streamParser.setKrnsDebug(SDKToolkit.getKrnsDebug());
			streamParser.setPullHevc(SDKToolkit.getPullHevc());
			streamParser.setEnableClsSecondOpen(SDKToolkit.getClsSecondOpenEnable());
			streamParser.setIkFour(SDKToolkit.getFourVideo());
			streamParser.setPushHost(SDKToolkit.getPushHost());
			streamParser.setDomain(SDKToolkit.getDoMain());
			streamParser.setIkPlayerAOut(SDKToolkit.getPlayerAOut());
			streamParser.setIkNewProcess(SDKToolkit.getIkNewProcess());
			streamParser.setIkOldBWE(SDKToolkit.getOldBWE());
			streamParser.setikUploadImgDetect(SDKToolkit.getUploadImgDetect());
			// These four values come through the generic getIntValue keyed by the SDK_GET_INT_
			// constants.
			streamParser.setNqMin(SDKToolkit.getIntValue(SDK_GET_INT_NQ_MIN));
			streamParser.setNqFre(SDKToolkit.getIntValue(SDK_GET_INT_NQ_FRE));
			streamParser.setNqTime(SDKToolkit.getIntValue(SDK_GET_INT_NQ_TIME));
			streamParser.setNqSpe(SDKToolkit.getIntValue(SDK_GET_INT_NQ_SPE));
			return streamParser;
		}
	}

	public static native void audioGainControl(ByteBuffer audioData);
	private static native String getBackUrl();
	private static native String getForwardUrl();
	public native static int getBitrate();
	private static native int getFps();
	private static native int getProfile();
	private static native boolean setParseUrl(String path);
	private static native boolean getNeedOptimize();
	private static native int getTargetWidth();
	private static native int getTargetHeight();
	public native static int getSdkDebugFlag();
	private static native int getLinkPath();
	public static native int getAACBitrate();
	private static native int getAACType();
	private static native float getAlScale();
	private static native float getSlowChaseRate();
	private static native float getFastChaseRate();
	private static native int getMinDelayForChase();
	private static native int getMaxDelayForChase();
	private static native boolean getEnableSpeechEngine();
	private static native boolean getEnableDRC();
	private static native int getEnableFullSelfBeauty();
	private static native int getEnableCaptuneFaceSelf();
	public native static boolean getEnableSelfSticker();
	private static native boolean getNeedFastPull();
	private static native int getDecoderMode();
    private static native String getMixBGImg();
    private static native String getDoMain();
	public native static String getKronosRoomID();		// 使用该接口获取RoomID

	/*************   KRNS ************/
	private static native int getKronosSlot(); // 使用该接口获取Slot
	public native static int getKronosPos();   // 使用该接口获取Pos
	/**
	 * type is one of the SDK_GET_INT_ constants declared above.
	 */
	public native static int getIntValue(int type);
	/*************   Quality ************/
	private static native int getFEC();
	private static native int getVAD();
	public native static boolean getHevcEnable();
	private static native boolean getIqaEnable();
	private static native int getOpus();
	private static native int getChorus();
	private static native int getDisableFaceSei();
	private static native int getKrnsDebug();
	private static native int getPullHevc();
	private static native boolean getClsSecondOpenEnable();
	private static native boolean getFourVideo();
	private static native String getPushHost();
    private static native int getPlayerAOut();
	private static native int getIkNewProcess();
	private static native int getOldBWE();
	private static native int getUploadImgDetect();

	public static native void networkChangedByFlag(boolean flag);
	public static native void sdkLogString(int level, String message);
    public native static void completePing(String host, String ipStr);
    public native static void updateAddress(String url, String info);
    public native static String getStreamId(String rtmpUrl);
    public native static String getRoomId(String rtmpUrl);
	public native static String getUrlHost(String rtmpUrl);
    public native static String[] getOptAddress(String domain);
    public native static String getFastServerInfo(String domain);
    /**
     * Held weakly, so registering a listener does not keep it alive; the handler checks for a
     * cleared reference.
     */
    private static WeakReference<LogListener> mLogListener = null;
	private static final int LOG_SDK_MESSAGE = 1;
	/**
	 * Levels rise from 0 to 7; INKELOGE always logs at level 6.
	 */
	public static final int LOG_LEVEL_NOLOG = 0;            //不输出日志
	public static final int LOG_LEVEL_VERBOSE = 1;          //详细信息
	public static final int LOG_LEVEL_DETAIL = 2;
	public static final int LOG_LEVEL_INFO = 3;             //各阶段的运行结果
	public static final int LOG_LEVEL_WARNING = 4;          //一些错误，但是可以恢复
	public static final int LOG_LEVEL_ERROR = 5;            //不可恢复
	public static final int LOG_LEVEL_CRITICAL = 6;         //严重问题
	public static final int LOG_LEVEL_FATAL = 7;            //异常退出

	public static interface LogListener
	{
		public void onSDKLog(String log);
	}

	public static void setLogListener(LogListener logListener) {
		// The listener is replaced on every call, but the thread and handler are created only when
		// missing.
		mLogListener = new WeakReference<LogListener>(logListener);
		if (myHandlerThread == null) {
			myHandlerThread = new HandlerThread("sdklog-handler-thread");
			myHandlerThread.start();
		}
		if (handler == null) {
			// Bound to the background thread's looper, so uploads and listener calls run off the
			// caller's thread.
			handler = new Handler(myHandlerThread.getLooper()){
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == LOG_SDK_MESSAGE) {
						MaidianData data = new MaidianData();
						data.push = (String) msg.obj;
						// Each message is uploaded whether or not a listener is set.
						Maidian.uploadLog("videosdk", "quality", data);
						if(mLogListener != null){
							LogListener ll = mLogListener.get();
							if(ll != null){
								ll.onSDKLog((String)msg.obj);
							}
						}
					}
				}
				
			};
		}
	}

    /**
     *  此接口用于Android获取当前网络状态
     * @return 当前网络是否可用
     */
    public static boolean netWorkState() {
        // True only when an active network is both available and connected; false with no context,
        // no active network, or any exception.
        boolean isAvailable = false;
        try {
            if (globalAplicationContext == null) {
                return false;
            }
            
            ConnectivityManager cm = (ConnectivityManager)

					globalAplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (globalAplicationContext == null) {

				return false;

			} else {

				NetworkInfo info = cm.getActiveNetworkInfo();

				if (info != null) {

					if (info.isAvailable() && info.isConnected()) {

						isAvailable = true;

					}

				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return isAvailable;

	}

	public static void networkChanged() {

		boolean flag = false;

		// Reads the current state and pushes it to native code at once.
		flag = netWorkState();

		SDKToolkit.networkChangedByFlag(flag);

	}

	/**
	 * Shared by setLogListener, logCallback and releaseHandle; null means log messages are
	 * dropped.
	 */
	static Handler handler = null;

	public static void logCallback(String realLog) {
		// Copying the field once keeps a concurrent releaseHandle from nulling it between the
		// check and the send.
		Handler h = handler;
		if (h != null) {
			Message msg = h.obtainMessage();
			if (msg == null) {
				msg = new Message();
			} 
			msg.what = LOG_SDK_MESSAGE;
			msg.obj = realLog;
			h.sendMessage(msg);
		}
	}

	public static String getHardwareString() {

		// Looks in memory first, then preferences, then queries the GPU, so the GL work runs at
		// most once per stored preferences.
		synchronized (SDKToolkit.class) {

			// With no context and nothing cached this returns null.
			if (mHardwareString == null && globalAplicationContext != null) {

				mCache = globalAplicationContext.getSharedPreferences("InkeSdkGPUInfo", 0);

				String sdkCache = mCache.getString("InkeSdkGPUString", null);

				if (!TextUtils.isEmpty(sdkCache)) {

					mHardwareString = sdkCache;

					INKELOGE("devlog", "get gpu from cache:" + mHardwareString);

				} else {

					// init gpu information

					String hardwareInfo = "API Level is lower than 21";

					// Below API 21 the fixed placeholder text is stored and cached like a real
					// renderer name.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

						// a 1x1 offscreen GL context is needed to query the renderer string
						KPSwitchRootFrameLayout gpuThreadRender = KPSwitchRootFrameLayout.handleMessage(2, null, false, 0, false);

						gpuThreadRender.K0$XI(1, 1).XI();

						hardwareInfo = GLES20.glGetString(GLES20.GL_RENDERER);

						gpuThreadRender.kM();

					}

					// Result format is "[renderer][cpu info]", for example "[X][Y]" for renderer X
					// and CPU text Y.
					mHardwareString = "[" + hardwareInfo + "][" + CpuInfo.getInstance().getInfomation() + "]";

					// Stored so later process starts read it back instead of creating a GL
					// context.
					mCache.edit().putString("InkeSdkGPUString", mHardwareString).apply();

					INKELOGE("devlog", "get gpu from GPU:" + mHardwareString);

				}


			}
			INKELOGE("devlog", "HWS:" + mHardwareString);
			return mHardwareString;
		}
	}

	/**
	 * 从当前url中获取当前RoomID
	 **/
	public static String getKrnsRoomID(String strPull) {
		int clrBrPos = -1;
		int strLen = strPull.length();

		if (strLen < 1) {
			return "";
		}

		clrBrPos = strPull.indexOf("?");
		if (clrBrPos < 0) {
			clrBrPos = strLen;
		}

		int lstPos = strPull.lastIndexOf("/");
		// If a '/' appears after the first '?', the start passes the end and substring throws.
		String roomId = strPull.substring(lstPos + 1, clrBrPos);

		return roomId;
	}

	/**
	 * 从当前Url中获取当前Slot
	 **/
	public static int getKrnsSlot(String strPull){
		int curPos = -1;
		int strLen = strPull.length();

		if(strLen < 1)
			return 0;

		curPos = strPull.indexOf("ikKnSlot=");
		if( curPos < 0)
			return 0;

		// Reads exactly one character after the 9-character key. Example: "ikKnSlot=12" gives 1. A
		// non-digit throws NumberFormatException, and a key at the very end throws
		// StringIndexOutOfBoundsException.
		String tempStr = strPull.substring(curPos+9, curPos+10);
		int slot = Integer.valueOf(tempStr).intValue();

		return slot;
	}

	/**
	 * 从当前Url中获取当前Pos
	 **/
	public static int getKrnsPos(String strPull){
		int curPos = -1;
		int strLen = strPull.length();

		if (strLen < 1)
			return 0;

		curPos = strPull.indexOf("ikKrnsPos=");
		if (curPos < 0)
			return 0;

		// 10 is the length of "ikKrnsPos="; as with the slot, only one digit is parsed, and the
		// same exceptions apply.
		final int intOffset = 10;
		String tempStr = strPull.substring(curPos + intOffset, curPos + intOffset + 1);
		int posLoc = Integer.valueOf(tempStr).intValue();

		return posLoc;
	}

	public static void INKELOGE(String tag, String msg) {
		nLogWithLevel(LOG_LEVEL_CRITICAL, tag, msg);
	}

	public static void postInfo(String info) {
		// Only delegates to HttpUtils on the caller's thread.
		HttpUtils.doPostForLiveInfo(info);
	}

	public static  boolean IsNeedSupportST() {

		return true;

	}

	/**
	 * The no-argument overload returns a fixed Java string; the native Version(int) is separate.
	 */
	public static String Version() {
		return "202012301304";
	}

	public static interface mediaSdkPushResultListener
	{
		public void onMediaSdkPushResult(String info);
	}

	public static void setMediaSdkPushResultListener(mediaSdkPushResultListener listener) {

		// A new QualityAssurancePoly is built on every call, and the listener is called at once on
		// the caller's thread; nothing is kept for later calls.
		QualityAssurancePoly mQualityAssurancePlorly = new QualityAssurancePoly();

		String info = mQualityAssurancePlorly.getMediaSdkPushInfo();

		listener.onMediaSdkPushResult(info);


	}

}
