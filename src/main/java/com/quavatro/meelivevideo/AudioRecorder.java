/*
 * Captures PCM audio from the device microphone on a background thread and hands each successful
 * read to native code. startRecord sets the started flag and queues a RecordTask on a
 * single-thread executor. The task builds and starts a fresh AudioRecord, may attach echo
 * cancellation, gain control and noise suppression, and then reads in a loop under a shared lock
 * until stopRecord clears the flag. The AudioRecord, the lock, the executor and the running flag
 * are static, so every instance shares one recorder and one worker thread.
 */
package com.quavatro.meelivevideo;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.util.Log;

import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioRecorder {
    private final String TAG = AudioRecorder.class.getSimpleName();
    public static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int AUDIO_CHANNEL_COUNT = 2;
    /**
     * Static, so all instances share one recorder; RecordTask creates, reads and releases it while
     * holding lock.
     */
    private static AudioRecord mAudioRecord;

    /**
     * Runs once for each startRecord on the shared executor; that executor has one thread, so a
     * later task starts only after the previous one has returned.
     */
    class RecordTask implements Runnable {
        private int MAX_BYTES_PER_FRAME;

        private RecordTask() {
            // The read size is fixed from the buffer size computed in the constructor, so each
            // read asks for one whole minimum buffer.
            MAX_BYTES_PER_FRAME = mBufferSize;
        }

        @Override
        public void run() {
            recordThreadRuning = true;
            {
                SDKToolkit.INKELOGE("ljc","audio record tast in");
                try
                {
                    AudioManager audioManager = (AudioManager)SDKToolkit.getApplicationContext().getSystemService("audio");
                    SDKToolkit.INKELOGE("ljc", "ldq-cur audio mode:" + audioManager.getMode());
                    // Any failure while switching the audio mode is only logged, so recording
                    // still goes ahead.
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }
                catch (Exception e)
                {
                    SDKToolkit.INKELOGE("ljc","AudioRecorder e:" + e.toString());
                }
                synchronized ( lock ){
                    // Releases a recorder left by an earlier task before a new one is built, so
                    // only one AudioRecord holds the microphone at a time.
                    if ( mAudioRecord != null ) {
                        try
                        {
                            mAudioRecord.stop();
                            mAudioRecord.release();
                            mAudioRecord = null;
                            SDKToolkit.INKELOGE("ljc", "audio RecordTask reset AudioRecord");
                        }
                        catch (Exception e)
                        {
                            SDKToolkit.INKELOGE("ljc","audio RecordTask reset AudioRecord Exception:" + e);
                        }
                    }
                    recordThreadRuning = false;
                    if ( mAudioRecord == null ){
                        // getMinBufferSize returns a negative error code for unsupported
                        // parameters, so the size is queried again here with the current rate and
                        // channel config.
                        if(mBufferSize < 0 ) {
                            mBufferSize = AudioRecord.getMinBufferSize(mSampleRate,mChannelConfig,AUDIO_FORMAT);
                            // Buffer duration in ms is bytes divided by bytes per second (rate × 2
                            // bytes per 16-bit sample × channels); for example, 3528 bytes at
                            // 44100 Hz stereo gives 3528000 / 176400 = 20 ms.
                            mBufferTime = mBufferSize * 1000 / (mSampleRate * 2 * mChannels ); // 1000 is need to calculate mill sec.
                            MAX_BYTES_PER_FRAME = mBufferSize;
                        }
                        try
                        {
                            mAudioRecord =
                                    new AudioRecord(MediaRecorder.AudioSource.DEFAULT, mSampleRate,mChannelConfig, AUDIO_FORMAT, mBufferSize);
                        }
                        catch (Exception e)
                        {
                            SDKToolkit.INKELOGE("ljc","new AudioRecord!!!!!!!!");
                            // On failure the task ends with no recorder, and getSID then reports
                            // -1.
                            return;
                        }
                    }
                    try
                    {
                        mAudioRecord.startRecording();
                    }
                    catch (Exception e)
                    {
                        SDKToolkit.INKELOGE("ljc","mAudioRecord.startRecording exception exit!!!!!!!!");
                        return;
                    }
                    // mAecOn is set when the previous task ended with echo cancellation enabled,
                    // so that setting carries over to the new session.
                    if (mAecOn) {
                        initAEC(mAudioRecord.getAudioSessionId());
                    }
                }
                SDKToolkit.INKELOGE("ljc","audio RecordTask start");
                byte[] buffer = new byte[MAX_BYTES_PER_FRAME];
                while (true) {
                    // Spins without taking the lock so that stopRecord can acquire it between
                    // reads; stopRecord clears this flag once it holds the lock.
                    if (mLockInvalid) {
                        // a stop request is waiting for the lock
                        continue;
                    }
                    synchronized ( lock ) {
                        if (mStarted && mAudioRecord != null) {
                            // The blocking read happens under the lock, so stopRecord and the
                            // final release cannot run in the middle of a read.
                            int ret = mAudioRecord.read(buffer, 0, MAX_BYTES_PER_FRAME);
                            // Polls the headset state on every frame and tells native code only
                            // when it changes: a state of 1 sends 0, and any other state sends 1.
                            if (curHeadSetState != HeadsetDetector.isHeadSetPlug()) {
                                // headset has changed
                                curHeadSetState = HeadsetDetector.isHeadSetPlug();
                                if(curHeadSetState == 1) {
                                    set_elevocmaskvalue(0);
                                    SDKToolkit.INKELOGE("ljc","ldq- set_elevocmaskvalue(0)");
                                }
                                else {
                                    set_elevocmaskvalue(1);
                                    SDKToolkit.INKELOGE("ljc","ldq- set_elevocmaskvalue(1)");
                                }
                            }
                            // Only positive reads reach native code; an error code is logged and
                            // the loop reads again.
                            if ( ret > 0 )  {
                                 onAudioData(buffer, MAX_BYTES_PER_FRAME);
                            } else {
                                SDKToolkit.INKELOGE("ljc", "audio record fail ret:" + ret);
                            }
                        }
                       else {
                                // Leaves the loop once stopRecord has cleared mStarted or the
                                // shared recorder is gone.
                                SDKToolkit.INKELOGE("ljc","AudioRecorder break!");
                                break;
                       }
                    }
                }
                synchronized ( lock ){   // anyway we should stop audio record here! should be in the lock so m_record won't be used when release.
                    if (mAudioRecord != null) {
                        try
                        {
                            mAudioRecord.stop();
                        } catch (Exception e) {
                            SDKToolkit.INKELOGE("ljc","mAudioRecord stop exception !!!!!!!!");
                        }
                    }
                    recordThreadRuning = false;
                    mAudioRecord.release();
                    mAudioRecord = null;
                    // Records whether echo cancellation was on before the effects are released, so
                    // the next RecordTask creates it again.
                    mAecOn = canceler != null && canceler.getEnabled();
                    releaseEffects();
                }
                SDKToolkit.INKELOGE("ljc","audio record task out");
            }
        }
    }

    private boolean mStarted;
    /**
     * Set by stopRecord while it waits for lock; volatile so the record thread sees the change
     * without synchronizing.
     */
    private volatile boolean mLockInvalid;
    private long mNativeContext;
    private int mSampleRate;
    private int mChannels;
    private int mBufferSize;
    private long mBufferTime;
    /**
     * Last headset state the record loop saw; it starts at 0, so a first reading of 1 triggers an
     * immediate mask update.
     */
    private int curHeadSetState;





    private ArrayBlockingQueue<byte[]> recordReadyQueue ;

    // ----- runnables
    private static ExecutorService mThreadPool;


    static {
        lock = new Object();
        mThreadPool = Executors.newSingleThreadExecutor();
        recordThreadRuning = false;
        sendThreadRuning = false;
    }
    private static Object lock ;

    /**
     * Returns the static flag that RecordTask writes, and reads it without taking the lock.
     */
    public static boolean recorderIsWorking () {
        return recordThreadRuning;
    }

    public AudioRecorder(int sampleRate, int channels) {
        mStarted = false;
        mLockInvalid = false;
        // These defaults are overwritten by the constructor arguments below.
        mSampleRate = 44100;
        mChannels = 2;
        mChannelConfig = AudioFormat.CHANNEL_IN_STEREO;
        curHeadSetState = 0;
        recordReadyQueue = new ArrayBlockingQueue<>(37);
        Log.d(TAG,"new AudioRecorder channels: " + channels + ", sampleRate: " + sampleRate );

        mSampleRate = sampleRate;
        mChannels = channels;
        mChannelConfig = mChannels==1?AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;

        // The minimum buffer size, and with it the read size of every RecordTask, is set here;
        // setParam later changes the rate and channels but leaves this value as it is.
        mBufferSize  = AudioRecord.getMinBufferSize(mSampleRate,mChannelConfig,AUDIO_FORMAT);
        mBufferTime = mBufferSize * 1000 / (mSampleRate * 2 * mChannels ); // 1000 is need to calculate mill sec.
        SDKToolkit.INKELOGE("ljc" ,  "mBufferSize:" + mBufferSize + " mBufferTime:" + mBufferTime);

    }

    /**
     * Returns 0 whenever a shared recorder exists and -1 otherwise, rather than the actual audio
     * session id.
     */
    public int getSID ( ) {
        if ( mAudioRecord == null ) {
            return -1;
        }
        else {
            return 0;
        }
    }

    private static boolean recordThreadRuning = false;
    private static boolean sendThreadRuning = false;

    public boolean isSupportAEC( ) {
        return AcousticEchoCanceler.isAvailable();
    }

    private NoiseSuppressor ns = null;
    private AutomaticGainControl agc = null;
    private AcousticEchoCanceler canceler = null;
    private boolean mAecOn = false;

    private void releaseEffects() {
        if (canceler != null) { canceler.release(); canceler = null; }
        if (agc != null) { agc.release(); agc = null; }
        if (ns != null) { ns.release(); ns = null; }
    }
    /**
     * Creates echo cancellation, gain control and noise suppression on the given session. Returns
     * false if a canceler already exists or cannot be created; otherwise returns whether enabling
     * it took effect. Only the canceler is enabled explicitly.
     */
    public boolean initAEC (int audioSession) {
        if(canceler != null) {
            return false;
        }
        else {
            canceler = android.media.audiofx.AcousticEchoCanceler.create(audioSession);

            agc = android.media.audiofx.AutomaticGainControl.create(audioSession);
            ns = NoiseSuppressor.create(audioSession);
            SDKToolkit.INKELOGE("ljc","agc:" + agc + " ns:" + ns);
            if(canceler != null) {
                canceler.setEnabled(true);
                return canceler.getEnabled();
            }
            else {
                return false;
            }

        }
    }

    /**
     * Requires API 16 or newer. If no effects exist yet, it creates them on the live recorder's
     * session, then returns true only when the canceler's enabled state matches the request.
     */
    public boolean enableAEC (boolean bEnabled) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            return false; // 4.0 below 不支持
        }
        if(canceler == null ) {
            if ( isSupportAEC( ) == true && mAudioRecord != null ) {
                initAEC( mAudioRecord.getAudioSessionId() );
            }
        }
        if (canceler == null) {
            return false;
        }
        canceler.setEnabled(bEnabled);
        boolean bEnable = canceler.getEnabled();
        SDKToolkit.INKELOGE("ljc","android a recorder aec enabled:" + bEnable);
        return bEnable == bEnabled;
    }

    private int mChannelConfig;
    /**
     * Applies to the next recorder that RecordTask creates; a recorder that is already running
     * keeps its settings.
     */
    public void setParam (int sampleRate, int channels) {
        mSampleRate = sampleRate;
        mChannels = channels;
        mChannelConfig = mChannels==1?AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
    }

    /**
     * Calls made while already started are ignored; the new task is queued, so it may wait behind
     * a previous task that is still shutting down.
     */
    public void startRecord( ) {
        if ( mStarted == false ) {
          mStarted = true;
          SDKToolkit.INKELOGE("ljc"," ldq-startRecord:recordThreadRuning:" + recordThreadRuning);
          mThreadPool.execute(new RecordTask());
        }
    }

    /**
     * Only clears mStarted; the record thread sees this on its next pass through the loop, then
     * stops and releases the recorder itself.
     */
    public void stopRecord(){
        mLockInvalid = true;
        synchronized ( lock ) {
           mLockInvalid = false;
           if ( mStarted == true ) {
                mStarted = false;
                SDKToolkit.INKELOGE("ljc", " ldq-stopRecord:recordThreadRuning:" + recordThreadRuning);
                SDKToolkit.INKELOGE("ljc", "audio stopRecord OK");
            }
        }
    }

    /**
     * Only logs; the recorder is released by RecordTask.
     */
    public static void finalRelease() {
        SDKToolkit.INKELOGE("ljc","mAudioRecord released");
    }

    /**
     * Called for each positive read, always with the full frame length as its size.
     */
    private native void onAudioData(byte[] data, int size);

    private native void set_elevocmaskvalue(float value);

}
