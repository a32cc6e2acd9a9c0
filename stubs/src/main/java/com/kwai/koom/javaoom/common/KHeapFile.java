// Stand-in for KOOM's com.kwai.koom.javaoom.common.KHeapFile (the files of one heap dump), with its
// renamed field K0: the hprof dump file.
package com.kwai.koom.javaoom.common;

import java.io.File;

public class KHeapFile {
    public final File K0;

    public KHeapFile(File hprof) {
        K0 = hprof;
    }
}
