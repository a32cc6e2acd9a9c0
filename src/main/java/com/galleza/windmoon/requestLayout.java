/*
 * Declares storage for okdownload BreakpointInfo records, looked up or cleared by int id and
 * loaded or put for a DownloadTask. loadStep and saveStep may throw IOException, and
 * implementations decide where the records are kept.
 */
package com.galleza.windmoon;

import java.io.IOException;

public interface requestLayout {
    com.liulishuo.okdownload.core.breakpoint.BreakpointInfo findStep(int id);

    void clearStep(int id);

    int countSteps(com.liulishuo.okdownload.DownloadTask request);

    com.liulishuo.okdownload.core.breakpoint.BreakpointInfo loadStep(com.liulishuo.okdownload.DownloadTask request) throws IOException;

    boolean hasStep(int id);

    boolean isReady();

    String resolveName(String name);

    com.liulishuo.okdownload.core.breakpoint.BreakpointInfo putStep(com.liulishuo.okdownload.DownloadTask request, com.liulishuo.okdownload.core.breakpoint.BreakpointInfo step);

    boolean saveStep(com.liulishuo.okdownload.core.breakpoint.BreakpointInfo step) throws IOException;
}
