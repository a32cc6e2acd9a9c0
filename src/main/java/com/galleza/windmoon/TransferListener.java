package com.galleza.windmoon;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

/**
 * Receives lifecycle callbacks for a DownloadTask. Each blockIndex argument names the chunked block
 * that the callback refers to.
 */
public interface TransferListener {

    void connectStart(DownloadTask task, Map<String, List<String>> requestHeaderFields);

    void taskStart(DownloadTask task);

    /**
     * cause tells how the job ended. realCause carries the underlying exception that goes with it.
     */
    void taskEnd(DownloadTask task, EndCause cause, Exception realCause);

    void blockInfoReady(DownloadTask task, BreakpointInfo blockInfo);

    void resumeFailed(DownloadTask task, BreakpointInfo blockInfo,
                      ResumeFailedCause cause);

    /**
     * @param blockIndex          the chunked block index.
     * @param responseCode        response code.
     * @param responseHeaderField Map of the response header fields.
     */
    void connectEnd(DownloadTask task, int blockIndex, int responseCode,
                    Map<String, List<String>> responseHeaderField);

    /**
     * The trial callbacks come in pairs. Each takes the request headers or the response headers
     * for one block.
     */
    void connectTrialStart(DownloadTask task, int blockIndex,
                           Map<String, List<String>> requestHeaderFields);

    void connectTrialEnd(DownloadTask task, int blockIndex,
                         Map<String, List<String>> responseHeaderFields);

    void fetchStart(DownloadTask task, int blockIndex, long contentLength);

    void fetchProgress(DownloadTask task, int blockIndex, long increaseBytes);

    void fetchProgressRecord(DownloadTask task, int blockIndex, long increaseBytes);
}
