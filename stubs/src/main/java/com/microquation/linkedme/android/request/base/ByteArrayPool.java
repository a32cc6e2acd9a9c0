// Stand-in for com.microquation.linkedme.android.request.base.ByteArrayPool of the LinkedME deep-link SDK (not served here)
// (its copy of Volley's buffer pool): hands out fresh buffers and keeps none.
package com.microquation.linkedme.android.request.base;

public class ByteArrayPool {
    public byte[] getBuffer(int len) {
        return new byte[len];
    }

    public void releaseBuffer(byte[] buf) {
    }
}
