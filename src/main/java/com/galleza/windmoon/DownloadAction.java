/*
 * Rx action that starts a download, or joins an existing one, in DownloadTaskManager, keyed by the
 * parameter's task tag. When a subscriber's Emitter is passed to call, the download starts, and
 * events go through DownloadListenerAdapter to both the emitter and the optional listener.
 * Cancelling the emitter calls resumeTask with the same tag.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;

import rx.Emitter;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class DownloadAction implements Action1
{
	private static final String logTag;

	private ReqDonwloadParam param;
	private DownloadTaskManager downloadManager;
	DownloadListener callback;

	static
	{
		Trace.enter(64720);
		logTag = DownloadAction.class.getSimpleName();
		Trace.exit(64720);
	}

	/**
	 * Static accessor the cancellation callback uses to reach the manager.
	 */
	static DownloadTaskManager getTaskHandler(DownloadAction action) {
		return action.downloadManager;
	}

	@Override
	public void call(Object o)
	{
		Trace.enter(64719);
		Emitter emitter = (Emitter)o;
		this.startDownload(emitter);
		Trace.exit(64719);
	}

	/**
	 * A non-null listener hears onMessage with the task tag at construction, before any download
	 * starts.
	 */
	public DownloadAction(DownloadTaskManager manager, ReqDonwloadParam downloadParam, DownloadListener listener)
	{
		Trace.enter(64717);
		this.param = downloadParam;
		this.downloadManager = manager;
		this.callback = listener;
		if (this.callback != null)
		{
			this.callback.onMessage(downloadParam.taskTag);
		}

		Trace.exit(64717);
	}

	public void startDownload(final Emitter<DownloadTask> emitter)
	{
		Trace.enter(64718);
		DownloadRequest request = new DownloadRequest(this.param.requestUrl);
		DownloadListener listener = new DownloadListenerAdapter(this, emitter);
		emitter.setCancellation(new Cancellable() {
			@Override
			public void cancel() throws Exception {
				Trace.enter(64703);
				DownloadAction.getTaskHandler(DownloadAction.this).resumeTask(param.taskTag);
				Trace.exit(64703);
			}
		});
		// When a task with this tag already exists, its old listener and the new one are chained
		// so both keep receiving events.
		DownloadTask task = this.downloadManager.findTask(this.param.taskTag);
		if (task != null)
		{
			DownloadListener existing = task.getListener();
			CompositeListener composite = new CompositeListener(existing, listener);
			task.setListener(composite);
			listener = composite;
		}

		task = this.downloadManager.addTask(this.param.fileName, this.param.taskTag, this.param.folder, request, listener);
		// For status 4, the listener's onViewRemoved and onSuccess are replayed at once and the
		// task is emitted, without waiting for manager callbacks.
		if (task.getStatus() == 4)
		{
			listener.onViewRemoved(task);
			listener.onSuccess(task);
			emitter.onNext(task);
		}

		Trace.exit(64718);
	}

}
