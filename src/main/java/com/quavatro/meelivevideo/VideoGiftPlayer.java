/*
 * Plays a video gift on its own thread. The thread starts the render on the given surface and then
 * the reader on the set path. It then loops, rendering the reader's next texture whenever the
 * frame listener wakes it or a ten-second wait runs out. mExit and mFrameSyncObject are shared by
 * the play thread, stopPlay and the frame callback. Setting mExit ends the loop, after which the
 * reader and render are stopped and completion is reported. The path and surface must be set
 * before startPlay.
 */
package com.quavatro.meelivevideo;

import android.content.Context;
import android.view.Surface;

import com.quavatro.meelivevideo.VideoGift.VideoGiftReader;
import com.quavatro.meelivevideo.VideoGift.VideoGiftRender;

public class VideoGiftPlayer
{
	public interface EventListener
	{
		void onVideoEvent(int event, int arg1);
	}
	
	public static final int GiftPlayerEventCode_playSuccess	= 0;	///<播放成功
	public static final int GiftPlayerEventCode_fileNotExist = 1;   ///<文件不存在	
	public static final int GiftPlayerEventCode_formatError = 2;   ///<格式错误
	public static final int GiftPlayerEventCode_playComplete = 3; ///<播放结束
	
	final int TIMEOUT_MS = 10000;
	private EventListener mListener = null;
	
	private Surface mSurface = null;
	private int mRenderWidth = 0;
	private int mRenderHeight = 0;
	
	private String mVideoPath = null;
	
	private VideoGiftReader mReader = null;
	private VideoGiftRender mRender = null;
	
	private Thread mThread = null;
	/**
	 * Starts true so an idle player counts as stopped; startPlay clears it just before starting
	 * the thread.
	 */
	private boolean mExit = true;
	
	Runnable playThread = new Runnable() {
		@Override
		public void run() {
			android.util.Log.d("VideoGiftPlayer","thread start!");
			
			//初始化render(opengles,surface)
			mRender.start(mSurface, mRenderWidth, mRenderHeight);
			
			//初始化reader
 			int iRet = mReader.start(mVideoPath);
 			// A non-zero start result ends the thread before the loop, so only the error event is
 			// sent and no completion event follows.
 			if (iRet != 0)
 			{
 				if (mListener != null)
 				{
 					// For example, a result of -1 maps to fileNotExist, while -2 or any other
 					// non-zero value maps to formatError.
 					int iErrorCode = iRet == -1 ? GiftPlayerEventCode_fileNotExist : GiftPlayerEventCode_formatError;
 					mListener.onVideoEvent(iErrorCode, 0);
 				}
 				
	 			mReader.stop();
				mRender.stop(); 
				
				return;
 			}
 			
			if (mListener != null)
			{
				mListener.onVideoEvent(GiftPlayerEventCode_playSuccess, mReader.getDuration());
			}
 			
			//信号量机制，通知去渲染
			synchronized(mFrameSyncObject) {
				do
				{
					// The wait is skipped when exit was already requested, so a stop that came
					// between frames ends the loop at once; a timeout with no notify still falls
					// through and renders a frame.
					if (!mExit)
					try { mFrameSyncObject.wait(TIMEOUT_MS); }
		            catch (Exception e) {e.printStackTrace();}
					
					if (mExit) break;
					
					int textureId = mReader.getNextTextureId();
										
					//渲染
					mRender.renderTexture(textureId);
					
				}
				while (true);
			}
			
			android.util.Log.d("VideoGiftPlayer","thread end!");
			
			mRender.renderTexture(-1);
			
			mReader.stop();
			mRender.stop(); 
			
			//通知渲染结束
			if (mListener != null)
			{
				mListener.onVideoEvent(GiftPlayerEventCode_playComplete, 0);
			}
			
		}};
	private Context mContext;
	//构造函数
	public VideoGiftPlayer(Context ctx)
	{
		mContext = ctx;
		
		mReader = new VideoGiftReader();
		mRender = new VideoGiftRender();
		mReader.setFrameListener(mFrameListener);
	}
	
	//设置播放文件
	public void setVideoPath(String path)
	{
		mVideoPath = path;
	}
	
	//设置render
	public void setDisplaySurface(Surface surface, int width, int height)
	{
		mSurface = surface;
		mRenderWidth = width;
		mRenderHeight = height;
	}
	
	public boolean startPlay()
	{
		// Calling this while a play thread is alive and not stopping does nothing and still
		// returns true. A thread that is stopping is waited for before a new one starts.
		if (mThread != null && mThread.isAlive())
		{
			synchronized(mFrameSyncObject) {
				if (!mExit)
					return true;
			}
			// Joining from the play thread itself, as when startPlay is called inside its own
			// completion callback, would wait forever, so the join is skipped there.
			if (mThread != Thread.currentThread())
			{
				try { mThread.join(); }
				catch (InterruptedException e) {e.printStackTrace();}
			}
		}
		
		mThread = new Thread(playThread);
		mThread.setName("VideoGiftThread");
		
		mExit = false;
		mThread.start();
		
		return true;
	}
	
	public void stopPlay()
	{
		mExit = true;
		
		synchronized(mFrameSyncObject) {
			try {
				mFrameSyncObject.notify();
			}
			catch (Exception e) {e.printStackTrace();}
		}
	}
	
	public void setEventListener(EventListener listener)
	{
		mListener = listener;
	}
	
	private Object mFrameSyncObject = new Object();     // guards mExit and frame notifications
    private VideoGiftReader.FrameListener mFrameListener = new VideoGiftReader.FrameListener() {
        
    	@Override
        public void onFrameAvailable(int result) {
            synchronized(mFrameSyncObject) {
            	if (result == 1)
            	{
            		// A result of 1 from the reader ends playback; any other result only wakes the
            		// thread to render the next texture.
            		mExit = true;
            	}
                
            	mFrameSyncObject.notify();
            }
        }
    };
	
}
