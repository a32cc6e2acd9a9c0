/*
 * Supplies ijkplayer with media bytes from a local file opened read-only through RandomAccessFile.
 * The player requests bytes at absolute positions through readAt. The size is captured once at
 * construction, and close releases the file and resets the size to 0.
 */
package com.galleza.windmoon;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

public class FileMediaDataSource implements IMediaDataSource {

    private RandomAccessFile randomAccessFile;
    private long size;

    public FileMediaDataSource(File file) throws IOException {
        MethodTracer.enter(119621);
        RandomAccessFile accessFile = new RandomAccessFile(file, "r");
        this.randomAccessFile = accessFile;
        this.size = accessFile.length();
        MethodTracer.exit(119621);
    }

    @Override // tv.danmaku.ijk.media.player.misc.IMediaDataSource
    public int readAt(long position, byte[] buffer, int offset, int length) throws IOException {
        MethodTracer.enter(119623);
        // The seek happens only when the file pointer differs from the requested position, so
        // back-to-back sequential reads continue without seeking.
        if (this.randomAccessFile.getFilePointer() != position) {
            this.randomAccessFile.seek(position);
        }
        if (length == 0) {
            MethodTracer.exit(119623);
            return 0;
        }
        // This may return fewer bytes than requested, or -1 at the end of the file, and the player
        // receives that value unchanged.
        int read = this.randomAccessFile.read(buffer, offset, length);
        MethodTracer.exit(119623);
        return read;
    }

    @Override // tv.danmaku.ijk.media.player.misc.IMediaDataSource
    public long getSize() throws IOException {
        return this.size;
    }

    @Override // tv.danmaku.ijk.media.player.misc.IMediaDataSource
    public void close() throws IOException {
        MethodTracer.enter(119625);
        // After close, getSize reports 0 and the file handle is null.
        this.size = 0L;
        this.randomAccessFile.close();
        this.randomAccessFile = null;
        MethodTracer.exit(119625);
    }
}
