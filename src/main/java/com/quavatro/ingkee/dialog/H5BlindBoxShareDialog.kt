/*
 * Shows a full-screen bottom dialog, built from a web page's mystery-box share data, that lists
 * the user's conversation partners in pages and lets the user send or request a box from each one.
 * setupContent inflates the layout, wires the back button, turns the WindowBars session on if it
 * was off (recorded in loadingHeld so onDetach turns it off again), and then calls initView.
 * initView chooses between the empty view and the list, and loads the first page into a list that
 * it shares with the adapter; the adapter loads later pages from the same friendsSource when its
 * last row is bound. Each row's button runs onInviteClicked, which calls send or claim depending
 * on shareData.isSend. On success, updateInviteButton disables that row and writes the state back
 * into its BlindBoxShareData, so a recycled row keeps it.
 */
package com.quavatro.ingkee.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.MedalView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.http.ApiBlindBoxSendParams
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.BlindBoxApi
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.ConversationUserPager
import androidx.lifecycle.LifecycleOwner
import com.galleza.windmoon.LiveDataBinder
import com.galleza.windmoon.UserModelMapper
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.PendingMessages
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.StatusBarUtil
import com.galleza.windmoon.ToastUtil
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.ViewJobs
import com.galleza.windmoon.ViewLifecycleHolder
import com.galleza.windmoon.WindowBars
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.setUserNameColor
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.common.widget.webkit.SoulmatchJavaScript
import com.quavatro.ingkee.mechanism.network.Network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class H5BlindBoxShareDialog(
    activity: FragmentActivity,
    val shareData: SoulmatchJavaScript.H5MysteryBoxShareData,
    val onComplete: (() -> Unit)?
) : BottomBaseDialog(activity) {

    /**
     * True only when this dialog itself switched the WindowBars session on, so onDetach turns off
     * only what was turned on here.
     */
    private var loadingHeld = false

    /**
     * Assigned on the IO thread in initView and read by the adapter's reloadFriends; while it is
     * null, reloadFriends gets no rows.
     */
    private var friendsSource: ConversationUserPager? = null

    init {
        MethodTrace.enter(2039)
        MethodTrace.exit(2039)
    }

    /**
     * Row model; enable is a var because bind reads it back to restore the button after a row view
     * is recycled.
     */
    data class BlindBoxShareData(
        val user: UserModel,
        var enable: Boolean
    )

    override fun setupContent(layout: FrameLayout) {
        MethodTrace.enter(2016)
        val view = View.inflate(layout.context, R.layout.h5_activity_share_dialog_layout, layout)
        val back = view.findViewById<ImageView>(R.id.back)
        ViewJobs.setupClickable(back)
        back.setOnClickListener { v ->
            MethodTrace.enter(2079)
            // Repeated taps that ClickGuard throttles return without closing.
            if (ClickGuard.shouldThrottle(v)) {
                MethodTrace.exit(2079)
                return@setOnClickListener
            }
            // Dismissal runs on Main in a job tied to the tapped view through ViewJobs.bindToView.
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(1992)
                dismiss()
                MethodTrace.exit(1992)
            }
            ViewJobs.bindToView(job, v)
            MethodTrace.exit(2079)
        }
        val guideLine = view.findViewById<Guideline>(R.id.titleGuideline)
        /**
         * The window is laid out from the top of the screen (see configureDialog), so the title
         * guideline starts at the status bar height to keep the title below it.
         */
        guideLine.setGuidelineBegin(StatusBarUtil.getStatusBarHeight(context))
        activity?.let {
            WindowBars.of(it).let { loading ->
                if (!loading.getSession().enabled) {
                    loadingHeld = true
                    loading.setEnabled(true)
                }
                // The commit runs whether or not the enabled flag changed here.
                loading.commit()
            }
        }
        initView()
        MethodTrace.exit(2016)
    }

    override fun onDetach() {
        MethodTrace.enter(2034)
        super.onDetach()
        // undo the bar state switched on in setupContent
        if (loadingHeld) {
            loadingHeld = false
            activity?.let {
                WindowBars.of(it).let { loading ->
                    loading.setEnabled(false)
                    loading.commit()
                }
            }
        }
        MethodTrace.exit(2034)
    }

    private fun initView() {
        MethodTrace.enter(2026)
        val switchConfig = ConversationUserPager.create(1)
        // A one-entry page of the stored conversations' users: the empty view shows only when they
        // are loaded and none is left. No stored list yet (null) still loads the list.
        if (switchConfig != null && !switchConfig.hasMorePages()) {
            contentParent.findViewById<SoulMatchListEmptyView>(R.id.h5ShareChatEmptyView).visibility = View.VISIBLE
        } else {
            // The adapter is attached with an empty list first; the background load later appends
            // to this same list instance, which is why data is kept as a local.
            contentParent.findViewById<RecyclerView>(R.id.h5ShareChatRecyclerview).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val data = ArrayList<BlindBoxShareData>()
            contentParent.findViewById<RecyclerView>(R.id.h5ShareChatRecyclerview).adapter = H5BlindBoxFriendsAdapter(data)
            val job = GlobalScope.launch(Dispatchers.IO) {
                MethodTrace.enter(2185)
                var page: List<BlindBoxShareData>? = null
                try {
                    // A second pager with a page size of 10 becomes friendsSource; its first page
                    // is consumed here, so reloadFriends continues from the second page.
                    friendsSource = ConversationUserPager.create(10)
                    friendsSource?.let { source ->
                        if (source.hasMorePages()) {
                            page = source.nextPage().map {
                                BlindBoxShareData(it, true)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // the list stays empty when loading fails
                }
                // The page, or null after a failure or when there are no more pages, is handed to
                // the main thread.
                GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(2009)
                    // The rows go into the adapter's list here, on the thread that reads it.
                    page?.let { data.addAll(it) }
                    // With no rows, neither the adapter is notified nor the empty view shown, so
                    // the list area stays blank.
                    if (data.isNotEmpty()) {
                        (contentParent.findViewById<RecyclerView>(R.id.h5ShareChatRecyclerview).adapter as H5BlindBoxFriendsAdapter).notifyDataSetChanged()
                    }
                    MethodTrace.exit(2009)
                }
                MethodTrace.exit(2185)
            }
            // The loading job is tied to the dialog's lifecycle through ViewJobs.bindToLifecycle.
            ViewJobs.bindToLifecycle(job, this)
        }
        MethodTrace.exit(2026)
    }

    override fun onDismiss(dialog: DialogInterface) {
        MethodTrace.enter(2019)
        super.onDismiss(dialog)
        AppLog.info("H5BlindBoxShareDialog, onDismiss")
        // Every dismissal, whatever its cause, removes the last pending message.
        PendingMessages.Companion.delLastMessage()
        MethodTrace.exit(2019)
    }

    /**
     * Picks one of four labels from isSend and enable; for example, isSend true with enable false
     * gives the first literal. It also stores enable in the row data so that the next bind shows
     * the same state.
     */
    private fun updateInviteButton(invite: Button, enable: Boolean, data: BlindBoxShareData) {
        MethodTrace.enter(2028)
        invite.text = if (!enable) {
            if (shareData.isSend) "已赠送" else "已索要"
        } else {
            if (shareData.isSend) "赠送" else "索要"
        }
        invite.isEnabled = enable
        data.enable = enable
        MethodTrace.exit(2028)
    }

    private fun onInviteClicked(friend: BlindBoxShareData, invite: Button) {
        MethodTrace.enter(2032)
        // With no network, only a toast is shown and no request is made.
        if (!Network.isAvailable(context)) {
            ToastUtil.postToast("当前网络不可用，请检查网络设置")
            MethodTrace.exit(2032)
            return
        }
        if (shareData.isSend) {
            // requestApi takes the request builder, then the success handler, then the error
            // handler. The parameters are the current uid, the friend's id, jackpotId, 1 or 0 for
            // a complete set, the box index, and an empty string, and they match the claim branch
            // exactly.
            requestApi(BlindBoxApi::class.java, {
                MethodTrace.enter(2653)
                val response = send(ApiBlindBoxSendParams(
                    UserManager.ins().uid,
                    friend.user.id,
                    shareData.jackpotId,
                    if (shareData.isCompleteSet) 1 else 0,
                    shareData.mysteryBoxIndex,
                    ""
                ))
                MethodTrace.exit(2653)
                response
            }, { result ->
                MethodTrace.enter(2024)
                // After one successful send the row is disabled, onComplete fires and the dialog
                // closes, so each opening of the dialog allows only one send.
                updateInviteButton(invite, false, friend)
                ToastUtil.postToast(result.errorMsg ?: "已赠送")
                onComplete?.invoke()
                dismiss()
                MethodTrace.exit(2024)
            }, { error ->
                MethodTrace.enter(2065)
                // Only error code 701 takes the branch that also opens UserChargeDialog; every
                // other code just shows a toast, using the server message when there is one.
                if (error.errorCode != 701) {
                    ToastUtil.postToast(error.errorMsg ?: "网络异常")
                } else {
                    ToastUtil.postToast(error.errorMsg ?: "啊哦，金币不足，请先充值哦，TA想要的惊喜也许就在这次哦~")
                    UserChargeDialog(hostActivity, "14").show()
                }
                MethodTrace.exit(2065)
            })
        } else {
            requestApi(BlindBoxApi::class.java, {
                MethodTrace.enter(2109)
                val response = claim(ApiBlindBoxSendParams(
                    UserManager.ins().uid,
                    friend.user.id,
                    shareData.jackpotId,
                    if (shareData.isCompleteSet) 1 else 0,
                    shareData.mysteryBoxIndex,
                    ""
                ))
                MethodTrace.exit(2109)
                response
            }, { result ->
                MethodTrace.enter(1985)
                // Unlike a send, a successful request keeps the dialog open, so other rows can
                // still be used.
                updateInviteButton(invite, false, friend)
                ToastUtil.postToast(result.errorMsg ?: "已索要")
                MethodTrace.exit(1985)
            }, { error ->
                MethodTrace.enter(1998)
                ToastUtil.postToast(error.errorMsg ?: "网络异常")
                MethodTrace.exit(1998)
            })
        }
        MethodTrace.exit(2032)
    }

    override fun configureDialog(dialog: Dialog) {
        MethodTrace.enter(2037)
        // Removes dimming and padding and anchors the window at the top center. Width is the
        // shorter screen side and height the longer one, so 1080x2400 and 2400x1080 both give a
        // 1080-wide, 2400-high window. The MATCH_PARENT height is then overwritten by h.
        dialog.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            window.setDimAmount(0f)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = window.attributes
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            val screenWidth = ScreenUtils.getScreenWidth(window.context)
            val screenHeight = ScreenUtils.getRealScreenHeight(window.context)
            val w = if (screenWidth < screenHeight) screenWidth else screenHeight
            val h = if (screenWidth < screenHeight) screenHeight else screenWidth
            params.width = w
            params.height = h
            window.attributes = params
        }
        MethodTrace.exit(2037)
    }

    /**
     * Outside taps never close the dialog; only the back button and a successful send do.
     */
    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    private val viewCache = HashMap<Int, View?>()
    /**
     * Memoizes findViewById results on the current root view. A null lookup result is stored but
     * fails the null check next time, so misses are searched again. With no root view, it returns
     * null without caching anything.
     */
    override fun findCachedView(resId: Int): View? {
        MethodTrace.enter(2050)
        var cached = viewCache[resId]
        if (cached == null) {
            val root = view
            if (root == null) {
                MethodTrace.exit(2050)
                return null
            }
            cached = root.findViewById(resId)
            viewCache[resId] = cached
        }
        MethodTrace.exit(2050)
        return cached
    }

    override fun onDestroyView() {
        MethodTrace.enter(2052)
        super.onDestroyView()
        // Clearing the cache stops a recreated view from getting views from the old hierarchy.
        clearFindViewByIdCache()
        MethodTrace.exit(2052)
    }

    override fun clearFindViewByIdCache() {
        MethodTrace.enter(2051)
        viewCache.clear()
        MethodTrace.exit(2051)
    }

    /**
     * An inner class, so that it can reach the dialog's friendsSource, contentParent and
     * updateInviteButton.
     */
    inner class H5BlindBoxFriendsAdapter(val friends: ArrayList<BlindBoxShareData>): RecyclerView.Adapter<FriendViewHolder>() {
        init {
            MethodTrace.enter(2078)
            MethodTrace.exit(2078)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
            MethodTrace.enter(2068)
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_h5_activity_friends, parent, false)
            return FriendViewHolder(view).also {
                MethodTrace.exit(2068)
            }
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(2071)
            return friends.size.also {
                MethodTrace.exit(2071)
            }
        }

        // Set on Main while a page load runs, so a rebind of the last row meanwhile starts no other.
        private var loadingFriends = false

        /**
         * Returns at once if a load is already running. Otherwise it fetches the next page on IO
         * and clears the flag on Main, even when the source is null, exhausted or throws, so a
         * later bind can try again.
         */
        private fun reloadFriends() {
            MethodTrace.enter(2077)
            if (loadingFriends) {
                MethodTrace.exit(2077)
                return
            }
            loadingFriends = true
            val job = GlobalScope.launch(Dispatchers.IO) {
                MethodTrace.enter(1987)
                val newFriends = try {
                    friendsSource?.let { source ->
                        if (source.hasMorePages()) {
                            // The page is read on the IO thread; its rows are appended on Main,
                            // where the adapter reads the list and is notified.
                            source.nextPage().map {
                                BlindBoxShareData(it, true)
                            }
                        } else {
                            null
                        }
                    }
                } catch (e: Exception) { null }

                GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(1981)
                    loadingFriends = false
                    // addAll returns true only when rows were added, so an empty or null page
                    // triggers no notify.
                    if (newFriends?.let { friends.addAll(it) } == true) {
                        // notifying while the list is laying out is not allowed, so defer it then
                        if (contentParent.findViewById<RecyclerView>(R.id.h5ShareChatRecyclerview).isComputingLayout()) {
                            // Posting through the empty view runs the notify after the current
                            // layout pass.
                            contentParent.findViewById<SoulMatchListEmptyView>(R.id.h5ShareChatEmptyView).post {
                                MethodTrace.enter(2063)
                                notifyDataSetChanged()
                                MethodTrace.exit(2063)
                            }
                        } else {
                            notifyDataSetChanged()
                        }
                    }
                    MethodTrace.exit(1981)
                }
                MethodTrace.exit(1987)
            }
            ViewJobs.bindToLifecycle(job, this@H5BlindBoxShareDialog)
            MethodTrace.exit(2077)
        }

        override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
            MethodTrace.enter(2073)
            // The row's data object is shared with the click handler, so updateInviteButton's
            // write to enable is visible on the next bind.
            val data = friends[position]
            holder.bind(data)
            // Binding the last row starts loading the next page unless one is loading. hasMore stops
            // this once the source is exhausted.
            if (position == friends.size - 1) {
                reloadFriends()
            }
            MethodTrace.exit(2073)
        }
    }

    /**
     * Acts as a LifecycleOwner through a ViewLifecycleHolder bound to itemView, so the user
     * observation started in bind follows this row view.
     */
    inner class FriendViewHolder(itemView: View): RecyclerView.ViewHolder(itemView), LifecycleOwner {

        private val lifecycleOwner: ViewLifecycleHolder

        init {
            MethodTrace.enter(2095)
            lifecycleOwner = ViewLifecycleHolder(itemView)
            MethodTrace.exit(2095)
        }

        override fun getLifecycle(): Lifecycle {
            MethodTrace.enter(2094)
            val lifecycle = lifecycleOwner.lifecycle
            MethodTrace.exit(2094)
            return lifecycle
        }

        @SuppressLint("SetTextI18n")
        fun bind(blindBoxShareData: BlindBoxShareData) {
            MethodTrace.enter(2093)
            val model = blindBoxShareData.user
            itemView.findViewById<FramedAvatarViewOpt>(R.id.h5FriendListAvatar).run {
                setAvatar(model.portrait, model.gender)
                setFrame(model.dyFrameUrl ?: "", model.stFrameUrl ?: "")
            }

            // The nickname is shortened with ellipsizeWith(8) before display.
            itemView.findViewById<TextView>(R.id.h5FriendListName).text = model.nick.ellipsizeWith(8)
            itemView.findViewById<TextView>(R.id.h5FriendListId).text = "ID：${model.id}"
            itemView.findViewById<Button>(R.id.h5FriendListInviteBtn).let { invite ->
                updateInviteButton(invite, blindBoxShareData.enable, blindBoxShareData)
                ViewJobs.setupClickable(invite)
                invite.setOnClickListener { v ->
                    MethodTrace.enter(2111)
                    if (ClickGuard.shouldThrottle(v)) {
                        MethodTrace.exit(2111)
                        return@setOnClickListener
                    }
                    val job = GlobalScope.launch(Dispatchers.Main) {
                        MethodTrace.enter(2043)
                        // The cast holds because this listener is set only on the row's Button.
                        onInviteClicked(blindBoxShareData, v as Button)
                        MethodTrace.exit(2043)
                    }
                    ViewJobs.bindToView(job, v)
                    MethodTrace.exit(2111)
                }
            }

            // The observer is stored under the key "user" on the row's lifecycle holder. Each
            // update sets the name color from the VIP flag and refreshes the medal; a null wrapper
            // leaves the row unchanged.
            lifecycleOwner.setLiveData("user", UserRepository.of(model.id).observeUser(lifecycleOwner) { wrapper: UserModelWrapper? ->
                MethodTrace.enter(2060)
                wrapper?.let { newWrapper ->
                    itemView.findViewById<TextView>(R.id.h5FriendListName).setUserNameColor(newWrapper.user.isVip)
                    itemView.findViewById<MedalView>(R.id.h5FriendListMedal).setUser(UserModelMapper.toModel(newWrapper.user))
                }
                MethodTrace.exit(2060)
            })
            MethodTrace.exit(2093)
        }
    }
}
