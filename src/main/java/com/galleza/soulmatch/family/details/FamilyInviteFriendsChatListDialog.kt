/*
 * Shows a full-height bottom dialog that lists conversation partners who can be invited into a
 * chat group, loading them page by page from a ConversationUserPager. setupContent inflates the
 * layout, wires the back button, moves the title below the status bar and turns the system bar
 * setting on if it was off; onDetach turns it back off only in that case. initView fetches the
 * first page on an IO coroutine and hands it to ChartFriendsAdapter on the main thread. Binding
 * the last row calls loadMore, which reads further pages from the same friendsResult pager. Each
 * row's invite button calls inviteFriend, and the shared inviteResult callback reports the outcome
 * as a toast.
 */
package com.galleza.soulmatch.family.details

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.MedalView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.family.http.ApiChatGroupInviteParams
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.SystemBarStyle
import com.galleza.windmoon.ChatGroupApi
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.ConversationUserPager
import androidx.lifecycle.LifecycleOwner
import com.galleza.windmoon.UserModelMapper
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.ScreenSize
import com.galleza.windmoon.StatusBarUtil
import com.galleza.windmoon.Toaster
import com.galleza.windmoon.UseCase
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.requestWithHandlers
import com.galleza.windmoon.setUserNameColor
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.plugin.model.UserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Window size and position are set in configureDialog, and taps outside the dialog do not close
 * it.
 */
class FamilyInviteFriendsChatListDialog(activity: FragmentActivity) : BottomBaseDialog(activity) {
    init {
        MethodTrace.enter(4362)
        MethodTrace.exit(4362)
    }
    /**
     * Pager created by initView's background job and read later by loadMore. It stays null until
     * that job runs, or when creation returns null, and in either case loadMore adds no rows.
     */
    private var friendsResult: ConversationUserPager? = null

    /**
     * initView runs last because it looks up views inside the layout inflated at the start of this
     * method.
     */
    override fun setupContent(layout: FrameLayout) {
        MethodTrace.enter(4352)
        View.inflate(layout.context, R.layout.dialog_family_invite_friends_chat_list, layout)
        layout.findViewById<ImageView>(R.id.back).apply {
            ViewClickHelpers.K0(this)
            setOnClickListener(BackClickListener())
        }
        // Moves the title guideline down by the status bar height so the header is not drawn under
        // the status bar.
        layout.findViewById<Guideline>(R.id.titleGuideline).setGuidelineBegin(StatusBarUtil.getStatusBarHeight(context))
        val activity = activity
        if (activity !== null) {
            SystemBarStyle.with(activity).apply {
                // The dialog turns the setting on only when it was off, and records that in
                // sideChannelBound. If the setting was already on, onDetach leaves it alone.
                // commit is called in both cases.
                if (!getSession().enabled) {
                    sideChannelBound = true
                    setEnabled(true)
                }
                commit()
            }
        }
        initView()
        MethodTrace.exit(4352)
    }

    // Set when this dialog switched the bar setting on, so it is switched back off on detach.
    private var sideChannelBound: Boolean = false

    /**
     * Undoes only the change made in setupContent. The flag is cleared first, so a second detach
     * does not disable the setting again.
     */
    override fun onDetach() {
        MethodTrace.enter(4357)
        super.onDetach()
        if (sideChannelBound) {
            sideChannelBound = false
            activity?.let {
                SystemBarStyle.with(it).apply {
                    setEnabled(false)
                    commit()
                }
            }
        }
        MethodTrace.exit(4357)
    }

    private fun initView() {
        MethodTrace.enter(4353)
        // A pager created with 1 acts only as a probe and is not kept. The list is set up when
        // this pager is null or has more pages. The empty view is shown only when it exists and
        // reports no pages. Rows are read from a separate pager created with 5.
        val pager = ConversationUserPager.Factory.create(1)
        if (pager == null || pager.hasMorePages()) {
            parent.findViewById<RecyclerView>(R.id.friendsChatRecyclerview).apply {
                layoutManager = LinearLayoutManager(this@FamilyInviteFriendsChatListDialog.context, LinearLayoutManager.VERTICAL, false)

                // Backing list shared with the adapter. Both this first load and loadMore add to
                // it only from main-thread coroutines.
                val userList = ArrayList<UserModel>()
                adapter = ChartFriendsAdapter(userList)
                // Filled on the IO thread, then copied into userList on the main thread.
                val firstPage = ArrayList<UserModel>()
                val job = GlobalScope.launch(Dispatchers.IO) {
                    MethodTrace.enter(6907)
                    try {
                        // Stored in the field so loadMore continues after this page. Any exception
                        // from creating the pager or reading the page is swallowed, and firstPage
                        // is then left empty.
                        friendsResult = ConversationUserPager.Factory.create(5)
                        friendsResult?.let { friendsResult ->
                            if (friendsResult.hasMorePages()) {
                                firstPage.addAll(friendsResult.nextPage())
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Switches back to Main whether or not loading succeeded. With an empty first
                    // page nothing is notified, so the list stays blank and the empty view stays
                    // hidden.
                    GlobalScope.launch(Dispatchers.Main) {
                        MethodTrace.enter(4155)
                        userList.addAll(firstPage)
                        if (userList.isNotEmpty()) {
                            this@FamilyInviteFriendsChatListDialog.parent.findViewById<RecyclerView>(R.id.friendsChatRecyclerview).apply {
                                (adapter as ChartFriendsAdapter).apply {
                                    notifyDataSetChanged()
                                }
                            }
                        }
                        MethodTrace.exit(4155)
                    }
                    MethodTrace.exit(6907)
                }
                ViewClickHelpers.XI(job, this@FamilyInviteFriendsChatListDialog)
            }
        } else {
            parent.findViewById<SoulMatchListEmptyView>(R.id.friendsChatEmptyView).apply {
                visibility = View.VISIBLE
            }
        }
        MethodTrace.exit(4353)
    }

    /**
     * Outside taps are ignored, so the back button's dismiss is how the content closes itself.
     */
    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    override fun configureDialog(dialog: Dialog) {
        MethodTrace.enter(4358)
        dialog.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            // Dimming is removed from both the amount and the flag, so the content behind is not
            // darkened.
            window.setDimAmount(0F)
            window.clearFlags(FLAG_DIM_BEHIND)
            val attr = window.attributes
            // The window is anchored to the top, centred horizontally.
            attr.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            attr.height = MATCH_PARENT
            val width = ScreenSize.getWidth(window.context)
            val height = ScreenSize.getHeight(window.context)
            // Width takes the shorter screen side and height the longer, which overrides the
            // MATCH_PARENT height set above. For example, a 2400×1080 reading gives width 1080 and
            // height 2400.
            attr.width = if (width < height) width else height
            attr.height = if (width < height) height else width
            window.attributes = attr
        }
        MethodTrace.exit(4358)
    }

    override fun onDestroyView() {
        MethodTrace.enter(4369)
        super.onDestroyView()
        MethodTrace.exit(4369)
    }

    /**
     * Rows are appended by initView's first load and by loadMore, and nothing here ever removes
     * them.
     */
    inner class ChartFriendsAdapter(private val friends: ArrayList<UserModel>) : RecyclerView.Adapter<FriendViewHolder>() {
        init {
            MethodTrace.enter(4213)
            MethodTrace.exit(4213)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
            MethodTrace.enter(4207)
            val holder = FriendViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_family_invite_friends,
                    parent, false
                )
            )
            MethodTrace.exit(4207)
            return holder
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(4209)
            val size = friends.size
            MethodTrace.exit(4209)
            return size
        }

        override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
            MethodTrace.enter(4211)
            bindFriend(holder, position)
            MethodTrace.exit(4211)
        }

        fun getFriends() = friends

        /**
         * Blocks a second load while one is in flight. It is set before the IO job starts and
         * cleared on the main thread before the result is applied.
         */
        private var loading = false

        private fun loadMore() {
            MethodTrace.enter(4212)
            loading = true
            val dialog = this@FamilyInviteFriendsChatListDialog
            val job = GlobalScope.launch(Dispatchers.IO) {
                MethodTrace.enter(4933)
                // nextPage is null when there is no pager, no more pages, or loading threw.
                val nextPage = try {
                    val pager = dialog.friendsResult
                    // Once the pager is missing or has no more pages, each call yields null and
                    // leaves the list unchanged.
                    if (pager != null && pager.hasMorePages()) {
                        pager.nextPage()
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    null
                }
                GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(4152)
                    // Cleared before the list changes, so binding the new last row can start
                    // another load.
                    loading = false
                    // addComplete is true only when addAll changed the list. It is false for an
                    // empty page, and null when no page was loaded.
                    val addComplete = nextPage?.let { getFriends().addAll(it) }
                    if (addComplete == true) {
                        // notifyDataSetChanged is not called while the RecyclerView is computing
                        // layout. In that case the call is posted to run later on the main thread
                        // through the empty view.
                        val inList = dialog.parent.findViewById<RecyclerView>(R.id.friendsChatRecyclerview).isComputingLayout

                        if (!inList) {
                            notifyDataSetChanged()
                        } else {
                            dialog.parent.findViewById<SoulMatchListEmptyView>(R.id.friendsChatEmptyView).post {
                                MethodTrace.enter(4076)
                                notifyDataSetChanged()
                                MethodTrace.exit(4076)
                            }
                        }
                    }
                    MethodTrace.exit(4152)
                }
                MethodTrace.exit(4933)
            }
            ViewClickHelpers.XI(job, dialog)
            MethodTrace.exit(4212)
        }

        /**
         * Binding the last position starts loadMore unless a load is already running. For example,
         * binding position 19 of 20 rows starts a load.
         */
        fun bindFriend(holder: FriendViewHolder, position: Int) {
            MethodTrace.enter(4210)
            holder.bind(friends[position])

            // Reaching the last item loads the next page.
            if (position == friends.size - 1 && !loading) {
                loadMore()
            }
            MethodTrace.exit(4210)
        }
    }

    inner class FriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LifecycleOwner {
        /**
         * Per-row state passed to observeUser as the observation's lifecycle. getLifecycle returns
         * its lifecycle, which makes the holder its own LifecycleOwner.
         */
        private val lifecycleRegistry: UseCase.State

        init {
            MethodTrace.enter(4106)
            lifecycleRegistry = UseCase.State(itemView)
            MethodTrace.exit(4106)
        }

        @SuppressLint("SetTextI18n")
        fun bind(model: UserModel) {
            MethodTrace.enter(4101)
            itemView.findViewById<FramedAvatarViewOpt>(R.id.friendListAvatar).apply {
                setAvatar(model.portrait, model.gender)
                // Missing frame URLs are passed as empty strings, never as null.
                setFrame(model.dyFrameUrl ?: "", model.stFrameUrl ?: "")
            }
            itemView.findViewById<TextView>(R.id.friendListName).apply {
                text = ViewHolderHelpers.handleMessage(model.nick, 8)
            }
            itemView.findViewById<TextView>(R.id.friendListId).apply {
                text = "ID：${model.id}"
            }
            itemView.findViewById<View>(R.id.friendListInviteBtn).apply {
                ViewClickHelpers.K0(this)
                setOnClickListener(InviteClickListener(model))
            }

            // Name colour and medal come from the repository's user data rather than the bound
            // model, and they are refreshed each time the observer receives a non-null wrapper.
            val data: LiveData<UserModelWrapper> = UserRepository.of(model.id).observeUser(lifecycleRegistry, object : DataObserver<UserModelWrapper> {
                override fun onChanged(value: UserModelWrapper?) {
                    MethodTrace.enter(4177)
                    val wrapper = value as UserModelWrapper?
                    if (wrapper !== null) {
                        itemView.findViewById<TextView>(R.id.friendListName).apply {
                            setUserNameColor(wrapper.user.isVip)
                        }
                        itemView.findViewById<MedalView>(R.id.friendListMedal).apply {
                            setUser(UserModelMapper.toModel(wrapper.user))
                        }
                    }
                    MethodTrace.exit(4177)
                }
            })

            // Keeps the observed LiveData in the row state under the key "user".
            lifecycleRegistry.setLiveData("user", data)
            MethodTrace.exit(4101)
        }

        override fun getLifecycle(): Lifecycle {
            MethodTrace.enter(4104)
            val lifecycle = lifecycleRegistry.getLifecycle()
            MethodTrace.exit(4104)
            return lifecycle
        }

        inner class InviteClickListener(private val model: UserModel) : View.OnClickListener {
            override fun onClick(view: View) {
                MethodTrace.enter(4140)
                // Throttled taps return before any coroutine is launched.
                if (view.shouldThrottle()) {
                    MethodTrace.exit(4140)
                    return
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(4214)
                    // Only starts the request. The outcome is reported later through inviteResult.
                    inviteFriend(model.id)
                    MethodTrace.exit(4214)
                }
                ViewClickHelpers.`K0$XI`(job, view)
                MethodTrace.exit(4140)
            }
        }
    }

    inner class BackClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(4356)
            if (view.shouldThrottle()) {
                MethodTrace.exit(4356)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(4282)
                dismiss()
                MethodTrace.exit(4282)
            }
            ViewClickHelpers.`K0$XI`(job, view)
            MethodTrace.exit(4356)
        }
    }

    /**
     * Sends the invite for userID through ChatGroupApi. The response is passed to the shared
     * inviteResult callback and not to any row.
     */
    private fun inviteFriend(userID: Int) {
        MethodTrace.enter(4354)
        requestWithHandlers(ChatGroupApi::class.java, {
            MethodTrace.enter(4081)
            val response = it.inviteToChatGroup(ApiChatGroupInviteParams(userID))
            MethodTrace.exit(4081)
            response
        }, onComplete = inviteResult)
        MethodTrace.exit(4354)
    }

    companion object {
        /**
         * Shared by every invite, and a null response shows nothing. A non-zero errorCode shows
         * the server's errorMsg, or a fixed failure text when that message is null or blank. A
         * zero errorCode shows a fixed success text.
         */
        private val inviteResult: (ApiResult<*>?) -> Unit = { response ->
            MethodTrace.enter(4124)
            response?.let {
                if (it.errorCode != 0) {
                    val message = it.errorMsg
                    Toaster.postToast(if (!message.isNullOrBlank()) message else "邀请失败")
                } else {
                    Toaster.postToast("邀请成功")
                }
            }
            MethodTrace.exit(4124)
        }
    }
}
