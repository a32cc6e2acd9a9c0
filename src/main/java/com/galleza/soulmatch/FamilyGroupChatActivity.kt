/*
 * Runs the family group chat screen: onCreate copies the family id and chat info from the intent
 * into FamilyGroupChatViewModel, then posts alreadyInflateUI to run after the first layout.
 * alreadyInflateUI wires every observer and listener and sets up the views inflated on demand from
 * ViewStubs. Messages, mention counts, mute flags, gift and entry events flow from the view
 * model's LiveData into the adapter and overlay views, while sends go back through
 * viewModel.messageStrategy. Mentions are MentionSpan objects in the input text, which
 * sendTextMessage turns into RefsData ranges. The companion's launchIfAllowed fetches family info
 * and runs a join check before IntentLauncher starts the screen, and every onResume rechecks
 * membership.
 */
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
import com.galleza.soulmatch.family.red_package.RedPackageCreateDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.common.ui.dialog.IkLoadingDialog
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
import com.galleza.soulmatch.family.http.SimpleFamily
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
import com.galleza.windmoon.EmotionGifAdapter
import com.galleza.windmoon.EmotionMatcher
import com.galleza.windmoon.GiftPlayController
import com.galleza.windmoon.EnterGroupPresenter
import com.galleza.windmoon.FamilyApiService
import com.galleza.windmoon.GiftWallPresenter
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.GlobalRequester
import com.galleza.windmoon.GroupChatAdapter
import com.galleza.windmoon.GiftResourceManager
import com.galleza.windmoon.GroupLiveIdProvider
import com.galleza.windmoon.ImageCompressor
import com.galleza.windmoon.ImageFormatChecker
import com.galleza.windmoon.KeyboardUtil
import com.galleza.windmoon.ListUtils
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.PageRouter
import com.galleza.windmoon.open
import com.galleza.windmoon.parse
import com.galleza.windmoon.ShareContract
import com.galleza.windmoon.RedPackageDetailHost
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.SoftKeyboardState
import com.galleza.windmoon.StatusBarUtil
import com.galleza.windmoon.ToastUtil
import com.galleza.windmoon.UnreadCountStore
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.VideoLinkLaunchChecker
import com.galleza.windmoon.WebDialogConfig
import com.galleza.windmoon.cancelOnDetach
import com.galleza.windmoon.compressImage
import com.galleza.windmoon.dp
import com.galleza.windmoon.formatDuration
import com.galleza.windmoon.loadAvatar
import com.galleza.windmoon.request
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.toDisplayName as toDisplayText
import com.galleza.windmoon.toLogString
import com.galleza.windmoon.toLogText
import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.galleza.soulmatch.bean.GiftType
import com.galleza.soulmatch.view.SendGiftDialog
import com.galleza.windmoon.GiftDialogCallbacks
import com.galleza.windmoon.GiftMessageSender
import com.galleza.windmoon.KeyboardHelper
import com.galleza.windmoon.TraceProbe
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.ellipsize
import com.galleza.windmoon.scopeOf
import com.galleza.soulmatch.family.details.FamilyDelMemberDialog
import com.galleza.soulmatch.family.http.ApiChatGroupForbiddenParams
import com.galleza.windmoon.info
import com.galleza.windmoon.postToast
import com.galleza.windmoon.requestApi
import com.galleza.soulmatch.view.GroupChatAtListDialog
import com.galleza.windmoon.uiScope
import com.galleza.soulmatch.family.http.ApiChatGroupFamilyGroupInfo
import com.galleza.windmoon.ApiRequester
import com.galleza.soulmatch.http.GiftSendBean
import com.galleza.windmoon.GiftComboController
import com.galleza.windmoon.IGiftComboView
import com.galleza.windmoon.IGiftWallView
import com.galleza.windmoon.InstrumentationCallbacks
import com.galleza.windmoon.LiveApiService
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.safeDismiss
import com.galleza.windmoon.NetworkUtils
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam

import kotlinx.android.synthetic.main.activity_family_group_chat.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Besides the screen itself, it answers GroupLiveIdProvider with the view model's liveId and
 * RedPackageDetailHost with showRedPackageDetail, so red packet views can ask it for both.
 */
class FamilyGroupChatActivity : BaseActivity(), GroupLiveIdProvider, RedPackageDetailHost {

    /**
     * Height in pixels of the title bar plus the status bar spacer. It stays 0 until
     * alreadyInflateUI measures it, and the overlay views copy it into their margins only when
     * they are first inflated.
     */
    private var titleBarHeight = 0
    /**
     * NewInstanceFactory builds it with a no-argument constructor. Like any activity-scoped view
     * model, it outlives configuration changes, while this activity's fields are reset.
     */
    val viewModel: FamilyGroupChatViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }
    /** The view model under the name the chat's listeners use. */
    val familyChatViewModel: FamilyGroupChatViewModel get() = viewModel
    /**
     * Read only at the end of alreadyInflateUI, to replace the minGoldForPlay default once the
     * group gift config arrives.
     */
    private val giftConfigViewModel: GroupGiftConfigViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

    /**
     * Public so the gift wall can be handed the same instance in initGiftWall; observeIconTips
     * also drives the tips label from it.
     */
    val giftTipsViewModel: GiftTipsViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

    // Members marked internal are also used by the chat's listener classes.
    internal val layoutManager = SafeLinearLayoutManager(this, RecyclerView.VERTICAL, false)
    /**
     * Its holderFactories map gets its click handlers in initRecyclerView. imageMessages reads the
     * message list from the view model, not from this adapter.
     */
    internal val chatAdapter = GroupChatAdapter()
    /**
     * The two effect views start as ViewStubs and are inflated at most once, by initGiftEffect,
     * the first time a gift animation is due.
     */
    private var videoGiftControlView: VideoGiftControlView? = null
    private var spineControlView: SpineControlView? = null
    private var giftWallView: GroupChatGiftWallView? = null
    /**
     * Created only when both the spine and video views exist. Every lifecycle call uses ?., so
     * pause, stop and destroy do nothing before the first gift animation.
     */
    private var emotionSpineController: GiftPlayController? = null
    /**
     * Backing list handed to emotionAdapter when it is built; later suggestions reach the adapter
     * through updateData.
     */
    private val emotionList = ArrayList<IMEmotionContent>()
    internal val emotionAdapter: EmotionAdapter = EmotionAdapter(emotionList)
    /**
     * The personal mute state last applied. observeForbid compares new values against it, so a
     * repeated equal value does not rerun changeForbidLayout.
     */
    private var forbidden = false

    /**
     * True only while the whole family is muted and the current user is not an admin. It overrides
     * a lifted personal mute in both layout methods.
     */
    private var familyForbidden = false
    private var giftBubbleView: GroupChatGiftBubbleView? = null
    private var giftWallPresenter: GiftWallPresenter? = null
    private var enterGroupPresenter: EnterGroupPresenter? = null
    private var imageCodec: CancellableTask? = null
    private var enterGroupView: GroupChatEnterGroupView? = null
    internal var autoScroll: Boolean = true
    /**
     * Gold-per-unit threshold below which other people's gifts play no effect in
     * showGiftAnimation. It is 520 until the group gift config loads, and stays 520 if that config
     * comes back null.
     */
    private var minGoldForPlay = 520
    /**
     * Set in initEmotionLayer, so it stays null until alreadyInflateUI has run; listener code must
     * call it with ?.
     */
    internal var emotionMatcher: EmotionMatcher? = null

    companion object {
        /** Opens the chat of [family]; see [launchIfAllowed]. */
        fun openFamilyChat(context: Context, family: SimpleFamily) = launchIfAllowed(context, family.fid)

        /**
         * Entry point for opening a family chat from outside the screen. Callers pass only the
         * family id, and the chain below fetches everything else the screen needs.
         */
        fun launchIfAllowed(context: Context, familyId: Int) {
            // Nothing happens unless VideoLinkLaunchChecker.linkCheck() passes and no one-to-one
            // video link is active. In that case no toast is shown either.
            if (VideoLinkLaunchChecker.linkCheck() && !VideoLinkOne2OneActivity.isInLink()) {
                // Three steps run in order: SendFamilyInfoCoroutine fetches the family info,
                // FamilyGroupInfoHandler runs the live join check, and its JoinAction starts the
                // activity. A failed first step toasts through FamilyGroupFailureHandler.
                GlobalRequester.launchRequest(
                    FamilyApiService::class.java,
                    block = SendFamilyInfoCoroutine(familyId),
                    success = FamilyGroupInfoHandler(context, familyId),
                    error = FamilyGroupFailureHandler,
                    errorHandlerClass = DefaultErrorHandler::class.java
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_group_chat)
        // The id is -1 when the extra is missing. onResume compares this id with the membership
        // check's fid, so a missing id closes the page on any other fid.
        viewModel.familyId = intent.getIntExtra("family_id", -1)
        val chatInfo = intent.getParcelableExtra<GroupChatInfo>("chat_info")
        // Without chat_info the view model keeps its defaults, reqInfo is not called and the title
        // text is left unset.
        if (chatInfo != null) {
            with(viewModel) {
                liveId = chatInfo.liveId
                familyName = chatInfo.title
                slotId = chatInfo.slot
                first = chatInfo.first
                interval = chatInfo.sendInterval
                // Runs last in this block, after liveId, slot, first and interval have been copied
                // from chat_info.
                reqInfo()
            }
            groupChatName.text = chatInfo.title.toDisplayText()
        }
        // A zero-width spacer whose height equals the status bar, because the status bar is drawn
        // transparent (see isStatusBarColorTransparent). alreadyInflateUI adds its measured height
        // into titleBarHeight.
        statusBarSpace.layoutParams = LinearLayout.LayoutParams(0, StatusBarUtil.getStatusBarHeight(this))
        GiftResourceManager.runRefreshTask()
        // Posting to the decor view defers the rest of setup past the first layout pass, so the
        // title views have measured heights when alreadyInflateUI reads them.
        window.decorView.post {
            alreadyInflateUI()
        }
    }

    /**
     * Reads the view model on each call, so it follows any later change to liveId rather than a
     * copy taken at startup.
     */
    override fun getGroupLiveId(): Int {
        return viewModel.liveId
    }

    /**
     * Only a non-empty notice opens a dialog; null and empty values are dropped. Each new
     * non-empty value opens another dialog.
     */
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
                    val bgRes = if (giftTipsViewModel.showExpireBag) R.drawable.wall_icon_tips_bg else R.drawable.wall_icon_tips_bag_bg
                    familyChatIconTips.setBackgroundResource(bgRes)
                } else {
                    familyChatIconTips.visibility = View.GONE
                }
            }
        }
        // Triggers the load after the observer is attached, so the first result reaches the label
        // above.
        giftTipsViewModel.getShowIconTips()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initRecyclerView() {
        with(groupChatContent) {
            adapter = chatAdapter
            layoutManager = this@FamilyGroupChatActivity.layoutManager
        }
        // The keys 1, 4, 8, 32, 2, 16 and 64 are the adapter's own. Each maps to a handler that
        // receives the clicked GroupChatBean.
        with(chatAdapter.holderFactories) {
            put(1, FamilyGroupChatActivityInitRecyclerViewAvatarClick(this@FamilyGroupChatActivity))
            // Content click. It first closes the keyboard and panels, then dispatches on the
            // message type; for any other type it does nothing more.
            put(4) { bean ->
                Logger.d("GroupChatAdapter.onContentClick():${bean.content}".toLogText())
                hidePanelAndKeyboard()
                when (bean.type) {
                    GroupChatMessageType.IMAGE.value -> {
                        val photoView = MessageImageView(context = this@FamilyGroupChatActivity)
                        // The gallery holds only image messages, in list order. A bean not found
                        // there falls back to index 0, so the viewer opens at the first image.
                        val gallery = imageMessages()
                        var gPosIndex = gallery.indexOf(bean)
                        if (gPosIndex < 0) gPosIndex = 0
                        val items = ArrayList<ShareContract.ShareItem>()
                        gallery.forEach {
                            val item = ShareContract.ShareItem()
                            val imageContent = it.content_2.imageContent
                            var url = imageContent.url
                            // A blank remote url falls back to imageContent.localUrl, so the
                            // viewer still gets a path for every item.
                            if (url.isBlank()) {
                                url = imageContent.localUrl
                            }
                            item.imageUrl = url
                            // The item's title carries the message id as text.
                            item.title = it.msgId.toString()
                            items.add(item)
                        }
                        // Opens the viewer over every image in the chat, not only the clicked one,
                        // starting at gPosIndex.
                        IKPhotoPresent()
                            .attach(this@FamilyGroupChatActivity, photoView)
                            .setData2(items, gPosIndex)
                            .show()
                    }
                    // Both gift kinds open the same resend dialog; giftResendAction first closes
                    // the keyboard and panels.
                    GroupChatMessageType.GIFT.value, GroupChatMessageType.LUCK_GIFT.value -> {
                        giftResendAction(bean)
                    }
                    GroupChatMessageType.H5_ACTIVITY.value -> {
                        val content = bean.content_2
                        val h5ActivityShareContent = content.h5ActivityShareContent
                        // The share link may be an in-app web page or another route;
                        // openH5Activity decides which. A share click event with the share id is
                        // then sent.
                        openH5Activity(h5ActivityShareContent.link, h5ActivityShareContent.title)
                        ShareMsgClickTracker(share_id = h5ActivityShareContent.shareId).send()
                    }
                }
            }
            // Opens the sender's profile, while the handler under key 32 opens the receiver's.
            put(8) { bean ->
                UserInfoActivity.Builder(this@FamilyGroupChatActivity, bean.senderId(), source = "groupChat").start()
            }
            put(32) { bean ->
                UserInfoActivity.Builder(
                    this@FamilyGroupChatActivity,
                    bean.receiverId(),
                    source = "groupChat"
                ).start()
            }
            // Resends the clicked message through the strategy. When messageStrategy is null
            // nothing happens.
            put(2) {
                viewModel.messageStrategy?.resendMessage(it)
            }
            // Inserts a mention of the message's sender into the input, subject to atAction's
            // checks.
            put(16) {
                atAction(it.sendUser)
            }
            // Looks the red packet up by message id and opens its detail dialog.
            put(64) {
                showRedPackageDetail(it.msgId)
            }
        }
        viewModel
            .messages
            .observe(this, FamilyGroupChatActivityChatListObserver(this))
        // Counts below 1 leave the @ badge as it is rather than hiding it; only
        // AtLayoutClickListener hides it. Above 99 the text is capped: 150 shows 99+, while 42
        // shows 42.
        viewModel.atNum.observe(this) {
            if (it < 1) return@observe
            groupChatAtLayout.visibility = View.VISIBLE
            chatListUnread.text = when {
                it > 99 -> "99+"
                else -> it.toString()
            }
        }
        ClickGuard.guard(groupChatAudit)
        groupChatAudit.setOnClickListener(FamilyGroupChatApplyClickListener(this))
        ClickGuard.guard(groupChatDetail)
        groupChatDetail.setOnClickListener(FamilyDetailClickListener(this))
        // Null is ignored. True shows the apply entry, while false makes it INVISIBLE, so it still
        // takes its layout space.
        viewModel.apply.observe(this) {
            if (it == null) return@observe
            groupChatApplyLayout.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
        // A touch down anywhere on the list closes the keyboard and panels. Returning false lets
        // the RecyclerView still scroll and deliver item clicks.
        groupChatContent.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hidePanelAndKeyboard()
            }
            false
        }
    }

    private fun initWidget() {
        // The rank avatar request starts before the widgets are wired and fills the avatar
        // whenever it returns.
        reqRank()
        ClickGuard.guard(groupChatTopCandidate)
        groupChatTopCandidate.setOnClickListener(FamilyGroupChatActivityDailyListClick(this))
        ClickGuard.guard(groupChatAtLayout)
        groupChatAtLayout.setOnClickListener(AtLayoutClickListener())
        groupChatText.imeOptions = EditorInfo.IME_ACTION_SEND
        groupChatText.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND)
        // The IME send action goes through groupChatSubmit.performClick, so the submit listener's
        // own checks apply. While the button is disabled by a mute, the action is still consumed
        // and nothing is sent.
        groupChatText.setOnEditorActionListener { _, actionId, _ ->
            Logger.d(
                "OnEditorAction(): $actionId".toLogText()
            )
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
            // Enter is consumed even when submit is disabled, so it never inserts a newline into
            // the input.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (groupChatSubmit.isEnabled) {
                    groupChatSubmit.performClick()
                }
                return@setOnKeyListener true
            }
            false
        }
        // GroupChatTextWatcher holds this activity and reacts to each edit of the input.
        groupChatText.addTextChangedListener(GroupChatTextWatcher(this))
        groupChatSoftInputLayout.setIgnoreRecommendHeight(true)
        ClickGuard.guard(groupChatSubmit)
        groupChatSubmit.setOnClickListener(GroupChatSubmitClickListener(this))
        // Backspace from the emoji panel is applied to the input text, as if typed on the
        // keyboard.
        groupChatEmojiView.setOnEmojiconBackspaceClickedListener {
            EmojiconView.sendBackspace(groupChatText)
        }
        groupChatEmojiView.setOnEmojiconClickedListener { emojiCon ->
            EmojiconView.insertEmoji(groupChatText, emojiCon)
        }
        ClickGuard.guard(groupChatAlbum)
        groupChatAlbum.setOnClickListener(AlbumClickListener(this))
        groupChatSoftInputLayout.setIgnoreRecommendHeight(true)
        ClickGuard.guard(groupChatEmoji)
        groupChatEmoji.setOnClickListener(EmojiClickListener(this))
        ClickGuard.guard(groupChatRedPackage)
        groupChatRedPackage.setOnClickListener(SideChannelProxyListener(this))
        // Assigned to the base activity's keyboard callback. Showing the keyboard deselects the
        // emoji button and hiding it closes the emotion suggestions; both cases record the state
        // in SoftKeyboardState and relayout the input area.
        keyboardChangeLis = { keyboardShow: Boolean ->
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
        // The gift button opens the gift wall through a listener class that holds this activity.
        groupChatGift.setOnClickListener(FamilyGroupChatActivityGiftWallClick(this))
    }

    private fun initBackButton() {
        ClickGuard.guard(back)
        back.setOnClickListener(BackClickListener())
    }

    /**
     * Clears the emoji button first so its selected state matches the closed panel. Exceptions
     * from KeyboardUtil are swallowed, so callers may call this at any time, even while the page
     * is closing.
     */
    internal fun hidePanelAndKeyboard() {
        groupChatEmoji.isSelected = false
        try {
            KeyboardUtil.hidePanelAndKeyboard(groupChatSoftInputLayout)
        } catch (e: Exception) {
        }
    }

    internal fun sendTextMessage() {
        // A null Editable sends nothing, but the input is still cleared after the block.
        val text = groupChatText.text
        if (text != null) {
            // Each MentionSpan covers one whole token inserted by atAction, and its extra holds
            // the mentioned user's id.
            val mentionSpans = text.getSpans(0, text.length, MentionSpan::class.java)
            val content = GroupChatContent(
                GroupChatTextContent(
                    text.toString()
                )
            )
            if (mentionSpans.isNotEmpty()) {
                val refs = mentionSpans.toList().map {
                    val start = text.getSpanStart(it)
                    // getSpanEnd is exclusive, and the -1 turns it into the index of the last
                    // character. For example, "@Ann " at position 0 has a span end of 5, which
                    // gives the range [0, 4].
                    val end = text.getSpanEnd(it) - 1
                    // The cast requires an Int extra, which is what atAction stores from model.id.
                    val userId = it.getExtra() as Int
                    Logger.i(
                        "FamilyGroupChatActivity start: $start, end: $end, content:$content".toLogText()
                    )
                    // One RefsData per span, each holding a single [start, end] pair, so two
                    // mentions of the same user give two entries.
                    RefsData(userId, listOf(listOf(start, end)))
                }
                content.refs = refs
            }
            // The text goes out with refs only when mentions exist. With a null messageStrategy
            // nothing is sent, but the input is still cleared.
            viewModel.messageStrategy?.sendText(content, null)
        }
        groupChatText.setText("")
    }

    /**
     * Inflates the gift wall stub once; later calls find giftWallView set and skip. If the stub
     * cannot be found, no wall is created and later show calls do nothing.
     */
    private fun initGiftWall() {
        if (giftWallView == null) {
            val giftWallView = findViewById<ViewStub>(R.id.giftWallStub)?.inflate() as GroupChatGiftWallView?
                ?: return
            // The wall view fills three roles: the view that setActive works on, the IGiftWallView
            // and the IGiftComboView; 30000 is the controller's initialDuration. The first lambda
            // stamps each gift with this room's liveId, and the second ignores send results.
            val presenter = GroupChatGiftWallCallback(
                giftWallView,
                30000,
                giftWallView,
                giftWallView,
                { gift: GiftBean ->
                    gift.liveId = viewModel.liveId.toString()
                },
                { _: GiftSendBean -> }
            )
            giftWallPresenter = presenter
            giftWallView.pGiftWall = presenter
            // The wall shares this activity's tips view model, so its tips and the label set in
            // observeIconTips come from the same state.
            giftWallView.giftTipsViewModel = giftTipsViewModel
            // The wall's top view gets its click action from a listener class that holds both this
            // activity and the wall.
            giftWallView.findViewById<GiftWallTopView>(R.id.giftWallTopView)
                .clickAction = FamilyGroupChatActivityInitGiftWall4(this, giftWallView)

            this.giftWallView = giftWallView
        }
    }

    /**
     * Same one-time stub pattern as the gift wall. The height comes from ChatLayoutSizes and the
     * top margin from titleBarHeight as known at inflation time, so the view sits just below the
     * title bar.
     */
    private fun initEnterGroupView() {
        if (enterGroupView == null) {
            val groupView = findViewById<ViewStub>(R.id.enterGroupStub)?.inflate() as GroupChatEnterGroupView?
                ?: return
            val enterLayoutParams = groupView.layoutParams
            if (enterLayoutParams is ViewGroup.MarginLayoutParams) {
                enterLayoutParams.height = ChatLayoutSizes.enterGroupHeight()
                enterLayoutParams.topMargin = titleBarHeight
            }
            // The presenter queues entry events, and the enterRoom observer enqueues each pair on
            // it.
            val presenter = EnterGroupPresenter(groupView)
            enterGroupPresenter = presenter
            groupView.pEnterGroup = presenter
            enterGroupView = groupView
        }
    }

    private fun initGiftBubbleView() {
        if (giftBubbleView == null) {
            val bubbleView = findViewById<ViewStub>(R.id.giftBubbleStub)?.inflate() as GroupChatGiftBubbleView?
                ?: return
            bubbleView.avatarAction = { userId: Int ->
                UserInfoActivity.Builder(this@FamilyGroupChatActivity, userId, source = "groupChat").start()
            }
            // Tapping a bubble's content opens the same resend dialog as tapping a gift message in
            // the list.
            bubbleView.contentAction = ::giftResendAction
            val gMarginLayoutParams = bubbleView.layoutParams
            if (gMarginLayoutParams is ViewGroup.MarginLayoutParams) {
                // The bubble stacks below both the title bar and the entry strip. For example, a
                // titleBarHeight of 200 px and an enterGroupHeight of 120 px give a top margin of
                // 320 px.
                gMarginLayoutParams.topMargin = titleBarHeight + ChatLayoutSizes.enterGroupHeight()
            }
            giftBubbleView = bubbleView
        }
    }


    private fun showGiftAnimation(content: GroupChatBean) {
        // A count of 0 or less returns first, which also keeps the division below from dividing by
        // zero.
        if (content.content_2.giftContent.giftNum <= 0) return
        // Your own gifts and gifts to you always play. Other people's gifts play only if gold
        // divided by giftNum reaches minGoldForPlay: with the 520 default, 1000 gold over 2 gifts
        // gives 500 and is skipped, while 1100 over 2 gives 550 and plays.
        if (!content.isSenderFlag() && content.receiverId() != UserManager.ins().uid
            && content.content_2.giftContent.gold / content.content_2.giftContent.giftNum < minGoldForPlay) {
            return
        }
        // Inflation and playback run on the UI thread. If initGiftEffect could not build the
        // controller, playGift is skipped through ?.
        runOnUiThread {
            initGiftEffect()
            emotionSpineController?.playGift(content.content_2.giftContent.toGiftBean())
        }
    }

    /**
     * Inflates each effect stub at most once and keeps the views. If either stub is missing, it
     * returns before creating the controller, so later calls try again.
     */
    private fun initGiftEffect() {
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
                emotionSpineController = GiftPlayController(spine, video)
            }
        }
    }

    private fun reqRank() {
        requestApi(
            FamilyApiService::class.java,
            request = { membersRank(viewModel.liveId) },
            onSuccess = { result: ApiResult<ApiFamilyMembersRankBean> ->
                val members = result.data
                members?.rank?.firstOrNull()?.run {
                    groupChatTopCandidateAvatar.loadAvatar(this.portrait, this.gender, true)
                }
            }
        )
    }

    private fun showNotice(notice: String) {
        // A cancelable dialog with one button that dismisses it; the button has no action of its
        // own.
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

    /**
     * Filters the view model's current list, keeping its order; it is empty when no list has been
     * posted yet.
     */
    private fun imageMessages(): List<GroupChatBean> {
        val data: List<GroupChatBean> = viewModel.messages.value ?: listOf()
        return data.filter { it.isImage() }

    }

    private fun alreadyInflateUI() {
        // The posted callback can arrive after the activity has finished. In that case no
        // observers or listeners are set up at all.
        if (isFinishing || isDestroyed) return
        // Set before the observers below. The enter-group and gift-bubble views copy it into
        // their top margin only when they are first inflated.
        titleBarHeight = groupChatTitleLayout.measuredHeight + statusBarSpace.measuredHeight
        // Each entry event inflates the entry view on first use and then queues the pair; null
        // values are ignored.
        viewModel.enterRoom.observe(this) { pair: Pair<Int, EnterGroupBean>? ->
            if (pair != null) {
                initEnterGroupView()
                enterGroupPresenter?.enqueue(pair)
            }
        }
        emotionSpineController?.clearQueue()
        // Each gift message goes to the bubble view and may also play an effect, subject to the
        // gold threshold in showGiftAnimation.
        viewModel.giftMessage.observe(this) { bean: GroupChatBean? ->
            if (bean != null) {
                initGiftBubbleView()
                giftBubbleView?.pushGift(bean)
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
        // The activity entry banner is bound only outside review mode. Tapping it closes the
        // keyboard and panels.
        if (!AppReviewState.isInReview()) {
            activityEntryView.bindToActivity(this, true, 0, object : ActivityEntryView.ActivityEntryListener {
                override fun onBannerClick() {
                    hidePanelAndKeyboard()
                }
            })
        }
        // The broadcast strip sits 10dp below the title bar, with its height from ChatLayoutSizes.
        val broadcastLayoutParams = broadcastView.layoutParams
        if (broadcastLayoutParams is ViewGroup.MarginLayoutParams) {
            broadcastLayoutParams.height = ChatLayoutSizes.broadcastHeight()
            broadcastLayoutParams.topMargin = titleBarHeight + dp(10)
        }
        // Runs on every relayout of messageContainer, where bottom is its new bottom edge. It
        // keeps extraViewContainer above the highest of three edges: the bottom bar, the visible
        // soft input panel and the visible gift wall's empty-top marker.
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
                wall.findViewById<View>(R.id.giftWallEmptyTop)
            } else {
                null
            }
            // A hidden panel or an absent wall counts as bottom, so it adds no margin.
            val giftWallTop = emptyTop?.top ?: bottom
            // Example: with a bottom of 2000, the bottom bar's top at 1850, the soft input hidden
            // and no wall, min is 1850 and the bottom margin is 150.
            val min = Math.min(bottomLayoutTop, Math.min(softInputTop, giftWallTop))
            val params = extraViewContainer.layoutParams as FrameLayout.LayoutParams
            val bottomMargin = bottom - min
            // The layout params are assigned only on change, because assigning them requests
            // another layout, which would fire this listener again.
            if (params.bottomMargin != bottomMargin) {
                params.bottomMargin = bottomMargin
                extraViewContainer.layoutParams = params
            }
            // When the list can still scroll down, is idle, and the user is typing or has the
            // emoji panel open, it smooth-scrolls to the last item. This keeps the newest message
            // visible above the input.
            if (bottom > 0 && groupChatContent.canScrollVertically(1)) {
                val idle = groupChatContent.scrollState == RecyclerView.SCROLL_STATE_IDLE
                val inputActive = groupChatEmoji.isSelected || groupChatText.isFocused
                val itemCount = chatAdapter.itemCount
                if (idle && inputActive && itemCount > 0) {
                    groupChatContent.smoothScrollToPosition(itemCount - 1)
                }
            }
        }
        // Runs in lifecycleScope, so the wait ends with the activity. Until it completes, gift
        // effects use the 520 default.
        lifecycleScope.launch {
            val config = giftConfigViewModel.getGroupGiftConfig().await()
            minGoldForPlay = config?.minGoldForPlay ?: 520
        }
    }

    private fun initEmotionLayer() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        groupChatEmotionList.layoutManager = layoutManager
        // Tapping a suggested emotion sends it and clears the typed text that produced the
        // suggestions.
        emotionAdapter.setClickListener(object : EmotionGifAdapter.OnEmotionClickListener {
            override fun onEmotionClick(view: View, content: IMEmotionContent) {
            sendEmotion(content)
            groupChatText.setText("")
        }
        })
        groupChatEmotionList.adapter = emotionAdapter
        // Matches arrive through handler. A non-empty result is shown only while the input still
        // holds non-blank text, so a result that arrives after the input was cleared hides the
        // list instead.
        emotionMatcher = EmotionMatcher(handler) { list: List<IMEmotionContent> ->
            if (!ListUtils.isEmpty(list) && !groupChatText.text.isNullOrBlank()) {
                groupChatEmotionList.visibility = View.VISIBLE
                emotionAdapter.updateData(list)
                groupChatEmotionList.scrollToPosition(0)
            } else {
                groupChatEmotionList.visibility = View.GONE
                emotionAdapter.updateData(ArrayList())
            }
        }
    }

    /** Called by the chat's buttons before they act: the emotion suggestions close. */
    internal fun enterGroupView() = hideEmotionList()

    /** The side channel's (red packet's) action, as the red packet button's SideChannelProxyListener runs it. */
    internal fun onSideChannelClick() {
        hidePanelAndKeyboard()
        enterGroupView()
        // Waits 100 ms after closing the keyboard and panel, then shows the dialog only if the
        // activity is still alive.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(100)
            if (!isFinishing && !isDestroyed) {
                // A created red packet message, when non-null, is added to the local list through
                // messageStrategy.addMessage; a null message or strategy adds nothing.
                RedPackageCreateDialog(this@FamilyGroupChatActivity, familyChatViewModel.liveId, familyChatViewModel.familyName) { msg ->
                    familyChatViewModel.messageStrategy?.let { strategy -> msg?.let { strategy.addMessage(it) } }
                }.show()
            }
        }
    }

    private fun hideEmotionList() {
        if (groupChatEmotionList.visibility == View.VISIBLE) {
            groupChatEmotionList.visibility = View.GONE
        }
    }

    /**
     * The unread dot follows the store's total badge: any count above 0 shows it, and 0 or less
     * hides it.
     */
    private fun observeImUnread() {
        UnreadCountStore
            .unreadBadge
            .observe(this) { totalUnreadData ->
                imUnread.visibility = if (totalUnreadData > 0) View.VISIBLE else View.GONE
            }
    }

    /**
     * A link whose pname query is web opens in an in-page web dialog, and every other link goes to
     * PageRouter.open. A web link with a blank url query does nothing.
     */
    private fun openH5Activity(noticeUrl: String, noticeTitle: String) {
        val uri = PageRouter.parse(noticeUrl)
        if ("web" == uri.getQueryParameter("pname")) {
            val url: String = uri.getQueryParameter("url") ?: ""
            if (url.isNotBlank()) {
                val noticeFrom = uri.getQueryParameter("from") ?: ""
                val webKitParam = WebKitParam(url, true)
                // The from value is appended only if the url has no from= yet and one was given.
                // For example, a?x=1 with from=chat becomes a?x=1&from=chat.
                if (!webKitParam.url.contains("from=") && noticeFrom.isNotBlank()) {
                    webKitParam.url += "&from=$noticeFrom"
                }
                val webViewOptions = object : WebDialogConfig {
                    override fun getTitle(): String = webKitParam.url
                    // The dialog's offset is the screen height less 163dp. On a 2000 px screen at
                    // density 3 that is 2000 − 489 = 1511 px.
                    override fun getOffset(): Int = ScreenUtils.getScreenHeight(this@FamilyGroupChatActivity) - dp(163)
                    override fun getLabel(): String = noticeTitle
                }
                SoulmatchWebViewDialog(
                    this,
                    webViewOptions,
                    null
                ).show()
            }
        } else {
            PageRouter.open(this, noticeUrl, false)
        }
    }

    /**
     * Admins get six items and others get four, so the same index means different actions;
     * MemberMenuClickListener handles the admin list. targetForbid picks the label of admin item 3
     * and tells the listener to unmute instead of confirming a mute.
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
                        MemberMenuClickListener(msg, targetForbid)
                    )
                    .setNegativeButton("返回", color, null)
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
                        object : IkBottomSheetDialog.OnMenuItemClickListener {
                            // Non-admin indices: 0 opens the gift wall, 1 mentions the sender, 2
                            // opens the message list and 3 opens the profile.
                            override fun onClick(dialog: DialogInterface, pos: Int) {
                                when (pos) {
                                    0 -> showGiftWall(msg)
                                    1 -> {
                                        Logger.i(
                                            "FamilyGroupChatActivity: @ click msgId: ${msg.msgId}".toLogText()
                                        )
                                        atAction(msg.sendUser)
                                    }
                                    2 -> {
                                        Logger.i(
                                            "FamilyGroupChatActivity: messageList click msgId: ${msg.msgId}".toLogText()
                                        )
                                        IMMessageListActivity.Launcher(this@FamilyGroupChatActivity, msg.senderId(), source = "groupChat").start()
                                    }
                                    3 -> {
                                        Logger.i(
                                            "FamilyGroupChatActivity: userInfo click msgId: ${msg.msgId}".toLogText()
                                        )
                                        UserInfoActivity.Builder(this@FamilyGroupChatActivity, msg.senderId(), source = "groupChat").start()
                                    }
                                }
                                // Dismiss errors are swallowed here, as in the other menu
                                // listeners.
                                try {
                                    dialog.dismiss()
                                } catch (e: Exception) {
                                }
                            }

                        })
                    .setNegativeButton("返回", color, null)
                    .create()
            )
        }
    }

    /**
     * The positive button runs ForbidConfirmListener, which sends the mute request; cancel only
     * closes the dialog.
     */
    internal fun showForbidConfirm(msg: GroupChatBean) {
        DialogUtil.safeShow(
            IkAlertDialog.Builder(this@FamilyGroupChatActivity)
                .setTitle("提示")
                .setMessage("您确定要将[${msg.sendUser.nick}]进行10分钟的聊天室禁言吗？")
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.confirm), ForbidConfirmListener(msg))
                .create()
        )
    }

    @SuppressLint("SetTextI18n")
    private fun observeForbid() {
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

    /**
     * Inflates the wall on first use. With a message, the presenter targets the sender and the
     * wall shows that user; with null, or after a failed inflation, only show is called, which
     * does nothing without a wall.
     */
    internal fun showGiftWall(content: GroupChatBean?) {
        initGiftWall()
        if (content != null) {
            giftWallPresenter?.setUsers(content.senderId())
            giftWallView?.show()
            val wall = giftWallView
            if (wall != null) {
                wall.setUser(content.sendUser)
                return
            }
        }
        giftWallView?.show()
    }

    /**
     * After 100 ms it applies the personal mute: a mute disables the album, emoji and submit
     * buttons, shows the label and clears the input, and lifting it re-enables them only if no
     * family mute applies. The gift and red packet buttons are enabled whenever no family mute
     * applies, because this mute never disables them.
     */
    private fun changeForbidLayout() {
        hidePanelAndKeyboard()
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

    /**
     * A family mute disables every input, gift and red packet included, and sets the label.
     * Lifting it restores the text inputs only if no personal mute is active. Both layout methods
     * read the flags after their delay, so the latest values win.
     */
    private fun changeFamilyForbidLayout() {
        hidePanelAndKeyboard()
        lifecycleScope.launch(Dispatchers.Main) {
            delay(100)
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
        // Sent as an EMOTION message built around the content above; with a null messageStrategy
        // nothing is sent.
        viewModel.messageStrategy?.sendMessage(GroupChatMessageType.EMOTION, null, FamilyGroupChatActivitySendEmotion1(content))
    }

    internal fun onImageSubmit(list: List<String>) {
        Logger.d(toLogString(list).toLogText())
        if (list.isEmpty()) return
        // Compression runs on Dispatchers.IO inside lifecycleScope, so it ends with the activity.
        lifecycleScope.launch(Dispatchers.IO) {
            Logger.d(("compress " + toLogString(list)).toLogText())
            // Unsupported formats are dropped before compression, and a tip is shown if any were
            // dropped. For example, three paths with one unsupported give two sends and one tip.
            val compressed = list
                .filter { ImageFormatChecker.isSupported(it) }
                .map { compressImage(ImageCompressor.DEFAULT, it) }
            if (compressed.size < list.size) {
                ImageFormatChecker.showUnsupportedTip(this@FamilyGroupChatActivity)
            }
            if (compressed.isEmpty()) return@launch
            // Each compressed path becomes its own image message, in the order the paths were
            // picked.
            for (path in compressed) {
                viewModel.messageStrategy?.sendImage(path)
            }
        }
    }

    internal fun atAction(model: UserModel) {
        // No mention is inserted while the activity is closing, while the user is muted, or for a
        // user without a nick.
        if (isDestroyed || isFinishing) return
        if (viewModel.forbid.value == true) return
        if (model.nick.isNullOrBlank()) return
        // The token ends with a space. MentionSpan draws that same text in the
        // soul_match_fort_color_999 color and keeps model.id for sendTextMessage.
        val content = SpannableString("@${model.nick} ")
        val mentionSpan = MentionSpan(
            "@${model.nick} ",
            resources.getColor(R.color.soul_match_fort_color_999),
            model.id
        )
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span, so the mention
        // always covers exactly its token.
        content.setSpan(mentionSpan, 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val editable = groupChatText.text
        if (editable != null) {
            var selectionStart = groupChatText.selectionStart
            val selectionEnd = groupChatText.selectionEnd

            // A selected range is deleted first, so the mention replaces the selection.
            if (selectionStart != selectionEnd) {
                if (selectionStart > -1 && selectionEnd > -1) {
                    editable.delete(selectionStart, selectionEnd)
                }
            }
            // The caret is clamped into 0..length: -1 (no cursor) becomes 0, which puts the
            // mention at the start, and a caret past the end puts it at the end.
            selectionStart = Math.max(selectionStart, 0)
            val length = when {
                editable.length > 0 -> editable.length
                else -> 0
            }
            selectionStart = selectionStart.coerceAtMost(length)
            editable.insert(selectionStart, content)
        }
        // The keyboard opens after a 100 ms delay, only if the activity is still alive; its
        // exceptions are swallowed.
        lifecycleScope.launch(Dispatchers.Main) {
            delay(100)
            if (isFinishing || isDestroyed) return@launch
            try {
                KeyboardUtil.showKeyboard(groupChatSoftInputLayout, groupChatText)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Closes the keyboard and panels, then builds the dialog in a main-thread coroutine that waits
     * 100 ms in giftResendTask.
     */
    private fun giftResendAction(bean: GroupChatBean) {
        hidePanelAndKeyboard()
        lifecycleScope.launch(Dispatchers.Main) { giftResendTask(bean) }
    }

    override fun showRedPackageDetail(messageId: Long) {
        // Looks the message up by id among the strategy's messages. An unknown id or a null
        // strategy only logs an error and opens nothing.
        val redPacket = viewModel.messageStrategy?.findMessage(messageId)
        if (redPacket == null) {
            Logger.e(
                "showRedPackageDetail can not find message messageId: $messageId".toLogText()
            )
            return
        }
        RedPackageOpenDialog.showDetail(this, viewModel.liveId, redPacket, ShowRedPackageDetail1(this, redPacket))
    }

    override fun isNeedSoftKeyBoard(): Boolean {
        return true
    }

    override fun isStatusBarColorTransparent(): Boolean {
        return true
    }

    override fun onPause() {
        super.onPause()
        // Queued gift effects are dropped whenever the page pauses, and none of them replay on
        // resume.
        emotionSpineController?.clearQueue()
    }

    override fun onResume() {
        super.onResume()
        viewModel.reqFamilyApplyList()
        // Membership check on every resume. The page closes with a toast when no family comes back
        // or its fid differs from viewModel.familyId.
        requestApi(FamilyApiService::class.java, request = { checkChatGroup() }, onSuccess = { it: ApiResult<ApiChatGroupCheckBean> ->
            val response = it.data
            if (response != null && response.family != null) {
                val familyId = viewModel.familyId
                // The !! is covered by the null check on family just above.
                val checkFamilyId = response.family!!.fid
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
        // Stops the current effect; the controller itself is released only in onDestroy.
        emotionSpineController?.stopPlay()
    }

    override fun onDestroy() {
        super.onDestroy()
        emotionSpineController?.release()
        imageCodec?.cancel()
    }

    /**
     * Writes family_id and chat_info, the two keys onCreate reads. With a null data,
     * getParcelableExtra later returns null and onCreate skips the view model setup.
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
     * Draws blockText in place of the characters it covers and measures only that text, so the
     * mention's look is fixed by blockText. extra holds the mentioned user's id.
     */
    class MentionSpan(private val blockText: String, private val textColor: Int, private val extra: Any) : ReplacementSpan() {

        fun getExtra(): Any {
            return extra
        }

        /**
         * Returns only the width and leaves fm untouched, so the line height follows the
         * surrounding text.
         */
        override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
            return paint.measureText(blockText).toInt()
        }

        override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val oldColor = paint.color
            paint.color = textColor
            // Drawn at the given x and baseline y. The old paint color is restored afterwards so
            // that later text keeps its own color.
            canvas.drawText(blockText, 0, blockText.length, x, y.toFloat(), paint)
            paint.color = oldColor
        }
    }

    /** The family of this chat: the id its member and mute requests name. */
    private fun getGroupId(): Int = viewModel.familyId

    /**
     * Internal so the chat's listener classes can name the family in their requests.
     */
    internal fun groupId(): Int = getGroupId()

    /** The new @ mentions are being read, so the unread count goes back to 0. */
    private fun getNewGroupMember() {
        viewModel.atNum.postValue(0)
    }

    private fun copyMessage(bean: GroupChatBean) {
        NetworkUtils.copyToClipboard(bean.content_2.textContent.content)
    }

    /**
     * Throttled clicks are ignored. The coroutine hides the @ badge and resets the count, then
     * after 100 ms opens the member picker, where choosing a user inserts a mention as atAction
     * does. The job is cancelled if the view detaches first.
     */
    private inner class AtLayoutClickListener:View.OnClickListener{
        override fun onClick(v: View) {
            if (v.shouldThrottle()) return
            val job = GlobalScope.launch (Dispatchers.Main){
                findViewById<FrameLayout>(R.id.groupChatAtLayout).visibility = View.GONE
                getNewGroupMember()
                this@FamilyGroupChatActivity.uiScope.launch(Dispatchers.Main) {
                    delay(100)
                    GroupChatAtListDialog(this@FamilyGroupChatActivity, this@FamilyGroupChatActivity) { user ->
                        atAction(user)
                    }.show()
                }
            }
            job.cancelOnDetach(v)
        }
    }

    /**
     * Item index: 0 gift wall, 1 @ sender, 2 message list, 3 unmute or mute, 4 user info, 5 remove
     * member. Any other index only dismisses.
     */
    private inner class MemberMenuClickListener(private val bean: GroupChatBean, private val canMute:Boolean): IkBottomSheetDialog.OnItemClickListener{
        override fun onClick(di: DialogInterface, i: Int) {
            when(i) {
                0-> {
                    showGiftWall(bean)
                }
                1->{
                    // 点击@
                    info("FamilyGroupChatActivity: @ click msgId: ${bean.msgId}")
                    atAction(bean.sendUser)
                }
                2->{
                    // 点击消息查看列表
                    info("FamilyGroupChatActivity: messageList click msgId: ${bean.msgId}")
                    val argsBuilder =
                        IMMessageListActivity.Launcher(this@FamilyGroupChatActivity, bean.senderId(), source = "groupChat")
                    argsBuilder.start()
                }
                // canMute carries targetForbid from showMemberMenu. When it is true the member is
                // already muted, so this sends an unmute with forbid = 0, and only an error
                // produces a toast.
                3->{
                    //这里要判断用户的权限，可以禁言就进行禁言
                    if (canMute) {
                        requestApi(FamilyApiService::class.java, {
                            forbidGroup(ApiChatGroupForbiddenParams(
                                fid = getGroupId(),
                                peerUid = bean.senderId(),
                                forbid = 0
                            ))
                        }, onError = {
                            postToast(it.errorMsg?.takeIf { it.isNotBlank() } ?: "解禁失败")
                        })
                    } else {
                        // A member who is not muted gets the mute confirmation instead.
                        showForbidConfirm(bean)
                    }
                }
                4->{
                    //点击用户信息
                    info("FamilyGroupChatActivity: userInfo click msgId: ${bean.msgId}")
                    val argsBuilder =
                        UserInfoActivity.Builder(this@FamilyGroupChatActivity, bean.senderId(), source = "groupChat")
                    argsBuilder.show()
                }
                // Opens the removal dialog for the sender with the family id and nick; the removal
                // itself happens inside that dialog.
                5->{
                    //踢人
                    FamilyDelMemberDialog(this@FamilyGroupChatActivity,getGroupId(),bean.senderId(),bean.sendUser.nick).show()
                }
            }
            try {
                di.dismiss()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Toggles between the keyboard and the emoji panel. If the soft input panel is visible, the
     * keyboard is shown and the emoji button deselected; otherwise the focused view's keyboard is
     * hidden and showEmojiPanel runs in a separate coroutine. The job is bound to the clicked
     * view.
     */
    private class EmojiClickListener(private val activity: FamilyGroupChatActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            TraceProbe.enter(11082)
            if (view.shouldThrottle()) {
                TraceProbe.exit(11082)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                TraceProbe.enter(11640)
                // Closes the emotion suggestions before switching between keyboard and panel.
                activity.enterGroupView()

                if (activity.groupChatSoftInputLayout.visibility == View.VISIBLE) {
                    KeyboardHelper.showKeyboard(activity.groupChatText)
                    activity.groupChatEmoji.isSelected = false
                } else {
                    // The cast holds because the soft input layout was inflated by this activity.
                    // With no focused view the keyboard step is skipped.
                    val host = activity.groupChatSoftInputLayout.context as Activity
                    if (host.currentFocus != null) {
                        KeyboardHelper.hideKeyboard(host.currentFocus)
                    }
                    activity.scopeOf().launch(Dispatchers.Main) { activity.showEmojiPanel() }
                }
                TraceProbe.exit(11640)
            }
            job.bindTo(view)
            TraceProbe.exit(11082)
        }
    }

    private suspend fun giftResendTask(msg: GroupChatBean) {
        TraceProbe.enter(25083)
        // The 100 ms wait follows the keyboard and panel closing in giftResendAction.
        delay(100L)
        val bean = msg.content_2.giftContent.toGiftBean()
        // Picks who gets the gift: a sender resends to the same receiver, a receiver sends back to
        // the sender, and an onlooker sends to the original receiver. For example, if A sent to B,
        // B viewing targets A and C viewing targets B.
        val targetId = if (msg.isSenderFlag()) msg.receiverId() else if (msg.receiverId() == UserManager.ins().uid) msg.senderId() else msg.receiverId()
        //赠送礼物对话框
        val callback = object : GiftDialogCallbacks {
            override fun buttonText(): String {
                TraceProbe.enter(22445)
                // The label has four cases, checked in order: gift not returnable, current user is
                // the sender, current user is the receiver, onlooker.
                val text = if (!bean.isCanFeedBack()) {
                    "\u786e\u5b9a"
                } else if (msg.isSenderFlag()) {
                    "\u7ee7\u7eed\u8d60\u9001"
                } else if (msg.receiverId() == UserManager.ins().uid) {
                    "\u56de\u8d60\u793c\u7269"
                } else {
                    "\u6211\u4e5f\u8981\u9001"
                }
                TraceProbe.exit(22445)
                return text
            }

            override fun describe(gift: GiftBean): CharSequence {
                TraceProbe.enter(22453)
                // A receiver of a gift that cannot be returned sees only the gift name. Every
                // other case builds a styled line naming the other party.
                if (msg.receiverId() == UserManager.ins().uid && !gift.isCanFeedBack()) {
                    val name = gift.name
                    TraceProbe.exit(22453)
                    return name
                }
                val builder = SpannableStringBuilder()
                var action = "\u56de\u8d60"
                if (gift.isFromLuckyGift) {
                    if (msg.isSenderFlag()) {
                        builder.append("\u4f7f\u7528")
                        builder.append(gift.luckyName)
                        builder.append("\u9001\u7ed9")
                        val nick = msg.receiverUser.nick
                        // Lucky-gift nicks are cut by ellipsize to 6 characters, and the target id
                        // is used when the nick is null. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                        builder.append((nick ?: targetId.toString()).ellipsize(6),
                                ForegroundColorSpan(Color.parseColor("#DB8CFD")), 33)
                        builder.append("\n" + gift.gold + "\u91d1\u5e01")
                        builder.append(gift.name)
                    } else if (msg.receiverId() == UserManager.ins().uid) {
                        builder.append("\u6536\u5230")
                        builder.append("" + gift.gold + "\u91d1\u5e01")
                        builder.append(gift.name)
                        builder.append("\n\u4f7f\u7528")
                        builder.append(gift.luckyName)
                        builder.append("\u56de\u8d60")
                        val nick = msg.sendUser.nick
                        builder.append((nick ?: targetId.toString()).ellipsize(6),
                                ForegroundColorSpan(Color.parseColor("#DB8CFD")), 33)
                    } else {
                        builder.append("\u4f7f\u7528")
                        builder.append(gift.luckyName)
                        builder.append("\u9001\u7ed9")
                        val nick = msg.receiverUser.nick
                        builder.append((nick ?: targetId.toString()).ellipsize(6),
                                ForegroundColorSpan(Color.parseColor("#DB8CFD")), 33)
                        builder.append("\n" + gift.gold + "\u91d1\u5e01")
                        builder.append(gift.name)
                    }
                } else {
                    // The sender and onlookers use the second action word, while a receiver keeps
                    // the first one set above.
                    if (msg.isSenderFlag() || msg.receiverId() != UserManager.ins().uid) {
                        action = "\u9001\u7ed9"
                    }
                    builder.append(action)
                    // Names the sender when the current user received the gift, and the receiver
                    // otherwise; the nick is cut to 7 characters.
                    val nick = (if (msg.receiverId() == UserManager.ins().uid) msg.sendUser else msg.receiverUser).nick
                    builder.append((nick ?: targetId.toString()).ellipsize(7),
                            ForegroundColorSpan(Color.parseColor("#DB8CFD")), 33)
                    builder.append(" ")
                    builder.append(gift.name)
                }
                TraceProbe.exit(22453)
                return builder
            }

            override fun canFeedBack(): Boolean {
                TraceProbe.enter(22454)
                val canFeedBack = bean.isCanFeedBack()
                TraceProbe.exit(22454)
                return canFeedBack
            }
        }
        // Only a returnable gift is sent. buzId is set to 5 and liveId to this room before
        // GiftMessageSender.send, and every resend goes to targetId.
        val onResend: (GiftBean) -> Unit = { resent ->
            TraceProbe.enter(23247)
            if (bean.isCanFeedBack()) {
                resent.buzId = 5
                resent.liveId = viewModel.liveId.toString()
                // The sender takes the combo route for a GiftType.COMBO gift of count 1.
                GiftMessageSender.send(targetId, resent)
            }
            TraceProbe.exit(23247)
        }
        SendGiftDialog(this@FamilyGroupChatActivity, bean, callback, onResend).show()
        TraceProbe.exit(25083)
    }

    /**
     * Failure handler for mute requests: it shows the server's error text, or a default when that
     * text is null or blank.
     */
    object ForbidResultHandler : (ApiResult<*>) -> Unit {
        override fun invoke(r: ApiResult<*>) {
            InstrumentationCallbacks.methodEnter(24493)
            ToastHelper.postToast(r.errorMsg.takeIf { !it.isNullOrBlank() } ?: "禁言失败")
            InstrumentationCallbacks.methodExit(24493)
        }
    }

    inner class ForbidConfirmListener(
        private val groupChatBean: GroupChatBean,
    ) : DialogInterface.OnClickListener {
        /**
         * Inner class so it reads both the listener's message and the activity's getGroupId.
         */
        inner class ForbidMemberRequest : suspend (FamilyApiService) -> ApiResult<*> {
            override suspend fun invoke(service: FamilyApiService): ApiResult<*> {
                InstrumentationCallbacks.methodEnter(19404)
                // Mutes the sender of this message in the room from getGroupId(). The
                // final argument is always 1 here.
                return service.onCommand(ApiChatGroupForbiddenParams(getGroupId(), groupChatBean.senderId(), 1))
                    .also { InstrumentationCallbacks.methodExit(19404) }
            }
        }

        /**
         * Sends the mute request and dismisses at once without waiting. Success shows nothing
         * here, and a failure toasts through ForbidResultHandler.
         */
        override fun onClick(di: DialogInterface, i: Int) {
            InstrumentationCallbacks.methodEnter(8333)
            ApiRequester.request(
                FamilyApiService::class.java,
                ForbidMemberRequest(),
                onFailure = ForbidResultHandler
            )
            try {
                di.dismiss()
            } catch (e: Exception) {
                // dismiss failures are ignored
            } finally {
                InstrumentationCallbacks.methodExit(8333)
            }
        }
    }

    /**
     * The first step of launchIfAllowed: fetches the family group info for familyId.
     */
    class SendFamilyInfoCoroutine(
        private val familyId: Int,
    ) : suspend (FamilyApiService) -> ApiResult<ApiChatGroupFamilyGroupInfo> {
        override suspend fun invoke(service: FamilyApiService): ApiResult<ApiChatGroupFamilyGroupInfo> {
            InstrumentationCallbacks.methodEnter(18540)
            val r = service.fetchFamilyInfo(familyId)
            InstrumentationCallbacks.methodExit(18540)
            return r
        }
    }

    /**
     * The second step of launchIfAllowed. On family info success it runs the live join check, and
     * that check's success opens the chat.
     */
    class FamilyGroupInfoHandler(
        private val context: Context,
        private val familyId: Int,
    ) : (ApiResult<ApiChatGroupFamilyGroupInfo>) -> Unit {
        class SendLiveInfoCoroutine(
            private val groupChatInfo: GroupChatInfo?,
        ) : suspend (LiveApiService) -> ApiResult<*> {
            override suspend fun invoke(service: LiveApiService): ApiResult<*> {
                InstrumentationCallbacks.methodEnter(9707)
                // ?: 0 covers a null info, so the check then runs with live id 0.
                val r = service.checkJoinRequest(groupChatInfo?.liveId ?: 0)
                InstrumentationCallbacks.methodExit(9707)
                return r
            }
        }

        /**
         * Join check failure: toasts the server's message, or a default when it is blank, and the
         * chat is not opened.
         */
        object JoinFailureHandler : (ApiResult<*>) -> Unit {
            override fun invoke(id: ApiResult<*>) {
                InstrumentationCallbacks.methodEnter(9025)
                ToastHelper.postToast(id.errorMsg.takeIf { !it.isNullOrBlank() } ?: "进入交友大厅失败")
                InstrumentationCallbacks.methodExit(9025)
            }
        }

        /**
         * Inner class so it reads the outer handler's context and familyId. The join result itself
         * is not read; only success matters.
         */
        inner class JoinAction(
            private val groupChatInfo: GroupChatInfo?,
        ) : (ApiResult<*>) -> Unit {
            override fun invoke(id: ApiResult<*>) {
                InstrumentationCallbacks.methodEnter(19762)
                IntentLauncher(context, groupChatInfo, familyId).start()
                InstrumentationCallbacks.methodExit(19762)
            }
        }

        override fun invoke(id: ApiResult<ApiChatGroupFamilyGroupInfo>) {
            InstrumentationCallbacks.methodEnter(8973)
            // info is null when the body carries no data, and the chain still goes on with a null
            // GroupChatInfo.
            val groupChatInfo = id.data?.info
            // The send interval lives on the outer response. It is copied into info, where
            // onCreate reads it as sendInterval; missing data gives 0.
            groupChatInfo?.sendInterval = id.data?.sendInterval ?: 0
            ApiRequester.request(
                LiveApiService::class.java,
                SendLiveInfoCoroutine(groupChatInfo),
                JoinAction(groupChatInfo),
                JoinFailureHandler
            )
            InstrumentationCallbacks.methodExit(8973)
        }
    }

    // Bound reference to atAction.
    class UserActionReference(
        private val activity: FamilyGroupChatActivity
    ) : (UserModel) -> Unit {
        override fun invoke(model: UserModel) {
            InstrumentationCallbacks.methodEnter(21168)
            activity.atAction(model)
            InstrumentationCallbacks.methodExit(21168)
        }
    }

    /**
     * Failure handler for the family info fetch: it toasts and the chat is not opened.
     */
    object FamilyGroupFailureHandler : (ApiResult<ApiChatGroupFamilyGroupInfo>) -> Unit {
        override fun invoke(r: ApiResult<ApiChatGroupFamilyGroupInfo>) {
            InstrumentationCallbacks.methodEnter(15526)
            ToastHelper.postToast(r.errorMsg.takeIf { !it.isNullOrBlank() } ?: "进入交友大厅失败")
            InstrumentationCallbacks.methodExit(15526)
        }
    }

    /**
     * A GiftComboController with two hooks of its own: setActive relayouts messageContainer, and
     * getGiftList supplies the normal gifts.
     */
    inner class GroupChatGiftWallCallback(
        private val giftWallView: GroupChatGiftWallView,
        initialDuration: Int,
        interpolator: IGiftWallView,
        enterTransitionHandler: IGiftComboView,
        exitTransitionHandler: (GiftBean) -> Unit,
        completionHandler: (GiftSendBean) -> Unit,
    ) : GiftComboController(
        initialDuration,
        interpolator,
        enterTransitionHandler,
        exitTransitionHandler,
        completionHandler
    ) {
        override fun setActive(isActive: Boolean) {
            InstrumentationCallbacks.methodEnter(10106)
            // isActive is not read; any change triggers a relayout, so the layout listener
            // recomputes extraViewContainer's margin against the wall's new state.
            findViewById<FrameLayout>(R.id.messageContainer).requestLayout()
            InstrumentationCallbacks.methodExit(10106)
        }

        override fun getGiftList(): List<GiftBean> {
            InstrumentationCallbacks.methodEnter(10107)
            // toList() copies the list, so later changes to the gift list do not reach a list
            // that was already returned.
            val list = GiftResourceManager.getNormalGifts().toList()
            InstrumentationCallbacks.methodExit(10107)
            return list
        }
    }

    /**
     * Dismisses the loading dialog on the first non-null value, true or false; null leaves it
     * showing.
     */
    private class LoadingDismissObserver(
        private val loading: IkLoadingDialog
    ) : (Boolean?) -> Unit {
        override fun invoke(b: Boolean?) {
            if (b != null) {
                loading.safeDismiss()
            }
        }
    }

    /**
     * Throttled back button. finish runs in a main-thread coroutine, which is cancelled if the
     * view detaches first.
     */
    private inner class BackClickListener:View.OnClickListener{
        override fun onClick(v: View) {
            if (v.shouldThrottle()) return
            val job = GlobalScope.launch (Dispatchers.Main){
                finish()
            }
            job.cancelOnDetach(v)
        }
    }
}

