/*
 * Binds one recommended user to a discovery list row and wires up the row's clicks. bind copies
 * the row's id, token and expression into holder fields, and the click handlers read those fields
 * when a click happens. It clears loadState first, then may register up to two observers, under
 * the keys "relations" and "user". These observers update the greet button, the details line, the
 * name colour and the medal when the repository sends new data. bindTease switches the button
 * between opening a chat (hasGreet == 1) and a greet action. The two View.OnClickListener classes
 * are throttled, open a screen on the main dispatcher and send tracking on IO, where exceptions
 * are ignored.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.MedalView
import com.galleza.soulmatch.MiddleGroundParam
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.discover.track.DiscoverItemChatClickTrack
import com.galleza.soulmatch.discover.track.DiscoverItemPictureClickTrack
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.model.UserRecommendBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DiscoverUserListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val avatarView = itemView.findViewById<FramedAvatarViewOpt>(R.id.discoverListAvatar)
    private val nameView = itemView.findViewById<TextView>(R.id.discoverListName)
    private val signatureView = itemView.findViewById<TextView>(R.id.discoverListSignature)

    private val detailsView = itemView.findViewById<TextView>(R.id.discoverListAge)
    private val teaseLayout = itemView.findViewById<LinearLayout>(R.id.discoverListTease)
    private val teaseIcon = itemView.findViewById<ImageView>(R.id.discoverListTeaseIcon)
    private val teaseText = itemView.findViewById<TextView>(R.id.discoverListTeaseText)
    private val medalView = itemView.findViewById<MedalView>(R.id.discoverListMedal)
    private val distanceView = itemView.findViewById<TextView>(R.id.discoverListDistance)
    /**
     * bind clears every entry here before it registers new ones by key, and bindTease removes the
     * "relations" entry once the user has been greeted.
     */
    private val loadState = UseCase.State(itemView)
    /**
     * userId, token and expression start as 0 and empty, and bind overwrites them. Handlers read
     * them at click time, so every click reports the user bound most recently.
     */
    private var userId: Int = 0

    private var token = ""
    private var expression = ""

    init {
        MethodTrace.enter(10711)
        itemView.toWeakNode()
        // Set once for the holder's lifetime. This works because the listener reads the holder
        // fields, not a captured bean.
        itemView.setOnClickListener(AvatarClickListener(itemView))
        MethodTrace.exit(10711)
    }

    @SuppressLint("SetTextI18n")
    fun bind(user: UserRecommendBean) {
        MethodTrace.enter(10706)
        // Cleared before the new user's data is set, so entries registered for the previously
        // bound user are dropped.
        loadState.clearLiveData()
        userId = user.id
        token = user.token
        expression = user.expr
        avatarView.setAvatar(user.portrait, user.gender)
        avatarView.setFrame(user.dyFrame, user.stFrame)
        nameView.text = user.nick.trimSpecialChars()
        nameView.setUserNameColor(user.isVipUser())
        // An authenticated user or a VIP gets a 6-em name limit, and everyone else gets 8.
        nameView.maxEms = if(user.authentication == 1 || user.isVipUser())  6 else 8

        medalView.setMedalWithOutVip(
            user.official == 1,
            user.authentication == 1,
            user.isVipUser(),
            user.medalUrl.isNotEmpty(),
            user.medalUrl)

        // A null moment makes isBlank() return null, so "!= false" is true and the description is
        // shown. A blank moment also shows the description, and only a non-blank moment is shown
        // itself.
        signatureView.text = if (user.moment?.isBlank() != false) {
                user.description
            } else {
                user.moment
            }
        // The distance is shown as given with a "km" suffix, so 3 becomes "3km".
        distanceView.text = "${user.distance}km"
        bindTease(user)

        // The relation is observed only while hasGreet is 0. A user already greeted, or any other
        // value, skips this observer.
        if (user.hasGreet == 0) {
            loadState.setLiveData("relations", UserRepository.getCurrent().relations(
                user.id,
                loadState
            ) Observer@{ wrapper ->
                MethodTrace.enter(10738)
                // Three guards: a null wrapper, a relation for a different target id, and an
                // unchanged greet value. Each one leaves the row as it is.
                if (wrapper == null) {
                    MethodTrace.exit(10738)
                    return@Observer
                }
                if (wrapper.relation.targetId != user.id) {
                    MethodTrace.exit(10738)
                    return@Observer
                }
                if (wrapper.relation.greet == user.hasGreet) {
                    MethodTrace.exit(10738)
                    return@Observer
                }
                // This writes to the bean itself, so binding the same bean again later starts from
                // the updated greet state. bindTease then redraws the button, and if greet is 1 it
                // also drops this observer.
                user.hasGreet = wrapper.relation.greet
                bindTease(user)

                MethodTrace.exit(10738)
            })
        }

        // Details already on the bean are used directly. Only blank details trigger a lookup of
        // the user record.
        val details = user.getDetails()
        if(!details.isBlank()) {
            detailsView.text = details
        } else {
            loadState.setLiveData("user", UserRepository.getInstance(user.id).observeUser(
                loadState
            ) Observer@{ userInfo ->
                MethodTrace.enter(10636)
                if (userInfo == null) {
                    MethodTrace.exit(10636)
                    return@Observer
                }
                // If rawString is null or blank, the row is left as it is.
                val content = userInfo.user.rawString ?: run {
                    MethodTrace.exit(10636)
                    return@Observer
                }
                if (content.isBlank()) {
                    MethodTrace.exit(10636)
                    return@Observer
                }
                // Details, name colour and medal flags come from the fetched user, but whether a
                // medal image exists is still taken from the bean's medalUrl.
                detailsView?.text = getMore(userInfo.user)
                nameView.setUserNameColor(userInfo.user.isVip)
                medalView.setWithoutMedal(
                    userInfo.user.official == 1,
                    userInfo.user.authentication,
                    userInfo.user.isVip,
                    user.medalUrl.isNotEmpty())
                MethodTrace.exit(10636)
                return@Observer
            })
        }
        MethodTrace.exit(10706)
    }

    private fun bindTease(user: UserRecommendBean) {
        MethodTrace.enter(10707)
        // Greeted state: the button shows the chat label and opens the message list. The
        // "relations" entry is removed, so later relation updates no longer re-run bindTease for
        // this row.
        if (user.hasGreet == 1) {
            teaseIcon.setImageResource(R.mipmap.tease_icon_im)
            teaseText.text = "私信"
            teaseLayout.setBackgroundResource(R.drawable.chat_switch_button)
            teaseLayout.toWeakNode()
            teaseLayout.setOnClickListener(TeaseClickListener(user))
            loadState.removeLiveData("relations")
        } else {
            // Not-greeted state: tease() handles the click with scene "discNear" and passes the
            // view and resulting greet value to TeaseClickAction.
            teaseIcon.setImageResource(R.mipmap.tease_icon_package)
            teaseText.text = "搭讪"
            teaseLayout.setBackgroundResource(R.drawable.tease_switch_button)
            teaseLayout.tease(user.id, from = "discNear", onTease = TeaseClickAction(user))
        }
        MethodTrace.exit(10707)
    }

    /**
     * Callback given to tease(), which calls it with the clicked view and a greet value.
     */
    private inner class TeaseClickAction(private val user: UserRecommendBean) : (View, Int) -> Unit {
        override fun invoke(view: View, greet: Int) {
            MethodTrace.enter(10718)
            // Calls refreshUser for this id on the current repository, then hands tracking off to
            // IO.
            UserRepository.getCurrent().refreshUser(user.id)
            GlobalScope.launch(Dispatchers.IO) {
                MethodTrace.enter(10708)
                try {
                    // The chat click track is always sent, but BehaviorTracker.clickChat is sent
                    // only when greet is 0.
                    DiscoverItemChatClickTrack(user.id.toString(),1).send()
                    if (greet == 0) {
                        BehaviorTracker.clickChat(
                            sceneId = "discNear",
                            itemId = this@DiscoverUserListItemViewHolder.userId.toString(),
                            position = adapterPosition,
                            token = this@DiscoverUserListItemViewHolder.token,
                            expr = this@DiscoverUserListItemViewHolder.expression
                            )
                    }
                } catch (e: Exception) {
                    // tracking failures are ignored
                }
                GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(10709)
                    MethodTrace.exit(10709)
                }
                MethodTrace.exit(10708)
            }
            MethodTrace.exit(10718)
        }
    }

    /**
     * Used only in the greeted state: opens the message list for the bound bean's id, then reports
     * the chat click.
     */
    private inner class TeaseClickListener(private val user: UserRecommendBean) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(10630)
            // A throttled click returns before any screen is started.
            if (view.shouldThrottle()) {
                MethodTrace.exit(10630)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(10684)
                // The screen is started on the main dispatcher before tracking is queued on IO, so
                // a tracking failure cannot stop the screen from opening.
                IMMessageListActivity.Launcher(
                    context = view.context, uid = user.id
                ).start()
                GlobalScope.launch(Dispatchers.IO) {
                    MethodTrace.enter(10683)
                    try {
                        // The position is read from the holder when this IO block runs, not when
                        // the click happened.
                        BehaviorTracker.clickChat(
                            sceneId = "discNear",
                            itemId = this@DiscoverUserListItemViewHolder.userId.toString(),
                            position = this@DiscoverUserListItemViewHolder.adapterPosition,
                            token = this@DiscoverUserListItemViewHolder.token,
                            expr = this@DiscoverUserListItemViewHolder.expression
                        )
                    } catch (e: Exception) {
                        // tracking failures are ignored
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        MethodTrace.enter(10659)
                        MethodTrace.exit(10659)
                    }
                    MethodTrace.exit(10683)
                }
                MethodTrace.exit(10684)
            }.toWeakNode(node = view)
            MethodTrace.exit(10630)
        }
    }

    /**
     * Opens the profile of the bound user, with the same scene, position, token and expression in
     * MiddleGroundParam, then records a picture click and a view event.
     */
    private inner class AvatarClickListener(private val itemView: View) :  View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(10740)
            if (view.shouldThrottle()) {
                MethodTrace.exit(10740)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(10693)
                // Both the context and the user come from the holder, not from the clicked view,
                // so any click on the row opens the most recently bound user.
                UserInfoActivity.Builder(
                    context = itemView.context,
                    userId = this@DiscoverUserListItemViewHolder.userId,
                    param = MiddleGroundParam(
                        sceneId = "discNear",
                        itemId = this@DiscoverUserListItemViewHolder.userId.toString(),
                        position = this@DiscoverUserListItemViewHolder.adapterPosition,
                        token = this@DiscoverUserListItemViewHolder.token,
                        expr = this@DiscoverUserListItemViewHolder.expression
                    ), enterFrom = "discNear_UserPage"
                ).show()

                GlobalScope.launch(Dispatchers.IO) {
                    MethodTrace.enter(10690)
                    try {
                        // userId resolves to the holder's field, because this listener declares no
                        // userId of its own.
                        DiscoverItemPictureClickTrack(userId.toString(), 1).send()
                        BehaviorTracker.view(
                            sceneId = "discNear",
                            itemId = this@DiscoverUserListItemViewHolder.userId.toString(),
                            position = this@DiscoverUserListItemViewHolder.adapterPosition,
                            token = this@DiscoverUserListItemViewHolder.token,
                            expr = this@DiscoverUserListItemViewHolder.expression
                        )
                    } catch (e: Exception) {
                        // tracking failures are ignored
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        MethodTrace.enter(10647)
                        MethodTrace.exit(10647)
                    }
                    MethodTrace.exit(10690)
                }
                MethodTrace.exit(10693)
            }.toWeakNode(node = view)
            MethodTrace.exit(10740)
        }
    }
}
