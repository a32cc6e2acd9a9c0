/*
 * Binds one row of the chat list from a stored conversation entity and wires its clicks. bind
 * parses the conversation and last-message JSON on a background dispatcher, then bindItem fills
 * the row on the main thread and subscribes, through the row's State, to user, relation, intimacy
 * and extra live data that keep updating it. A click opens the message list for the userId that
 * bindItem stored. A long press hands the current conversation and position to the caller's
 * listener. Nested objects hold a shared live Int, a tease-gift request that first waits for a
 * token, and Retrofit recommend endpoints.
 */
package com.galleza.windmoon

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.ConversationBean
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.http.ApiTeaseGiftMessageSendBean
import com.galleza.soulmatch.http.SendTeaseGiftMessageParam
import com.galleza.soulmatch.model.ApiUserRecommendBean
import com.cynorex.message.entity.ConversationEntity
import com.quavatro.ingkee.mechanism.config.InkeConfig
import kotlinx.android.synthetic.main.item_chat_list.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.http.GET
import retrofit2.http.Query
import rx.functions.Action1
import java.util.Date

class ChatListViewHolder(
        fragment: Fragment,
        itemView: View,
        longClickListener: (ConversationBean?, Int) -> Unit
) : FragmentScopedViewHolder(fragment, itemView) {
    private val state = UseCase.State(itemView)
    var conversation: ConversationBean? = null
    /**
     * Filled by bindItem and read by the click listener. It stays 0 while no conversation has
     * parsed.
     */
    private var userId: Int = 0
    private var nick: String = ""

    init {
        this.itemView.setOnLongClickListener(LongClickListener(longClickListener))
        this.itemView.installAccessibilityClick()
        this.itemView.setOnClickListener(ItemClickListener(itemView))
    }

    fun bind(formatter: ConversationDateFormatter, conversationEntity: ConversationEntity) {
        viewScope.launch(Dispatchers.Default) {
            // A parse failure yields null, logged only in debug packages, and the row is still
            // bound with whatever did parse.
            val conversationBean = try {
                gson.fromJson(conversationEntity.rawString, ConversationBean::class.java)
            } catch (ex: Exception) {
                if (InkeConfig.isDebugPkg) errorLine(ex.toString())
                null
            }
            // Set off the main thread and before the fragment check, so it changes even when the
            // UI bind below is skipped.
            conversation = conversationBean

            val messageBean = try {
                // Gson returns null for empty input, so a missing last message gives a null bean,
                // and the content and date are then cleared.
                gson.fromJson(conversationEntity.lastMsgRowString
                        ?: "", IMMessageReceiveBean::class.java)
            } catch (ex: Exception) {
                if (InkeConfig.isDebugPkg) errorLine(ex.toString())
                null
            }
            // Stops when the fragment is detached or has no view, so no row view is touched after
            // the screen is torn down.
            if (fragment.isDetached || fragment.view == null) {
                return@launch
            }
            viewScope.launch(Dispatchers.Main) {
                bindItem(conversationBean, messageBean, conversationEntity, formatter)
            }
        }
    }

    private suspend fun bindItem(conversationBean: ConversationBean?, messageBean: IMMessageReceiveBean?, conversationEntity: ConversationEntity, formatter: ConversationDateFormatter) {
        conversationBean?.run bean@{
            this@ChatListViewHolder.userId = this.userId
            val unread = conversationEntity.unread
            itemView.chatListUnread.visibility = if (unread > 0) {
                View.VISIBLE
            } else View.INVISIBLE
            if (unread > 0) {
                val unreadStr = unread.toString()
                // Three or more digits show as "...". For example, 99 shows "99" and 100 shows
                // "...".
                itemView.chatListUnread.text = if (unreadStr.length >= 3) "..." else unreadStr
            }

            // Pinned conversations (stick == 1) get the grey background, except official accounts.
            val bgColor = if (this.stick == 1 && !this.contactUser.isOfficial) {
                R.color.soul_match_divider_color_f5
            } else {
                R.color.white
            }

            itemView.rootViewItemChatList.setBackgroundColor(resolveColor(safetyUseContext, bgColor))

            messageBean?.hasRead = if (this.unreadCount > 0) 0 else 1
            // Hidden here and shown only by the user live data below, when official == 1.
            itemView.chatListOfficialView.visibility = View.GONE

            // Only a contact with a positive id fills avatar, frame, name and medal from the bean.
            // The user live data below may later overwrite avatar and name with the untrimmed
            // nick.
            this.contactUser.takeIf {
                it.id > 0
            }?.run {
                itemView.chatListAvatar.setAvatar(portrait, gender)
                itemView.chatListAvatar.setFrame(dyFrameUrl, stFrameUrl)
                itemView.chatListName.text = this.nick.trimSpecialChars()
                this@ChatListViewHolder.nick = this.nick.trimSpecialChars()
                itemView.userMedal.visibility = if (!medalUrl.isNullOrEmpty()) {
                    loadImageFitHeight(itemView.userMedal, medalUrl)
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }

            val userLiveData = UserRepository.getInstance(userId).user(state, {
                if (it != null) {
                    it.user.run {
                        itemView.chatListAvatar.setAvatar(this.portrait, this.gender)
                        itemView.chatListOfficialView.isVisible = this.official == 1
                        itemView.chatListName.text = this.nick
                        this@ChatListViewHolder.nick = this.nick
                    }
                }
            })

            state.setLiveData("user", userLiveData)

            // Reset before the relation arrives, so a recycled row keeps no stale intimacy or
            // favor mark.
            itemView.chatListIntimacy.text = ""
            itemView.chatListFavor.isVisible = this.isFavor()

            val relation = UserRepository.getCurrent().relations(this.userId, state, {
                val relation = it?.relation?.relation
                // Following or mutual: no intimacy label, and the intimacy subscription is
                // dropped.
                if (!relation.isNullOrBlank() && UserRelation(relation).isFollowingOrMutual()) {
                    itemView.chatListIntimacy.text = ""
                    itemView.chatListFavor.isVisible = this.isFavor()
                    state.removeLiveData("intimacy")
                } else {
                    // Intimacy under 4 shows no label and lets the favor mark show. At 4 or more
                    // the label appears and the favor mark hides. For example, 3.5 shows nothing,
                    // while 5 shows the label.
                    val intimacy = UserRepository.getCurrent().intimacy(this.userId, this@ChatListViewHolder.state, { iw ->
                        iw?.intimacy?.run {
                            itemView.chatListIntimacy.text = if (this.value < 4F) {
                                ""
                            } else "亲密度${this.intimacy}"
                            itemView.chatListIntimacy.requestLayout()
                            itemView.chatListFavor.isVisible = this@bean.isFavor() && this.value < 4F
                        }
                    })
                    state.setLiveData("intimacy", intimacy)
                }
            })

            state.setLiveData("relations", relation)

            itemView.charListSameProvinceView.isVisible = false
            UserRepository.getCurrent().showExtra(this.userId, state) { it ->
                val sameProvince = it?.showExtra?.sameProvince ?: 0
                // Shown only when sameProvince is 1 and the contact is not official. A missing
                // value counts as 0.
                itemView.charListSameProvinceView.isVisible = sameProvince == 1 && !this.contactUser.isOfficial
            }
            // Called after the subscriptions above are in place, so the refreshed user reaches
            // them.
            UserRepository.getCurrent().refreshUser(this.userId)
        }

        messageBean?.run {
            itemView.chatListContent.text = getDescriptor()
            val lastRowTime: Long = this.createTime.toLong()
            itemView.chatListDate.run {
                if (lastRowTime <= 0) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    // Timestamps of up to 10 digits are in seconds
                    val lastRowTime2 = if (lastRowTime.toString().length <= 10) {
                        // For example, 1700000000 has 10 digits and becomes 1700000000000 ms,
                        // while a 13-digit value is kept as is.
                        1000 * lastRowTime;
                    } else {
                        lastRowTime;
                    }

                    text = formatter.formatDate(Date(lastRowTime2))
                }
            }
        } ?: run {
            itemView.chatListContent.text = ""
            itemView.chatListDate.text = ""
        }
    }


    inner class ItemClickListener(val view: View) : View.OnClickListener {
        override fun onClick(v: View) {
            // Throttled repeat clicks are dropped.
            if (v.shouldThrottle()) return
            val job: Job = GlobalScope.launch(Dispatchers.Main) {
                view.chatListUnread.visibility = View.INVISIBLE
                IMMessageListActivity.Launcher(v.context, userId).start()
                // The item-show report is sent only when the conversation parsed.
                conversation?.let {
                    MessagePageReporter.reportItemShow(userId.toString(), adapterPosition, it.msgFrom)
                }
            }
            job.attachToView(v)
        }
    }


    inner class LongClickListener(private val listener: (bean: ConversationBean?, position: Int) -> Unit) : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean {
            val job: Job = GlobalScope.launch(Dispatchers.Main) {
                listener(conversation, adapterPosition)
            }
            job.attachToView(v)
            // Returning true consumes the long press, so no click follows it.
            return true
        }
    }

    object ScaleType {
        /**
         * One live Int starting at 0, shared by every holder.
         */
        val value = AppLiveData<Int>(0)
    }

    object ImplementationMode {
        @JvmStatic
        fun requestTeaseGift(type: Int, firstChat: Boolean, moneyCount: Int, msgFrom: String): LiveData<ApiTeaseGiftMessageSendBean> {
            // Returned at once. It gets a value only after the token arrives and the request
            // returns a non-null bean. Nothing here posts on failure.
            val liveData = AppLiveData<ApiTeaseGiftMessageSendBean>()
            NetMobSecComponent.getToken().subscribe(TeaseGiftSubscriber(type, firstChat, moneyCount, msgFrom, liveData))
            return liveData
        }
    }

    class TeaseGiftSubscriber(private val type: Int, private val firstChat: Boolean, private val moneyCount: Int, private val msgFrom: String, private val liveData: AppLiveData<ApiTeaseGiftMessageSendBean>) : Action1<String> {
        override fun call(ydToken: String) {
            // firstChat is sent as 1 or 0, and moneyCount goes in as giftId.
            ApiCaller.request(IntimacyService::class.java, { service ->
                service.sendTeaseGiftMessage(SendTeaseGiftMessageParam(type, if (firstChat) 1 else 0, giftId = moneyCount, ydToken = ydToken, msgFrom = msgFrom))
            }, success = { bean: ApiTeaseGiftMessageSendBean? ->
                if (bean != null) {
                    liveData.postValue(bean)
                }
            })
        }
    }

    /**
     * adhoc defaults to 1 in debug packages and 0 otherwise. session_id comes from
     * UxReporter.buildCacheKey.
     */
    interface StreamState {
        @GET("api/user/recommend")
        suspend fun apiUserRecommend(
                @Query("gender") gender: Int,
                @Query("adhoc") adhoc: Int = if (InkeConfig.isDebugPkg) 1 else 0,
                @Query("session_id") sessionId: String = UxReporter.buildCacheKey("discRec"),
                @Query("yd_token") ydToken: String
        ): ApiResponse<ApiUserRecommendBean>

        /**
         * Latitude and longitude default to 0 when there is no location or its text does not
         * parse, and gender defaults to -1.
         */
        @GET("api/user/recommend_v2")
        suspend fun apiUserRecommendV2(
                @Query("gender") gender: Int = -1,
                @Query("latitude") latitude: Float = currentLocation()?.latitude?.toFloatOrNull() ?: 0f,
                @Query("longitude") longitude: Float = currentLocation()?.longitude?.toFloatOrNull() ?: 0f,
                @Query("adhoc") adhoc: Int = if (InkeConfig.isDebugPkg) 1 else 0,
                @Query("session_id") sessionId: String = UxReporter.buildCacheKey("discNear"),
                @Query("yd_token") ydToken: String
        ): ApiResponse<ApiUserRecommendBean>
    }

}
