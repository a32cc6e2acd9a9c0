/*
 * Wraps a native byte pipe opened with 16384 bytes. Producers push PCM through write, and the
 * mixer thread calls readData, which moves exactly PIPE_SIZE bytes into the slot this pipe was
 * given in a shared buffer, only once that much is available. setBuffer re-points the slot when
 * the owner reshuffles slots, and release closes the native pipe.
 */
package com.quavatro.meelivevideo;

import com.galleza.windmoon.MethodTracer;

import java.nio.ByteBuffer;

class Pipe {

    public static native int mixPcmData(ByteBuffer pcmMix, int size, int num, ByteBuffer byteBufferFlag);
    public static native long nativePipeOpen(int pipeSize);
    public static native int nativePipeRead(long nativePipe, byte [] buf, int offset, int length);
    public static native int nativePipeWrite(long nativePipe, byte [] buf, int offset, int length);
    public static native int nativePipeAvailable(long nativePipe);
    public static native void nativePipeClose(long nativePipe);

    /**
     * Also sets the mixer's slot size and its pacing interval.
     */
    public static int PIPE_SIZE = 4096;                           /*单次读取数据*/
    private byte [] voiceBuffer = null;
    private int bufferOff = 0;

    private long  native_pipe = 0;

    public Pipe(byte [] buf ,int off){
        MethodTracer.begin(101300);
        voiceBuffer = buf;
        bufferOff = off;
        native_pipe = nativePipeOpen(16384);
        MethodTracer.end(101300);
    }

    /**
     * Returns length whatever the native write reports.
     */
    public  int write(byte [] buf, int offset, int length){
        MethodTracer.begin(101302);
        nativePipeWrite(native_pipe, buf , offset , length);
        MethodTracer.end(101302);
        return length;
    }

    /**
     * Returns PIPE_SIZE after reading a full block, 0 when less is available (nothing is consumed,
     * so partial data waits), and -1 if the native call throws.
     */
    public int readData(){
        MethodTracer.begin(101305);
        try {
            if(nativePipeAvailable(native_pipe)>=PIPE_SIZE){
                nativePipeRead(native_pipe, voiceBuffer, bufferOff, PIPE_SIZE);
                MethodTracer.end(101305);
                return PIPE_SIZE;
            }
        }catch (Exception e) {
            System.out.println("==================pipe readData err=====");
            e.printStackTrace();
            MethodTracer.end(101305);
            return -1;
        }
        MethodTracer.end(101305);
        return 0 ;
    }

    public void setBuffer(byte [] buf,int off ){
        voiceBuffer = buf ;
        bufferOff = off;
    }

    public void release(){
        MethodTracer.begin(101308);
        nativePipeClose(native_pipe);
        MethodTracer.end(101308);
    }

}
