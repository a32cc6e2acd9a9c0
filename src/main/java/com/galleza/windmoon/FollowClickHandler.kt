/*
 * Handles a tap on the friend-row button by calling unfollow for the entity's targetId in a
 * main-thread coroutine. When the observed result is true, it refreshes the current user's data
 * off the main thread.
 */
package com.galleza.windmoon

import android.view.View
import com.galleza.soulmatch.repository.entity.UserFriendEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class FollowClickHandler(val owner: FriendFollowViewHolder, val entity: UserFriendEntity) : View.OnClickListener {

    override fun onClick(it: View) {
        AppTracer.enter(9325)
        // A click that the view reports as throttled returns here, before any coroutine is
        // launched.
        if (it.shouldThrottle()) {
            AppTracer.exit(9325)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            AppTracer.enter(9505)
            unfollow(entity.targetId).observeNonNullOnce {
                AppTracer.enter(9353)
                if (it) {
                    // Only a true result gets here, and a false one skips the refresh. The work
                    // runs in the item view's scope on Dispatchers.Default, and refreshSocial runs
                    // before refreshAll.
                    owner.itemView.viewScope().launch(Dispatchers.Default) {
                        AppTracer.enter(9335)
                        UserRepository.getCurrent().apply {
                            refreshSocial()
                            refreshAll()
                        }
                        AppTracer.exit(9335)
                    }
                }
                AppTracer.exit(9353)
            }
            AppTracer.exit(9505)
        }.attachNodeHost(it)
        AppTracer.exit(9325)
    }

}
