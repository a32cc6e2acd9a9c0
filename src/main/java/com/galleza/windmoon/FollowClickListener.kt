/*
 * Handles the follow-back tap, the counterpart of the unfollow handler. It launches follow for the
 * entity's targetId on the main thread, and after a true result it refreshes the current user's
 * social and full data in the background.
 */
package com.galleza.windmoon

import android.view.View
import com.galleza.soulmatch.repository.entity.UserFriendEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class FollowClickListener(val owner: FriendFollowViewHolder, val entity: UserFriendEntity) : View.OnClickListener {
    override fun onClick(it: View) {
        AppTracer.enter(9761)
        // A throttled click returns early, so repeated taps do not send repeated follow requests.
        if (it.shouldThrottle()) {
            AppTracer.exit(9761)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            AppTracer.enter(9553)
            follow(entity.targetId).observeNonNullOnce {
                AppTracer.enter(9499)
                if (it) {
                    // The refresh is tied to this row's view scope rather than GlobalScope. The
                    // Default dispatcher keeps both repository calls off the main thread.
                    owner.itemView.viewScope().launch(Dispatchers.Default) {
                        AppTracer.enter(9463)
                        UserRepository.getCurrent().apply {
                            refreshSocial()
                            refreshAll()
                        }
                        AppTracer.exit(9463)
                    }
                }
                AppTracer.exit(9499)
            }
            AppTracer.exit(9553)
        }.attachNodeHost(it)
        AppTracer.exit(9761)
    }
}
