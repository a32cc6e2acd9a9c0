/*
 * Reports transfer progress, meaning position, total, fraction and speed, and OkHttp call
 * failures.
 */
package com.galleza.windmoon;

import okhttp3.Call;

public interface ProgressCallback
{
	void onProgress(long current, long total, float progress, long speed);

	void onFailure(Call call, Throwable error);
}
