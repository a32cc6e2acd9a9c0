/*
 * Forwards download events to the Rx emitter and to the owning DownloadAction's optional callback.
 * Callback calls are posted to the Android main looper through the Post*Runnable classes, while
 * emitter calls run on the reporting thread.
 */
package com.galleza.windmoon;

import android.os.Handler;
import android.os.Looper;

import rx.Emitter;

class DownloadListenerAdapter extends DownloadListener
{
	final Emitter emitter;
	final DownloadAction outer;

	DownloadListenerAdapter(DownloadAction action, Emitter taskEmitter)
	{
		this.outer = action;
		this.emitter = taskEmitter;
	}

	/**
	 * Reaches only the callback; nothing is emitted for this event.
	 */
	@Override
	public void onViewRemoved(final DownloadTask task)
	{
		Trace.enter(64697);
		if (this.outer.callback != null)
		{
			(new Handler(Looper.getMainLooper())).post(new PostProgressRunnable(this, task));
		}

		Trace.exit(64697);
	}

	@Override
	public void onSuccess(final DownloadTask task)
	{
		Trace.enter(64699);
		if (this.outer.callback != null)
		{
			(new Handler(Looper.getMainLooper())).post(new PostSuccessRunnable(this, task));
		}

		// The task is emitted on success and on error alike, whether or not a callback exists.
		this.emitter.onNext(task);
		Trace.exit(64699);
	}

	@Override
	public void onError(final DownloadTask task, final String message, final Exception exception)
	{
		Trace.enter(64700);
		if (this.outer.callback != null)
		{
			(new Handler(Looper.getMainLooper())).post(new PostErrorRunnable(this, task, message, exception));
		}

		this.emitter.onNext(task);
		Trace.exit(64700);
	}
}
