/*
 * Shows the online members of a group chat in a pull-to-refresh list, from which the viewer can
 * open a member's profile, message or greet them, or pick a member. onViewCreated reads the gender
 * and liveId arguments, wires the refresh and load-more listeners, and runs refreshMembers. Both
 * loaders call fetchOnlineUsers: refresh starts from version 0L, and load more passes the
 * versionId saved from the last response. Each response goes to MemberAdapter, which binds a row
 * only once that row is attached to the window. When a callback has been set through setCallBack,
 * the viewer's own entry is dropped from every page, a row tap hands the member to the callback,
 * and the greet button is hidden; otherwise a tap opens the profile and the greet button follows
 * the relation data.
 */
package com.galleza.soulmatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.http.ApiChatGroupOnlineUsersBean
import com.galleza.soulmatch.http.ApiChatGroupOnlineUsersParam
import com.galleza.soulmatch.http.OnlineUserBean
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.repository.user.UserRelationWrapper
import com.galleza.soulmatch.track.PublicChatTeaseTrack
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.CallTrace
import com.galleza.windmoon.ChatGroupApi
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.BirthdayUtils
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.UseCase
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.createRadioButton
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.loadImageFitHeight
import com.galleza.windmoon.relations
import com.galleza.windmoon.requestWithHandlers
import com.galleza.windmoon.setUserNameColor
import com.galleza.windmoon.tease
import com.galleza.windmoon.toModel
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GroupChatMemberFragment : BaseFragment() {
    /**
     * Gender filter sent with every fetchOnlineUsers request, taken from the "gender" argument.
     */
    private var gender = 0
    /**
     * Paging cursor: each response with data overwrites it with data.versionId, and
     * loadMoreMembers sends it so the next page follows the last one received, while
     * refreshMembers always sends 0L instead.
     */
    private var versionId = 0L
    /**
     * Selection-mode switch, read on every response and on every bind rather than once, so setting
     * it after rows are shown changes only pages loaded and rows bound afterwards.
     */
    private var callBack: ((UserModel) -> Unit)? = null
    private lateinit var refreshView: SmartRefreshLayout

    private val adapter: MemberAdapter by lazy { MemberAdapter() }

    /**
     * Group id sent with every fetchOnlineUsers request, taken from the "liveId" argument.
     */
    private var liveId = 0

    init {
        CallTrace.enter(23557)

        CallTrace.exit(23557)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        CallTrace.enter(23546)
        val rootView = inflater.inflate(R.layout.fragment_group_chat_member, container, false)
        CallTrace.exit(23546)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        CallTrace.enter(23550)
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so these fields keep their defaults only when
        // arguments is null, not when a single key is absent.
        gender = arguments?.getInt("gender") ?: gender
        liveId = arguments?.getInt("liveId") ?: liveId
        // The layout's root must be a SmartRefreshLayout; any other root type throws
        // ClassCastException here.
        refreshView = view as SmartRefreshLayout
        // Pulling down reloads the whole list from the first page.
        refreshView.K0(object : OnRefreshListener {
            override fun onRefresh(resultListener: RefreshLayout) {
                CallTrace.enter(22766)
                refreshMembers()
                CallTrace.exit(22766)
            }
        })
        // Reaching the end of the list requests the next page with the saved versionId.
        refreshView.XI(object : OnLoadMoreListener {
            override fun onLoadMore(resultListener: RefreshLayout) {
                CallTrace.enter(19757)
                loadMoreMembers()
                CallTrace.exit(19757)
            }
        })
        // Adapter and layout manager are attached before refreshMembers runs, so the first result
        // has a list to land in.
        requireView().findViewById<RecyclerView>(R.id.groupChatRecyclerview).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.groupChatRecyclerview).layoutManager = SafeLinearLayoutManager(context)
        refreshMembers()
        CallTrace.exit(23550)
    }

    /**
     * 获取群成员列表
     */
    private fun refreshMembers() {
        CallTrace.enter(23551)
        requestWithHandlers(ChatGroupApi::class.java, { chatGroupApi ->
            CallTrace.enter(8045)
            // Version 0L asks for the list from the start, whatever versionId currently holds.
            val fetchOnlineUsers = chatGroupApi.fetchOnlineUsers(ApiChatGroupOnlineUsersParam(liveId, 0L, gender))
            CallTrace.exit(8045)
            fetchOnlineUsers
        }, { result: ApiResult<ApiChatGroupOnlineUsersBean> ->
            CallTrace.enter(10098)
            val data = result.data
            if (data != null) {
                var user: List<OnlineUserBean> = data.list
                // Saved before the own entry is filtered out, so load more continues from the
                // server's page even when a row was dropped here.
                versionId = data.versionId
                refreshView.XI(data.hasMore())
                // 设置了回调时不展示自己
                if (callBack != null) {
                    // With three members of which one has the signed-in uid, the adapter receives
                    // two rows; without a callback all three are kept.
                    val userListNoSelf = ArrayList<OnlineUserBean>()
                    for (item in user) {
                        if (item.user.id != LoggedInUser.getInstance().uid) {
                            userListNoSelf.add(item)
                        }
                    }
                    user = userListNoSelf
                }
                adapter.setMembers(user)
                // Emptiness is judged after filtering, so in selection mode a page holding only
                // the viewer shows the empty view; INVISIBLE hides it while keeping its layout
                // space.
                if (user.isEmpty()) {
                    requireView().findViewById<SoulMatchListEmptyView>(R.id.groupChatEmptyView).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<SoulMatchListEmptyView>(R.id.groupChatEmptyView).visibility = View.INVISIBLE
                }
            }
            CallTrace.exit(10098)
        }, {
            CallTrace.enter(25082)
            // This callback and the last one both replace the rows with an empty list and show the
            // empty view, so when either runs no earlier members stay on screen.
            adapter.setMembers(emptyList())
            requireView().findViewById<SoulMatchListEmptyView>(R.id.groupChatEmptyView).visibility = View.VISIBLE
            CallTrace.exit(25082)
        }, {
            CallTrace.enter(18221)
            refreshView.handleMessage(0)
            CallTrace.exit(18221)
        }, {
            CallTrace.enter(8918)
            adapter.setMembers(emptyList())
            requireView().findViewById<SoulMatchListEmptyView>(R.id.groupChatEmptyView).visibility = View.VISIBLE
            CallTrace.exit(8918)
        })
        CallTrace.exit(23551)
    }

    /**
     * 加载更多群成员列表
     */
    private fun loadMoreMembers() {
        CallTrace.enter(23553)
        requestWithHandlers(ChatGroupApi::class.java, { chatGroupApi ->
            CallTrace.enter(18514)
            // Sends the cursor saved by the last response; if no response with data has arrived
            // yet, it is still 0L and the first page is requested again.
            val fetchOnlineUsers = chatGroupApi.fetchOnlineUsers(ApiChatGroupOnlineUsersParam(liveId, versionId, gender))
            CallTrace.exit(18514)
            fetchOnlineUsers
        }, { result: ApiResult<ApiChatGroupOnlineUsersBean> ->
            CallTrace.enter(16625)
            val data = result.data
            if (data != null) {
                val user: List<OnlineUserBean> = data.list
                refreshView.XI(data.hasMore())
                versionId = data.versionId
                val list: List<OnlineUserBean>
                if (callBack != null) {
                    val userListNoSelf = ArrayList<OnlineUserBean>()
                    for (item in user) {
                        if (item.user.id != LoggedInUser.getInstance().uid) {
                            userListNoSelf.add(item)
                        }
                    }
                    list = userListNoSelf
                } else {
                    list = user
                }
                // Appended without touching the empty view, so an empty next page leaves the
                // current rows and the empty-view state as they were.
                adapter.appendMembers(list)
            }
            CallTrace.exit(16625)
        }, onComplete = {
            CallTrace.enter(4548)
            refreshView.finishLoadMore()
            CallTrace.exit(4548)
        })
        CallTrace.exit(23553)
    }

    /**
     * The refresh in onViewCreated reads callBack when its response arrives, so this must be set
     * before then for the viewer's own entry to be left out of the first page.
     */
    fun setCallBack(callBack: (UserModel) -> Unit) {
        CallTrace.enter(23555)
        this.callBack = callBack
        CallTrace.exit(23555)
    }

    override fun onDestroyView() {
        CallTrace.enter(23569)
        super.onDestroyView()
        CallTrace.exit(23569)
    }

    companion object {
        init {
            CallTrace.enter(23558)
            CallTrace.exit(23558)
        }
    }

    /**
     * 成员列表适配器
     */
    inner class MemberAdapter : RecyclerView.Adapter<MemberViewHolder>() {
        /**
         * Backing list owned by the adapter; only setMembers and appendMembers change it, each
         * followed by a notify call so RecyclerView's item count stays in step with it.
         */
        private val data = ArrayList<OnlineUserBean>()

        /**
         * 创建ViewHolder
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
            CallTrace.enter(24820)
            val viewHolder = MemberViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_group_chat_member, parent, false))
            CallTrace.exit(24820)
            return viewHolder
        }

        override fun getItemCount(): Int {
            CallTrace.enter(24822)
            var listSize = data.size
            CallTrace.exit(24822)
            return listSize
        }

        // 未挂载到窗口的条目在 onViewAttachedToWindow 中再绑定
        override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
            CallTrace.enter(24824)
            // Rows already attached are bound at once through the attach path; detached rows get
            // their data when onViewAttachedToWindow runs, which also rebinds a row every time it
            // is reattached.
            if (holder.itemView.isAttachedToWindow) {
                onViewAttachedToWindow(holder)
                CallTrace.exit(24824)
                return
            }
            CallTrace.exit(24824)
        }

        /**
         * 设置数据
         */
        override fun onViewAttachedToWindow(holder: MemberViewHolder) {
            CallTrace.enter(24828)
            // adapterPosition is -1 while the holder has no valid position, so the range check
            // skips binding instead of indexing outside data.
            if (holder.adapterPosition >= 0 && holder.adapterPosition < itemCount) {
                val itemData = data[holder.adapterPosition]
                holder.bind(itemData, callBack)
                CallTrace.exit(24828)
                return
            }
            CallTrace.exit(24828)
        }

        fun setMembers(list: List<OnlineUserBean>) {
            CallTrace.enter(24816)
            data.clear()
            data.addAll(list)
            // A full replace redraws every visible row, since old and new lists may share no
            // entries.
            notifyDataSetChanged()
            CallTrace.exit(24816)
        }

        fun appendMembers(list: List<OnlineUserBean>) {
            CallTrace.enter(24817)
            // With 20 rows held and a page of 10, this notifies an insert at 20 with count 10, so
            // only the new rows are bound; an empty page notifies a count of 0.
            val startIndex = data.size
            data.addAll(list)
            notifyItemRangeInserted(startIndex, list.size)
            CallTrace.exit(24817)
        }
    }

    /**
     * 成员ViewHolder
     */
    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Built once per holder on itemView and passed to observeUser and relations as the first
         * argument, with the relations result stored on it under "relations", so every binding of
         * this holder registers through the same object.
         */
        private val UserModel: UseCase.State

        init {
            CallTrace.enter(2944)
            UserModel = UseCase.State(itemView)
            CallTrace.exit(2944)
        }

        /**
         * 设置逗消息按钮
         */
        private fun setTeaseMode(mIMLiveId: Int, greet: Int) {
            CallTrace.enter(2940)
            // Only greet 1 switches the button to the message style that opens the chat list; any
            // other value, such as 0, gives the tease style.
            if (greet == 1) {
                itemView.findViewById<ImageView>(R.id.groupChatTeaseIcon).setImageResource(R.mipmap.tease_icon_im)
                itemView.findViewById<TextView>(R.id.groupChatTeaseText).setText("私信")
                itemView.findViewById<LinearLayout>(R.id.groupChatTease).setBackgroundResource(R.drawable.chat_switch_button)
                val groupChatTease = itemView.findViewById<LinearLayout>(R.id.groupChatTease)
                installAccessibilityClick(groupChatTease)
                groupChatTease.setOnClickListener { view ->
                    CallTrace.enter(12505)
                    // Repeated taps caught by ClickThrottle return before any coroutine is
                    // started.
                    if (ClickThrottle.shouldThrottle(view)) {
                        CallTrace.exit(12505)
                        return@setOnClickListener
                    }
                    // The launch job is handed to attachNodeHost together with the tapped view.
                    val job = GlobalScope.launch(Dispatchers.Main) {
                        CallTrace.enter(8112)
                        IMMessageListActivity.Launcher(view.context, mIMLiveId).start()
                        CallTrace.exit(8112)
                    }
                    attachNodeHost(job, view)
                    CallTrace.exit(12505)
                }
            } else {
                itemView.findViewById<ImageView>(R.id.groupChatTeaseIcon).setImageResource(R.mipmap.tease_icon_package)
                itemView.findViewById<TextView>(R.id.groupChatTeaseText).setText("搭讪")
                itemView.findViewById<LinearLayout>(R.id.groupChatTease).setBackgroundResource(R.drawable.tease_switch_button)
                // The tease handler ignores both of its arguments and only reloads the member and
                // sends the tracking event.
                itemView.findViewById<LinearLayout>(R.id.groupChatTease).tease(mIMLiveId, from = "publicChat") { _, _ ->
                    CallTrace.enter(12619)
                    AppLog.info(AppUtils.formatLogMessage("tease click"))
                    UserRepository.getCurrent().refreshUser(mIMLiveId)
                    // The tracking request runs on the IO dispatcher so sending it never blocks
                    // the main thread.
                    GlobalScope.launch(Dispatchers.IO) {
                        CallTrace.enter(18618)
                        try {
                            PublicChatTeaseTrack(mIMLiveId.toString()).send()
                        } catch (e: Exception) {
                            // 埋点上报失败时忽略
                        }
                        GlobalScope.launch(Dispatchers.Main) {
                            CallTrace.enter(5008)
                            CallTrace.exit(5008)
                        }
                        CallTrace.exit(18618)
                    }
                    CallTrace.exit(12619)
                }
            }
            CallTrace.exit(2940)
        }

        /**
         * 绑定数据
         */
        fun bind(bean: OnlineUserBean, callBack: ((UserModel) -> Unit)?) {
            CallTrace.enter(2935)
            // Holds bean.user.id; this id drives the repository lookups, the profile and chat
            // launches, the tease button and the comparison with the signed-in uid.
            val mIMLiveId = bean.user.id
            val userModel = bean.user
            itemView.findViewById<FramedAvatarViewOpt>(R.id.groupChatAvatar).setAvatar(bean.user.portrait, bean.user.gender)
            val framedAvatarViewOpt = itemView.findViewById<FramedAvatarViewOpt>(R.id.groupChatAvatar)
            val frame = userModel.dyFrameUrl
            // Null frame URLs are passed as empty strings.
            framedAvatarViewOpt.setFrame(frame ?: "", userModel.stFrameUrl ?: "")
            val groupChatUserMedal = itemView.findViewById<SafetySimpleDraweeView>(R.id.groupChatUserMedal)
            // Reset to GONE on every bind because holders are reused; without it a recycled row
            // would keep the previous member's medal.
            var medalVisibility = View.GONE
            if (!userModel.medalUrl.isNullOrEmpty()) {
                loadImageFitHeight(itemView.findViewById<SafetySimpleDraweeView>(R.id.groupChatUserMedal), userModel.medalUrl)
                medalVisibility = View.VISIBLE
            }
            groupChatUserMedal.visibility = medalVisibility
            // Name, medal, age and gender come from the repository's live user data rather than
            // from bean.user; the observer rewrites these views on each change, and a null wrapper
            // or user leaves them as they were.
            UserRepository.of(mIMLiveId).observeUser(this.UserModel, object : DataObserver<UserModelWrapper> {
                override fun onChanged(userModelWrapper: UserModelWrapper?) {
                    CallTrace.enter(10080)
                    CallTrace.enter(10082)
                    val user = userModelWrapper?.user
                    if (user != null) {
                        // Nicknames are cut at 10 when the user is both authenticated and VIP,
                        // otherwise at 12.
                        itemView.findViewById<TextView>(R.id.groupChatName).setText(user.nick.ellipsizeWith(if (user.authentication && user.isVip) 10 else 12))
                        itemView.findViewById<TextView>(R.id.groupChatName).setUserNameColor(user.isVip)
                        itemView.findViewById<MedalView>(R.id.groupChatMedal).setUser(user.toModel())
                        val birthDay: String = user.birth
                        // A blank birth string or one shorter than 10 characters shows "18"
                        // without parsing; only longer strings go through parseBirthday and
                        // getAge.
                        itemView.findViewById<TextView>(R.id.groupChatAge).setText(if (birthDay.isBlank() || birthDay.length < 10) "18" else BirthdayUtils.getAge(BirthdayUtils.parseBirthday(birthDay)).toString())
                        // Only gender 1 gets the male style; 0, 2 or any other value gets the
                        // female style.
                        if (user.gender != 1) {
                            itemView.findViewById<LinearLayout>(R.id.groupChatGenderAndAge).setBackgroundResource(R.drawable.shape_timeline_item_female)
                            itemView.findViewById<ImageView>(R.id.groupChatGender).setImageResource(R.drawable.ic_voice_card_feed_item_gender_female)
                        } else {
                            itemView.findViewById<LinearLayout>(R.id.groupChatGenderAndAge).setBackgroundResource(R.drawable.shape_timeline_item_male)
                            itemView.findViewById<ImageView>(R.id.groupChatGender).setImageResource(R.drawable.ic_voice_card_feed_item_gender_male)
                        }
                    }
                    CallTrace.exit(10082)
                    CallTrace.exit(10080)
                }
            })
            // Selection mode returns early: the row never opens a profile, relations are not
            // observed, and the self label's visibility is not touched.
            if (callBack != null) {
                itemView.findViewById<LinearLayout>(R.id.groupChatTease).setVisibility(View.INVISIBLE)
                installAccessibilityClick(itemView)
                itemView.setOnClickListener { view ->
                    CallTrace.enter(8843)
                    if (ClickThrottle.shouldThrottle(view)) {
                        CallTrace.exit(8843)
                        return@setOnClickListener
                    }
                    // The callback receives the bean.user captured at bind time, run on the main
                    // dispatcher.
                    val job = GlobalScope.launch(Dispatchers.Main) {
                        CallTrace.enter(20362)
                        callBack(bean.user)
                        CallTrace.exit(20362)
                    }
                    attachNodeHost(job, view)
                    CallTrace.exit(8843)
                }
                CallTrace.exit(2935)
                return
            }
            installAccessibilityClick(itemView)
            // Outside selection mode a throttled tap opens the member's profile with the same id.
            itemView.setOnClickListener { view ->
                CallTrace.enter(18682)
                if (ClickThrottle.shouldThrottle(view)) {
                    CallTrace.exit(18682)
                    return@setOnClickListener
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    CallTrace.enter(2899)
                    UserInfoActivity.Builder(view.context, mIMLiveId).show()
                    CallTrace.exit(2899)
                }
                attachNodeHost(job, view)
                CallTrace.exit(18682)
            }
            // The viewer's own row shows the self label and hides the greet button without looking
            // up any relation.
            if (mIMLiveId != LoggedInUser.getInstance().uid) {
                itemView.findViewById<LinearLayout>(R.id.groupChatTease).setVisibility(View.VISIBLE)
                itemView.findViewById<TextView>(R.id.groupChatSelf).setVisibility(View.INVISIBLE)
                // The relation result decides through setTeaseMode whether this row's button
                // messages or teases the member.
                this.UserModel.setLiveData("relations", UserRepository.getCurrent().relations(mIMLiveId, this.UserModel, object : createRadioButton<UserRelationWrapper> {
                    override fun handleMessage(userRelationWrapper: UserRelationWrapper?) {
                        CallTrace.enter(20230)
                        CallTrace.enter(20232)
                        if (userRelationWrapper != null) {
                            // Only a relation whose targetId is this row's member changes the
                            // button, so data for any other id cannot restyle this row.
                            if (userRelationWrapper.relation.targetId == mIMLiveId) {
                                setTeaseMode(mIMLiveId, userRelationWrapper.relation.greet)
                            }
                        }
                        CallTrace.exit(20232)
                        CallTrace.exit(20230)
                    }
                }))
            } else {
                itemView.findViewById<LinearLayout>(R.id.groupChatTease).setVisibility(View.INVISIBLE)
                itemView.findViewById<TextView>(R.id.groupChatSelf).setVisibility(View.VISIBLE)
            }
            CallTrace.exit(2935)
        }
    }
}
