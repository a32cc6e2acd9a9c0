/*
 * Shows one chat with the peer targetUserId. onCreate makes that peer the active chat user and
 * connects the peer's conversation service to a RecyclerView adapter. It also gives each input-bar
 * button a small listener class that holds the activity. The click listeners drop throttled clicks
 * and run their work in a main-thread coroutine tied to the clicked view; delayed follow-ups go to
 * the activity's lifecycle scope. MessageListObserver passes each new list to the adapter, sets
 * messagesLoaded on the first delivery (which drives MessageListLoadedHandler) and decides whether
 * to scroll to the newest row. Nested factories and function objects build view models and report
 * invite results, and Launcher and Starter build the intent that opens the page.
 */
package com.galleza.soulmatch

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.adapter.IMMessageAdapter
import com.galleza.soulmatch.bean.MessageStatus
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.business.push.passthrough.PushModel
import com.galleza.soulmatch.http.ApiCommonInvitePeerRealAuthBean
import com.galleza.soulmatch.model.IMMessageListViewModel
import com.galleza.soulmatch.track.IntimacyJourneyClickTrack
import com.galleza.soulmatch.view.ActivityEntryView
import com.galleza.soulmatch.view.IMIntimacyProgressV2View
import com.galleza.soulmatch.view.IMQuickVoiceView
import com.galleza.soulmatch.view.ImIntimacyProgressTipsView
import com.galleza.soulmatch.viewmodel.GiftTipsViewModel
import com.galleza.windmoon.ApiResponse
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.BaseModel
import com.galleza.windmoon.ChatService
import com.galleza.windmoon.ConversationRepository
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.JobViewBinder
import com.galleza.windmoon.KeyboardUtil
import com.galleza.windmoon.LifecycleScopes
import com.galleza.windmoon.LogFormat
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ModelProvider
import com.galleza.windmoon.PermissionCheck
import androidx.core.app.ActivityCompat
import com.galleza.windmoon.Toasts
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.ViewJobBinder
import com.quavatro.ingkee.common.widget.gallery.GalleryActivity
import com.quavatro.ingkee.common.widget.gallery.GalleryResultParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * @desc 写了一堆会话列表展示逻辑
 *
 */
class IMMessageListActivity: IMBaseMessageListActivity() {

    /**
     * Built through giftTipsViewModel2, whose invoke returns a new giftTipsViewModelFactory; that
     * factory creates a GiftTipsViewModel for whatever class is asked.
     */
    val giftTipsViewModel: GiftTipsViewModel by viewModels(factoryProducer = giftTipsViewModel2)
    /**
     * Assigned in onCreate; until then it is null, so readers fall back to an item count of 0 and
     * skip adapter calls.
     */
    var messageAdapter: IMMessageAdapter? = null
    /**
     * Stays null until showIntimacyProgressView first runs; IntimacyEntryClickListener reads it to
     * choose between creating, opening and closing the panel.
     */
    internal var intimacyView: IMIntimacyProgressV2View? = null
    /**
     * Set only when initIntimacyProgressBanner decides to show the tips; while it is null, every
     * hide() call on it is skipped.
     */
    private var tipsView: ImIntimacyProgressTipsView? = null
    /** 接收消息 */
    private var hasNewMessage = false
    /**
     * Holds false until MessageListObserver first reaches its delayed step, which posts true once.
     * Because it starts with a value, the observer in onCreate receives false when the page starts
     * and true after the first load.
     */
    private var messagesLoaded = MutableLiveData(false)

    /**
     * Assigned in onCreate before the adapter and the observer use it; MessageListObserver reads
     * its last visible row and switches stackFromEnd.
     */
    private lateinit var messageLayoutManager: LinearLayoutManager

    /**
     * Its userGuardMsgLiveData drives startGuardEffect with the peer model and effect that each
     * update carries.
     */
    private val messageViewModel: IMMessageListViewModel by viewModels(factoryProducer = MessageViewModelFactoryProducer::invoke)

    /**
     * The order matters. The layout manager must exist before the adapter and the RecyclerView use
     * it. The display-data observer and the merge callback are registered before loadFirst, so the
     * first load is delivered and marks new messages.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_im_message_list)
        ChatService.switchActiveUser(targetUserId)
        // May give null; every use below is a safe call, so with no service the list stays empty
        // and messagesLoaded stays false.
        val service = ConversationRepository.getOrCreateService(targetUserId)
        messageLayoutManager = LinearLayoutManager(this)
        // The adapter is bound to the peer, and its callback calls the service's updateHistory.
        messageAdapter = IMMessageAdapter(targetUserId, this) { service?.updateHistory() }
        findViewById<RecyclerView>(R.id.messageListContent).apply {
            layoutManager = messageLayoutManager
            adapter = messageAdapter
        }
        // The title is the peer's nick from the user repository; if no user model loads, the title
        // is set to null.
        findViewById<TextView>(R.id.messageListTitle).text = UserRepository.forUser(targetUserId).loadUserModel()?.nick
        service?.getDisplayData()?.observe(this, MessageListObserver<Any>(this))
        // Each merge sets hasNewMessage; MessageListObserver reads it after the next list is
        // shown, scrolls to the end, and clears it.
        service?.setMergeCallback { _, _, _ -> hasNewMessage = true }
        service?.loadFirst()
        messageViewModel.userGuardMsgLiveData.observe(this) { startGuardEffect(it.peerUserModel, it.effect) }
        findViewById<View>(R.id.messageListBack).setOnClickListener(BackClickListener(this))
        findViewById<View>(R.id.messageListEmoji).setOnClickListener(EmojiClickListener(this))
        findViewById<View>(R.id.messageListGift).setOnClickListener(BackClickListener.GiftWallClickListener(this))
        findViewById<View>(R.id.messageListAlbum).setOnClickListener(AlbumClickListener(this))
        findViewById<View>(R.id.messageListSend).setOnClickListener(ReadClickListener(this))
        // Each value of messagesLoaded, including the first false, is passed to a new
        // MessageListLoadedHandler.
        messagesLoaded.observe(this) { MessageListLoadedHandler(this)(it) }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground, not only after onCreate.
        ChatService.activateUser(targetUserId)
    }

    /** A private message of this chat was pushed (the peer's, or one sent from here): the chat fetches what is new. */
    fun onEventMainThread(model: PushModel) {
        // Pushes for other peers are ignored; when messageService is null nothing is fetched.
        if (model.peerid == targetUserId) messageService?.updateFirst()
    }

    /** The pictures picked in the gallery (request 101) are sent as image messages. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result with no gallery extra ends here, whatever its request code.
        val picked = data?.getParcelableExtra<GalleryResultParam>("select_data")?.mediaItems ?: return
        // 101 is the request code AlbumClickListener passes to startActivityForResult.
        if (requestCode != 101) return
        val paths = picked.map { it.picUrl }
        // The picture URLs are submitted on the IO dispatcher inside the activity's lifecycle
        // scope, not on the main thread.
        LifecycleScopes.scopeOf(this).launch(Dispatchers.IO) { onImageSubmitWorkAsync(this, paths, this@IMMessageListActivity, paths) }
    }

    override fun onDestroy() {
        // The adapter hears of the lifecycle event before the service is released, and both happen
        // before super.onDestroy.
        messageAdapter?.onLifecycleEvent(4)
        messageService?.release()
        super.onDestroy()
    }

    /** Opens the intimacy journey panel over the message list; the panel is made on first use. */
    fun showIntimacyProgressView() {
        // The panel is built once: it is added to messageContainer, set up for the peer, and
        // stored, so later calls reuse it.
        val view = intimacyView ?: IMIntimacyProgressV2View(this).also {
            findViewById<FrameLayout>(R.id.messageContainer).addView(it)
            it.setup(targetUserId)
            intimacyView = it
        }
        // The panel is anchored between the list divider and the title's entrance icon.
        view.showEntrance(findViewById(R.id.messageListDivider), findViewById(R.id.messageIntimacyEntranceIcon))
    }

    /**
     * A banner click on the activity entry view hides the input panel and the keyboard.
     */
    class AlreadyInflateUiListener(private val activity: IMMessageListActivity) : ActivityEntryView.ActivityEntryListener {

        override fun onBannerClick() {
            // Each MethodTrace enter in this class is paired with an exit of the same id on every
            // return path, including early returns.
            MethodTrace.enter(8941)
            activity.hidePanelAndKeyboard()
            MethodTrace.exit(8941)
        }
    }

    /**
     * Closes the emoji layer, panel and keyboard, then calls requestLinkFinancial.
     */
    class LinkClickListener(private val activity: IMMessageListActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            MethodTrace.enter(2871)
            // A throttled click returns before any work is launched.
            if (ClickThrottle.shouldThrottle(view)) {
                MethodTrace.exit(2871)
                return
            }

            // The work runs on the main thread, and the job is bound to the clicked view below.
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(18256)
                AppLog.log(LogFormatter.formatLogMessage("onLinkClick(): $view"))
                activity.hideEmotionLayer()
                // Waits 100 ms when the emoji icon is selected or the text field has focus, and 0
                // ms otherwise. For example, with the keyboard up the request comes 100 ms after
                // hidePanelAndKeyboard; with nothing open it comes at once.
                val timeout = if (activity.findViewById<ImageView>(R.id.messageListEmoji).isSelected || activity.findViewById<AppCompatEditText>(R.id.messageListText).isFocused) 100L else 0L
                val selected = activity.findViewById<ImageView>(R.id.messageListEmoji).isSelected
                AppLog.log(LogFormatter.formatLogMessage("emoji=$selected keyboard=${activity.findViewById<AppCompatEditText>(R.id.messageListText).isFocused}"))

                activity.hidePanelAndKeyboard()
                // The delayed request runs in the activity's scope, separate from the view-bound
                // job.
                LifecycleScopes.scopeOf(activity).launch(Dispatchers.Main) {
                    MethodTrace.enter(17193)
                    delay(timeout)
                    activity.requestLinkFinancial()
                    MethodTrace.exit(17193)
                }

                MethodTrace.exit(18256)
            }
            JobViewBinder.bind(job, view)
            MethodTrace.exit(2871)
        }
    }

    /**
     * Opens or closes the intimacy journey panel from the title icon, and hides the tips banner
     * when it opens or closes the panel.
     */
    class IntimacyEntryClickListener(private val activity: IMMessageListActivity) : View.OnClickListener {

        override fun onClick(view: View) {
            MethodTrace.enter(4939)
            if (ClickThrottle.shouldThrottle(view)) {
                MethodTrace.exit(4939)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(11096)
                // With a panel present: a visible one plays its close animation and a hidden one
                // is tracked and shown again.
                activity.intimacyView?.let {
                    if (it.visibility == View.VISIBLE) {
                        it.playCloseAnimation()
                        activity.tipsView?.hide()
                    } else {
                        IntimacyJourneyClickTrack().send()
                        it.showEntrance(activity.findViewById<View>(R.id.messageListDivider), activity.findViewById<ImageView>(R.id.messageIntimacyEntranceIcon))
                    }
                }
                // Checked after the let block. It is true only when no panel was ever made,
                // because showIntimacyProgressView sets intimacyView, so one click never runs both
                // branches.
                if (activity.intimacyView == null) {
                    IntimacyJourneyClickTrack().send()
                    activity.showIntimacyProgressView()
                    activity.tipsView?.hide()
                }
                MethodTrace.exit(11096)
            }
            JobViewBinder.bind(job, view)
            MethodTrace.exit(4939)
        }
    }

    /**
     * Receives the service's display data; onChanged casts it to a list of received messages
     * without checking.
     */
    class MessageListObserver<T>(private val activity: IMMessageListActivity) : DataObserver<Any> {

        override fun onChanged(data: Any) {
            MethodTrace.enter(23189)
            updateMessageList(data as List<IMMessageReceiveBean>)
            MethodTrace.exit(23189)
        }

        fun updateMessageList(list: List<IMMessageReceiveBean>) {
            MethodTrace.enter(23190)
            // Lists of five or more messages stack from the bottom, and shorter ones start at the
            // top. For example, 3 messages sit at the top, while 5 fill from the bottom.
            activity.messageLayoutManager.stackFromEnd = list.size >= 5
            // The count is taken before the new list is submitted, so it describes the rows the
            // user was looking at.
            var count = activity.messageAdapter?.itemCount ?: 0
            val last = activity.messageLayoutManager.findLastVisibleItemPosition()
            // True only when the last row was visible before the update. For example, a count of
            // 10 with last visible row 9 gives true, and a count of 0 always gives false.
            val isEnd = count > 0 && last == count - 1

            activity.messageAdapter?.submitMessages(list)
            LifecycleScopes.scopeOf(activity).launch(Dispatchers.Main) {
                MethodTrace.enter(23571)
                // 列表已有数据时稍等刷新完成再决定是否滚动
                delay(if (count > 0) 250L else 0L)
                // The step stops if the activity is finishing during the delay.
                if (activity.isFinishing) {
                    MethodTrace.exit(23571)
                    return@launch
                }
                // Only the first delivery posts true; postValue hands the value to the main
                // thread, where the onCreate observer runs MessageListLoadedHandler.
                if (activity.messagesLoaded.value == false) {
                    activity.messagesLoaded.postValue(true)
                }
                // Compares the last message's stored status with the ordinal of LOCAL_SENDING.
                val onSessionJoined = list.lastOrNull()?.messageStatus == MessageStatus.LOCAL_SENDING.ordinal
                // Scrolls to the end for a message still sending, for a merge that set
                // hasNewMessage, or when the user was already at the bottom.
                if (onSessionJoined || activity.hasNewMessage || isEnd) {
                    activity.hasNewMessage = false
                    // The count is taken again, this time after the submit, so the scroll targets
                    // the real last row. For example, 12 rows scroll to position 11.
                    count = activity.messageAdapter?.itemCount ?: 0
                    val state = activity.findViewById<RecyclerView>(R.id.messageListContent).scrollState
                    // Scrolls only while the list is idle, so a drag or fling in progress is not
                    // taken over.
                    if (count > 0 && state == RecyclerView.SCROLL_STATE_IDLE) {
                        activity.findViewById<RecyclerView>(R.id.messageListContent).smoothScrollToPosition(count - 1)
                    }
                }
                MethodTrace.exit(23571)
            }
            MethodTrace.exit(23190)
        }
    }

    /**
     * Toggles the emoji panel under the input.
     */
    class EmojiClickListener(private val activity: IMMessageListActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.traceEnter(18395)
            if (ClickThrottle.shouldThrottle(view)) {
                MethodTrace.traceExit(18395)
                return
            }
            val job: Job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.traceEnter(8928)
                activity.hideEmotionLayer()
                // Visibility is read after hideEmotionLayer has run.
                val emotionVisible =
                    (activity.findViewById<KPSwitchPanelRelativeLayout>(R.id.messageListSoftInputLayout).visibility == View.VISIBLE)

                // When the panel is still visible, the text selection is cleared, the emoji icon
                // is deselected, and nothing else happens on this click.
                if (emotionVisible) {
                    KeyboardUtil.clearSelection(
                        activity.findViewById<AppCompatEditText>(R.id.messageListText)
                    )
                    activity.findViewById<ImageView>(R.id.messageListEmoji).isSelected =
                        false
                    MethodTrace.traceExit(8928)
                    return@launch
                }

                val context: Context =
                    (activity.findViewById<KPSwitchPanelRelativeLayout>(R.id.messageListSoftInputLayout).context)
                // Assumes the panel's context is an Activity; the cast throws if it is not.
                val hostActivity: Activity = context as Activity
                val keyboardFocusView: View? = hostActivity.currentFocus

                // The keyboard is hidden only when some view holds focus.
                if (keyboardFocusView != null) {
                    KeyboardUtil.hideKeyboard(keyboardFocusView)
                }

                // Open the emoji panel after a short delay, once the keyboard is hidden.
                LifecycleScopes.scopeOf(activity).launch(Dispatchers.Main) {
                    MethodTrace.traceEnter(24927)
                    delay(100L)
                    activity.findViewById<KPSwitchPanelRelativeLayout>(R.id.messageListSoftInputLayout).visibility =
                        View.VISIBLE

                    // The icon's selected state marks the panel as open; LinkClickListener reads
                    // this state to choose its delay.
                    activity.findViewById<ImageView>(R.id.messageListEmoji).isSelected =
                        true
                    MethodTrace.traceExit(24927)
                }
                MethodTrace.traceExit(8928)
            }
            // The job is handed to ViewJobBinder together with the clicked view.
            ViewJobBinder.attachNodeHost(job, view)
            MethodTrace.traceExit(18395)
        }
    }

    /**
     * Opens the picture gallery, or asks for storage permission if it is not granted.
     */
    class AlbumClickListener(private val activity: IMMessageListActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.traceEnter(23268)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.traceExit(23268)
                return
            }
            val job: Job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.traceEnter(4442)

                AppLog.log(LogFormat.formatLogMessage("onAlbumClick(): $v"))

                activity.hideEmotionLayer()

                if (PermissionCheck.checkPermission(
                        activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // Request code 0; this click ends after the request, and the gallery opens
                    // only on a later click once the permission is held.
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        0
                    )
                } else {
                    // The gallery is opened without videos and without events, and with the
                    // activity's hash code as its token.
                    var intent: Intent = Intent(activity, GalleryActivity::class.java)
                    intent.putExtra(
                        "extra.show.video",
                        false
                    )
                    intent.putExtra("extra.use.event", false)
                    intent.putExtra(
                        "extra.token",
                        activity.hashCode()
                    )
                    // 101 is the request code onActivityResult accepts.
                    activity.startActivityForResult(intent, 101)
                }
                MethodTrace.traceExit(4442)
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.traceExit(23268)
        }
    }

    /**
     * A single shared listener that only dismisses the dialog that was clicked.
     */
    internal object DismissListener : DialogInterface.OnClickListener {
        init {
            MethodTrace.traceEnter(4982)
            MethodTrace.traceExit(4982)
        }

        override fun onClick(dialog: DialogInterface, which: Int) {
            MethodTrace.traceEnter(4981)
            dialog.dismiss()
            MethodTrace.traceExit(4981)
        }
    }

    /**
     * Ignores modelClass and casts a new GiftTipsViewModel to T without checking; any other class
     * requested would fail where the result is used.
     */
    class giftTipsViewModelFactory : ModelProvider.ViewModelFactory {
        override fun <T : BaseModel> create(modelClass: Class<T>): T {
            MethodTrace.traceEnter(19798)
            val model = GiftTipsViewModel() as T
            MethodTrace.traceExit(19798)
            return model
        }
    }

    /**
     * The factoryProducer used for giftTipsViewModel; each call builds a new factory.
     */
    internal object giftTipsViewModel2 : () -> ModelProvider.ViewModelFactory {
        init {
            MethodTrace.traceEnter(4786)
            MethodTrace.traceExit(4786)
        }

        override fun invoke(): ModelProvider.ViewModelFactory {
            MethodTrace.traceEnter(4782)
            val factory = createFactory()
            MethodTrace.traceExit(4782)
            return factory
        }

        fun createFactory(): ModelProvider.ViewModelFactory {
            MethodTrace.traceEnter(4784)
            val factory = giftTipsViewModelFactory()
            MethodTrace.traceExit(4784)
            return factory
        }
    }

    /**
     * Invite success: shows the server's tips, or "邀请成功" when the tips are null or blank.
     */
    internal object inviteUserVerify2 : (ApiResponse<ApiCommonInvitePeerRealAuthBean?>) -> Unit {
        init {
            MethodTrace.traceEnter(24102)
            MethodTrace.traceExit(24102)
        }

        override fun invoke(result: ApiResponse<ApiCommonInvitePeerRealAuthBean?>) {
            MethodTrace.traceEnter(24099)
            val tips: String? = result.data?.tips
            Toasts.postToast(if (tips.isNullOrBlank()) "邀请成功" else tips)
            MethodTrace.traceExit(24099)
        }
    }

    /**
     * Invite failure: the same rule, with "邀请失败" as the default text.
     */
    internal object inviteUserVerify3 : (ApiResponse<ApiCommonInvitePeerRealAuthBean?>) -> Unit {
        init {
            MethodTrace.traceEnter(18056)
            MethodTrace.traceExit(18056)
        }

        override fun invoke(result: ApiResponse<ApiCommonInvitePeerRealAuthBean?>) {
            MethodTrace.traceEnter(18055)
            val tips: String? = result.data?.tips
            Toasts.postToast(if (tips.isNullOrBlank()) "邀请失败" else tips)
            MethodTrace.traceExit(18055)
        }
    }

    /**
     * Dismisses the loading dialog it was built with, whatever the result.
     */
    internal class inviteUserVerify4(private val loading: IkLoadingDialog) :
        (ApiResponse<ApiCommonInvitePeerRealAuthBean?>) -> Unit {
        override fun invoke(result: ApiResponse<ApiCommonInvitePeerRealAuthBean?>) {
            MethodTrace.traceEnter(18533)
            loading.dismiss()
            MethodTrace.traceExit(18533)
        }
    }

    /**
     * Creates an IMMessageListViewModel for any class requested, with the same unchecked cast.
     */
    class messageViewModelFactory : ModelProvider.ViewModelFactory {
        override fun <T : BaseModel> create(modelClass: Class<T>): T {
            MethodTrace.traceEnter(4964)
            val model = IMMessageListViewModel() as T
            MethodTrace.traceExit(4964)
            return model
        }
    }

    /**
     * Opens the chat with [uid]. [action] names what the chat opens on arrival (for example
     * "showGifWall"); [source] or [from] names the entry it was opened from.
     */
    class Launcher(
        private val context: Context,
        private val uid: Int,
        private val action: String = "",
        private val source: String = "",
        private val from: String = ""
    ) {
        /**
         * The intent carries the keys uid, action and from. from is source unless source is blank:
         * source "" with from "push" gives "push", and source "list" gives "list".
         */
        fun start() {
            val intent = Intent(context, IMMessageListActivity::class.java)
            intent.putExtra("uid", uid)
            intent.putExtra("action", action)
            intent.putExtra("from", source.ifBlank { from })
            context.startActivity(intent)
        }
    }

    /**
     * The list rows' and dialogs' name for [Launcher]: [messageText] is the action the chat opens
     * on arrival, [fromTag] the entry it was opened from.
     */
    class Starter(activity: Context, contentUid: Int, messageText: String = "", fromTag: String = "") {
        /**
         * messageText becomes the action and fromTag the from value; source stays empty, so the
         * intent's from is fromTag.
         */
        private val launcher = Launcher(activity, contentUid, messageText, from = fromTag)

        fun start() = launcher.start()
    }

    /** The chat page's gift animation player, when one plays (SendMessageBackHandler waits while it does). */
    var animationPlayer: com.galleza.windmoon.AnimationPlayer? = null

    /** The red packet view, inflated from its stub the first time a send answer asks for it. */
    var redPacketView: com.galleza.soulmatch.view.MessageRedPacketView? = null

    /** The free-call tips animation (FreeTipsAnimProperty keeps it here). */
    var freeTipsAnim: android.animation.Animator? = null

    /** The intimacy value last bound (IntimacyObserver); the video link tip reads it. */
    var inputHeight = 0f

    /** Steps the page takes once its messages have loaded (MessageListLoadedHandler). The unread
     * count is cleared by activateUser on resume and no file names an unread mark of this page, so
     * initHasUnreadMessage does nothing; nor does prepareFreeCallUI, whose tips view no file names. */
    fun initHasUnreadMessage() {
    }

    /** The title bar's intimacy entrance opens the intimacy journey panel. */
    fun initTitleLayout() {
        // Each call sets a new listener that holds this activity.
        findViewById<View>(R.id.messageIntimacyEntranceIcon).setOnClickListener(IntimacyEntryClickListener(this))
    }

    fun prepareFreeCallUI() {
    }

    /** The quick voice replies above the input, for this peer. */
    fun initQuickVoiceEntrance() {
        // The view is bound to the peer and to the message list, and added at the bottom of
        // messageContainer at full width and its own height.
        val view = IMQuickVoiceView(this)
        view.setUserId(targetUserId)
        view.setRelyRecyclerView(findViewById(R.id.messageListContent))
        findViewById<FrameLayout>(R.id.messageContainer).addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        view.show()
    }

    /** The intimacy progress tips, while they are still to be shown (the view counts its showings). */
    fun initIntimacyProgressBanner() {
        // When the tips are not to be shown, tipsView stays null and nothing is added.
        if (!ImIntimacyProgressTipsView.shouldShow()) return
        tipsView = ImIntimacyProgressTipsView(this).also {
            findViewById<FrameLayout>(R.id.messageContainer).addView(it)
            it.show()
        }
    }

    /** Steps of IntimacyObserver that no file says more of than their names, so they do nothing. */
    fun changeIntimacyLayout() {
    }

    fun showGuardianButton(intimacy: String) {
    }

    /** The intimacy reached a new level ([bean] names it): the intimacy journey panel shows. */
    fun showIntimacyUpdateViewProgress(bean: com.galleza.soulmatch.http.UserIntimacyTipsBean) = showIntimacyProgressView()
}
