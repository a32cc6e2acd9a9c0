// Stand-in for com.tencent.open.a.b, the QQ open SDK's file-log configuration (not served here):
// the log file, the buffer size that triggers a flush, and the writer thread's name and priority.
package com.tencent.open.a;

import java.io.File;

public class b {
    private final File file;
    private final int bufferSize;
    private final String threadName;
    private final int threadPriority;

    public b(File file, int bufferSize, int maxFiles, int blockCount, String threadName, long keepMillis,
             int threadPriority, String fileExt, long maxFileSize) {
        this.file = file;
        this.bufferSize = bufferSize;
        this.threadName = threadName;
        this.threadPriority = threadPriority;
    }

    public File a() {
        return file;
    }

    public String c() {
        return threadName;
    }

    public int d() {
        return bufferSize;
    }

    public int f() {
        return threadPriority;
    }
}
