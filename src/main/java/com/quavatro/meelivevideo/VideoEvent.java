/*
 * Defines the callback interfaces and integer event codes for video, playback, network, chorus and
 * effect events, plus two Handlers bound to the main Looper that turn Messages into listener
 * calls. EventHandler passes msg.what straight to onVideoEvent, while EffectEventHandler decodes
 * msg.what 1 to 11 into the EffectEventListener methods and reads msg.obj as the payload for some
 * codes. Because both Handlers run on the main thread, a Message sent from any thread reaches its
 * listener there, one at a time in queue order.
 */
package com.quavatro.meelivevideo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galleza.windmoon.AppMethodBeat;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.nio.ByteBuffer;

public class VideoEvent {

	/**
	 * Receives the integer what code of each message an EventHandler handles.
	 */
	public interface EventListener {
		void onVideoEvent(int event);
	}

	public interface CacheDownloadProEventListener{
		void onCacheVideoDownloadEvent(int event, int progress, String directory);
	}

	public interface CacheDownloadInfoEventListener{
		void OnCacheDownloadInfoEventListener(String backUrl, String orgUrl);
	}

	public interface CacheDownloadErrorCodeEventListener{
		void onCacheVideoDownloadErrorCodeEvent(int event, int progress, String directory);
	}

	public interface VideoPlayerSeiInfoEventListener{
		void onSeiInfo(int event, int degree, ByteBuffer byteBuffer);
	}

	public interface RenderVideoDataListener{
		void OnRenderVideoDataBuffer(ByteBuffer byteBuffer);
	}

	public interface VideoRotationChangedEventListener {
		void OnVideoRotationChangedDegree(int degree);
	}

	public interface VideoSizeChangedListener{
		void OnVideoSizeChanged(int width, int height);
	}

	public interface RoomAuditNotifyListener {
		void onToast(int code, String msg);
	};

	/**
	 * Implemented by callers of EffectEventHandler; each method matches one or two of its what
	 * codes.
	 */
	public interface EffectEventListener {
		void onVideoEffectEvent(String type);

		void onVideoEffectEventFinish();

		void onVideoEffectEventError();

		void onMouthIsOpen(boolean b);

		void onEyeIsBlink(boolean b);

		void onAnimationEffectComplete(Object data);

		void onAnimationEffectBoutComplete(Object data);

		void onFaceDetect();

		void onNoFaceDetect();
	}
	/**
	 * Event codes fall into ranges: mostly small values for stream and playback state, the 100s
	 * for network and bitrate, the 200s for long outages and publish timeouts, the 500s and 600s
	 * for player events, and 36864 (0x9000) upward for chorus. Values are not all unique.
	 */
	public static final int CACHE_PLAY_PRO = 15;
	public static final int COULD_NOT_PUSH_TO_HOT = 13;
	public static final int NETWORK_ERROR = 3;
	public static final int SWITCH_UP_STREAM_URL = 108;
	public static final int NETWORK_PREPARING = 1;
	public static final int STREAM_ENDED = 9;
	public static final int PLAYER_LOOP_REPEATE = 16;
	public static final int MUSIC_PLAY_START = 11;


	public static final int NEED_REDUCE_PLAYERS_VOLUME = 20;

	// 角色切换
	public static final int CHORUS_CREATE_EVNET = 36864;
	public static final int CHORUS_JOIN_EVNET = 36865;
	public static final int CHORUS_END_EVNET = 36866;
	public static final int CHORUS_IS_FOLLOW_MODE_EVNET = 36867;
	public static final int CHORUS_IS_CHORUS_MODE_EVNET = 36868;
	public static final int CHORUS_DELAY_NOT_OK = 36869;
	public static final int CHORUS_DELAY_OK = 36870;
	public static final int CHORUS_JOIN_HALFWAY_EVENT = 36871;    //半途加入和弦主播请求消息
	public static final int CHORUS_JOIN_HALFWAY_SUCCESS_EVENT = 36872; //半途加入和弦，主播，主播助手同意后的消息

	public static final int COULD_PUSH_TO_HOT = 12;

	public static final int MUSIC_PLAY_COMPLETE = 10;

	public static final int CAMERA_CAN_NOT_OPEN = 14;
	public static final int NETWORK_UNREACH = 100;
	public static final int LOW_BANDWIDTH = 101;
	public static final int BAD_BANDWIDTH = 102;
	public static final int NETWORK_CHECK_POINT = 103;
	public static final int RESET_SENDER = 104;
	public static final int INC_BITRATE = 105;
	public static final int DEC_BITRATE = 106;
	public static final int BITERATE_FLOOR_LEVEL = 107;

	public static final int NETWORK_PREPARED = 2;
	public static final int STREAM_PAUSED = 4;
	public static final int STREAM_BUFFERING = 5;
	public static final int STREAM_CONTINUE = 6;
	public static final int PULL_STREAM_FAILED = 7;

	public static final int SEEK_FINISH = 17;
	public static final int PLAY_FINISH = 18;
	public static final int STREAM_COMPLETE = 19;

	public static final int NETWORK_OPTIMIZE_NO_EFFECT = 113;
	public static final int RTMP_STREAM_KEEP_ALIVE = 4096;        //rtmp push Keep alive

	public static final int KRONOS_NEED_REDISPATCH = 110;
	public static final int KRONOS_SEND_KEY_FRAME = 112;
	public static final int KRONOS_PUSH_LOGIN_SUCCESS = 114;

	public static final int NETWORK_LONG_TIME_DISABLE = 200;

	public static final int STOP_PUBLISH_BACKGROUND_TIMEOUT   = 210;
	public static final int STOP_PUBLISH_UPLOAD_TIMEOUT       = 220;

	/**
	 * Same value as KRONOS_NEED_REDISPATCH, so the code alone cannot tell the two apart and a
	 * switch cannot list both as case labels.
	 */
	public static final int STREAM_NO_DATA = 110;


	//Events EVENT_PLAYER
	public static final int MP_STOPED				= 601;		//发起停止媒体播放过程的回调
	public static final int VIDEO_FIRST_RENDERING	= 602;		//视频播放的首帧
	public static final int PLAY_PREPARED 			= 603;		//播放已经准备完成的回调
	public static final int PLAYER_AUDIO_LINK_OPEN		= 604;
	public static final int AUDIO_FIRST_RENDERING	= 611;		//音频播放的首帧
	//channel
	public static final int PLAYER_CUR_BITRATE_UPDATE			= 501;
	public static final int PLYAER_SWITCH_URL_EVENT				= 502;


	public static final int RECONNECT_VIDEO				= 121;		//视频连接断开，重连开始。
	public static final int RECONNECT_ALL				= 122;		//音频视频连接断开，重连开始。
	public static final int MATCH_AUDIO_TS_OK				= 123;		//开启时间戳对齐后，mixSrteam视频时间戳调整完成后的回调
	public static final int MATCH_AUDIO_TS_FAIL				= 124;		//开启时间戳对齐后，mixSrteam视频时间戳调整失败后的回调
	public static final int AUDIO_CAP_NEED_AUTH					= 125;		//系统耳机模式下需要用户授权才能录音

	public static final int MP4_RECORD_START        = 126;

	

	

	
	/**
	 * Forwards each message's what code to one EventListener on the main thread; with a null
	 * listener, messages are dropped.
	 */
	static class EventHandler extends Handler {
		
		private EventListener mEventListener;
		
		/**
		 * Returns null only if there is no main Looper, so callers should check the result before
		 * posting.
		 */
		public static EventHandler getEventHandler(EventListener eventListener) {
			AppMethodBeat.i(101595);
			Looper looper = Looper.getMainLooper();
			if (looper != null)  {
				EventHandler eventHandler = new EventHandler(looper, eventListener);
				AppMethodBeat.o(101595);
				return eventHandler;
			}
			AppMethodBeat.o(101595);
			return null;
		}

		/**
		 * Protected, so instances normally come from getEventHandler, which binds them to the main
		 * Looper.
		 */
		protected EventHandler(Looper looper, EventListener eventListener) {
			super(looper);
			mEventListener = eventListener;
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			AppMethodBeat.i(101597);
			if (null != mEventListener) {
				// Runs synchronously on the main thread, so a slow listener holds up every later
				// message in the queue.
				mEventListener.onVideoEvent(msg.what);
			}
			AppMethodBeat.o(101597);
		}
		
	}

	/**
	 * Effect counterpart of EventHandler. Its what codes form their own set, 1 to 11, unrelated to
	 * the constants above, so 3 here means an effect error, not NETWORK_ERROR.
	 */
	static class EffectEventHandler extends Handler {

	    private EffectEventListener mEventListener;

        /**
         * Same rule as EventHandler.getEventHandler: it returns null only when no main Looper
         * exists.
         */
        public static EffectEventHandler getEventHandler(EffectEventListener eventListener) {
            AppMethodBeat.i(101589);
            Looper looper = Looper.getMainLooper();
            if (looper != null)  {
                EffectEventHandler eventHandler = new EffectEventHandler(looper, eventListener);
                AppMethodBeat.o(101589);
                return eventHandler;
            }
            AppMethodBeat.o(101589);
            return null;
        }

        protected EffectEventHandler(Looper looper, EffectEventListener eventListener) {
            super(looper);
            mEventListener = eventListener;
        }

        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(101591);
            // Logs every message, including ones then dropped because no listener is set or the
            // code is unknown.
            SDKToolkit.INKELOGE("xyz", "mEventListener:" + mEventListener + " msg.what:" + msg.what);
            if (null != mEventListener) {
                // Codes 4 and 5, and codes 6 and 7, share one method each, called with true or
                // false; codes outside 1 to 11 are ignored.
                switch (msg.what) {
                    case 1:
                        // msg.obj must be a String or null here, or the cast throws
                        // ClassCastException on the main thread.
                        mEventListener.onVideoEffectEvent((String) msg.obj);
                        break;

                    case 2:
                        mEventListener.onVideoEffectEventFinish();
                        break;

                    case 3:
                        mEventListener.onVideoEffectEventError();
                        break;
                    case 4:
                        mEventListener.onMouthIsOpen(true);
                        break;
                    case 5:
                        mEventListener.onMouthIsOpen(false);
                        break;
                    case 6:
                        mEventListener.onEyeIsBlink(true);
                        break;
                    case 7:
                        mEventListener.onEyeIsBlink(false);
                        break;
                    case 8:
                        // msg.obj is passed on uncast for both animation callbacks.
                        mEventListener.onAnimationEffectComplete(msg.obj);
                        break;
                    case 9:
                        mEventListener.onAnimationEffectBoutComplete(msg.obj);
                        break;
                    case 10:
                        mEventListener.onFaceDetect();
                        break;
                    case 11:
                        mEventListener.onNoFaceDetect();
                        break;
                }
            }
            AppMethodBeat.o(101591);
        }

    }

    /**
     * Single-method callback that returns a remote music timestamp as an int.
     */
    public interface OnChorusGetRemoteMusicTs {
	    int onGetRemteMusicTs();
    }
}
