/*
 * Java side of a native video sender: most methods pass straight to native code, while the class
 * keeps the buffer that Java frames travel through and routes native callbacks back to listeners.
 * The static block loads the libraries and runs native_init before any instance exists, and each
 * constructor registers a weak reference with native_setup. Native events arrive on
 * postEventFromNative, pass through the event handler as empty messages and come back to
 * onVideoEvent, which forwards them to the set listener. setPreviewParams must run before
 * previewFrame, which does nothing until the buffer exists.
 */
package com.quavatro.meelivevideo;

import com.quavatro.meelivevideo.quality.QualityAssurance;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoSender implements VideoEvent.EventListener{
	private static String TAG = "VideoSender-java" ;
	
	private VideoEvent.EventListener mEventListener;
	private VideoEvent.OnChorusGetRemoteMusicTs mChorusListener;	
	static {
		VideoEngine.loadLibraries();
		native_init();
	}

	private ByteBuffer mByteBuffer;
	/**
	 * Capture level from setPreviewParams; 0 selects the YUV420-sized buffer and the Java copy in
	 * previewFrame.
	 */
	private int mCapLevel = 0;
	
	public VideoSender()
	{
		mEventHandler = VideoEvent.EventHandler.getEventHandler(this);
		// A weak reference lets native code call back without keeping this sender reachable; both
		// static callbacks check for a cleared reference.
		native_setup(new WeakReference(this));
		QualityAssurance.changeLogType(256);
	}
	
	private VideoEvent.EventHandler mEventHandler;
	
	public void setChorusGetRemoteMusicTs(VideoEvent.OnChorusGetRemoteMusicTs listener)
	{
		mChorusListener = listener;
	}
	
	public void sendEvent(int i)
	{
		if (mEventHandler != null)
			mEventHandler.sendEmptyMessage(i);
	}
	
	public void setEventListener(VideoEvent.EventListener listener)
	{
		mEventListener = listener;
	}
	
	@SuppressWarnings("rawtypes")
	private static void postEventFromNative(Object object_weak_ref,
			int what)
	{
		// The sender may already be collected, in which case the event is dropped.
		VideoSender videosender = (VideoSender)((WeakReference)object_weak_ref).get();
		
		if (videosender == null)
			return;
		
		if (videosender.mEventHandler != null)
		{
			videosender.mEventHandler.sendEmptyMessage(what);
		}
	}
	
	@SuppressWarnings("rawtypes")
	private static int postEventFromChorusGetRemoteMtsNative(Object object_weak_ref)
	{
		// Returns 0 to native code when the sender is gone or no chorus listener is set.
		VideoSender videosender = (VideoSender)((WeakReference)object_weak_ref).get();
		
		if (videosender == null)
			return 0;
		
		if (videosender.mChorusListener != null)
		{
			return videosender.mChorusListener.onGetRemteMusicTs();
		}
		
		return 0;
	}
	
	@Override
	public void onVideoEvent(int event)
	{
		if (mEventListener != null)
			mEventListener.onVideoEvent(event);
	}
	
	private native static void native_init();
	private native void native_setup(Object object_ref);
	public native int getNetWorkChangeValue();
            
	//native
	/**
	* 设置发送的服务器
	*/
	public native void setServerUrl(String serverUrl,boolean b);
	/**
	* native 输入数据
	*/
	private native void previewFrame();
    /**
    * java 输入数据
    */
	public void previewFrame(byte[] data)
	{
		if(mByteBuffer != null)
		{
			((Buffer)mByteBuffer).rewind();
			// At any other capture level the Java bytes are not copied and only the native
			// previewFrame runs. Data longer than the buffer makes put throw
			// BufferOverflowException.
			if(mCapLevel == 0)
				mByteBuffer.put(data, 0, data.length);
			previewFrame();
		}
	}
	
	/**
	 * 静态接口 YV12转yuv420p
	 * @param data1 原始YUV数据
	 * @param data2 转换后数据	
	 * @param width 宽
	 * @param height 高
	 */
	public static native void YV12_YUV420P(byte[] data1, byte[] data2 ,int width , int height);
	
	/**
	 * 静态接口 NV21转yuv420p
	 * @param data1 原始YUV数据
	 * @param data2 转换后数据	
	 * @param width 宽
	 * @param height 高
	 */
	public static native void NV21_YUV420P(byte[] data1, byte[] data2 ,int width , int height);

	public static native void beginQualityAssurance();

	public static native void submitQualityInfo(boolean success);

	/**
	 * 短视频设置开关
	*/
	public native void enableShortVideoSetting(boolean enable);

	
	/**
	 * 执行native释放函数
	 */
	private native void _release();
	
	/**
	 * java 释放
	 */
	public void release()
	{
		if (mEventHandler != null)
		{
			// Removing queued messages first keeps events already posted from reaching the
			// listener after the native side is released.
			mEventHandler.removeCallbacksAndMessages(null);
		}
		
		_release();
		// With the buffer gone, later previewFrame calls drop their data until setPreviewParams
		// allocates a new one.
		mByteBuffer = null;
	}
	/*java frames jni to native*/
	public native void _setPreviewParams(int width, int height, int framerate, int vbitrate_min, int vbitrate_max, int interval, int iFlag, boolean isPass, boolean fanxiangPush);

	/**
	 * java 预览参数设置
	 * @param width 宽
	 * @param height 高
	 * @param framerate 帧率
	 * @param vbitrate_min 最小码率
	 * @param vbitrate_max 最大码率
	 * @param interval GOP
	 * @param iFlag 采集级别，0时按YUV420分配缓冲
	 * @param flip 翻转
	 * @param mirror 镜像
	 */
	public void setPreviewParams(int width, int height, int framerate, int vbitrate_min, int vbitrate_max, int interval, int iFlag, boolean flip, boolean mirror)
	{
		mCapLevel = iFlag;
		// For 1280x720, level 0 allocates 1280*720*3/2 = 1,382,400 bytes, and any other level
		// allocates 1280*720*4 = 3,686,400 bytes, both as direct buffers.
		if(mCapLevel == 0){
			mByteBuffer = ByteBuffer.allocateDirect(width*height*3/2);
		}else{
			mByteBuffer = ByteBuffer.allocateDirect(width*height*4);
		}
		
		// A RuntimeException from the native call is logged and swallowed, leaving the new buffer
		// and capture level in place.
		try{
			_setPreviewParams(width, height, framerate, vbitrate_min, vbitrate_max, interval, mCapLevel, flip, mirror);
		}
		catch(RuntimeException e)
		{
			SDKToolkit.INKELOGE("VideoSender", "_setPreviewParams exception: " + e.toString());
		}
	}


	/**
	 * 开启发送,包括mediaSender/audioCapture/enc(视频音频)
	 */
	public native void startSend(boolean isNoStop);
	/**
	 * 停止发送,包括mediaSender/audioCapture/enc(视频音频)
	 */
	public native void stopSend();
	
	public native Object getHWEncoder();
	/**
	 * 判断当前有没有推流数据
	 */
	public native boolean isSending();
	/**
	 * 设置Kronos信息
	 */
	public native int setKronosInfo(String ip, String token, int port, long id, long time, int sig, int timeout);
	
	/**
	 * 设置初始带宽
	 */
	public native void setInitBandWitdh(int down, int up, int down_max, int up_max);
	/**
	 * 获取输出帧率
	 */
	public native int getOutputFrameRate();
	public native void setBweControlParm(int high, int low, int unused);
	
	@Override
	/**
	 * 执行native finalize
	 */
	protected void finalize() throws Throwable
	{
		super.finalize();
		
		native_finalize();
	}
	private native void native_finalize();
	public native void enableClsSecondOpen();
	
	/**
	 * 编码参数切换
	 */
	public native void setBitrate(int minbitrate, int maxbitrate);
	public native void setFrameRate(int minFrameRate, int maxFrameRate);
	/**
	 * 美颜预览翻转
	 */
	public native void setFlip(boolean isOn);
	/**
	 * 美颜预览镜像
	 */
	public native void setFrontMirror(boolean isOn);
	/**
	 * 上报事件
	 */
	public native int  postEventAI(int iEvent, String strMsg, int iParam1, long lParam2);
	/**
	 * 切换视频编码器
	 */
	public native void resetVideoCodec(int videoCodecType, int mediaFlag);
	//PK状态通知
	public native void notifyPKStart();
	public native void notifyPKEnd();
	/**
	 * 设置网络质量参数
	 */
	public native void setNetQualityParams(int Quality, int SubQuality);
	/**
	 * 设置网络类型
	 */
	public native void setNetworkClass(int type);
	/**
	 * 设置跟唱角色
	 */
	public native void setFollowSingRole(boolean flag);
	/**
	 * 停止合唱
	 */
	public native void stopChorus(String data);
	/**
	 * 开始合唱
	 */
	public native void startChorus(boolean killProcess, boolean singMode, String serverAddr);
	public native void senderH264Data(int arg0, int arg1);
	public native void setNativeAudioCtx(long audioCtx);
	//录频速度
	public native void setVideoSpeed(float speed);
	public native void setLinkType(int type);
	//设置接收端网络质量
	public native void setReceiverNetQuality(int quality, int subquality);
	/**
	 * 单主播/连麦发送sei媒体信息
	 */
	public native int sendSeiExtMsg(String msg, String tag, boolean isSyncMsg);
	public native void setOptInfo(String info,String sourceName,boolean clearFirst);
}
