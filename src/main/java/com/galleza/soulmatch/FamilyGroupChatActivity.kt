package com.galleza.soulmatch

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ReplacementSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.bean.ConversationContactType
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.bean.GroupChatContent
import com.galleza.soulmatch.bean.GroupChatMessageType
import com.galleza.soulmatch.bean.GroupChatTextContent
import com.galleza.soulmatch.bean.IMEmotionContent
import com.galleza.soulmatch.bean.RefsData
import com.galleza.soulmatch.family.http.ApiChatGroupCheckBean
import com.galleza.soulmatch.family.http.ApiFamilyMembersRankBean
import com.galleza.soulmatch.family.red_package.RedPackageOpenDialog
import com.galleza.soulmatch.http.GroupChatInfo
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.model.FamilyGroupChatViewModel
import com.galleza.soulmatch.model.GroupGiftConfigViewModel
import com.galleza.soulmatch.present.EnterGroupBean
import com.galleza.soulmatch.track.ShareMsgClickTracker
import com.galleza.soulmatch.view.ActivityEntryView
import com.galleza.soulmatch.view.EmojiconView
import com.galleza.soulmatch.view.GiftWallTopView
import com.galleza.soulmatch.view.GroupChatEnterGroupView
import com.galleza.soulmatch.view.GroupChatGiftBubbleView
import com.galleza.soulmatch.view.GroupChatGiftWallView
import com.galleza.soulmatch.view.MessageImageView
import com.galleza.soulmatch.view.SoulmatchWebViewDialog
import com.galleza.soulmatch.view.SpineControlView
import com.galleza.soulmatch.view.VideoGiftControlView
import com.galleza.soulmatch.viewmodel.GiftTipsViewModel
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.AppReviewState
import com.galleza.windmoon.CancellableTask
import com.galleza.windmoon.ChatLayoutSizes
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.DefaultErrorHandler
import com.galleza.windmoon.DialogUtil
import com.galleza.windmoon.EmotionAdapter
import com.galleza.windmoon.EmotionMatcher
import com.galleza.windmoon.EmotionSpineController
import com.galleza.windmoon.EnterGroupPresenter
import com.galleza.windmoon.FamilyApiService
import com.galleza.windmoon.GiftWallPresenter
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.GlobalRequester
import com.galleza.windmoon.GroupChatAdapter
import com.galleza.windmoon.GroupChatPreloader
import com.galleza.windmoon.GroupLiveIdProvider
import com.galleza.windmoon.ImageCompressor
import com.galleza.windmoon.ImageFormatChecker
import com.galleza.windmoon.KeyboardUtil
import com.galleza.windmoon.ListUtil
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.PageRouter
import com.galleza.windmoon.PhotoPreview
import com.galleza.windmoon.RedPackageDetailHost
import com.galleza.windmoon.ScreenUtil
import com.galleza.windmoon.SoftKeyboardState
import com.galleza.windmoon.StatusBarUtil
import com.galleza.windmoon.ToastUtil
import com.galleza.windmoon.UnreadCounter
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.VideoLinkLaunchChecker
import com.galleza.windmoon.WebDialogOptions
import com.galleza.windmoon.cancelOnDetach
import com.galleza.windmoon.compressImage
import com.galleza.windmoon.dp
import com.galleza.windmoon.formatDuration
import com.galleza.windmoon.loadAvatar
import com.galleza.windmoon.request
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.toDisplayText
import com.galleza.windmoon.toLogString
import com.galleza.windmoon.toLogText
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam

import kotlinx.android.synthetic.main.activity_family_group_chat.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FamilyGroupChatActivity : BaseActivity(), GroupLiveIdProvider, RedPackageDetailHost {

    private var titleBarHeight = 0
    val viewModel: FamilyGroupChatViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    private val giftConfigViewModel: GroupGiftConfigViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

    val giftTipsViewModel: GiftTipsViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

    // Members marked internal are also used by the chat's listener classes.
    internal val layoutManager = SafeLinearLayoutManager(this, RecyclerView.VERTICAL, false)
    private val chatAdapter = GroupChatAdapter()
    private var videoGiftControlView: VideoGiftControlView? = null
    private var spineControlView: SpineControlView? = null
    private var giftWallView: GroupChatGiftWallView? = null
    private var emotionSpineController: EmotionSpineController? = null
    private val emotionList = ArrayList<IMEmotionContent>()
    private val emotionAdapter: EmotionAdapter = EmotionAdapter(emotionList)
    private var forbidden = false

    private var familyForbidden = false
    private var giftBubbleView: GroupChatGiftBubbleView? = null
    private var giftWallPresenter: GiftWallPresenter? = null
    private var enterGroupPresenter: EnterGroupPresenter? = null
    private var imageCodec: CancellableTask? = null
    private var enterGroupView: GroupChatEnterGroupView? = null
    internal var autoScroll: Boolean = true
    /**
     * Minimum gold per gift for other users' gift animations; replaced from the group gift config.
     */
    private var minGoldForPlay = 520
    internal var emotionMatcher: EmotionMatcher? = null

    companion object {
        /**
         * The chat opens only when the link check passes and no one-to-one video link is active.
         */
        fun launchIfAllowed(context: Context, familyId: Int) {
            if (VideoLinkLaunchChecker.linkCheck() && !VideoLinkOne2OneActivity.isInLink()) {
                GlobalRequester.launchRequest(
                    FamilyApiService::class.java,
                    block = familyChatCheckBlock(familyId),
                    success = FamilyChatEntryAction(context, familyId),
                    error = FamilyChatEntryErrorAction,
                    errorHandlerClass = DefaultErrorHandler::class.java
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_group_chat)
        // -1 when the launcher supplied no family id.
        viewModel.setFamilyId(intent.getIntExtra("family_id", -1))
        val chatInfo = intent.getParcelableExtra<GroupChatInfo>("chat_info")
        // Without chat_info, reqInfo is never called and liveId keeps its default.
        if (chatInfo != null) {
            with(viewModel) {
                liveId = chatInfo.liveId
                familyName = chatInfo.title
                slotId = chatInfo.slot
                first = chatInfo.first
                interval = chatInfo.sendInterval
                reqInfo()
            }
            groupChatName.text = chatInfo.title.toDisplayText()
        }
        statusBarSpace.layoutParams = LinearLayout.LayoutParams(0, StatusBarUtil.getStatusBarHeight(this))
        GroupChatPreloader.preload()
        // Runs after the first layout pass, so the title and status-bar measured heights read in
        // alreadyInflateUI are no longer 0.
        window.decorView.post {
            alreadyInflateUI()
        }
    }

    override fun getGroupLiveId(): Int {
        return viewModel.liveId
    }

    private fun observeNotice() {
        viewModel
            .noticeMsg
            .observe(this) { notice ->
                if (!notice.isNullOrEmpty()) {
                    showNotice(notice)
                }
            }
    }

    private fun observeIconTips() {
        giftTipsViewModel.expireOrNewTipsMsg.observe(this) { tipsMsg ->
            if (tipsMsg != null) {
                if (tipsMsg.isNotEmpty()) {
                    familyChatIconTips.visibility = View.VISIBLE
                    familyChatIconTips.text = tipsMsg
                    // The expire-bag state picks the first background and everything else uses the
                    // bag background. An empty message hides the tip.
                    val bgRes = if (giftTipsViewModel.showExpireBag) R.drawable.wall_icon_tips_bg else R.drawable.wall_icon_tips_bag_bg
                    familyChatIconTips.setBackgroundResource(bgRes)
                } else {
                    familyChatIconTips.visibility = View.GONE
                }
            }
        }
        giftTipsViewModel.showIconTips
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        with(groupChatContent) {
            adapter = chatAdapter
            layoutManager = this@FamilyGroupChatActivity.layoutManager
        }
        with(chatAdapter.clickActions) {
            put(1, GroupChatMessageAction(this@FamilyGroupChatActivity))
            put(4) { bean ->
                Logger.d("GroupChatAdapter.onContentClick():${bean.getContent()}".toLogText())
                hidePanelAndKeyboard()
                when (bean.getType()) {
                    GroupChatMessageType.IMAGE.value -> {
                        val photoView = MessageImageView(context = this@FamilyGroupChatActivity)
                        val gallery = imageMessages()
                        // Falls back to the first image when the tapped message is not in the
                        // current list.
                        var gPosIndex = gallery.indexOf(bean)
                        if (gPosIndex < 0) gPosIndex = 0
                        val items = ArrayList<PhotoPreview.Item>()
                        gallery.forEach {
                            val item = PhotoPreview.Item()
                            val imageContent = it.getContent_2().getImageContent()
                            var url = imageContent.getUrl()
                            // An image whose remote url is still blank is previewed from its local
                            // path.
                            if (url.isBlank()) {
                                url = imageContent.getLocalUrl()
                            }
                            item.setUrl(url)
                            item.setId(it.getMsgId().toString())
                            items.add(item)
                        }
                        IKPhotoPresent()
                            .from(this@FamilyGroupChatActivity, photoView)
                            .setIndicatorVisible(true)
                            .setImages(items, gPosIndex)
                            .show()
                    }
                    GroupChatMessageType.GIFT.value, GroupChatMessageType.LUCK_GIFT.value -> {
                        giftResendAction(bean)
                    }
                    GroupChatMessageType.H5_ACTIVITY.value -> {
                        val content = bean.getContent_2()
                        val h5ActivityShareContent = content.getH5ActivityShareContent()
                        openH5Activity(h5ActivityShareContent.getLink(), h5ActivityShareContent.getTitle())
                        ShareMsgClickTracker(shareId = h5ActivityShareContent.getShareId()).send()
                    }
                }
            }
            put(8) { bean ->
                UserInfoActivity.Builder(this@FamilyGroupChatActivity, bean.senderId(), from = "groupChat").start()
            }
            put(32) { bean ->
                UserInfoActivity.Builder(
                    this@FamilyGroupChatActivity,
                    bean.receiverId(),
                    from = "groupChat"
                ).start()
            }
            put(2) {
                viewModel.messageStrategy?.resend(it)
            }
            put(16) {
                atAction(it.getSendUser())
            }
            put(64) {
                showRedPackageDetail(it.getMsgId())
            }
        }
        viewModel
            .messages
            .observe(this, GroupChatMessagesObserver(this))
        viewModel.atNum.observe(this) {
            // Counts below 1 are ignored without hiding the layout. Counts above 99 show as "99+".
            if (it < 1) return@observe
            groupChatAtLayout.visibility = View.VISIBLE
            chatListUnread.text = when {
                it > 99 -> "99+"
                else -> it.toString()
            }
        }
        ClickGuard.guard(groupChatAudit)
        groupChatAudit.setOnClickListener(FamilyAuditClickListener(this))
        ClickGuard.guard(groupChatDetail)
        groupChatDetail.setOnClickListener(GroupChatDetailClickListener(this))
        viewModel.apply.observe(this) {
            if (it == null) return@observe
            // INVISIBLE keeps the layout's space reserved. A null value leaves it unchanged.
            groupChatApplyLayout.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
        // Returns false so the list still receives the touch and scrolls. Touch-down only hides
        // the panel and keyboard.
        groupChatContent.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hidePanelAndKeyboard()
            }
            false
        }
    }

    private fun initWidget() {
        reqRank()
        ClickGuard.guard(groupChatTopCandidate)
        groupChatTopCandidate.setOnClickListener(TopCandidateClickListener(this))
        ClickGuard.guard(groupChatAtLayout)
        groupChatAtLayout.setOnClickListener(AtLayoutClickListener(this))
        groupChatText.imeOptions = EditorInfo.IME_ACTION_SEND
        groupChatText.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND)
        groupChatText.setOnEditorActionListener { _, actionId, _ ->
            Logger.d(
                "OnEditorAction(): $actionId".toLogText()
            )
            // Consumed even when submit is disabled, so the send action does nothing while muted.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (groupChatSubmit.isEnabled) {
                    groupChatSubmit.performClick()
                }
                return@setOnEditorActionListener true
            }
            false
        }
        groupChatText.setOnKeyListener { _, keyCode, _ ->
            Logger.d(
                "OnKeyListener(): $keyCode".toLogText()
            )
            // Enter is always consumed, so it never inserts a newline.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (groupChatSubmit.isEnabled) {
                    groupChatSubmit.performClick()
                }
                return@setOnKeyListener true
            }
            false
        }
        groupChatText.addTextChangedListener(GroupChatTextWatcher(this))
        groupChatSoftInputLayout.setIgnoreRecommendHeight(true)
        ClickGuard.guard(groupChatSubmit)
        groupChatSubmit.setOnClickListener(GroupChatSubmitClickListener(this))
        groupChatEmojiView.setOnEmojiconBackspaceClickedListener {
            EmojiconView.backspace(groupChatText)
        }
        groupChatEmojiView.setOnEmojiconClickedListener { emojiCon ->
            EmojiconView.input(groupChatText, emojiCon)
        }
        ClickGuard.guard(groupChatAlbum)
        groupChatAlbum.setOnClickListener(GroupChatAlbumClickListener(this))
        groupChatSoftInputLayout.setIgnoreRecommendHeight(true)
        ClickGuard.guard(groupChatEmoji)
        groupChatEmoji.setOnClickListener(GroupChatEmojiClickListener(this))
        ClickGuard.guard(groupChatRedPackage)
        groupChatRedPackage.setOnClickListener(RedPackageClickListener(this))
        // Showing the keyboard deselects the emoji toggle. Hiding it also hides the emotion
        // suggestion list.
        setKeyboardChangeLis { keyboardShow: Boolean ->
            SoftKeyboardState.setKeyboardShown(keyboardShow)
            groupChatSoftInputLayout.requestLayout()
            if (keyboardShow) {
                groupChatEmoji.isSelected = false
            }
            if (!keyboardShow) {
                hideEmotionList()
            }
        }
        ClickGuard.guard(groupChatGift)
        groupChatGift.setOnClickListener(GroupChatGiftClickListener(this))
    }

    private fun initBackButton() {
        ClickGuard.guard(back)
        back.setOnClickListener(BackClickListener())
    }

    private fun hidePanelAndKeyboard() {
        groupChatEmoji.isSelected = false
        // Exceptions from hiding the panel or keyboard are swallowed.
        try {
            KeyboardUtil.hidePanelAndKeyboard(groupChatSoftInputLayout)
        } catch (e: Exception) {
        }
    }

    internal fun sendTextMessage() {
        val text = groupChatText.text
        if (text != null) {
            val mentionSpans = text.getSpans(0, text.length, MentionSpan::class.java)
            val content = GroupChatContent(
                GroupChatTextContent(
                    text.toString()
                )
            )
            if (mentionSpans.isNotEmpty()) {
                val refs = mentionSpans.toList().map {
                    val start = text.getSpanStart(it)
                    // Refs store an inclusive end index, so one is subtracted from the exclusive
                    // span end. Example: "@Ann " at 0 spans 0..5 and is sent as [0, 4].
                    val end = text.getSpanEnd(it) - 1
                    // The extra is always the model.id passed to MentionSpan in atAction. This
                    // cast throws if that id is not an Int.
                    val userId = it.getExtra() as Int
                    Logger.i(
                        "FamilyGroupChatActivity start: $start, end: $end, content:$content".toLogText()
                    )
                    RefsData(userId, listOf(listOf(start, end)))
                }
                content.setRefs(refs)
            }
            viewModel.messageStrategy?.sendText(content, null)
        }
        // Clears the input and its mention spans even when the text was null.
        groupChatText.setText("")
    }

    private fun initGiftWall() {
        if (giftWallView == null) {
            // A ViewStub can inflate only once, so the null check on the field guards against a
            // second inflate. If the stub is absent, the view stays null and later calls return
            // early.
            val giftWallView = findViewById<ViewStub>(R.id.giftWallStub)?.inflate() as GroupChatGiftWallView?
                ?: return
            val presenter = FamilyGiftWallPresenter(
                this,
                giftWallView,
                30000,
                giftWallView,
                giftWallView,
                { gift: GiftBean ->
                    gift.liveId = viewModel.liveId.toString()
                },
                GiftWallPresentCallback
            )
            giftWallPresenter = presenter
            giftWallView.setPGiftWall(presenter)
            giftWallView.setGiftTipsViewModel(giftTipsViewModel)
            (giftWallView.findChild(R.id.giftWallTopView) as GiftWallTopView)
                .setClickAction(GiftWallTopClickAction(this, giftWallView))

            this.giftWallView = giftWallView
        }
    }

    private fun initEnterGroupView() {
        if (enterGroupView == null) {
            val groupView = findViewById<ViewStub>(R.id.enterGroupStub)?.inflate() as GroupChatEnterGroupView?
                ?: return
            val enterLayoutParams = groupView.layoutParams
            if (enterLayoutParams is ViewGroup.MarginLayoutParams) {
                // The enter-group banner sits directly under the title bar. The gift bubble below
                // is stacked under the banner's height.
                enterLayoutParams.height = ChatLayoutSizes.enterGroupHeight()
                enterLayoutParams.topMargin = titleBarHeight
            }
            val presenter = EnterGroupPresenter(groupView)
            enterGroupPresenter = presenter
            groupView.setPEnterGroup(presenter)
            enterGroupView = groupView
        }
    }

    private fun initGiftBubbleView() {
        if (giftBubbleView == null) {
            val bubbleView = findViewById<ViewStub>(R.id.giftBubbleStub)?.inflate() as GroupChatGiftBubbleView?
                ?: return
            bubbleView.setAvatarAction { userId: Int ->
                UserInfoActivity.Builder(this@FamilyGroupChatActivity, userId, from = "groupChat").start()
            }
            bubbleView.setContentAction(::giftResendAction)
            val gMarginLayoutParams = bubbleView.layoutParams
            if (gMarginLayoutParams is ViewGroup.MarginLayoutParams) {
                gMarginLayoutParams.topMargin = titleBarHeight + ChatLayoutSizes.enterGroupHeight()
            }
            giftBubbleView = bubbleView
        }
    }


    private fun showGiftAnimation(content: GroupChatBean) {
        // The per-gift price check below divides gold by giftNum, so a zero or negative count must
        // return here first.
        if (content.getContent_2().getGiftContent().giftNum <= 0) return
        // Other people's gifts play only when the per-gift gold reaches minGoldForPlay (integer
        // division). Gifts sent by this user or received by this user always play. Example: 1000
        // gold for 3 gifts gives 333, which is below 520, so it is skipped.
        if (!content.isSender_2() && content.receiverId() != UserManager.ins().uid
            && content.getContent_2().getGiftContent().gold / content.getContent_2().getGiftContent().giftNum < minGoldForPlay) {
            return
        }
        // Runs inline when already on the main thread, and is posted otherwise.
        runOnUiThread {
            initGiftEffect()
            emotionSpineController?.play(content.getContent_2().getGiftContent().toGiftBean())
        }
    }

    private fun initGiftEffect() {
        // The controller is built only after both the spine and video stubs have inflated. If
        // either is missing it stays null and play is a no-op.
        if (emotionSpineController == null) {
            if (spineControlView == null) {
                val spineView = findViewById<ViewStub>(R.id.spineStub)?.inflate() as SpineControlView?
                    ?: return
                spineControlView = spineView
            }
            if (videoGiftControlView == null) {
                val videoView = findViewById<ViewStub>(R.id.videoGiftStub)?.inflate() as VideoGiftControlView?
                    ?: return
                videoGiftControlView = videoView
            }
            val spine = spineControlView
            val video = videoGiftControlView
            if (spine != null && video != null) {
                emotionSpineController = EmotionSpineController(spine, video)
            }
        }
    }

    private fun reqRank() {
        request(
            FamilyApiService::class.java,
            block = { membersRank(viewModel.liveId) },
            success = { result: ApiResult<ApiFamilyMembersRankBean> ->
                val members = result.data
                members?.getRank()?.firstOrNull()?.run {
                    groupChatTopCandidateAvatar.loadAvatar(this.portrait, this.gender, true)
                }
            },
            error = ReqRankErrorAction
        )
    }

    private fun showNotice(notice: String) {
        with(
            IkAlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle(getString(R.string.family_detail_notice_title))
                .setMessage(notice)
                .setPositiveButton(getString(R.string.known), null)
        ) {
            this.show()
        }
    }

    private fun imageMessages(): List<GroupChatBean> {
        // A null message list is treated as empty.
        val data: List<GroupChatBean> = viewModel.messages.value ?: listOf()
        return data.filter { it.isImage() }

    }

    private fun alreadyInflateUI() {
        // The posted runnable can run after the activity has started finishing.
        if (isFinishing || isDestroyed) return
        viewModel.enterRoom.observe(this) { pair: Pair<Int, EnterGroupBean>? ->
            if (pair != null) {
                initEnterGroupView()
                enterGroupPresenter?.onEnter(pair)
            }
        }
        emotionSpineController?.clear()
        viewModel.giftMessage.observe(this) { bean: GroupChatBean? ->
            if (bean != null) {
                initGiftBubbleView()
                giftBubbleView?.addGift(bean)
                showGiftAnimation(bean)
            }
        }
        observeNotice()
        initBackButton()
        observeImUnread()
        initRecyclerView()
        observeForbid()
        initWidget()
        initEmotionLayer()
        observeIconTips()
        if (!AppReviewState.isInReview()) {
            activityEntryView.bind(this, true, 0, object : ActivityEntryView.Callback {
                override fun onEntryClick() {
                    hidePanelAndKeyboard()
                }
            })
        }
        // This stays 0 until this line runs. The enter-group and gift-bubble views copy it into
        // their top margin only when they are first inflated.
        titleBarHeight = groupChatTitleLayout.measuredHeight + statusBarSpace.measuredHeight
        val broadcastLayoutParams = broadcastView.layoutParams
        if (broadcastLayoutParams is ViewGroup.MarginLayoutParams) {
            broadcastLayoutParams.height = ChatLayoutSizes.broadcastHeight()
            broadcastLayoutParams.topMargin = titleBarHeight + dp(10)
        }
        messageContainer.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, _ ->
            if (bottom <= 0) return@addOnLayoutChangeListener
            val bottomLayoutTop = groupChatBottomLayout.top
            val softInputTop = if (groupChatSoftInputLayout.visibility == View.VISIBLE) {
                groupChatSoftInputLayout.top
            } else {
                bottom
            }
            val wall = giftWallView
            val emptyTop = if (wall != null && wall.visibility == View.VISIBLE) {
                wall.findChild(R.id.giftWallEmptyTop)
            } else {
                null
            }
            val giftWallTop = emptyTop?.top ?: bottom
            // extraViewContainer is lifted above whichever of these is highest: the bottom bar,
            // the visible soft-input panel, or the visible gift wall's empty-top area. Example:
            // bottom 2000 and panel top 1200 (bar top 1850) give a bottom margin of 800.
            val min = Math.min(bottomLayoutTop, Math.min(softInputTop, giftWallTop))
            val params = extraViewContainer.layoutParams as FrameLayout.LayoutParams
            val bottomMargin = bottom - min
            // Layout params are reassigned only when the margin changes. Assigning them requests
            // another layout, which would fire this listener again.
            if (params.bottomMargin != bottomMargin) {
                params.bottomMargin = bottomMargin
                extraViewContainer.layoutParams = params
            }
            // Keeps the newest message in view while typing or with the emoji panel open. This
            // happens only when the list is idle, can still scroll down, and has items.
            if (bottom > 0 && groupChatContent.canScrollVertically(1)) {
                val idle = groupChatContent.scrollState == RecyclerView.SCROLL_STATE_IDLE
                val inputActive = groupChatEmoji.isSelected || groupChatText.isFocused
                val itemCount = chatAdapter.itemCount
                if (idle && inputActive && itemCount > 0) {
                    groupChatContent.smoothScrollToPosition(itemCount - 1)
                }
            }
        }
        lifecycleScope.launch {
            val config = giftConfigViewModel.getGroupGiftConfig().await()
            // A null config keeps the 520 default. Gifts arriving before this completes use
            // whatever value is current.
            minGoldForPlay = config?.minGoldForPlay ?: 520
        }
    }

    private fun initEmotionLayer() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        groupChatEmotionList.layoutManager = layoutManager
        emotionAdapter.setOnItemClickListener { _, content ->
            sendEmotion(content)
            // Picking an emotion sends it and discards the typed text that matched it.
            groupChatText.setText("")
        }
        groupChatEmotionList.adapter = emotionAdapter
        emotionMatcher = EmotionMatcher(handler) { list: List<IMEmotionContent> ->
            if (!ListUtil.isEmpty(list) && !groupChatText.text.isNullOrBlank()) {
                groupChatEmotionList.visibility = View.VISIBLE
                emotionAdapter.setData(list)
                groupChatEmotionList.scrollToPosition(0)
            } else {
                groupChatEmotionList.visibility = View.GONE
                emotionAdapter.setData(ArrayList())
            }
        }
    }

    private fun hideEmotionList() {
        if (groupChatEmotionList.visibility == View.VISIBLE) {
            groupChatEmotionList.visibility = View.GONE
        }
    }

    private fun observeImUnread() {
        UnreadCounter
            .totalUnread(
                ConversationContactType.NORMAL, ConversationContactType.TEASE,
                ConversationContactType.SYSTEM, ConversationContactType.FAMILY
            )
            .observe(this) { totalUnreadData ->
                imUnread.visibility = if (totalUnreadData > 0) View.VISIBLE else View.GONE
            }
    }

    private fun openH5Activity(noticeUrl: String, noticeTitle: String) {
        val uri = PageRouter.parse(noticeUrl)
        // Only pname "web" with a non-blank url opens the in-page web dialog. Every other link
        // goes through PageRouter.
        if ("web" == uri.getQueryParameter("pname")) {
            val url: String = uri.getQueryParameter("url") ?: ""
            if (url.isNotBlank()) {
                val noticeFrom = uri.getQueryParameter("from") ?: ""
                val webKitParam = WebKitParam(url, true)
                // from is appended only when the url has no from= already and the link supplied a
                // non-blank one.
                if (!webKitParam.url.contains("from=") && noticeFrom.isNotBlank()) {
                    webKitParam.url += "&from=$noticeFrom"
                }
                val webViewOptions = object : WebDialogOptions {
                    override fun url(): String = webKitParam.url
                    // The dialog is the screen height minus 163dp.
                    override fun height(): Int = ScreenUtil.getScreenHeight(this@FamilyGroupChatActivity) - dp(163)
                    override fun title(): String = noticeTitle
                }
                SoulmatchWebViewDialog(
                    this,
                    webViewOptions,
                    H5DialogCallback()
                ).show()
            }
        } else {
            PageRouter.open(this, noticeUrl, false)
        }
    }

    /**
     * The menu order must match the positions handled by MemberMenuClickListener. The fourth admin
     * item toggles between unmute and mute using targetForbid.
     */
    internal fun showMemberMenu(msg: GroupChatBean, isAdmin: Boolean = false, targetForbid: Boolean = false) {
        if (isAdmin) {
            val color = GlobalContext.getResources().getColor(R.color.soul_match_fort_color_333)
            DialogUtil.safeShow(
                IkBottomSheetDialog.MenuBuilder(this)
                    .setMenus(
                        listOf(
                            IkBottomSheetDialog.MenuItem("给TA送礼", color),
                            IkBottomSheetDialog.MenuItem("@TA", color),
                            IkBottomSheetDialog.MenuItem("私信", color),
                            IkBottomSheetDialog.MenuItem(if (targetForbid) "解禁" else "禁言", color),
                            IkBottomSheetDialog.MenuItem("查看资料", color),
                            IkBottomSheetDialog.MenuItem("踢出该成员", color)
                        ),
                        MemberMenuClickListener(this, msg, targetForbid)
                    )
                    .setCancelButton("返回", color, null)
                    .create()
            )
        } else {
            val color = GlobalContext.getResources().getColor(R.color.soul_match_fort_color_333)
            DialogUtil.safeShow(
                IkBottomSheetDialog.MenuBuilder(this)
                    .setMenus(
                        listOf(
                            IkBottomSheetDialog.MenuItem("给TA送礼", color),
                            IkBottomSheetDialog.MenuItem("@TA", color),
                            IkBottomSheetDialog.MenuItem("私信", color),
                            IkBottomSheetDialog.MenuItem("查看资料", color)
                        ),
                        object : IkBottomSheetDialog.OnMenuClickListener {
                            override fun onMenuClick(dialog: DialogInterface, pos: Int) {
                                // Positions follow the four-item list above: gift, @, private
                                // message, profile.
                                when (pos) {
                                    0 -> showGiftWall(msg)
                                    1 -> {
                                        Logger.i(
                                            "FamilyGroupChatActivity: @ click msgId: ${msg.getMsgId()}".toLogText()
                                        )
                                        atAction(msg.getSendUser())
                                    }
                                    2 -> {
                                        Logger.i(
                                            "FamilyGroupChatActivity: messageList click msgId: ${msg.getMsgId()}".toLogText()
                                        )
                                        IMMessageListActivity.Launcher(this@FamilyGroupChatActivity, msg.senderId(), from = "groupChat").start()
                                    }
                                    3 -> {
                                        Logger.i(
                                            "FamilyGroupChatActivity: userInfo click msgId: ${msg.getMsgId()}".toLogText()
                                        )
                                        UserInfoActivity.Builder(this@FamilyGroupChatActivity, msg.senderId(), from = "groupChat").start()
                                    }
                                }
                                // Dismiss failures are ignored so a menu action is never undone by
                                // them.
                                try {
                                    dialog.dismiss()
                                } catch (e: Exception) {
                                }
                            }

                        })
                    .setCancelButton("返回", color, null)
                    .create()
            )
        }
    }

    internal fun showForbidConfirm(msg: GroupChatBean) {
        DialogUtil.safeShow(
            IkAlertDialog.Builder(this@FamilyGroupChatActivity)
                .setTitle("提示")
                .setMessage("您确定要将[${msg.getSendUser().nick}]进行10分钟的聊天室禁言吗？")
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.confirm), ForbidConfirmListener(this, msg))
                .create()
        )
    }

    @SuppressLint("SetTextI18n")
    private fun observeForbid() {
        // The local flag filters out repeated values, so the layout and keyboard are touched only
        // when the personal forbid state flips.
        viewModel.forbid.observe(this) { isForbid ->
            if (isForbid == forbidden) return@observe
            forbidden = isForbid
            changeForbidLayout()
        }
        viewModel.forbidTime.observe(this) { forbidTime ->
            if (forbidTime > -1 && !familyForbidden) {
                groupChatForbid.text = formatDuration(forbidTime) + "后解除禁言"
            }
        }
        viewModel.familyForbid.observe(this) { isFamilyForbid ->
            familyForbidden = isFamilyForbid && !viewModel.isAdmin
            changeFamilyForbidLayout()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTracer.onFocusChanged(this, hasFocus)
    }

    private fun showGiftWall(content: GroupChatBean?) {
        initGiftWall()
        if (content != null) {
            giftWallPresenter?.showForUsers(intArrayOf(content.senderId()))
            val wall = giftWallView
            if (wall != null) {
                wall.setUser(content.getSendUser())
                return
            }
        }
        giftWallPresenter?.show()
    }

    /**
     * Input is re-enabled only when neither personal nor family muting applies. Gift and
     * red-package buttons depend on family muting alone.
     */
    private fun changeForbidLayout() {
        hidePanelAndKeyboard()
        // The buttons change 100 ms after the keyboard and panel hide request.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(100)
            if (forbidden) {
                groupChatAlbum?.isEnabled = false
                groupChatEmoji?.isEnabled = false
                groupChatForbid?.visibility = View.VISIBLE
                groupChatText?.setText("")
                groupChatSubmit?.isEnabled = false
            } else if (!familyForbidden) {
                groupChatAlbum?.isEnabled = true
                groupChatEmoji?.isEnabled = true
                groupChatForbid?.visibility = View.INVISIBLE
                groupChatSubmit?.isEnabled = true
            }
            if (!familyForbidden) {
                groupChatGift.isEnabled = true
                groupChatRedPackage.isEnabled = true
            }
        }
    }

    private fun changeFamilyForbidLayout() {
        hidePanelAndKeyboard()
        lifecycleScope.launch(Dispatchers.Main) {
            delay(100)
            // Family muting disables gift and red-package sending as well as text, album and emoji
            // input.
            if (familyForbidden) {
                groupChatAlbum?.isEnabled = false
                groupChatEmoji?.isEnabled = false
                groupChatForbid?.visibility = View.VISIBLE
                groupChatText?.setText("")
                groupChatSubmit?.isEnabled = false
                groupChatGift.isEnabled = false
                groupChatRedPackage.isEnabled = false
                groupChatForbid.text = "全员禁言中"
            } else {
                if (!forbidden) {
                    groupChatAlbum?.isEnabled = true
                    groupChatEmoji?.isEnabled = true
                    groupChatForbid?.visibility = View.INVISIBLE
                    groupChatSubmit?.isEnabled = true
                }
                groupChatGift.isEnabled = true
                groupChatRedPackage.isEnabled = true
            }
        }
    }

    private fun sendEmotion(emotion: IMEmotionContent) {
        val content = GroupChatContent(emotionContent = emotion)
        viewModel.messageStrategy?.send(GroupChatMessageType.EMOTION, null, EmotionMessageBuilder(content))
    }

    internal fun onImageSubmit(list: List<String>) {
        Logger.d(toLogString(list).toLogText())
        // Invalid formats are dropped and the tip is shown once if any were dropped. Each
        // remaining compressed path is sent as its own image message.
        if (list.isEmpty()) return
        lifecycleScope.launch(Dispatchers.IO) {
            Logger.d(("compress " + toLogString(list)).toLogText())
            val compressed = list
                .filter { ImageFormatChecker.isValid(it) }
                .map { compressImage(ImageCompressor.DEFAULT, it) }
            if (compressed.size < list.size) {
                ImageFormatChecker.showInvalidTip(this@FamilyGroupChatActivity)
            }
            if (compressed.isEmpty()) return@launch
            for (path in compressed) {
                viewModel.messageStrategy?.sendImage(path)
            }
        }
    }

    /**
     * No mention is inserted while the page is closing, while this user is muted, or for a user
     * without a nickname.
     */
    private fun atAction(model: UserModel) {
        if (isDestroyed || isFinishing) return
        // Personal muting is read directly from the LiveData; family muting is not checked here.
        if (viewModel.forbid.value == true) return
        if (model.nick.isNullOrBlank()) return
        // The trailing space is part of the span. SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at
        // either edge out of the mention.
        val content = SpannableString("@${model.nick} ")
        val mentionSpan = MentionSpan(
            "@${model.nick} ",
            resources.getColor(R.color.soul_match_fort_color_999),
            model.id
        )
        content.setSpan(mentionSpan, 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val editable = groupChatText.text
        if (editable != null) {
            var selectionStart = groupChatText.selectionStart
            val selectionEnd = groupChatText.selectionEnd

            // A selected range is replaced by the mention. A selection of -1 means no cursor and
            // is handled by the clamp below.
            if (selectionStart != selectionEnd) {
                if (selectionStart > -1 && selectionEnd > -1) {
                    editable.delete(selectionStart, selectionEnd)
                }
            }
            // Clamps the insertion point into [0, length]. Example: selection -1 on "hi" inserts
            // at 0, and a stale 7 on "hi" inserts at 2.
            selectionStart = Math.max(selectionStart, 0)
            val length = when {
                editable.length > 0 -> editable.length
                else -> 0
            }
            selectionStart = selectionStart.coerceAtMost(length)
            editable.insert(selectionStart, content)
        }
        // The keyboard is requested 100 ms later, and skipped if the activity is finishing or
        // destroyed by then.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(100)
            if (isFinishing || isDestroyed) return@launch
            try {
                KeyboardUtil.showKeyboard(groupChatSoftInputLayout, groupChatText)
            } catch (e: Exception) {
            }
        }
    }

    private fun giftResendAction(bean: GroupChatBean) {
        hidePanelAndKeyboard()
        lifecycleScope.launch(Dispatchers.Main, block = giftResendTask(this, bean))
    }

    override fun showRedPackageDetail(messageId: Long) {
        // An unknown message id is logged and opens no dialog.
        val redPacket = viewModel.messageStrategy?.findMessage(messageId)
        if (redPacket == null) {
            Logger.e(
                "showRedPackageDetail can not find message messageId: $messageId".toLogText()
            )
            return
        }
        RedPackageOpenDialog.show(this, viewModel.liveId, redPacket, RedPackageDetailCallback(this, redPacket))
    }

    override fun isNeedSoftKeyBoard(): Boolean {
        return true
    }

    override fun isStatusBarColorTransparent(): Boolean {
        return true
    }

    /**
     * Pause clears queued effects, stop halts playback, and destroy releases the controller and
     * cancels imageCodec.
     */
    override fun onPause() {
        super.onPause()
        emotionSpineController?.clear()
    }

    override fun onResume() {
        super.onResume()
        viewModel.reqFamilyApplyList()
        // Membership check on every resume. The page closes with a toast when no family comes back
        // or its fid differs from viewModel.liveId.
        request(FamilyApiService::class.java, block = chatGroupCheckBlock(), success = { it: ApiResult<ApiChatGroupCheckBean> ->
            val response = it.data
            if (response != null && response.getFamily() != null) {
                val familyId = viewModel.liveId
                val checkFamilyId = response.getFamily()!!.getFid()
                if (familyId != checkFamilyId) {
                    ToastUtil.show("您已不是群成员或群组已解散")
                    this@FamilyGroupChatActivity.finish()
                }
            } else {
                ToastUtil.show("您已不是群成员或群组已解散")
                this@FamilyGroupChatActivity.finish()
            }
        })
    }

    override fun onStop() {
        super.onStop()
        emotionSpineController?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        emotionSpineController?.release()
        imageCodec?.cancel()
    }

    /**
     * The extra keys must match the ones read in onCreate. A null data skips the chat info setup
     * there.
     */
    class IntentLauncher(private val context: Context, private val data: GroupChatInfo?, private val familyId: Int) {
        fun start() {
            val intent = Intent(context, FamilyGroupChatActivity::class.java)
            intent.putExtra("family_id", familyId)
            intent.putExtra("chat_info", data)
            context.startActivity(intent)
        }
    }

    /**
     * Draws and measures blockText instead of the underlying characters, so the mention renders as
     * one unit. extra carries the mentioned user's id.
     */
    class MentionSpan(private val blockText: String, private val textColor: Int, private val extra: Any) : ReplacementSpan() {

        fun getExtra(): Any {
            return extra
        }

        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            return paint.measureText(blockText).toInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            canvas.drawText(blockText, 0, blockText.length, x, y.toFloat(), paint)
        }
    }

    private inner class BackClickListener:View.OnClickListener{
        override fun onClick(v: View) {
            // A throttled tap returns before finish() is queued.
            if (v.shouldThrottle()) return
            val job = GlobalScope.launch (Dispatchers.Main){
                finish()
            }
            // If the button detaches before the job runs, finish() is skipped.
            job.cancelOnDetach(v)
        }
    }
}
