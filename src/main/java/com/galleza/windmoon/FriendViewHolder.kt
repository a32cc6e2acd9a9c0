/*
 * Shows one friend row in a RecyclerView, and the holder is also a LifecycleOwner whose lifecycle
 * comes from a UseCase.State built on the item view. bind fills avatar, frame, nickname and ID
 * straight from the entity, then observes that friend's user data through UserRepository with this
 * holder as owner, so medal and name colour change when the model arrives. The observed live data
 * is stored in stateHolder under "user", and clearLiveData runs at the start of each bind before
 * the new one is stored. Clicks are throttled and open the friend's profile screen.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.MedalView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.repository.entity.UserFriendEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.lifecycle.LifecycleOwner

open class FriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LifecycleOwner {
    init {
        VivaTracer.enter(9435)
    }

    private val avatarView: FramedAvatarViewOpt = itemView.findViewById(R.id.friendListAvatar)
    private val medalView: MedalView = itemView.findViewById(R.id.friendListMedalView)
    private val nameView: TextView = itemView.findViewById(R.id.friendListNick)
    private val idView: TextView = itemView.findViewById(R.id.friendListId)

    private val stateHolder = UseCase.State(itemView)

    init {
        VivaTracer.exit(9435)
    }

    /**
     * Observers registered with this holder follow stateHolder's lifecycle rather than an
     * activity's.
     */
    override fun getLifecycle(): Lifecycle {
        VivaTracer.enter(9433)
        val lifecycle = stateHolder.lifecycle
        VivaTracer.exit(9433)
        return lifecycle
    }

    @SuppressLint("SetTextI18n")
    open fun bind(entity: UserFriendEntity) {
        VivaTracer.enter(9434)
        // Runs first so the previous bind's stored live data is cleared before this entity's is
        // stored under the same key.
        stateHolder.clearLiveData()

        avatarView.setAvatar(entity.portrait, entity.gender)
        // Missing frame URLs are passed as empty strings.
        avatarView.setFrame(entity.dyFrameUrl ?: "", entity.stFrameUrl ?: "")
        nameView.text = entity.nick.ellipsize(8)
        // For example, targetId 1024 is shown as "ID: 1024".
        idView.text = "ID: " + entity.targetId

        itemView.run {
            // Accessibility clicks are swallowed before the listener is set, as on every click
            // view; the listener then replaces the previous entity's one.
            installAccessibilityClick()

            // A new listener per bind captures this entity, so a recycled row opens the friend it
            // currently shows.
            setOnClickListener(FriendItemClickListener(entity))

            val useCase = UserRepository.getInstance(entity.targetId)
            val liveData = useCase.observeUser(this@FriendViewHolder) {
                VivaTracer.enter(9474)
                // A null update leaves the medal and name colour as they were.
                it?.run {
                    val userModel = user.toModel()
                    // The flag is true only for a non-null empty medalUrl: "" gives true, while
                    // null or "x" gives false.
                    medalView.setUser(userModel, entity.medalUrl?.length == 0)
                    nameView.setUserNameColor(user.isVip)
                }
                VivaTracer.exit(9474)
            }
            stateHolder.setLiveData("user", liveData)
        }

        VivaTracer.exit(9434)
    }

    inner class FriendItemClickListener(private val entity: UserFriendEntity) : View.OnClickListener {

        override fun onClick(v: View) {
            VivaTracer.enter(9546)
            // Throttled clicks return before any coroutine is launched.
            if (v.shouldThrottle()) {
                VivaTracer.exit(9546)
                return
            }
            // The job runs on the main thread and is bound to the clicked view through bindTo.
            GlobalScope.launch(Dispatchers.Main) {
                VivaTracer.enter(9536)
                val itemView = this@FriendViewHolder.itemView
                val context = itemView.context
                UserInfoActivity.Builder(context, entity.targetId).start()
                VivaTracer.exit(9536)
            }.bindTo(v)
            VivaTracer.exit(9546)
        }
    }
}
