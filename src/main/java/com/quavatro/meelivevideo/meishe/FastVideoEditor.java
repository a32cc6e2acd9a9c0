/*
 * Wraps an NvsStreamingContext to drive two independent timelines. The main one is a video
 * timeline built from queued clip paths, with two music tracks. The audio one pairs a voice track
 * and a background-music track with a video track trimmed to the voice's length. Clips and music
 * added before initWithLiveWindow are queued in path lists and replayed when the main timeline is
 * built; after that they go straight onto the tracks. Playback and compile callbacks from the
 * context land in this class, which forwards them to the registered listeners and, after an
 * audio-timeline compile, first extracts the audio file. Cover previews loop a short range, and
 * animated WebP covers are packed from grabbed frames and compiled by VideoEffect on a worker
 * thread.
 */
package com.quavatro.meelivevideo.meishe;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.galleza.windmoon.MediaInfoUtil;
import com.quavatro.meelivevideo.VideoEffect;
import com.quavatro.meelivevideo.VideoEngine;
import com.quavatro.meelivevideo.device_adapt.AdaptConfigMgr;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsFx;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoFrameRetriever;
import com.meicam.sdk.NvsVideoFx;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;
import com.meicam.sdk.NvsVolume;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * {zh} 美摄SDK 视频编辑 {/zh}
 */
public class FastVideoEditor
        implements
        NvsStreamingContext.StreamingEngineCallback,
        NvsStreamingContext.PlaybackCallback,
        NvsStreamingContext.PlaybackCallback2,
        NvsStreamingContext.CompileCallback,
        NvsStreamingContext.CompileCallback2
{

    /**
     * Receives the position reported by onPlaybackTimelinePosition, and a call from onPlaybackEOF
     * each time a timeline reaches its end. Both timelines register this class as their playback
     * callback, so events from either one arrive here.
     */
    public static interface PlayBackListener
    {
        public void onPlayBackProcess(long playTime);
        public void onPlayBackFinished();
    }

    /**
     * Receives compile progress and outcome from this class's compile callbacks. mixAudio and
     * doEffectCompound swap in their own instance for the length of a blocking compile and then
     * put the registered one back. After an audio-timeline compile, onCompileFinished fires only
     * once the audio has been extracted, and a failed extraction is reported through
     * onCompileFailed.
     */
    public static interface CompileListener
    {
        public void onCompileProgress(int progress);
        public void onCompileFinished();
        public void onCompileFailed();
    }

    /**
     * Called on the cover worker thread once VideoEffect.compileWebp returns; the existence of the
     * output file is the only success test.
     */
    public static interface CompileWebpListener
    {
        public void onCompileWebpFinished();
        public void onCompileWebpFailed();
    }

    /**
     * Receives the resolution chosen when initWithLiveWindow or createAudioTimeline builds a
     * timeline, before the timeline itself is created.
     */
    public static interface VideoSizeListener
    {
        public void onVideoSize(int width, int height);
    }

    /**
     * Progress of {@link #doEffectCompound}: the compiled fraction, 0 to 1.
     */
    public static interface CompoundProgressListener
    {
        public void onProgress(Float progress);
    }

    static {
        // Runs once when the class loads, so the native libraries are present before any static or
        // instance method touches the SDK.
        VideoEngine.loadLibraries();
    }

    private static String TAG = "ljc";
    /**
     * Shared by all instances: set by initContext or by the first constructor, and cleared by
     * closeContext so that the next constructor initialises the context again.
     */
    private static boolean mInitContext = false;
    /**
     * Licence kept for a constructor that has to initialise the context itself; a null argument to
     * initContext leaves the earlier value in place.
     */
    private static String mMeicamLic = null;

    private static Object instanceSyn = new Object();
    private static FastVideoEditor instanceObj = null;

    /**
     * Initialises the shared context at most once per close; later calls only update the stored
     * licence and return true. When AdaptConfigMgr reports no camera-effect support, nothing is
     * initialised and false is returned, so a constructor called later initialises the context
     * itself with the stored licence.
     */
    public static boolean initContext(Activity context, String lic)
    {
    	Log.e(TAG, "initContext");
        NvsStreamingContext sdkContext = null;

        if (lic != null)
        {
        	mMeicamLic = lic;
        }

        if (mInitContext)
        {
            return true;
        }

        if(AdaptConfigMgr.getInstance().getSupportCameraEffect()){
            sdkContext = NvsStreamingContext.init(context.getApplicationContext(), lic, 0);
            mInitContext = (sdkContext != null);
        }

        return mInitContext;

    }

    /**
     * Clearing the flag makes the next constructor call init again rather than getInstance.
     */
    public static void closeContext()
    {
    	Log.e(TAG, "closeContext");
        if (mInitContext)
        {
            NvsStreamingContext.close();
            mInitContext = false;
        }
    }

    /**
     * Receives the id of each installed package from the no-argument initFilter: entry i pairs
     * with m_filter_fx_package_path[i], and entries past that array's length stay unused.
     */
    private StringBuilder[] m_filter_fx_ids = new StringBuilder[] {
    								 new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder(),
    								 new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder(),
    								 new StringBuilder(), new StringBuilder(), new StringBuilder(), new StringBuilder(),
    								 new StringBuilder()};
    /**
     * Asset packages installed by the no-argument initFilter, in the order their filter types
     * follow the built-in ones.
     */
    private String[] m_filter_fx_package_path = new String[] {
    								 "assets:/C6273A8F-C899-4765-8BFC-E683EE37AA84.videofx", "assets:/6B7BE12C-9FA1-4ED0-8E81-E107632FFBC8.videofx",
    								 "assets:/A8A4344D-45DA-460F-A18F-C0E2355FE864.videofx", "assets:/1CEE3777-A813-4378-AD52-7B264BD0CC4D.videofx",
    								 "assets:/C02204D0-F3C3-495E-B65C-9F2C79E68573.videofx", "assets:/707EB4BC-2FD0-46FA-B607-ABA3F6CE7250.videofx",
    								 "assets:/0785C0D9-12E7-4A3D-9496-6199F9FDDD2C.videofx", "assets:/327D2618-74B5-4F44-B76B-5E2E62A5870C.videofx",
    								 "assets:/34897DAA-8F41-4862-84CD-5573F8D6787B.videofx", "assets:/0D572D28-AB90-4707-98FF-C9BA84BB8422.videofx"};

    /**
     * Frame rate of the main timeline outside GIF mode, and also the frame step for the cover
     * preview loop and the 9-frame cover compile.
     */
    private int    OUTPUT_VIDEO_FPS = 24;
    /**
     * Frame rate of the main timeline in GIF mode and of the audio timeline, and the frame step of
     * the count-based cover compile; setGifFps changes it only for positive values.
     */
    private int    OUTPUT_GIF_FPS = 10;
    /**
     * Fallback size used when the first clip's dimensions cannot be read.
     */
    private int    OUTPUT_VIDEO_WIDTH = 720;
    private int    OUTPUT_VIDEO_HEIGHT = 1280;
    /**
     * Square size of the audio timeline's video.
     */
    private int	   OUTPUT_FC_VIDEO_WIDTH  = 320;
    private int	   OUTPUT_FC_VIDEO_HEIGHT = 320;
    /**
     * Audio format shared by both timelines.
     */
    private int    OUTPUT_AUDIO_SAMPLERATE = 44100;
    private int    OUTPUT_AUDIO_CHANNEL    = 2;

    /**
     * Filter list indexed by setFilter's type, with entry 0 as the no-filter item. It stays empty
     * until an initFilter runs, and until then setFilter does nothing.
     */
    private ArrayList<FilterItem> mFilterItemArrayList = new ArrayList<>();

    private NvsStreamingContext mStreamingContext = null;
    /**
     * Main editing timeline, built by initWithLiveWindow and removed by release.
     */
    private NvsTimeline         mTimeLine         = null;
    /**
     * Audio-editing timeline built by createAudioTimeline; it holds mAudioTrack, mAudioTrack_music
     * and mFicVideoTrack.
     */
    private NvsTimeline         mAudioTimeLine    = null;
    private NvsVideoTrack       mVideoTrack       = null;
    /**
     * Video track of the audio timeline; its single clip is trimmed to the voice track's duration.
     */
    private NvsVideoTrack       mFicVideoTrack    = null;
    /**
     * Video paths waiting for initWithLiveWindow, which replays and then clears them. Afterwards
     * addVideoAndSeepd still appends here, so from then on the list holds only clips added after
     * the build.
     */
    private ArrayList<String>   mVideoPaths       = new ArrayList<String>();
    /**
     * Speed of every clip added through addVideoAndSeepd. initWithLiveWindow does not clear it, so
     * it keeps one entry per track clip, which is what removeClip's index arithmetic relies on.
     */
    private ArrayList<Float>    mVideoSpeeds      = new ArrayList<Float>();
    /**
     * Voice track of the audio timeline, filled by createAudioTimeline.
     */
    private NvsAudioTrack       mAudioTrack       = null;
    /**
     * Background-music track of the audio timeline, filled by addBGM.
     */
    private NvsAudioTrack       mAudioTrack_music = null;
    /**
     * The two music tracks of the main timeline; the music methods pick the first for index 0 and
     * the second for any other index.
     */
    private NvsAudioTrack       mAudioTrack1      = null;
    private NvsAudioTrack       mAudioTrack2      = null;
    /**
     * Music waiting for the main timeline, paired by index with the trim-in lists below.
     */
    private ArrayList<String>	mAudioPaths1      = new ArrayList<String>();
    private ArrayList<String>	mAudioPaths2      = new ArrayList<String>();
    private ArrayList<Long>		mAudioTrimIn1     = new ArrayList<Long>();
    private ArrayList<Long>		mAudioTrimIn2     = new ArrayList<Long>();
    /**
     * Playback and compile range of the main timeline, in microseconds. An out point of 0 or less
     * means the whole duration, and play, seekAndPlay and complie fill it in before use.
     */
    private long 				mTimeLineIn   = 0;
    private long 				mTimeLineOut  = 0;
    /**
     * Stays true, so every playback EOF calls play() again.
     */
    private boolean				mLoopPlay = true;
    /**
     * Start of the cover preview loop; any negative value means normal playback of the in/out
     * range.
     */
    private	long				mCoverStartTime = -1;
    /**
     * Filter type last applied by setFilter, compared with the next request to choose between
     * changing the intensity and swapping the effects.
     */
    private float               mFilterType = 0;
    private boolean 			mIsGif     = false;
    /**
     * Set on EOF in audio-editor mode so that the next playAudio restarts at 0.
     */
    private boolean 			mAudioPlayEnd = false;
    private boolean				mAudioEditor  = false;
    /**
     * Volumes saved when a cover preview starts and restored when it ends; all three are null
     * while no preview is active.
     */
    private NvsVolume           audioTrackVolum1 = null;
    private NvsVolume           audioTrackVolum2 = null;
    private NvsVolume           videoTrackVolum = null;

    /**
     * {zh} 保存编译输出的视频文件路径 {/zh}
     * {en} The path to the output video file to be compiled {/en}
     */
    private String         mVideoOutputPath;
    /**
     * {zh} 保存编译输出的音频文件路径 {/zh}
     * {en} The path to the output audio file to be compiled {/en}
     */
    private String         mAudioOutputPath;
    /** The background music file last added by addBGM; null once removed. */
    private String         mBgFilename;

    private PlayBackListener    mPlayBackListener      = null;
    private CompileListener		mCompileProgressListener = null;
    private CompileWebpListener mCompileWebpListener = null;
    private VideoSizeListener mVideoSizeListener     = null;

    /**
     * Reuses the shared context when it is already initialised. Otherwise it initialises the
     * context with the licence stored by initContext and marks it initialised without checking the
     * result. Debug messages are saved to file in both cases.
     */
    public FastVideoEditor(Activity activity)
    {
    	Log.e(TAG, "create FastVideoEditor,activity=" + activity + ",mInitContext=" + mInitContext);
        if (mInitContext)
        {
            mStreamingContext = NvsStreamingContext.getInstance();
        }
        else
        {
            mStreamingContext = NvsStreamingContext.init(activity.getApplicationContext(), mMeicamLic, 0);
            mInitContext = true;
        }
        NvsStreamingContext.setSaveDebugMessagesToFile(true);
    }

    public void setGifEditor(boolean gifEditor)
    {
    	mIsGif = gifEditor;
    }

    public boolean getGifEditor()
    {
    	return mIsGif;
    }

    public void setAudioEditor(boolean audioEditor)
    {
    	mAudioEditor = audioEditor;
    }

    public boolean getAudioEditor()
    {
    	return mAudioEditor;
    }

    /**
     * Stops playback before removing the timeline, then drops all three track references so that
     * later calls see no audio timeline; getAudioVolume then returns 0.
     */
    public void removeAudioTimeline()
    {
        if (mStreamingContext == null || mAudioTimeLine == null)
            return;

        mStreamingContext.stop();
        mStreamingContext.removeTimeline(mAudioTimeLine);

        mStreamingContext.clearCachedResources(false);
        mAudioTimeLine    	= null;
        mAudioTrack 		= null;
        mAudioTrack_music 	= null;
        mFicVideoTrack 		= null;
    }

    /**
     * Rebuilds the audio timeline from scratch: any existing one is removed first, and a null
     * filePathA returns true having built nothing. Voice files in filePathA are appended in order,
     * and the first one that fails to load makes the method return false with the partial timeline
     * left in place. filePathC2 then becomes the only clip of the video track.
     */
    public boolean createAudioTimeline(NvsLiveWindow liveWindow, String filePathC2, String[] filePathA)
    {
        if (mStreamingContext == null || liveWindow == null || filePathC2 == null)
        {
        	Log.e(TAG, "mStreamingContext is null!");
        	return false;
        }

        if (mAudioTimeLine != null)
        {
            removeAudioTimeline();
        }

        if (filePathA == null)
        	return true;

        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = OUTPUT_FC_VIDEO_WIDTH;
        videoEditRes.imageHeight = OUTPUT_FC_VIDEO_HEIGHT;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        if (mVideoSizeListener != null)
        	mVideoSizeListener.onVideoSize(videoEditRes.imageWidth, videoEditRes.imageHeight);
        // The audio timeline uses the GIF frame rate, 10 unless setGifFps has changed it.
        NvsRational videoFps = new NvsRational(OUTPUT_GIF_FPS, 1);

        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = OUTPUT_AUDIO_SAMPLERATE;
        audioEditRes.channelCount = OUTPUT_AUDIO_CHANNEL;

        mAudioTimeLine = mStreamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        if (mAudioTimeLine == null)
        {
            Log.e(TAG, "m_newTimeLine is null!");
            return false;
        }

        liveWindow.setFillMode(1);
        mStreamingContext.connectTimelineWithLiveWindow(mAudioTimeLine, liveWindow);

        mAudioTrack = mAudioTimeLine.appendAudioTrack();
        if (mAudioTrack == null)
        {
            Log.e(TAG, "mVideoTrack is null!");
            return false;
        }

        mAudioTrack_music = mAudioTimeLine.appendAudioTrack();
        if (mAudioTrack_music == null)
        {
            Log.e(TAG, "mVideoTrack is null!");
            return false;
        }

        mFicVideoTrack = mAudioTimeLine.appendVideoTrack();
        if (mFicVideoTrack == null)
        {
            Log.e(TAG, "mVideoTrack is null!");
            return false;
        }

        // Callbacks are registered only once all three tracks exist; an earlier failure returns
        // without registering them.
        mStreamingContext.setStreamingEngineCallback(this);
        mStreamingContext.setCompileCallback(this);
        mStreamingContext.setCompileCallback2(this);
        mStreamingContext.setPlaybackCallback(this);
        mStreamingContext.setPlaybackCallback2(this);

        for (int i = 0; i < filePathA.length; i++)
        {
        	NvsClip clip = mAudioTrack.appendClip(filePathA[i]);
        	if (clip == null)
        	{
        		Log.e(TAG, "appendClip fail,path=" + filePathA[i]);
        		return false;
			}
        }

        NvsVideoClip videoClip = mFicVideoTrack.appendClip(filePathC2);
        if (videoClip == null)
        {
        	return false;
        }

       	// Keeps the file from 0 up to the voice track's duration, so picture and sound end
       	// together; with voice lasting 12,000,000 µs, that is the first 12,000,000 µs of
       	// filePathC2.
       	videoClip.changeTrimInPoint(0, true);
       	videoClip.changeTrimOutPoint(mAudioTrack.getDuration(), true);

        return true;
    }

    /**
     * Applies the same gain to both channels of every music clip, and returns quietly when
     * createAudioTimeline has not run.
     */
    public void setBGVolume(float volume)
    {
    	Log.e(TAG, "setBGVolume volume:" + volume);
        if (mAudioTimeLine == null || mAudioTrack_music == null)
        {
            Log.e(TAG, "setBGVolume,mAudioTimeLine is null");
            return;
        }

        int clipCount = mAudioTrack_music.getClipCount();
        for (int i = 0; i < clipCount; i++)
        {
            NvsClip clip = mAudioTrack_music.getClipByIndex(i);
            if (clip == null)
            {
                continue;
            }

            clip.setVolumeGain(volume, volume);
        }
    }

    /**
     * Does the same as setBGVolume, but for the voice track.
     */
    public void setAudioVolume(float volume)
    {
    	Log.e(TAG, "setVideoVolume volume:" + volume);
    	if (mAudioTimeLine == null)
            return;

        if (mAudioTrack == null)
        	return;

        int clipCount = mAudioTrack.getClipCount();
        for (int i = 0; i < clipCount; i++)
        {
            NvsClip clip = mAudioTrack.getClipByIndex(i);
            if (clip == null)
            {
                continue;
            }

            clip.setVolumeGain(volume, volume);
        }
    }

    /**
     * Reports the left-channel gain of the first voice clip as the track's volume, which matches
     * every clip when setAudioVolume set them. Returns 0 when there is no track or no clip.
     */
    public float getAudioVolume()
    {
    	Log.e(TAG, "getAudioVolume");
    	if (mAudioTrack == null)
    	{
    		Log.e(TAG, "getAudioVolume fail!");
    		return 0.0f;
		}

    	NvsClip clip = mAudioTrack.getClipByIndex(0);
    	if (clip == null)
    	{
    		Log.e(TAG, "getAudioVolume,clip is null!");
    		return 0.0f;
		}

    	return clip.getVolumeGain().leftVolume;
    }

    /**
     * Reads the music track the same way. Because it returns 0 when there is no clip, mixAudio
     * restores the volume only when music was present.
     */
    public float getBGVolume()
    {
    	Log.e(TAG, "getBGVolume");
    	if (mAudioTrack_music == null)
    	{
    		Log.e(TAG, "getBGVolume fail!");
    		return 0.0f;
		}

    	NvsClip clip = mAudioTrack_music.getClipByIndex(0);
    	if (clip == null)
    	{
    		Log.e(TAG, "getBGVolume,clip is null!");
    		return 0.0f;
		}

    	return clip.getVolumeGain().leftVolume;
    }

    /**
     * Resumes from the audio timeline's current position; the overload does all the checks.
     */
    public void playAudio()
    {
    	Log.e(TAG, "playAudio");
    	long pos = 0;
    	pos = mStreamingContext.getTimelineCurrentPosition(mAudioTimeLine);
    	playAudio(pos);
    }

    /**
     * Plays the audio timeline from seekPos to its end. Returns false when there is no timeline,
     * the timeline is empty, or seekPos lies past the end; a seekPos equal to the duration is
     * accepted. After an EOF in audio-editor mode, the requested position is replaced by 0 and the
     * flag cleared, so playback restarts from the beginning.
     */
    public boolean playAudio(long seekPos)
    {
    	if (mStreamingContext == null || mAudioTimeLine == null)
            return false;

    	long durtion = getAudioDurtion();
    	if (durtion <= 0)
    		return false;

    	if (durtion < seekPos)
    		return false;

    	if (mAudioPlayEnd)
    	{
    		seekPos = 0;
    		mAudioPlayEnd = false;
    	}

    	return mStreamingContext.playbackTimeline(mAudioTimeLine, seekPos, durtion, 0, true, 0);
    }

    /**
     * stop() takes no timeline argument, so it stops whatever the shared context is playing,
     * including the main timeline.
     */
    public void pauseAudio()
    {
    	if (mStreamingContext == null)
            return;

    	mStreamingContext.stop();
    }

    /**
     * Takes effect only on timelines built afterwards and on later count-based cover compiles;
     * non-positive values are ignored.
     */
    public void setGifFps(int fps)
    {
        if (fps <= 0) {
            return;
        }
        OUTPUT_GIF_FPS = fps;
    }

    /**
     * Builds the main timeline sized from the first queued clip and connects it to liveWindow and
     * the callbacks. It creates one video track and two music tracks, replays everything queued by
     * addVideoAndSeepd and addMusicAndTrimIn, and starts playback of the whole duration. It needs
     * at least one queued video path; otherwise it returns without building a timeline.
     */
    public void initWithLiveWindow(NvsLiveWindow liveWindow)
    {
    	Log.e(TAG, "initWithSurfaceTexture");
        if (mStreamingContext == null || liveWindow == null)
        {
        	Log.e(TAG, "mStreamingContext is null!");
        	return;
        }

        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        if (mVideoPaths.size() == 0)
        {
        	Log.e(TAG, "clip is null!");
            return;
        }
        // Only the first clip decides the timeline size.
        int w = (int) MediaInfoUtil.getVideoWidth(mVideoPaths.get(0));
        int h = (int) MediaInfoUtil.getVideoHeight(mVideoPaths.get(0));

        if (w <= 0 || h <= 0)
        {
            w = OUTPUT_VIDEO_WIDTH;
            h = OUTPUT_VIDEO_HEIGHT;
        }
        else if (w * h > 960 * 960)
        {
        	// 面积超过960*960时按比例缩小
        	double rate = Math.sqrt((double) w * h / (960 * 960));
        	// Worked example for 1920x1080: w * h / (960 * 960) is 2.25, the rate is 1.5, and the
        	// compound assignments give 1280x720.
        	w /= rate;
        	h /= rate;
        }

        NvsAVFileInfo info = mStreamingContext.getAVFileInfo(mVideoPaths.get(0));

        if (info != null)
        {
        	int videoStreamCount = info.getVideoStreamCount();
        	if (videoStreamCount > 0)
        	{
        		// Rotation values 1 and 3 swap width and height in place, without a temporary: for
        		// 720x1280, w becomes 2000, then h becomes 720, then w becomes 1280.
        		int rotation = info.getVideoStreamRotation(0);
        		if (rotation == 1 || rotation == 3)
        		{
        			w += h;
        			h = w - h;
        			w = w - h;
        		}
        	}
        }

        // The width is rounded down to a multiple of 4 and the height to a multiple of 2.
        // Continuing the example, 1280x720 stays 1280x720.
        videoEditRes.imageWidth = w / 4 * 4;
        videoEditRes.imageHeight = h / 2 * 2;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        if (mVideoSizeListener != null)
        	mVideoSizeListener.onVideoSize(videoEditRes.imageWidth, videoEditRes.imageHeight);

        // GIF mode only changes the frame rate; the resolution rules are the same.
        NvsRational videoFps = null;
        if (mIsGif)
        	videoFps = new NvsRational(OUTPUT_GIF_FPS, 1);
        else
        	videoFps = new NvsRational(OUTPUT_VIDEO_FPS, 1);

        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = OUTPUT_AUDIO_SAMPLERATE;
        audioEditRes.channelCount = OUTPUT_AUDIO_CHANNEL;

        mTimeLine = mStreamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        if (mTimeLine == null)
        {
        	return;
        }

        liveWindow.setFillMode(1);
        mStreamingContext.connectTimelineWithLiveWindow(mTimeLine, liveWindow);

        mStreamingContext.setStreamingEngineCallback(this);
        mStreamingContext.setCompileCallback(this);
        mStreamingContext.setCompileCallback2(this);
        mStreamingContext.setPlaybackCallback(this);
        mStreamingContext.setPlaybackCallback2(this);

        mVideoTrack = mTimeLine.appendVideoTrack();
        if (mVideoTrack == null)
        {
        	return;
        }

        mAudioTrack1 = mTimeLine.appendAudioTrack();
        if (mAudioTrack1 == null)
        {
        	return;
        }

        mAudioTrack2 = mTimeLine.appendAudioTrack();
        if (mAudioTrack2 == null)
        {
        	return;
        }

        // Clip i takes speed i from mVideoSpeeds, which holds one entry for each queued path.
        for (int i = 0; i < mVideoPaths.size(); i++)
        {
            NvsVideoClip clip = mVideoTrack.appendClip(mVideoPaths.get(i));
            if (clip == null)
            {
                continue;
            }
            clip.setPanAndScan(0.0f, 1.0f);

            clip.changeSpeed(mVideoSpeeds.get(i));

            // Clears both kinds of transition at the joint before clip i, which has index i - 1.
            if (i  >= 1)
            {
                mVideoTrack.setBuiltinTransition((i - 1), null);
                mVideoTrack.setPackagedTransition((i - 1), null);
            }
            Log.e(TAG, "mVideoPaths path:" + mVideoPaths.get(i));
        }
        // Paths are cleared but speeds kept; removeClip uses the difference in list sizes to tell
        // clips built from the queue from clips added later.
        mVideoPaths.clear();

        // Each queued music path takes the trim-in stored at the same index.
        for (int i = 0; i < mAudioPaths1.size(); i++)
        {
        	NvsClip clip = mAudioTrack1.appendClip(mAudioPaths1.get(i));
            if (clip == null)
            {
                continue;
            }
           clip.changeTrimInPoint(mAudioTrimIn1.get(i), true);
           Log.e(TAG, "mAudioPaths1 path:" + mAudioPaths1.get(i));
        }
        mAudioPaths1.clear();

        for (int i = 0; i < mAudioPaths2.size(); i++)
        {
        	NvsClip clip = mAudioTrack2.appendClip(mAudioPaths2.get(i));
            if (clip == null)
            {
                continue;
            }
           clip.changeTrimInPoint(mAudioTrimIn2.get(i), true);
           Log.e(TAG, "mAudioPaths2 path:" + mAudioPaths2.get(i));
        }
        mAudioPaths2.clear();

        // The range starts as the full duration of everything just appended.
        mTimeLineIn   = 0;
        mTimeLineOut  = getDurtion();
        play();
    }

    /**
     * Seeks without playing. Positions past the duration are rejected and logged; a position equal
     * to it is accepted.
     */
    public void seekAudio(long seekPos)
    {
    	Log.e(TAG, "seek seekPos:" + seekPos);
        if (mStreamingContext == null || mAudioTimeLine == null)
            return;

        if (seekPos > getAudioDurtion())
        {
        	Log.e(TAG, "param invaild!");
            return;
        }

        mStreamingContext.seekTimeline(mAudioTimeLine, seekPos, 1, 0);
    }

    /**
     * Moves the main timeline to another live window, stopping playback first and replaying the
     * in/out range afterwards.
     */
    public void resetLiveWindow(NvsLiveWindow liveWindow)
    {
    	Log.e(TAG, "resetLiveWindow");
        if (mStreamingContext == null || mTimeLine == null)
            return;

        mStreamingContext.stop();
        mStreamingContext.connectTimelineWithLiveWindow(mTimeLine, liveWindow);
        play();
    }

    /**
     * Appends the file to the music track with its trim-in set to start. Calling it again appends
     * another clip after the first, and mBgFilename records only the last successful one. Without
     * a prior createAudioTimeline it only logs.
     */
    public void addBGM(String videoPath, long start)
    {
    	Log.e(TAG, "addBGM,path=" + videoPath + ",startTime=" + start);
    	if (mAudioTrack_music == null)
    	{
    		Log.e(TAG, "addBGM mAudioTrack_music is null");
    		return;
		}

    	NvsClip clip = mAudioTrack_music.appendClip(videoPath);
    	 if (clip == null)
         {
    		 Log.e(TAG, "addBGM clip is null");
           return;
         }
    	 mBgFilename = videoPath;

    	 clip.changeTrimInPoint(start, true);
    }

    /**
     * Removes every music clip and forgets the file name before releasing cached resources.
     */
    public void removeBGM()
    {
    	Log.e(TAG, "removeBGM");
    	if (mAudioTrack_music == null)
    	{
    		Log.e(TAG, "addBGM mAudioTrack_music is null");
    		return;
		}

    	mAudioTrack_music.removeAllClips();
    	mBgFilename = null;

    	if (mStreamingContext == null)
            return;

        mStreamingContext.clearCachedResources(false);
    }

    /**
     * Index 0 selects the first music track and any other value the second. Before
     * initWithLiveWindow, the path and trim-in are only queued. After it, the clip is appended
     * with its trim-in and playback restarts over the in/out range.
     */
    public void addMusicAndTrimIn(int index, String path, long points)
    {
    	Log.e(TAG, "addMusicAndTrimIn path:" + path + " points:" + points);
        NvsAudioTrack track = null;
        ArrayList<String> listPath	  = null;
        ArrayList<Long>	  listTrimIn  = null;

        if (index == 0)
        {
            track = mAudioTrack1;
            listPath = mAudioPaths1;
            listTrimIn = mAudioTrimIn1;
        }
        else
        {
        	track = mAudioTrack2;
        	listPath = mAudioPaths2;
        	listTrimIn = mAudioTrimIn2;
        }

        if (track == null)
        {
        	listPath.add(path);
        	listTrimIn.add(points);
        	return;
        }

        NvsClip clip = track.appendClip(path);
        if (clip == null)
        {
        	return;
        }

        clip.changeTrimInPoint(points, true);
        play();
    }

    /**
     * Removes every clip of the chosen track, not a single one, and then releases cached
     * resources.
     */
    public void removeMusic(int index)
    {
    	Log.e(TAG, "removeMusic index:");
        NvsAudioTrack track = null;
        if (index == 0)
        {
            track = mAudioTrack1;
        }
        else
        {
        	track = mAudioTrack2;
        }

        if (track == null)
        {
            return;
        }

        int clipCount = track.getClipCount();
        track.removeAllClips();

        if (mStreamingContext == null)
            return;

        mStreamingContext.clearCachedResources(false);
    }

    /**
     * Gives every clip of the chosen track the same gain on both channels.
     */
    public void setMusicVolume(int index, float volume)
    {
    	Log.e(TAG, "setMusicVolume index:" + index + " volume:" + volume);
        NvsAudioTrack track = null;
        if (index == 0)
        {
            track = mAudioTrack1;
        }
        else
        {
        	track = mAudioTrack2;
        }

        if (track == null)
        {
            return;
        }

        int clipCount = track.getClipCount();
        for (int i = 0; i < clipCount; i++)
        {
            NvsClip clip2 = track.getClipByIndex(i);
            if (clip2 == null)
            {
                return;
            }

            clip2.setVolumeGain(volume, volume);
        }
    }

    /**
     * The first clip's gain stands for the whole track. Returns null when the track or clip is
     * missing, which previewVideoCover treats as nothing to restore.
     */
    public NvsVolume getMusicVolume(int index)
    {
    	Log.e(TAG, "getMusicVolume index:" + index);
        NvsAudioTrack track = null;
        if (index == 0)
        {
            track = mAudioTrack1;
        }
        else
        {
        	track = mAudioTrack2;
        }

        if (track == null)
        {
            return null;
        }

        NvsClip clip = track.getClipByIndex(0);
        if (clip == null)
        {
            return null;
        }

        return clip.getVolumeGain();
    }

    /**
     * Always records the path and speed; before initWithLiveWindow that is all it does. Afterwards
     * the clip is also appended at that speed, the out point moves to the new full duration, and
     * playback restarts. A failed append still leaves the recorded entries in place.
     */
    public void addVideoAndSeepd(String videoPath, float speed)
    {
    	Log.e(TAG, "addVideoAndSeepd path:" + videoPath + " speed:" + speed);
    	mVideoPaths.add(videoPath);
    	mVideoSpeeds.add(speed);

        if (mVideoTrack == null)
        {
            return;
        }

        NvsVideoClip clip = mVideoTrack.appendClip(videoPath);
        if (clip == null)
        {
        	Log.e(TAG, "clip is null");
            return;
        }

        clip.changeSpeed(speed);
        mTimeLineOut = getDurtion();
        play();
    }

    /**
     * Appends clips straight to the track and records nothing in mVideoPaths or mVideoSpeeds. The
     * out point becomes the full duration, but playback is not restarted. A speed missing from the
     * array means 1.
     */
    public void addClips(String[] videoPaths, float speeds[])
    {
    	if (mVideoTrack == null)
        {
            return;
        }

    	for (int i = 0; i < videoPaths.length; i++)
    	{
            NvsVideoClip clip = mVideoTrack.appendClip(videoPaths[i]);
            if (clip == null)
            {
                continue;
            }

            // 未给出或无效的速度按1处理
            float speed = 1;
            if (speeds.length > i && speeds[i] > 0)
    		{
    			speed = speeds[i];
    		}
            else if (speeds.length > i)
    		{
    			// The invalid entry is overwritten in the caller's array. For example, speeds {2,
    			// -1} with three paths gives the speeds 2, 1 and 1, and the array becomes {2, 1}.
    			speeds[i] = 1;
    		}
            clip.changeSpeed(speed);

            if (i  >= 1)
            {
                // getClipCount() - 2 is the joint just before the clip appended now; with three
                // clips on the track, that is joint 1.
                mVideoTrack.setBuiltinTransition((mVideoTrack.getClipCount() - 2), null);
                mVideoTrack.setPackagedTransition((mVideoTrack.getClipCount() - 2), null);
            }
    	}

    	mTimeLineOut = getDurtion();
    }

    /**
     * Accepts the range only when in < out and out is within the duration; a negative in then
     * keeps the old in point. With a duration of 10,000,000, (-1, 5,000,000) sets only the out
     * point, while (6,000,000, 5,000,000) changes nothing and returns false. Playback is not
     * restarted.
     */
    public boolean seTimelineInOut(long in, long out)
    {
    	if (in < out && out <= getDurtion())
    	{
    		if (in >= 0)
    			mTimeLineIn = in;
    		if (out >= 0)
    			mTimeLineOut = out;
    		return true;
		}

    	return false;
    }

    /**
     * Sets the source audio gain of every clip on the main video track.
     */
    public void setVideoVolume(float volume)
    {
    	Log.e(TAG, "setVideoVolume volume:" + volume);
    	if (mVideoTrack == null)
            return;

        int clipCount = mVideoTrack.getClipCount();
        for (int i = 0; i < clipCount; i++)
        {
            NvsVideoClip clip = mVideoTrack.getClipByIndex(i);
            if (clip == null)
            {
                continue;
            }

            clip.setVolumeGain(volume, volume);
        }
    }

    /**
     * The first clip's gain stands for the track; returns null when there is no track or no clip.
     */
    public NvsVolume getVideoVolume()
    {
    	Log.e(TAG, "getMusicVolume");
        if (mVideoTrack == null)
        {
            return null;
        }

        NvsVideoClip clip = mVideoTrack.getClipByIndex(0);
        if (clip == null)
        {
            return null;
        }

        return clip.getVolumeGain();
    }

    public long getCurrentPlayPos()
    {
    	if (mStreamingContext == null || mTimeLine ==null)
    	{
    		return 0;
    	}

    	return mStreamingContext.getTimelineCurrentPosition(mTimeLine);
    }

    /**
     * Returns 0 before the timeline is built, which play and seekAndPlay then store as the out
     * point.
     */
    public long getDurtion()
    {
    	if (mTimeLine == null)
    	{
    		return 0;
    	}

    	return mTimeLine.getDuration();
    }

    public long getAudioDurtion()
    {
    	if (mAudioTimeLine == null)
    	{
    		return 0;
    	}

    	return mAudioTimeLine.getDuration();
    }

    public long getCurrentAudioPosition()
    {
    	if (mStreamingContext == null || mAudioTimeLine ==null)
    	{
    		return 0;
    	}

    	return mStreamingContext.getTimelineCurrentPosition(mAudioTimeLine);
    }

    /**
     * Rebuilds the video track with every clip at speed sp. Each clip is appended again from its
     * file path and given sp, its old gain and pan and scan. The in point, out point and play
     * position are scaled by the ratio of new to old duration, so they keep their relative place.
     */
    public void setSpeed(float sp)
    {
    	Log.e(TAG, "setSpeed speed:" + sp);
    	if (mStreamingContext == null || mVideoTrack == null)
            return;

    	int clipCount = mVideoTrack.getClipCount();
    	ArrayList<String> listPath = new ArrayList<String>();
    	ArrayList<NvsVolume> listVolum = new ArrayList<NvsVolume>();
    	long oldDuration  = getDurtion();
    	long position  = mStreamingContext.getTimelineCurrentPosition(mTimeLine);

    	for (int i = 0; i < clipCount; i++)
        {
            NvsVideoClip clip = mVideoTrack.getClipByIndex(i);
            if (clip == null)
            {
                continue;
            }

            listPath.add(clip.getFilePath());
            listVolum.add(clip.getVolumeGain());
        }

    	mVideoTrack.removeAllClips();

    	for (int i = 0; i < listPath.size(); i++)
        {
            NvsVideoClip clip = mVideoTrack.appendClip(listPath.get(i));
            if (clip == null)
            {
                continue;
            }
            clip.setPanAndScan(0.0f, 1.0f);
            clip.changeSpeed(sp);
            clip.setVolumeGain(listVolum.get(i).leftVolume, listVolum.get(i).rightVolume);
        }

    	long newDuration = getDurtion();
    	if (mTimeLineOut <= 0)
    	{
    		mTimeLineOut = getDurtion();
    	}

    	// Multiplying before dividing keeps precision: with an old duration of 10,000,000, a new
    	// one of 5,000,000 and an out point of 8,000,000, the product 40,000,000,000,000 /
    	// 10,000,000 gives 4,000,000. The guard avoids dividing by zero when the track was empty.
    	if (oldDuration > 0)
    	{
    		mTimeLineIn  = (newDuration * mTimeLineIn)  / oldDuration;
    		mTimeLineOut = (newDuration * mTimeLineOut) / oldDuration;
    		position  = (newDuration * position) / oldDuration;
    	}

    	// Playback resumes at the scaled position rather than at the in point.
    	mStreamingContext.playbackTimeline(mTimeLine, position, mTimeLineOut, 1, true, 0);
    }

    /**
     * Plays the main timeline over the in/out range, or over the cover loop while a cover preview
     * is active; an unset out point becomes the full duration first.
     */
    public void play()
    {
    	Log.e(TAG, "play");
        if (mStreamingContext == null || mTimeLine == null)
            return;

        if (mTimeLineOut <= 0)
        {
            mTimeLineOut = getDurtion();
        }

        if (mCoverStartTime >= 0)
        {
        	// The cover loop spans 9 frames: at the default 24 fps, 9 * 1,000,000 / 24 = 375,000
        	// µs after the start.
        	long coverEndTime = mCoverStartTime+9 * 1000 * 1000 / OUTPUT_VIDEO_FPS;
        	mStreamingContext.playbackTimeline(mTimeLine, mCoverStartTime, coverEndTime, 1, true, 0);
		}
        else
        {
        	mStreamingContext.playbackTimeline(mTimeLine, mTimeLineIn, mTimeLineOut, 1, true, 0);
        }
    }

    /**
     * A timestamp of 0 or more starts a muted loop at that time, or moves an existing one. A
     * negative timestamp ends the loop, restores the saved volumes and returns to normal playback.
     */
    public void previewVideoCover(long timestamp)
    {
    	Log.e(TAG, "setVideoCover timestamp:" + timestamp);
    	mCoverStartTime = timestamp;

    	if (timestamp < 0)
    	{
    		if (audioTrackVolum1 != null)
        	{
        		setMusicVolume(0, audioTrackVolum1.leftVolume);
			}
        	if (audioTrackVolum2 != null)
        	{
        		setMusicVolume(1, audioTrackVolum2.leftVolume);
			}
        	if (videoTrackVolum != null)
        	{
        		setVideoVolume(videoTrackVolum.leftVolume);
			}

        	audioTrackVolum1 = null;
        	audioTrackVolum2 = null;
        	videoTrackVolum = null;
		}
    	else
    	{
			// Volumes are saved and muted only when none are saved yet, so moving an active
			// preview does not save the muted values over the real ones.
			if (audioTrackVolum1 == null && audioTrackVolum2 == null && videoTrackVolum == null)
			{
				audioTrackVolum1 = getMusicVolume(0);
				audioTrackVolum2 = getMusicVolume(1);
				videoTrackVolum  = getVideoVolume();

				setMusicVolume(0, 0);
				setMusicVolume(1, 0);
				setVideoVolume(0);
			}
		}

    	play();
    }

    /**
     * Grabs 9 processed frames, one output frame apart, starting at startTime (a negative start is
     * clamped to 0). It packs them as consecutive 4-byte-per-pixel images into one buffer and
     * compiles them to a WebP on a new thread. The first frame obtained fixes the frame size and
     * the buffer length. Frame i lands at offset width*height*4*i, so a missing frame later in the
     * run leaves its slot zeroed.
     */
    public void compileVideoCover(long startTime, String coverFilePath)
    {
    	Log.e(TAG, "compileWebp outPath:" + coverFilePath);
    	long timestamp = startTime;
    	byte[] buffer = null;
    	int bufferWidth = 0;
    	int bufferHeight = 0;
    	int mCount = 9;

    	if (timestamp < 0)
    		timestamp = 0;

    	for (int i = 0; i < mCount; i++)
    	{
    		// At 24 fps the offsets are 0, 41,666, 83,333 and so on up to 333,333 µs; the
    		// arithmetic is done in long because timestamp is long.
    		Bitmap img = getImageAtTime((timestamp + 1 * 1000 * 1000 * i / OUTPUT_VIDEO_FPS), true);
    		if (img != null)
    		{
    			if (bufferWidth == 0)
				{
    				bufferWidth = img.getWidth();
				}

    			if (bufferHeight == 0)
				{
    				bufferHeight = img.getHeight();
				}

				if (buffer == null)
				{
					if (bufferWidth > 0 && bufferHeight > 0)
				    	buffer = new byte[bufferWidth * bufferHeight * 4 * mCount];
				}

    			byte[] bY = bitmap2ARGB(img);
    			System.arraycopy(bY, 0, buffer, bufferWidth * bufferHeight * 4 * i, bY.length);
			}
    	}

    	final byte[] buffer2 = buffer;
    	final String outPath = coverFilePath;
    	final int width = bufferWidth;
    	final int height = bufferHeight;
    	final int count = mCount;
    	// The listener is called from this worker thread, so any UI work in it has to be posted to
    	// the main thread.
    	Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
		    	VideoEffect.compileWebp(buffer2, width, height, count, outPath);
		    	boolean outFileExist = false;
		    	try {
		    		File file = new File(outPath);
		    		outFileExist = file.exists();
		        } catch (final Exception e) {
		        	outFileExist = false;
		        }

		    	if (mCompileWebpListener != null)
		    	{
		    		if (outFileExist)
				    	mCompileWebpListener.onCompileWebpFinished();
		    		else
		    			mCompileWebpListener.onCompileWebpFailed();
		    	}
			}
		});
    	thread.start();
    }

    /**
     * Packs frames the same way as the other overload, but takes mCount frames starting at time 0,
     * stepped at the GIF frame rate. A frame that cannot be grabbed is skipped and its slot stays
     * zeroed.
     */
    public void compileVideoCover(int mCount, String coverFilePath)
    {
    	if (mCount <= 0 || coverFilePath == null)
    	{
    		Log.e(TAG, "param invalid!");
    		return;
    	}

    	byte[] buffer = null;
    	int width = 0;
    	int height = 0;
    	for (int i = 0; i < mCount; i++)
    	{
    		// At 10 fps the frame times are 0, 100,000, 200,000 and so on in microseconds.
    		Bitmap img = getImageAtTime(((1 * 1000 * 1000 * i) / OUTPUT_GIF_FPS), true);
    		if (img == null)
    		{
    			Log.e(TAG, "Lose a frame!");
    			continue;
			}

    		if (width == 0)
    			width = img.getWidth();
    		if (height == 0)
    			height = img.getHeight();

    		if (buffer == null)
    		{
    			if (width > 0 && height > 0)
    			{
    				buffer = new byte[width * height * 4 * mCount];
    			}
			}

    		byte[] bY = bitmap2ARGB(img);
    		System.arraycopy(bY, 0, buffer, width * height * 4 * i, bY.length);
    	}

    	final byte[] buffer2 = buffer;
    	final String outPath = coverFilePath;
    	final int count = mCount;
    	final int bufferWidth2 = width;
    	final int bufferHeight2 = height;
    	Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				VideoEffect.compileWebp(buffer2, bufferWidth2, bufferHeight2, count, outPath);
		    	boolean outFileExist = false;
		    	try {
		    		File file = new File(outPath);
		    		outFileExist = file.exists();
		        } catch (final Exception e) {
		        	outFileExist = false;
		        }

		    	if (mCompileWebpListener != null)
		    	{
		    		if (outFileExist)
				    	mCompileWebpListener.onCompileWebpFinished();
		    		else
		    			mCompileWebpListener.onCompileWebpFailed();
		    	}
			}
		});
    	thread.start();
    }

    /**
     * Copies the bitmap's pixel bytes and returns a new array of the same length, getByteCount().
     * In it, bytes 0 and 2 of every 4-byte group trade places while bytes 1 and 3 stay, so
     * 10,20,30,40 becomes 30,20,10,40.
     */
    public static byte[] bitmap2ARGB(Bitmap bitmap){
        ByteBuffer byteBuffer=ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] data=byteBuffer.array();
        byte[] ARGB =new byte[data.length];
        for (int i = 0; i < data.length/4; i++) {
            // 交换第0和第2个颜色分量
            byte R=data[i*4+0];
            byte G=data[i*4+1];
            byte  B=data[i*4+2];
            byte A=data[i*4+3];
            ARGB[i*4+0]=B;
            ARGB[i*4+1]=G;
            ARGB[i*4+2]=R;
            ARGB[i*4+3]=A;
        }
        return ARGB;
    }

    public void stop()
    {
    	Log.e(TAG, "stop");
        if (mStreamingContext == null)
            return;

        mStreamingContext.stop();
    }

    /**
     * Stops and removes both timelines, empties and then drops the pending lists, resets the range
     * and the mode flags, clears cached resources and drops the context reference. Methods that
     * check mStreamingContext or the timelines return early afterwards. The shared context itself
     * stays initialised until closeContext.
     */
    public void release()
    {
    	Log.e(TAG, "release");
        if (mStreamingContext != null)
        {
        	if (mTimeLine != null)
        	{
        		mStreamingContext.stop();
        		mStreamingContext.removeTimeline(mTimeLine);
        	}

        	if (mAudioTimeLine != null)
        	{
        		mStreamingContext.stop();
        		mStreamingContext.removeTimeline(mAudioTimeLine);
        	}
        }

        if (mVideoPaths != null)
        {
        	mVideoPaths.clear();
		}

        if (mAudioPaths1 != null)
        {
        	mAudioPaths1.clear();
		}

        if (mAudioPaths2 != null)
        {
        	mAudioPaths2.clear();
		}

        mTimeLine         	= null;
        mAudioTimeLine      = null;
        mVideoTrack       	= null;
        mAudioTrack_music 	= null;
        mAudioTrack1      	= null;
        mAudioTrack2        = null;
        mVideoPaths			= null;
        mAudioPaths1		= null;
        mAudioPaths2		= null;
        mTimeLineIn			= 0;
        mTimeLineOut 		= 0;
        mIsGif              = false;
        mAudioPlayEnd       = false;
        mAudioEditor        = false;
        mFilterType         = 0;

        if (mStreamingContext != null)
        {
        	mStreamingContext.clearCachedResources(false);
		}
        mStreamingContext 	= null;
    }

    /**
     * Removes one clip, or every clip for -1, keeping the bookkeeping lists in step, and returns
     * the track's result. After the last clip goes, cached resources are cleared and the range and
     * filter are reset. The out point is clamped to the shorter duration.
     */
    public boolean removeClip(int index)
    {
    	if (mStreamingContext == null || mVideoTrack == null)
            return false;

    	// -1 removes every clip and resets the in point, the out point and the filter type. Any
    	// other value indexes the stored speeds and the track together, and the stored paths from
    	// their end, since they hold only clips added after the track was built.
    	if (index == -1)
    	{
			mVideoPaths.clear();
			mVideoSpeeds.clear();

			boolean ret = mVideoTrack.removeAllClips();
			if (ret)
			{
				mStreamingContext.clearCachedResources(false);

				mTimeLineIn   = 0;
		        mTimeLineOut  = 0;
		        mFilterType         = 0;
			}
			return ret;
		}

    	// With three clips built from the queue and one added later, the speeds list holds 4
    	// entries and the paths list 1. Removing clip 3 gives pathIndex 3 - (4 - 1) = 0, the later
    	// clip's path; removing clip 1 gives -2 and leaves the paths alone.
    	int pathIndex = index - (mVideoSpeeds.size() - mVideoPaths.size());
    	if (pathIndex >= 0 && pathIndex < mVideoPaths.size() && mVideoPaths.get(pathIndex) != null)
    	{
    		mVideoPaths.remove(pathIndex);
		}

    	if (index < mVideoSpeeds.size() && mVideoSpeeds.get(index) != null)
    	{
    		mVideoSpeeds.remove(index);
		}

        boolean ret = mVideoTrack.removeClip(index, false);

        int clipCount = mVideoTrack.getClipCount();
        if (ret && clipCount == 0)
        {
        	mStreamingContext.clearCachedResources(false);

        	mTimeLineIn   = 0;
	        mTimeLineOut  = 0;
	        mFilterType         = 0;
		}

        if (mTimeLineOut > getDurtion())
		{
        	mTimeLineOut = getDurtion();
		}
        return ret;
    }

    /**
     * Unlike seTimelineInOut, it stores both values unchecked and restarts playback.
     */
    public void setInAndOut(long in, long out)
    {
    	Log.e(TAG, "setInAndOut in:" + in + " out:" + out);
    	mTimeLineIn = in;
    	mTimeLineOut = out;
    	play();
    }

    /**
     * With play true, playback runs from seekPos rather than from the in point, up to the out
     * point; with play false it only seeks.
     */
    public void seekAndPlay(long seekPos, boolean play)
    {
    	Log.e(TAG, "seekAndPlay seekPos:" + seekPos + " play:" + play);
    	if (mStreamingContext == null || mTimeLine == null)
            return;

    	mStreamingContext.seekTimeline(mTimeLine, seekPos, 1, 0);
        if (play)
    	{
        	if (mTimeLineOut <= 0)
        	{
        		mTimeLineOut = getDurtion();
        	}

        	mStreamingContext.playbackTimeline(mTimeLine, seekPos, mTimeLineOut, 1, true, 0);
		}
    }

    /**
     * Passes the table through. complie and complieAudioTimeline each set their own configuration,
     * and onCompileFinished resets it to null.
     */
    public void setCompileConfigurations(Hashtable<String, Object> data)
    {
    	mStreamingContext.setCompileConfigurations(data);
    }

    /**
     * Compiles the in/out range of the main timeline to outFilePath at the given bitrate, with a
     * GOP size of 1 when ifKeyFrame is set. Completion arrives through onCompileFinished.
     */
    public void complie(String outFilePath, int bitRate, boolean ifKeyFrame)
    {
    	Log.e(TAG, "compile outputFilePath:" + outFilePath + " bitRate:" + bitRate +" iskey"+ifKeyFrame);
        if (mStreamingContext == null || mTimeLine == null)
            return;

        Hashtable<String, Object> hash = new Hashtable<>();
        if(ifKeyFrame){
        	hash.put("gopsize", 1);
        }
        hash.put("bitrate", bitRate);

        mStreamingContext.setCompileConfigurations(hash);

        if (mTimeLineOut <= 0)
        {
            mTimeLineOut = mTimeLine.getDuration();
        }

        // The compiled video is the result itself: no audio is extracted from it afterwards.
        mVideoOutputPath = null;
        mStreamingContext.compileTimeline(mTimeLine, mTimeLineIn, mTimeLineOut, outFilePath, 256, 1, 0);
    }

    /**
     * {zh} 编译，同时分离出音频文件 {/zh}
     * {en} Compile, also separate out the audio file {/en}
     * {zh}
     * @param videoOutputFilePath 输出的视频文件路径
     * @param audioOutputFilePath 输出的音频文件路径
     * {/zh}
     * {en}
     * @param videoOutputFilePath Output video file path
     * @param audioOutputFilePath Output audio file path
     * {/en}
     */
    public boolean complieAudioTimeline(String videoOutputFilePath, String audioOutputFilePath){
        // Storing both paths is what makes onCompileFinished extract the audio before it reports.
        // The whole audio timeline is compiled at a fixed bitrate of 10,000,000, and the method
        // returns whether the compile started.
        Log.i(TAG, "complieAudioTimeline");
        if (mStreamingContext == null || mAudioTimeLine == null)
            return false;

        if (TextUtils.isEmpty(videoOutputFilePath)||TextUtils.isEmpty(audioOutputFilePath)){
            return false;
        }

        mVideoOutputPath = videoOutputFilePath;
        mAudioOutputPath = audioOutputFilePath;

        Hashtable<String, Object> hash = new Hashtable<>();
        hash.put("bitrate", 10000000);

        mStreamingContext.setCompileConfigurations(hash);

        return mStreamingContext.compileTimeline(mAudioTimeLine, 0, mAudioTimeLine.getDuration(), videoOutputFilePath, 256, 1, 0);
    }

    /**
     * Mixes the voice on the audio timeline with bgmPath as its background music, at the volumes
     * set on the timeline, and compiles it: the video to videoOutputFilePath, its audio track to
     * audioOutputFilePath. Blocks until the compile ends, so it must not run on the main thread.
     * @return whether the audio file was written
     */
    public boolean mixAudio(String voicePath, String bgmPath, String videoOutputFilePath, String audioOutputFilePath)
    {
        Log.i(TAG, "mixAudio voice:" + voicePath + " bgm:" + bgmPath);
        if (mStreamingContext == null || mAudioTimeLine == null)
            return false;

        mStreamingContext.stop();
        // Whether music was present, and its gain, are read before the music is removed.
        // getBGVolume returns 0 when there is no clip, and restoring that 0 to a fresh track would
        // mute it, hence the hadBg check.
        boolean hadBg = mAudioTrack_music != null && mAudioTrack_music.getClipCount() > 0;
        float bgVolume = getBGVolume();
        removeBGM();
        // An empty bgmPath leaves the timeline without music.
        if (!TextUtils.isEmpty(bgmPath))
        {
            addBGM(bgmPath, 0);
            if (hadBg)
                setBGVolume(bgVolume);
        }

        // The latch releases the wait on finish or failure, and the array carries the outcome
        // written from the callback thread.
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        final boolean[] result = {false};
        CompileListener previous = mCompileProgressListener;
        mCompileProgressListener = new CompileListener() {
            @Override
            public void onCompileProgress(int progress) {
            }

            @Override
            public void onCompileFinished() {
                result[0] = true;
                done.countDown();
            }

            @Override
            public void onCompileFailed() {
                done.countDown();
            }
        };
        try
        {
            // When the compile fails to start, nothing calls back, so the method returns without
            // waiting and the result stays false.
            if (complieAudioTimeline(videoOutputFilePath, audioOutputFilePath))
                done.await();
        }
        catch (InterruptedException e)
        {
            // Restores the interrupt flag; the result is whatever the callback had written by
            // then.
            Thread.currentThread().interrupt();
        }
        finally
        {
            // The caller's listener comes back even after an interrupt.
            mCompileProgressListener = previous;
        }
        return result[0];
    }

    /** The background music file on the audio timeline (addBGM), or null when there is none. */
    public String getBgFilename()
    {
        return mBgFilename;
    }

    /**
     * Compiles the audio timeline (the voice with its background music, at the set volumes) from
     * startMs for durationMs into outputPath, reporting the compiled fraction to listener. Blocks
     * until the compile ends, so it must not run on the main thread.
     * @return outputPath once written, else null
     */
    public String doEffectCompound(String outputPath, long startMs, long durationMs, final CompoundProgressListener listener)
    {
        Log.i(TAG, "doEffectCompound " + outputPath + " " + startMs + "+" + durationMs);
        if (mStreamingContext == null || mAudioTimeLine == null || TextUtils.isEmpty(outputPath))
            return null;

        mStreamingContext.stop();
        // The compiled file is the result itself: no audio is extracted from it afterwards.
        mVideoOutputPath = null;
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        final boolean[] result = {false};
        CompileListener previous = mCompileProgressListener;
        mCompileProgressListener = new CompileListener() {
            @Override
            public void onCompileProgress(int progress) {
                // Progress arrives as whole percentages, so 50 becomes 0.5.
                if (listener != null)
                    listener.onProgress(progress / 100f);
            }

            @Override
            public void onCompileFinished() {
                result[0] = true;
                done.countDown();
            }

            @Override
            public void onCompileFailed() {
                done.countDown();
            }
        };
        try
        {
            // Milliseconds become microseconds, and the end is clamped to the timeline: startMs
            // 2,000 and durationMs 5,000 give a range of 2,000,000 to 7,000,000, or up to the
            // duration if that is shorter.
            long end = Math.min((startMs + durationMs) * 1000, mAudioTimeLine.getDuration());
            if (mStreamingContext.compileTimeline(mAudioTimeLine, startMs * 1000, end, outputPath, 256, 1, 0))
                done.await();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        finally
        {
            mCompileProgressListener = previous;
        }
        return result[0] ? outputPath : null;
    }

    /**
     * {zh} 分离音频，将MP4文件中的音频提出出来，并保存到指制定的路径 {/zh}
     * {en} Separate audio from MP4 and save it to the specified path {/en}
     * @param mp4VideoFilePath 需要分离音频的MP4文件
     * @param outAudioFilePath 输出音频路径
     * @return 是否成功
     */
    public boolean extractAudioTrack(String mp4VideoFilePath, String outAudioFilePath){
        // Null paths return false before MediaInfoUtil is called.
        Log.i(TAG, "extractAudioTrack");
        if (mp4VideoFilePath == null ||outAudioFilePath == null){
            return false;
        }
        return MediaInfoUtil.extractAudioTrack(mp4VideoFilePath,outAudioFilePath);
    }

    /**
     * Rebuilds the track from each clip's path, speed and gain, sets every new clip to play in
     * reverse, and restarts playback. Clip order on the track is unchanged; each clip plays
     * backwards within its own slot.
     */
    public void reverseVideo()
    {
    	Log.e(TAG, "reverseVideo");

        if (mVideoTrack == null)
        {
            return;
        }

        ArrayList<String> listPath 	 = new ArrayList<String>();
        ArrayList<Double> listSpeed  = new ArrayList<Double>();
        ArrayList<NvsVolume> listVolume = new  ArrayList<NvsVolume>();

        int clipCount = mVideoTrack.getClipCount();
        for (int i = 0; i < clipCount; i ++)
        {
            NvsVideoClip clip = mVideoTrack.getClipByIndex(i);
            if (clip == null)
            {
            	continue;
			}

            String  path   = clip.getFilePath();
            double  speed  = clip.getSpeed();
            NvsVolume volume = clip.getVolumeGain();

            listPath.add(path);
            listSpeed.add(speed);
            listVolume.add(volume);
        }

        mVideoTrack.removeAllClips();
        for (int i = 0; i < listPath.size(); i++)
        {
        	NvsVideoClip clip = mVideoTrack.appendClip(listPath.get(i));
            if (clip == null)
            {
               continue;
            }

            clip.setPanAndScan(0.0f, 1.0f);
            clip.changeSpeed(listSpeed.get(i));
            clip.setVolumeGain(listVolume.get(i).leftVolume, listVolume.get(i).rightVolume);

            if(!clip.getPlayInReverse()){
                clip.setPlayInReverse(true);
            }
        }

        play();
    }

    /**
     * type indexes the list built by initFilter: 0 strips effects from every clip, and any other
     * value applies that entry. When type equals the current one, only the intensity of every
     * effect on each clip changes, including the effects that removeAllVideoFx keeps. Otherwise
     * the old effects are stripped and the entry's built-in or packaged effect is appended at
     * degree.
     */
    public void setFilter(int type, float degree)
    {
    	Log.e(TAG,"setFilter type:" + type + " fxIntensity:" + degree);
    	if (type >= mFilterItemArrayList.size())
        {
            return;
        }

    	if (mVideoTrack == null)
    	{
			return;
		}

    	int clipCount = mVideoTrack.getClipCount();
    	for (int i = 0; i < clipCount; i++)
    	{
			NvsVideoClip clip = mVideoTrack.getClipByIndex(i);
			if (clip == null)
			{
				continue;
			}

			if(type != 0)
			{
				if (mFilterType == type)
				{
					int count = clip.getFxCount();
					for (int j = 0; j < count; j++)
					{
						NvsVideoFx fx = clip.getFxByIndex(j);
						fx.setFilterIntensity(degree);
					}
                }
				else
				{
					removeAllVideoFx(clip);
					FilterItem filterItem = mFilterItemArrayList.get(type);
	                if (filterItem.getFilterMode() == FilterItem.FILTERMODE_BUILTIN)
	                {
	                    String filterName = filterItem.getFilterName();
	                    if (!TextUtils.isEmpty(filterName))
	                    {
	                        NvsFx fx = clip.appendBuiltinFx(filterName);
	                        if(fx != null)
	                        {
	                            fx.setFilterIntensity(degree);
	                        }
	                        Log.i(TAG, "setFilter FILTERMODE_BUILTIN:" + filterName);
	                    }
	                }
	                else
	                {
	                    String packageId = filterItem.getPackageId();
	                    if (!TextUtils.isEmpty(packageId))
	                    {
	                        NvsFx fx = clip.appendPackagedFx(packageId);
	                        if (fx != null)
	                        {
	                            fx.setFilterIntensity(degree);
	                        }
	                        Log.i(TAG, "setFilter FILTERMODE_FILTERMODE_PACKAGE:" + packageId);
	                    }
	                }
				}
				// mFilterType changes only after the last clip, so every clip in this call is
				// compared with the old type and takes the same branch. Updating it earlier would
				// send the remaining clips into the intensity branch, and they would never get the
				// new effect.
				if (i >= (clipCount - 1))
				{
					mFilterType = type;
		        }
			}
			else
			{
				removeAllVideoFx(clip);
				mFilterType = type;
			}
		}
    }
    /**
     * Removes every effect except those whose built-in name is Color Property or Transform 2D;
     * returns false only for a null clip.
     */
    private static boolean removeAllVideoFx(NvsVideoClip clip)
    {
    	if (clip == null)
    	{
    		return false;
		}

    	int num = clip.getFxCount();
    	for (int i = 0; i < num; i++)
    	{
			NvsVideoFx fx = clip.getFxByIndex(i);
			if (fx == null)
			{
				continue;
			}

			String fxName = fx.getBuiltinVideoFxName();
			Log.e("===>", "fx name: " + fxName);
			if (!(fxName.equals("Color Property") || fxName.equals("Transform 2D")))
			{
				clip.removeFx(i);
				// After a removal, the following effects shift down one index, so the same index
				// is read again.
				i--;
			}
		}

    	return true;
    }

    /**
     * With processed set, the frame comes from the timeline with its effects applied. Otherwise
     * the raw frame is read from the source file of the clip under time, using a retriever that is
     * created and released on each call.
     */
    public Bitmap getImageAtTime(long time, boolean processed)
    {
    	Log.e(TAG, "getImageAtTime timestamp:" + time + " isProcessed:" + processed);
        if (mStreamingContext == null || mTimeLine == null || mVideoTrack == null)
            return null;

        if (processed)
            return mStreamingContext.grabImageFromTimeline(mTimeLine, time, null);

        NvsVideoClip timelineClip = mVideoTrack.getClipByTimelinePosition(time);
        if (timelineClip == null)
            return null;

        long timeLineIn = timelineClip.getInPoint();
        long tClipIn    = timelineClip.getTrimIn();
        Log.i(TAG, "getImageAtTime timestamp="+timeLineIn+ "timeLinein="+timeLineIn+ "clipin="+tClipIn);

        String filePath = timelineClip.getFilePath();

        NvsVideoFrameRetriever retriever = mStreamingContext.createVideoFrameRetriever(filePath);
        if (retriever == null)
        {
            return null;
        }

        // Timeline time maps to file time as the offset from the clip's start plus its trim-in:
        // time 4,000,000, in point 3,000,000 and trim-in 500,000 give 1,500,000.
        long getTime = (time - timeLineIn) + tClipIn;

        Bitmap ret = retriever.getFrameAtTime(getTime, 0);
        retriever.release();

        return ret;
    }

    /**
     * Fills the filter list: index 0 is the no-filter item, followed by one built-in item per
     * capture effect name, then one packaged item per asset in m_filter_fx_package_path. Each
     * package's id is read from its StringBuilder after installing. Install results other than 0
     * and 2 are only logged, and the item is still added. Returns the result of the last install.
     */
    private int initFilter()
    {
        mFilterItemArrayList.clear();
        FilterItem item = new FilterItem();
        item.setFilterName("无");
        mFilterItemArrayList.add(item);

        List<String> fxNames = mStreamingContext.getAllBuiltinCaptureVideoFxNames();
        int installResult = 0;
        for (int i = 0; i < fxNames.size(); i++)
        {
            String fxName = fxNames.get(i);
            item = new FilterItem();
            item.setFilterName(fxName);
            item.setFilterMode(FilterItem.FILTERMODE_BUILTIN);
            mFilterItemArrayList.add(item);
            Log.i(TAG, "Filter Buldin:" + fxName);
        }

        for (int i = 0; i < m_filter_fx_package_path.length; i++)
        {
        	installResult = mStreamingContext.getAssetPackageManager().installAssetPackage(m_filter_fx_package_path[i], null,
                    0, true, m_filter_fx_ids[i]);
        	if (installResult != 0 && installResult != 2)
        	{
                Log.e(TAG, "Failed to install soul package!");
            }

        	item = new FilterItem();
            item.setFilterMode(FilterItem.FILTERMODE_PACKAGE);
            item.setPackageId(m_filter_fx_ids[i].toString());
            mFilterItemArrayList.add(item);
            Log.i(TAG, "Filter Package:" + m_filter_fx_ids[i].toString());
        }

        return installResult;
    }

    /**
     * {zh} 初始化 滤镜列表 {/zh}
     * {en} Initialize the filter list {/en}
     * {zh}
     * 外部可以自定义包含特效包的数组以便实现滤镜的加载
     * @param filePath filePath[i], 滤镜或特效包文件路径
     * @return 最后一个包的安装结果
     * {/zh}
     * {en}
     * The external can customize the array that contains the special effects package to facilitate the loading of the filter
     * @param filePath filePath[i], Filter or special effect package file path
     * @return The install result of the last package
     * {/en}
     */
    public int initFilter(String[] filePath)
    {
        mFilterItemArrayList.clear();
        FilterItem item = new FilterItem();
        item.setFilterName("无");
        mFilterItemArrayList.add(item);

        List<String> fxNames = mStreamingContext.getAllBuiltinCaptureVideoFxNames();
        int installResult = 0;
        // Only the second built-in name is used, so at least two must exist. The list becomes 0
        // for none, 1 for that built-in, then one packaged item per path; for example, three paths
        // give types 2, 3 and 4.
        String fxName = fxNames.get(1);
        item = new FilterItem();
        item.setFilterName(fxName);
        item.setFilterMode(FilterItem.FILTERMODE_BUILTIN);
        mFilterItemArrayList.add(item);
        Log.i(TAG, "Filter Buldin:" + fxName);

        // One builder serves every install, and each item stores the builder's text as read right
        // after its own install.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < filePath.length; i++)
        {
            installResult = mStreamingContext.getAssetPackageManager().installAssetPackage(filePath[i], null,
                    0, true, builder);
            if (installResult != 0 && installResult != 2)
            {
                Log.e(TAG, "Failed to install soul package!");
            }

            item = new FilterItem();
            item.setFilterMode(FilterItem.FILTERMODE_PACKAGE);
            item.setPackageId(builder.toString());
            mFilterItemArrayList.add(item);
        }
        return installResult;
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline timeline)
    {
    }

    @Override
    public void onPlaybackStopped(NvsTimeline timeline)
    {
    }

    /**
     * Fires for both timelines. The replay restarts the main timeline's range through play(), the
     * audio-editor flag makes the next playAudio start at 0, and the listener hears of the finish
     * after the replay has been requested.
     */
    @Override
    public void onPlaybackEOF(NvsTimeline timeline)
    {
    	if (mLoopPlay)
    	{
			play();
		}

    	if (mAudioEditor)
    	{
			mAudioPlayEnd = true;
		}

    	if (mPlayBackListener != null)
    	{
    		mPlayBackListener.onPlayBackFinished();
		}
    }

    public void setPlayBackListener(PlayBackListener listener)
    {
        mPlayBackListener = listener;
    }

    public void setCompileProgressListener(CompileListener listener)
    {
    	mCompileProgressListener = listener;
    }

    public void setCompileWebpListener(CompileWebpListener listener)
    {
    	mCompileWebpListener = listener;
    }

    public void setVideoSizeListener(VideoSizeListener listener)
    {
    	mVideoSizeListener = listener;
    }

	@Override
	public void onFirstVideoFramePresented(NvsTimeline timeline)
	{
	}

    /**
     * Forwards positions from either timeline without telling them apart.
     */
    @Override
    public void onPlaybackTimelinePosition(NvsTimeline timeline, long position)
    {
    	if (mPlayBackListener != null)
    	{
    		mPlayBackListener.onPlayBackProcess(position);
		}
    }

    @Override
    public void onStreamingEngineStateChanged(int state)
    {
    }

	@Override
	public void onCompileProgress(NvsTimeline timeline, int progress)
	{
		if (mCompileProgressListener != null)
    	{
			mCompileProgressListener.onCompileProgress(progress);
		}
	}

	/**
	 * Clears the compile configuration so the next compile starts without this one's bitrate or
	 * GOP size. With no listener it stops there and extracts nothing. When both output paths are
	 * set and an audio timeline exists, the audio is extracted synchronously on this callback
	 * thread and decides whether finished or failed is reported. complie and doEffectCompound null
	 * mVideoOutputPath so that this step is skipped.
	 */
	@Override
	public void onCompileFinished(NvsTimeline timeline)
	{
		Log.e(TAG, "onCompileFinished");
		if (mStreamingContext != null)
        {
			mStreamingContext.setCompileConfigurations(null);
		}

		if (mCompileProgressListener == null)
        {
        	return;
		}

        if (mAudioTimeLine != null && mVideoOutputPath != null && mAudioOutputPath != null){
            //如果编译了音频时间线，则分离出音频文件，最后再通知编译结果
            boolean ret = MediaInfoUtil.extractAudioTrack(mVideoOutputPath,mAudioOutputPath);
            if (ret){
                mCompileProgressListener.onCompileFinished();
            }else{
                Log.e(TAG, "mp4 --> mp3/m4a fail!");
                mCompileProgressListener.onCompileFailed();
            }
            return;
        }
        mCompileProgressListener.onCompileFinished();

	}

	/**
	 * Forwards the failure without resetting the compile configuration.
	 */
	@Override
	public void onCompileFailed(NvsTimeline timeline)
	{
		Log.e(TAG, "onCompileFailed");
		if (mCompileProgressListener == null)
        {
        	return;
		}

		mCompileProgressListener.onCompileFailed();
	}

	@Override
	public void onCompileCompleted(NvsTimeline timeline, boolean isCanceled) {
		Log.e(TAG, "onCompileCompleted");
	}
}
