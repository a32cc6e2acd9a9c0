/*
 * Shows a group chat's message history in a full-height, undimmed dialog where a member can be
 * picked for an @ mention, with tap handlers for avatars, message content and user names.
 * setupContent inflates the layout and attaches the shared layoutManager and adapter to the list.
 * It then registers the click handlers in adapter.holderFactories and starts the first load with
 * requestData(0). Each successful page is sorted, put in front of messages, and handed to the
 * adapter as a copy. The adapter's paging callback asks for more, gated by the hasMore and loading
 * flags. Picking a user passes that sender to atCallBack and closes the dialog.
 */
package com.galleza.soulmatch.view

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.Guideline
import androidx.core.util.set
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.soulmatch.IKPhotoPresent
import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.bean.GiftType
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.bean.GroupChatMessageType
import com.galleza.soulmatch.http.ApiChatGroupFetchRefParam
import com.galleza.soulmatch.http.MessageFetchType
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.ChatGroupApi
import com.galleza.windmoon.GiftMessageSender
import com.galleza.windmoon.GiftDialogCallbacks
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.GroupChatAdapter
import com.galleza.windmoon.GroupLiveIdProvider
import com.galleza.windmoon.ShareContract
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.StatusBarUtils
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.request
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.common.plugin.model.UserModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The provider's group live id is used both to fetch messages and to tag gifts sent back;
 * atCallBack receives the user chosen for the mention.
 */
class GroupChatAtListDialog(
    activity: FragmentActivity,
    private val provider: GroupLiveIdProvider,
    private val atCallBack: (UserModel) -> Unit
) : BottomBaseDialog(activity) {

    /**
     * Resolved on first access, which happens in setupContent after
     * R.layout.dialog_group_chat_at_list has been inflated.
     */
    private val recyclerViewLazy = lazy {
        contentView().findViewById<RecyclerView>(R.id.groupChatAtList)
    }

    /**
     * Held as a field because requestData changes stackFromEnd on it after each page.
     */
    private val layoutManager = SafeLinearLayoutManager(context)

    /**
     * Every loaded message, with each new page inserted at index 0; the adapter is only ever given
     * copies of this list.
     */
    private val messages = ArrayList<GroupChatBean>()

    /**
     * Starts true so the first paging callback is not blocked; each successful response replaces
     * it with the server's hasMore.
     */
    private var hasMore = true

    // True while a page request is in flight.
    private var loading = false

    // Requests the page that follows the smallest loaded msgId
    private val adapter: GroupChatAdapter = GroupChatAdapter {
        // Drops the request while a page is already loading or after the server reported no more
        // pages, so pages are not fetched twice.
        if (!hasMore || loading) {
            return@GroupChatAdapter
        }
        // With nothing loaded, minByOrNull gives null and 0 is sent, the same form as the first
        // load; with loaded ids 40 and 55 this calls requestData(40).
        val firstMsg = messages.minByOrNull { it.msgId }
        requestData(firstMsg?.msgId ?: 0L)
    }

    /**
     * The back button, list and guideline are looked up in the inflated layout, so inflation must
     * come first; the handlers are registered before the first request starts.
     */
    override fun setupContent(layout: FrameLayout) {
        View.inflate(layout.context, R.layout.dialog_group_chat_at_list, layout)
        layout.findViewById<ImageView>(R.id.back).apply {
            installAccessibilityClick()
            setOnClickListener(BackClickListener(this@GroupChatAtListDialog))
        }
        recyclerViewLazy.value.apply {
            layoutManager = this@GroupChatAtListDialog.layoutManager
            adapter = this@GroupChatAtListDialog.adapter
        }
        // The window is pinned to the top and spans the screen height, so the title guideline is
        // moved down by the measured status bar height.
        layout.findViewById<Guideline>(R.id.titleGuideline)
            .setGuidelineBegin(StatusBarUtils.getStatusBarHeight(context))
        // Click handlers keyed by the adapter's event type
        adapter.holderFactories[1] = { bean ->
            AppLog.debug("GroupChatAtListDialog.onAvatarClick(): msgId: ${bean.msgId}".formatLogMessage())
            if (!hostActivity().isFinishing && !hostActivity().isDestroyed) {
                // Handler 1 shows a three-item menu only while the host activity is alive: item 0
                // passes the sender to atCallBack and closes this dialog, item 1 opens a message
                // list with the sender, and item 2 opens the sender's profile.
                val color = GlobalContext.getResources()
                    .getColor(R.color.soul_match_fort_color_333)
                val items = listOf(
                    IkBottomSheetDialog.MenuItem("@TA", color),
                    IkBottomSheetDialog.MenuItem("私信", color),
                    IkBottomSheetDialog.MenuItem("查看资料", color),
                )
                IkBottomSheetDialog.MenuBuilder(requireActivity())
                    .setMenus(items, object : IkBottomSheetDialog.OnItemClickListener {
                        override fun onClick(
                            di: DialogInterface,
                            i: Int,
                        ) {
                            // Whichever item is chosen, the menu is dismissed afterwards; only
                            // item 0 also closes this dialog.
                            when (i) {
                                0 -> {
                                    AppLog.info("GroupChatAtListDialog: @ click msgId: ${bean.msgId}".formatLogMessage())
                                    atCallBack(bean.sendUser)
                                    dismiss()
                                }

                                1 -> {
                                    AppLog.info("GroupChatAtListDialog: messageList click msgId: ${bean.msgId}".formatLogMessage())
                                    IMMessageListActivity.Launcher(
                                        hostActivity(),
                                        bean.senderId(),
                                    ).start()
                                }

                                2 -> {
                                    AppLog.info("GroupChatAtListDialog: userInfo click msgId: ${bean.msgId}".formatLogMessage())
                                    UserInfoActivity.Builder(hostActivity(), bean.senderId()).start()
                                }
                            }
                            di.dismiss()
                        }
                    })
                    .setNegativeButton("返回", color, null).create().show()
            }
        }
        // Handler 4 reacts to a tap on message content: gift and lucky gift messages open a gift
        // dialog, image messages open a photo viewer, and any other type does nothing.
        adapter.holderFactories[4] = { msg ->
            AppLog.debug("GroupChatAtListDialog.onContentClick():${msg.content}".formatLogMessage())
            if (!hostActivity().isFinishing && !hostActivity().isDestroyed) {
                when(msg.type) {
                    GroupChatMessageType.GIFT.value, GroupChatMessageType.LUCK_GIFT.value -> {
                        // The gift content is converted to a GiftBean, and its isCanFeedBack flag
                        // decides the button label, the description and whether confirming sends
                        // anything.
                        val giftDialog = msg.messageContent.giftContent.toGiftBean().let { stateGiftInfo ->
                            SendGiftDialog(
                                hostActivity(),
                                stateGiftInfo,
                                object : GiftDialogCallbacks {
                                    override fun buttonText(): String {
                                        return if (stateGiftInfo.isCanFeedBack()) {
                                            "回赠礼物"
                                        } else {
                                            "确定"
                                        }
                                    }

                                    override fun canFeedBack(): Boolean {
                                        return stateGiftInfo.isCanFeedBack()
                                    }

                                    override fun describe(bean: GiftBean): CharSequence {
                                        if (stateGiftInfo.isCanFeedBack()) {
                                            // When feedback is allowed the text is a prefix, then
                                            // the sender's nickname shortened by ellipsizeWith(7)
                                            // and coloured, then a space and the gift name; a null
                                            // or blank nick falls back to the sender id, so sender
                                            // 1024 with no nick shows as 1024.
                                            return SpannableStringBuilder().also {
                                                it.append("回赠")
                                                val nickName = msg.sendUser.nick.takeUnless { nick ->
                                                    nick.isNullOrBlank()
                                                } ?: msg.senderId().toString()
                                                it.append(nickName.ellipsizeWith(7), ForegroundColorSpan(Color.parseColor("#DB8CFD")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                                it.append(" ")
                                                it.append(bean.name)
                                            }
                                        }
                                        return bean.name
                                    }
                                },
                                {
                                    // Confirming sends only when feedback is allowed: the gift is
                                    // given buzId 5 and the group live id as a string, then sent
                                    // to the original sender.
                                    if (stateGiftInfo.isCanFeedBack()) {
                                        it.buzId = 5
                                        it.liveId = provider.getGroupLiveId().toString()
                                        GiftMessageSender.send(
                                            msg.senderId(),
                                            it
                                        )
                                    }
                                }
                            )
                        }
                        giftDialog.showDialog()
                    }
                    GroupChatMessageType.IMAGE.value -> {
                        val contentView = MessageImageView(hostActivity())
                        // The viewer gets every loaded image message in list order, so the tapped
                        // message is located by its position in that filtered list.
                        val beans = getImageMessages()
                        val selectIndex = beans.indexOf(msg)
                        val imageOB = beans.map {
                            ShareContract.ShareItem().apply {
                                // The remote url is used unless it is blank, in which case the
                                // local path is used. The msgId string goes into title.
                                imageUrl = it.messageContent.imageContent.url.ifBlank { it.messageContent.imageContent.localUrl }
                                title = it.msgId.toString()
                            }
                        }
                        // indexOf gives -1 when the tapped message is not among the image
                        // messages, and coerceAtLeast(0) then opens the viewer at the first image.
                        IKPhotoPresent()
                            .attach(hostActivity(), contentView)
                            .setSecure(true)
                            .setData2(imageOB, selectIndex.coerceAtLeast(0))
                            .show()
                    }
                }
            }
        }
        // Handler 8 opens the sender's profile and handler 32 the receiver's, each only while the
        // host activity is alive.
        adapter.holderFactories[8] = { bean ->
            if (!hostActivity().isFinishing && !hostActivity().isDestroyed) {
                UserInfoActivity.Builder(hostActivity(), bean.senderId()).start()
            }
        }
        adapter.holderFactories[32] = { bean ->
            if (!hostActivity().isFinishing && !hostActivity().isDestroyed) {
                UserInfoActivity.Builder(hostActivity(), bean.receiverId()).start()
            }
        }
        // Handler 16 picks the sender for an @ mention directly, without the menu, and closes the
        // dialog.
        adapter.holderFactories[16] = { bean ->
            if (!hostActivity().isFinishing && !hostActivity().isDestroyed) {
                atCallBack(bean.sendUser)
                dismiss()
            }
        }
        // The first load passes 0, which selects the backward fetch type and later triggers the
        // scroll to the last item.
        requestData(0)
    }

    /**
     * Fetches one page for the provider's group and merges it into messages; versionId is the
     * smallest loaded msgId when paging, or 0 for the first load. loading is set before the call
     * and cleared on every outcome, including a success with no data, which leaves messages
     * untouched.
     */
    private fun requestData(versionId: Long) {
        loading = true
        request(
            ChatGroupApi::class.java,
            {
                // Any positive id asks for the page relative to it with the forward type; 0 or
                // below uses the backward type.
                val autoType = if (versionId > 0L) {
                    MessageFetchType.FORWORD.value
                } else {
                    MessageFetchType.BACKWORD.value
                }
                fetchRef(ApiChatGroupFetchRefParam(provider.getGroupLiveId(), versionId, autoType))
            },
            onSuccess = {
                loading = false
                it.data?.also { msgBean ->
                    hasMore = msgBean.hasMore()
                    // The page is sorted ascending by msgId, marked with headerFlag and placed
                    // before the existing entries; existing [40, 55] plus a page [38, 35, 37]
                    // gives [35, 37, 38, 40, 55].
                    msgBean.msgs.sortedBy {
                        it.msgId
                    }.onEach {
                        it.headerFlag = true
                    }.also {
                        messages.addAll(0, it)
                    }
                    // With more than 10 messages the list is anchored to its bottom; with 10 or
                    // fewer it starts at the top.
                    layoutManager.stackFromEnd = messages.size > 10
                    // A copy is submitted so later inserts into messages do not change a list the
                    // adapter already holds.
                    adapter.submitList(messages.toList())
                    this@GroupChatAtListDialog.lifecycleScope.launch(Dispatchers.Main) {
                        // The 500 ms wait gives the submitted list time to be laid out before the
                        // scroll is tried.
                        delay(500)
                        // A null view means the dialog no longer has its content, so no scroll is
                        // attempted.
                        if (this@GroupChatAtListDialog.view != null) {
                            // Only the first load scrolls; paging loads leave the user's position
                            // where it is.
                            if (versionId > 0L) {
                                return@launch
                            }
                            val itemCount = adapter.itemCount
                            val recyclerView = this@GroupChatAtListDialog.view?.findViewById<RecyclerView>(R.id.groupChatAtList)!!
                            val scrollState = recyclerView.scrollState
                            AppLog.debug("GroupChatAtListDialog.scrollToPosition():${itemCount}, ${scrollState}")
                            // The scroll targets the last item and is skipped unless the list is
                            // idle, so it does not cut into a drag or a fling in progress.
                            if (itemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                recyclerView.smoothScrollToPosition(itemCount - 1)
                            }
                        }
                    }
                    adapter.submitList(messages.toList())
                }
            },
            onFailure = {
                loading = false
            },
            onError = {
                loading = false
            },
        )
    }

    /**
     * Keeps the order of messages, which the image viewer's start index depends on.
     */
    private fun getImageMessages(): List<GroupChatBean> {
        return messages.filter { it.isImage() }
    }

    private class BackClickListener(private val dialog: GroupChatAtListDialog) : View.OnClickListener {
        override fun onClick(v: View) {
            // Taps caught by shouldThrottle are dropped before any dismiss is scheduled.
            if (v.shouldThrottle()) {
                return
            }
            // The dismiss is posted to the main dispatcher instead of running inside the click
            // callback.
            GlobalScope.launch(Dispatchers.Main) {
                dialog.dismiss()
            }.attachNodeHost(v)
        }
    }

    /**
     * Makes the window borderless and undimmed, pinned to the top centre.
     */
    override fun configureDialog(dialog: Dialog) {
        val window = dialog.window
        if (window != null) {
            window.decorView.setPadding(0, 0, 0, 0)
            window.setDimAmount(0.0f)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = window.getAttributes()
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            // Width takes the smaller and height the larger of the two measures, so the window
            // stays portrait-shaped in either orientation: 1080 by 2340 and 2340 by 1080 both give
            // width 1080 and height 2340.
            val screenWidth = ScreenUtils.getScreenWidth(window.context)
            val screenHeight = ScreenUtils.getRealScreenHeight(window.context)
            params.width = if (screenWidth < screenHeight) screenWidth else screenHeight
            params.height = if (screenWidth < screenHeight) screenHeight else screenWidth
            window.attributes = params
        }
    }

    /**
     * Turns off the base dialog's dismissal on outside clicks.
     */
    override fun isOutsideClickDismissEnabled() = false
}
