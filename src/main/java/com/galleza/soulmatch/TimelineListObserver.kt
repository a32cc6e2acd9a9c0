/*
 * Applies list updates to the user timeline fragment. It sets the empty view's subtitle by whether
 * another user is being viewed and shows that view only for an empty list. It submits changed
 * lists to the adapter and scrolls back to the top when the first post differs.
 */
package com.galleza.soulmatch

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.lifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TimelineListObserver<T>(private val fragment: UserTimelineFragment) : DataObserver<Any?> {

    /**
     * The cast checks only that the value is a List, so a non-list throws ClassCastException and
     * element types go unchecked.
     */
    override fun onChanged(T: Any?) {
        updateList(@Suppress("UNCHECKED_CAST") (T as List<UserTimelineEntity>?))
    }

    fun updateList(list: List<UserTimelineEntity>?) {
        if (list != null) {
            fragment.requireView().findViewById<SoulMatchListEmptyView>(R.id.userInfoEmptyView).setSubTitle(
                fragment.getString(
                    if (fragment.viewModel.isWatchOther) R.string.user_page_no_timeline_other_text
                    else R.string.user_page_no_timeline_self_sub_text
                )
            )
            fragment.requireView().findViewById<SoulMatchListEmptyView>(R.id.userInfoEmptyView).visibility = if (list.isEmpty()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            // Read before submitList, so the check below sees the size as it was before this
            // update.
            val oldSize = fragment.timelineAdapter.itemCount
            // A list equal to the one already shown counts as no change and is not submitted.
            if (oldSize != list.size || list != fragment.timelineAdapter.getCurrentList()) {
                // A different first post means new content arrived: scroll back to the top
                if (list.firstOrNull()?.postId != fragment.timelineAdapter.getCurrentList().firstOrNull()?.postId) {
                    fragment.lifecycleCoroutineScope.launch(Dispatchers.Main) {
                        // After the delay the fragment's view may already be destroyed, so the
                        // check below avoids requireView throwing.
                        delay(500)
                        if (fragment.view != null) {
                            fragment.requireView().findViewById<RecyclerView>(R.id.userInfoRecyclerView)?.scrollToPosition(0)
                        }
                    }
                }
                fragment.timelineAdapter.submitList(list)
            }
            // When the adapter held nothing before, for example going from 0 posts to 5, visible
            // posts are reported 300 ms later. This also runs when the new list is empty too.
            if (oldSize <= 0) {
                fragment.requireView().findViewById<RecyclerView>(R.id.userInfoRecyclerView).postDelayed(
                    { fragment.reportVisiblePosts() }, 300
                )
            }
        }
    }
}
