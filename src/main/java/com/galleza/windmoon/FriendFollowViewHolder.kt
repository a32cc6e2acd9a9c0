/*
 * Binds a friend row and its follow button. The base class binds the row first, then the entity's
 * relation sets the button text, its selected state and which click listener it gets. Both
 * branches set all three, so the button's look and action always match the current entity.
 */
package com.galleza.windmoon

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.repository.entity.UserFriendEntity

internal class FriendFollowViewHolder(itemView: View) : FriendViewHolder(itemView) {
    private val followButton: TextView

    init {
        AppTracer.enter(9471)
        // The button is looked up once per holder and reused across every bind.
        followButton = itemView.findViewById(R.id.friendListFollowBtn)
        AppTracer.exit(9471)
    }

    override fun bind(entity: UserFriendEntity) {
        AppTracer.enter(9470)
        super.bind(entity)
        // Each bind replaces the click listener, so a recycled holder keeps none of the previous
        // entity's action.
        when (entity.relation) {
            // Followed by the other user only: offer to follow back
            "befollow" -> {
                followButton.setText(R.string.user_follow)
                followButton.setSelected(false)
                followButton.installAccessibilityClick()
                followButton.setOnClickListener(FollowClickListener(this, entity))
            }
            else -> {
                // Any relation other than "befollow" is shown as mutual. The button appears
                // selected, and a tap calls unfollow through FollowClickHandler.
                followButton.setText(R.string.user_mutual)
                followButton.setSelected(true)
                followButton.installAccessibilityClick()
                followButton.setOnClickListener(FollowClickHandler(this, entity))
            }
        }
        AppTracer.exit(9470)
    }
}
