/*
 * Renders one recommended user as a row of the discover list and wires the row and its greet/chat
 * button to open screens and report tracking events. bind copies the user's id, token and expr
 * into fields that the click handlers set up in init read later, so a reused row reports whichever
 * user it was last bound to. Asynchronous lookups for relation and profile details are registered
 * on a per-row state object under the keys "relations" and "user", and bind calls clearLiveData on
 * it before registering new ones. Each click first starts a screen on the main dispatcher, then
 * sends tracking calls on the IO dispatcher.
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

class DiscoverUserViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val avatarView = itemView.findViewById<FramedAvatarViewOpt>(R.id.discoverListAvatar)
    private val nameView = itemView.findViewById<TextView>(R.id.discoverListName)
    private val signatureView = itemView.findViewById<TextView>(R.id.discoverListSignature)
    private val ageView = itemView.findViewById<TextView>(R.id.discoverListAge)
    private val onlineView = itemView.findViewById<TextView>(R.id.discoverListOnline)
    private val teaseLayout = itemView.findViewById<LinearLayout>(R.id.discoverListTease)
    private val teaseIconView = itemView.findViewById<ImageView>(R.id.discoverListTeaseIcon)
    private val teaseText = itemView.findViewById<TextView>(R.id.discoverListTeaseText)
    private val medalView = itemView.findViewById<MedalView>(R.id.discoverListMedal)
    /**
     * Per-row holder of named live-data registrations, built once from itemView and reused across
     * every bind of this holder.
     */
    private val state = UseCase.State(itemView)

    /**
     * Last bound user's id, token and expr; until the first bind they are 0 and empty strings.
     */
    private var userId = 0
    private var token: String = ""
    private var expr: String = ""

    @SuppressLint("SetTextI18n")
    fun bind(user: UserRecommendBean) {
        // Runs before any new registration so that results from the previous user's lookups are
        // dropped by whatever clearLiveData does, before this row is refilled.
        state.clearLiveData()
        userId = user.id
        token = user.token
        expr = user.expr

        avatarView.setAvatar(user.portrait, user.gender)
        avatarView.setFrame(user.dyFrame, user.stFrame)

        nameView.run {
            text = user.nick.trimSpecialChars()
            setUserNameColor(user.isVipUser())
            // Narrower name limit when the user is authenticated or VIP: for example
            // authentication == 1 gives 6 ems, a plain user gets 8.
            maxEms = if (user.authentication == 1 || user.isVipUser()) 6 else 8
        }

        medalView.setMedalWithOutVip(
            user.official == 1,
            user.authentication == 1,
            user.isVipUser(),
            user.medalUrl.isNotEmpty(),
            user.medalUrl
        )
        signatureView.run {
            val moment = user.moment

            // Falls back to the profile description when the moment is null, empty or whitespace
            // only, e.g. a moment of "  " shows the description.
            text = if (moment.isNullOrBlank()) {
                user.description
            } else {
                moment
            }
        }
        // INVISIBLE rather than GONE keeps the indicator's space, so the row layout doesn't shift
        // between online and offline users.
        onlineView.visibility = if (user.isOnline == 1) View.VISIBLE else View.INVISIBLE
        updateTeaseButton(user)

        // A relation lookup is only needed while the user has not been greeted; otherwise the
        // button is already in chat mode.
        if (user.hasGreet == 0) {
            val relations = UserStore.repository().relations(user.id, state) {
                if (it == null) return@relations
                // Ignores results for another user id and results whose greet value matches what
                // is already shown, so only a real change redraws the button.
                if (it.relation.targetId != user.id || it.relation.greet == user.hasGreet) return@relations
                user.hasGreet = it.relation.greet
                updateTeaseButton(user)
            }
            state.setLiveData("relations", relations)
        }

        // When the bean carries no details text, the age line is filled later from the observed
        // user record.
        val details = user.getDetails()
        if (details.isNotBlank()) {
            ageView.text = details
        } else {
            // The observer also refreshes the name colour and medal from the fetched record, and
            // keeps medal visibility based on the bean's own medalUrl.
            val userLiveData = UserStore.userOf(user.id).observeUser(state) {
                if (it != null) {
                    if (it.user.rawString.isNullOrBlank()) return@observeUser
                    if (it.user.rawString.isBlank()) return@observeUser
                    ageView.text = getMore(it.user)
                    nameView.setUserNameColor(it.user.isVip)
                    medalView.setWithoutMedal(
                        it.user.official == 1,
                        it.user.authentication,
                        it.user.isVip,
                        user.medalUrl.isNotEmpty()
                    )
                }
            }
            state.setLiveData("user", userLiveData)
        }
    }

    /**
     * Switches the button between chat mode (hasGreet == 1) and greet mode (any other value),
     * replacing the click behaviour each time it is called.
     */
    private fun updateTeaseButton(bean: UserRecommendBean) {
        if (bean.hasGreet == 1) {
            teaseIconView.setImageResource(R.mipmap.tease_icon_im)
            teaseText.text = "私信"
            teaseLayout.setBackgroundResource(R.drawable.chat_switch_button)
            teaseLayout.install()
            // isFastClick filters rapid repeated taps before a new chat screen is opened.
            teaseLayout.setOnClickListener { view ->
                if (view.isFastClick()) return@setOnClickListener
                GlobalScope.launch(Dispatchers.Main) {
                    IMMessageListActivity.Launcher(view.context, bean.id).start()
                    GlobalScope.launch(Dispatchers.IO) {
                        try {
                            BehaviorTracker.clickChat(
                                sceneId = "discRec",
                                itemId = userId.toString(),
                                position = adapterPosition,
                                token = token,
                                expr = expr
                            )
                        } catch (e: Exception) {
                        }
                        // empty completion step on the main thread
                        GlobalScope.launch(Dispatchers.Main) { }
                    }
                }.bindTo(view)
            }
            // Once greeted, the relation lookup has served its purpose, so its registration is
            // removed from state.
            state.removeLiveData("relations")
        } else {
            teaseIconView.setImageResource(R.mipmap.tease_icon_package)
            teaseText.text = "搭讪"
            teaseLayout.setBackgroundResource(R.drawable.tease_switch_button)
            // On each greet result the user is refreshed, the click track is always sent, and
            // sayHello is reported only when the result code is 0.
            teaseLayout.tease(bean.id, from = "discRec") { _, code ->
                UserStore.repository().refreshUser(bean.id)
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        sendTrack(DiscoverItemChatClickTrack(bean.id.toString(), 0))
                        if (code == 0) BehaviorTracker.sayHello(
                            sceneId = "discRec",
                            itemId = userId.toString(),
                            position = adapterPosition,
                            token = token,
                            expr = expr
                        )
                    } catch (e: Exception) {
                    }
                    // empty completion step on the main thread
                    GlobalScope.launch(Dispatchers.Main) { }
                }
            }
        }
    }

    /**
     * Listeners are attached once per holder rather than per bind, which is why they read userId,
     * token and expr from fields instead of capturing a bean.
     */
    init {
        itemView.install()

        // The profile screen gets the discRec scene, id, current adapter position, token and expr;
        // tracking follows on the IO dispatcher.
        itemView.setOnClickListener { view ->
            if (view.isFastClick()) return@setOnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                UserInfoActivity.Builder(
                    itemView.context,
                    userId,
                    MiddleGroundParam("discRec", userId.toString(), adapterPosition, token = token, expr = expr),
                    enterFrom = "discRec_UserPage"
                ).start()

                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        sendTrack(DiscoverItemPictureClickTrack(userId.toString(), 0))
                        BehaviorTracker.view("discRec", userId.toString(), adapterPosition, token = token, expr = expr)
                    } catch (e: Exception) {
                    }
                    // empty completion step on the main thread
                    GlobalScope.launch(Dispatchers.Main) { }
                }
            }.bindTo(view)
        }
    }
}
