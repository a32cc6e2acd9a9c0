/*
 * Sends a PostPresentTrack holding one PostBasic per timeline feed key, in list order, and for the
 * "dynaRecommend" scene also reports each key to BehaviorTracker.view. Exceptions during building
 * or sending are swallowed, after which a main-dispatcher coroutine is launched in the calling
 * scope.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.track.PostBasic
import com.galleza.soulmatch.track.PostPresentTrack
import com.galleza.windmoon.BehaviorTracker
import com.galleza.windmoon.Tracer
import com.galleza.windmoon.toPeerIdJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal inline fun CoroutineScope.sendPresentTrack(scene: String, list: List<TimelineFragment.TimelineFeedKey>) {
    Tracer.enter(19438)
    // If something throws partway, view reports already made for earlier keys stay made and send()
    // is skipped.
    try {
        PostPresentTrack(scene).apply {
            for (vh in list) {
                this.list.add(PostBasic(vh.postId, "${vh.uid}"))
                // Other scenes only add posts, while this scene reports one view per key.
                if (scene == "dynaRecommend") {
                    BehaviorTracker.view(
                        "momentsRec",
                        vh.postId,
                        vh.position,
                        vh.uid.toPeerIdJson(),
                        vh.token,
                        vh.expr,
                    )
                }
            }
        }.send()
    } catch (ignored: Exception) {
    }
    // The main-thread callback has no further work to do
    launch(Dispatchers.Main) {
        Tracer.enter(24756)
        Tracer.exit(24756)
    }
    Tracer.exit(19438)
}
