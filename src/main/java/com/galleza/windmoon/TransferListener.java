package com.galleza.windmoon;

import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;

import java.util.List;
import java.util.Map;

/**
 * Receives lifecycle callbacks for a DownloadJob. Each blockIndex argument names the chunked block
 * that the callback refers to.
 */
public interface TransferListener {

    void connectStart(DownloadJob task, Map<String, List<String>> requestHeaderFields);

    void taskStart(DownloadJob task);

    /**
     * cause tells how the job ended. realCause carries the underlying exception that goes with it.
     */
    void taskEnd(DownloadJob task, EndCause cause, Exception realCause);

    void blockInfoReady(DownloadJob task, BlockState blockInfo);

    void resumeFailed(DownloadJob task, BlockState blockInfo,
                      ResumeFailedCause cause);

    /**
     * @param blockIndex          the chunked block index.
     * @param responseCode        response code.
     * @param responseHeaderField Map of the response header fields.
     */
    void connectEnd(DownloadJob task, int blockIndex, int responseCode,
                    Map<String, List<String>> responseHeaderField);

    /**
     * The trial callbacks come in pairs. Each takes the request headers or the response headers
     * for one block.
     */
    void connectTrialStart(DownloadJob task, int blockIndex,
                           Map<String, List<String>> requestHeaderFields);

    void connectTrialEnd(DownloadJob task, int blockIndex,
                         Map<String, List<String>> responseHeaderFields);

    void fetchStart(DownloadJob task, int blockIndex, long contentLength);

    void fetchProgress(DownloadJob task, int blockIndex, long increaseBytes);

    void fetchProgressRecord(DownloadJob task, int blockIndex, long increaseBytes);
}
