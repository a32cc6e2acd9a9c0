/*
 * Copies one block of a download from an input stream into a shared multi-point output stream, one
 * buffer at a time, as the fetch step of a download chain. Each interceptFetch call first throws
 * if the chain's cache is interrupted. It then runs the download strategy's Wi-Fi network check
 * and reads at most one buffer. Finally it writes the bytes under this reader's block id and
 * counts them on the chain. It returns -1 once the stream is exhausted, otherwise the number of
 * bytes copied.
 */
package com.galleza.windmoon;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.exception.InterruptException;

import java.io.IOException;
import java.io.InputStream;

public class BlockReader implements com.liulishuo.okdownload.core.interceptor.Interceptor.Fetch {

    private final byte[] buffer;
    private final com.liulishuo.okdownload.core.file.MultiPointOutputStream output;
    private final InputStream inputStream;
    private final com.liulishuo.okdownload.DownloadTask sizeProvider;
    private final com.liulishuo.okdownload.core.dispatcher.CallbackDispatcher store;
    private final int blockId;

    public BlockReader(int blockId, InputStream inputStream, com.liulishuo.okdownload.core.file.MultiPointOutputStream outputStream,
            com.liulishuo.okdownload.DownloadTask sizeProvider) {
        Logger.enter(57803);
        this.blockId = blockId;
        this.inputStream = inputStream;
        // The buffer is sized once from the task's read buffer size, which caps how many bytes a
        // single call can copy.
        this.buffer = new byte[sizeProvider.getReadBufferSize()];
        this.output = outputStream;
        this.sizeProvider = sizeProvider;
        this.store = OkDownload.with().callbackDispatcher();
        Logger.exit(57803);
    }

    @Override public long interceptFetch(com.liulishuo.okdownload.core.download.DownloadChain callback) throws IOException {
        Logger.enter(57804);
        if (callback.getCache().isInterrupt()) {
            InterruptException interruptException = InterruptException.SIGNAL;
            Logger.exit(57804);
            throw interruptException;
        }
        OkDownload.with().downloadStrategy().inspectNetworkOnWifi(callback.getTask());
        int byteCount = inputStream.read(buffer);
        if (byteCount == -1) {
            Logger.exit(57804);
            return byteCount;
        }
        output.write(this.blockId, buffer, byteCount);
        long length = byteCount;
        callback.increaseCallbackBytes(length);
        // Bytes are added to the chain on every call, but they are flushed only when the
        // dispatcher reports a progress moment for this task.
        if (store.isFetchProcessMoment(sizeProvider)) {
            callback.flushNoCallbackIncreaseBytes();
        }
        Logger.exit(57804);
        return length;
    }
}
