package com.galleza.windmoon;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import java.io.IOException;

/**
 * The step (breakpoint) records of downloads, by task id: the base of DownloadStore.
 */
public interface StepStore {

	/** True when the store can answer (an in-memory store always can). */
	boolean isReady();

	BreakpointInfo findStep(int id);

	/** Makes and keeps a new record for the task. */
	BreakpointInfo loadStep(DownloadTask task) throws IOException;

	/** Keeps the record's new state; false when no record of its id is kept. */
	boolean saveStep(BreakpointInfo info) throws IOException;

	void removeStep(int id);

	/** The id of the task: one already given to it, or a new one. */
	int countSteps(DownloadTask task);

	/** Another kept record of the same download as the task, other than info; null if none. */
	BreakpointInfo putStep(DownloadTask task, BreakpointInfo info);

	/** True while the task of this id is marked active. */
	boolean hasStep(int taskId);

	/** The file name the server gave for this url, if one was kept. */
	String resolveName(String url);
}
