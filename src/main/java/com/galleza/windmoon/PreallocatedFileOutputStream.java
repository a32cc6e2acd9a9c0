/*
 * Writes to a file through a RandomAccessFile that is sized to the given length on construction,
 * so callers can seek to any offset and write there instead of only appending.
 */
package com.galleza.windmoon;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class PreallocatedFileOutputStream extends OutputStream {

    private RandomAccessFile file;

    public PreallocatedFileOutputStream(File file, int size) throws IOException {
        try {
            // Mode "rwd" makes each write update the file content on the storage device
            // synchronously.
            this.file = new RandomAccessFile(file, "rwd");
            this.file.setLength(size);
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            // If setLength fails, the already opened file is closed before rethrowing; a
            // FileNotFoundException from opening leaves nothing open.
            CloseUtils.closeQuietly(this.file);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        file.close();
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        file.write(b, off, len);
    }

    @Override
    public void write(int oneByte) throws IOException {
        write(new byte[]{(byte) oneByte}, 0, 1);
    }

    public void seek(long location) throws IOException {
        file.seek(location);
    }
}
