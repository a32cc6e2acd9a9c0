/*
 * Each call returns a new HideViewsRunnable that holds this factory, so the runnable can reach the
 * activity.
 */
package com.galleza.soulmatch.link

import com.galleza.windmoon.MethodTrace

internal class HideViewsTaskFactory(
    val activity: VideoLinkOne2OneActivity
): () -> Runnable {

    override fun invoke(): Runnable {
        MethodTrace.enter(13084)
        MethodTrace.enter(13086)
        val task = HideViewsRunnable(this)
        MethodTrace.exit(13086)
        MethodTrace.exit(13084)
        return task
    }
}
