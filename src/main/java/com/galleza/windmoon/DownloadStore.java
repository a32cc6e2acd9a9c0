/*
 * Extends StepStore with download lifecycle calls: marking ids active, updating a block's
 * progress, reacting to task end, and fetching or releasing completed records.
 */
package com.galleza.windmoon;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;

import java.io.IOException;

public interface DownloadStore extends StepStore {

	BreakpointInfo getCompletedStep(int id);

	boolean removeActive(int id);

	void releaseStep(int id);

	void onTaskEnd(int id, EndCause cause, Exception exception);

	void updateBlock(BreakpointInfo info, int blockIndex, long increaseBytes) throws IOException;

	boolean markActive(int id);
}
