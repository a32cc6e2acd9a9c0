package com.galleza.windmoon;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.exception.InterruptException;

import java.io.IOException;
import java.io.InputStream;

public class BlockReader implements DownloadStep.Fetch {

    private final byte[] buffer;
    private final BlockOutputStream output;
    private final InputStream inputStream;
    private final DownloadJob sizeProvider;
    private final ProgressDispatcher store;
    private final int blockId;

    public BlockReader(int blockId, InputStream inputStream, BlockOutputStream outputStream,
            DownloadJob sizeProvider) {
        Logger.enter(57803);
        this.blockId = blockId;
        this.inputStream = inputStream;
        // The buffer size is fixed at construction; each fetch reads at most this many bytes.
        this.buffer = new byte[sizeProvider.getBufferSize()];
        this.output = outputStream;
        this.sizeProvider = sizeProvider;
        this.store = OkDownload.XI().kM();
        Logger.exit(57803);
    }

    @Override public long fetchLength(FetchChain callback) throws IOException {
        Logger.enter(57804);
        // An interrupted status aborts before any read, using the shared
        // InterruptException.SIGNAL.
        if (callback.getStatus().isInterrupted()) {
            InterruptException interruptException = InterruptException.SIGNAL;
            Logger.exit(57804);
            throw interruptException;
        }
        OkDownload.XI().onChange().inspect(callback.getJob());
        int byteCount = inputStream.read(buffer);
        // -1 marks end of stream and is returned unchanged, with nothing written or counted.
        if (byteCount == -1) {
            Logger.exit(57804);
            return byteCount;
        }
        output.write(this.blockId, buffer, byteCount);
        long length = byteCount;
        callback.addFetchedBytes(length);
        // Fetched bytes are flushed only when the store asks; otherwise they accumulate in the
        // callback.
        if (store.shouldFlush(sizeProvider)) {
            callback.flushFetchedBytes();
        }
        Logger.exit(57804);
        return length;
    }
}
