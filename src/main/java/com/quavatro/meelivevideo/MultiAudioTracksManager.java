/*
 * Mixes up to PLAYER_MAX_NUM PCM sources into one Android AudioTrack. addOneTrack gives each new
 * Pipe its own PIPE_SIZE slot in the shared voiceBuffer and starts the single mixing thread if
 * none is running. removeTrack shifts the later slots down so the slots stay contiguous, then
 * re-points every pipe. The thread wakes about once per block of audio, pulls a full block from
 * each pipe into its slot, flags which slots got data, has native mixPcmData mix them, and writes
 * the first PIPE_SIZE bytes to the track and to AudioPlayDataCallback. pipeList, voiceBuffer and
 * monitorThread are shared under the notifyObj lock, and the thread stops and releases the track
 * once pipeList is empty.
 */
package com.quavatro.meelivevideo;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

class MultiAudioTracksManager {

    public static int PLAYER_MAX_NUM = 10;	// 最多同时播十个声音
    /**
     * Slot i, starting at byte i*PIPE_SIZE, belongs to pipeList.get(i); the slots are sized once
     * here from PLAYER_MAX_NUM.
     */
    private byte [] voiceBuffer;
    /**
     * Slot i is 1 when pipe i delivered a full block this cycle and 0 otherwise, so the mixer can
     * skip stale bytes.
     */
    private byte [] voiceBufferFlag;
    private List<Pipe> pipeList;
    private Thread  monitorThread;
    private Object  notifyObj;

    private ByteBuffer mByteBuffer;
    private ByteBuffer mByteBufferFlag;

    MultiAudioTracksManager(){
        MethodTracer.begin(100985);

        voiceBuffer = new byte[Pipe.PIPE_SIZE*PLAYER_MAX_NUM];
        voiceBufferFlag = new byte[PLAYER_MAX_NUM];

        pipeList = new ArrayList<Pipe>();
        monitorThread = null;
        notifyObj = new Object();

        // Direct copies of voiceBuffer and voiceBufferFlag are what the native mixPcmData receives
        // each cycle.
        mByteBuffer = ByteBuffer.allocateDirect(Pipe.PIPE_SIZE*PLAYER_MAX_NUM); //如果有声音源,最多同时混音的声音数必须小于等于播放的最高数目（PLAYER_MAX_NUM）
        mByteBufferFlag = ByteBuffer.allocateDirect(PLAYER_MAX_NUM);
        MethodTracer.end(100985);
    }

    class MyRunnable implements Runnable {
        int streamType;
        int sampleRateInHz;
        int channelConfig;
        int audioFormat;
        int bufferSizeInBytes;
        int mode;

        MyRunnable(int _streamType, int _sampleRateInHz, int _channelConfig, int _audioFormat, int _bufferSizeInBytes, int _mode) {
            streamType = _streamType;
            sampleRateInHz = _sampleRateInHz;
            channelConfig = _channelConfig;
            audioFormat = _audioFormat;
            bufferSizeInBytes = _bufferSizeInBytes;
            mode = _mode;
        }

        @Override
        public void run() {
            MethodTracer.begin(100876);
            try {
                // The whole playback loop holds notifyObj; wait() releases it, which is the only
                // window in which addOneTrack and removeTrack can change pipeList.
                synchronized (notifyObj) {

                    android.media.AudioTrack  out;

                    try {
                        out = new android.media.AudioTrack(
                                streamType,
                                sampleRateInHz,
                                channelConfig,
                                audioFormat,
                                bufferSizeInBytes,
                                mode);
                    } catch (Exception e) {
                        SDKToolkit.INKELOGE("jdx", "Exception e:" + e.toString());
                        monitorThread = null;
                        return;
                    }

                    try {
                        out.play();
                    } catch (Exception e) {
                        SDKToolkit.INKELOGE("jdx", "Exception e:" + e.toString());
                    }

                    long  nextTime = 1;
                    long  beginTime = System.currentTimeMillis();

                    while(true){
                        long   currentTime = System.currentTimeMillis();
                        // The deadline for block n is PIPE_SIZE*n*1000/(rate*4) ms, which assumes
                        // 2 channels of 16-bit samples, minus the time already elapsed so drift
                        // doesn't build up; at 44100 Hz block 1 is due at 4096000/176400 = 23 ms
                        // and block 2 at 46 ms.
                        long sleepTime = (Pipe.PIPE_SIZE*nextTime*1000/(sampleRateInHz*2*2) ) - (currentTime - beginTime);

                        // When behind schedule, wait only 1 ms so the loop catches up instead of
                        // blocking.
                        if (sleepTime <= 0) {
                            sleepTime = 1;
                        }

                        try {
                            notifyObj.wait(sleepTime);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            System.out.println("==========read a data===========3==============="+e);
                        }
                        nextTime = nextTime+1;

                        int size = pipeList.size();
                        // This check runs while holding the lock, so clearing monitorThread here
                        // lets the next addOneTrack start a fresh thread without racing this one.
                        if(size<=0){
                            try {
                                out.stop();
                                out.release();
                            } catch (Exception e) {
                                SDKToolkit.INKELOGE("jdx", "Exception e:" + e.toString());
                            }
                            monitorThread = null;
                            break;
                        }

                        boolean isAllTrackWithoutData = true;
                        for(int i = 0 ;i< size;++i){
                            int ret = pipeList.get(i).readData();
                            // A 0 or -1 from readData leaves the slot flagged 0; the slot keeps
                            // whatever bytes it held before.
                            voiceBufferFlag[i] = ret == Pipe.PIPE_SIZE ? (byte)1 : 0; //有数据的地方设1

                            if (voiceBufferFlag[i] != 0) {
                                isAllTrackWithoutData = false;
                            }
                        }
                        // If no source had a full block, nothing is written for this cycle.
                        if (!isAllTrackWithoutData) {
                            mByteBuffer.rewind();
                            mByteBuffer.put(voiceBuffer);
                            mByteBufferFlag.rewind();
                            mByteBufferFlag.put(voiceBufferFlag);

                            Pipe.mixPcmData(mByteBuffer, Pipe.PIPE_SIZE, pipeList.size(), mByteBufferFlag);
                            // After put, position sits at the end; flip makes the next get read
                            // from offset 0, where the mixed block is taken from.
                            mByteBuffer.flip();

                            mByteBuffer.get(voiceBuffer, 0, Pipe.PIPE_SIZE);
                            out.write(voiceBuffer, 0, Pipe.PIPE_SIZE);
                            AudioTrack.AudioPlayDataCallback(mByteBuffer, 0, Pipe.PIPE_SIZE);
                        }
                    }
                }
            } finally {
                MethodTracer.end(100876);
            }
        }
    }

    /**
     * The audio parameters are used only when this call starts the thread; while it runs they are
     * ignored. Returns null once PLAYER_MAX_NUM pipes exist.
     */
    public Pipe addOneTrack(int _streamType, int _sampleRateInHz, int _channelConfig, int _audioFormat, int _bufferSizeInBytes, int _mode){
        MethodTracer.begin(100986);
        Pipe currentPipe = null;
        try {
            synchronized(notifyObj){
                if (monitorThread == null){
                    System.out.println("==================monitorThread start=====");
                    monitorThread = new Thread(new MyRunnable(_streamType, _sampleRateInHz, _channelConfig, _audioFormat, _bufferSizeInBytes, _mode));
                    monitorThread.setName("TrackMonitor");
                    monitorThread.start();// 启动Runnable线程
                }
                if (pipeList.size() < PLAYER_MAX_NUM) {
                    Pipe oneTrack = new Pipe(voiceBuffer , pipeList.size()* Pipe.PIPE_SIZE);
                    pipeList.add(oneTrack);
                    currentPipe = oneTrack;
                } else {
                    SDKToolkit.INKELOGE("jdx", "numbers of pipeList equal PLAYER_MAX_NUM");
                }
            }
        } finally {
            MethodTracer.end(100986);
        }

        return currentPipe;
    }

    public void removeTrack(Pipe currentPipe) {
        MethodTracer.begin(100987);
        try {
            synchronized(notifyObj){
                int index = pipeList.indexOf(currentPipe);
                if(index>=0){
                    // Closes the gap left by the removed slot; for example, removing index 1 of 3
                    // copies slot 2 onto slot 1, which is (3-1-1)*4096 = 4096 bytes. A pipe not in
                    // the list is ignored.
                    System.arraycopy(voiceBuffer, (index+1)*Pipe.PIPE_SIZE, voiceBuffer, index*Pipe.PIPE_SIZE, (pipeList.size()-index-1)*Pipe.PIPE_SIZE);
                    pipeList.remove(currentPipe);

                    // Each remaining pipe's slot changes with its index, so every pipe gets its
                    // offset reset.
                    for(int i = 0 ;i< pipeList.size();++i){
                        pipeList.get(i).setBuffer(voiceBuffer, i *Pipe.PIPE_SIZE);
                    }
                }
            }
        } finally {
            MethodTracer.end(100987);
        }
    }

}
