/*
 * Shows one group chat room. It parses a JSON GroupChatInfo from the launching intent, seeds the
 * view model and requests room info, then after the first layout pass wires observers for
 * messages, entrance notices, gifts, mute state, gift tips and unread counts. The gift bubble,
 * gift wall, entrance banner and gift overlays are inflated from ViewStubs on first need and
 * cached in nullable fields. They are placed below headerHeight, which alreadyInflateUI measures
 * before anything is inflated. Gift overlay playback is cleared on pause, stopped on stop and
 * released on destroy.
 */
package com.galleza.soulmatch

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ReplacementSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.text.getSpans
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.bean.ConversationContactType
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.soulmatch.bean.GroupChatContent
import com.galleza.soulmatch.bean.GroupChatMessageType
import com.galleza.soulmatch.bean.GroupChatTextContent
import com.galleza.soulmatch.bean.IMEmotionContent
import com.galleza.soulmatch.bean.RefsData
import com.galleza.soulmatch.http.GroupChatInfo
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.model.GroupChatViewModel
import com.galleza.soulmatch.model.GroupGiftConfigViewModel
import com.galleza.soulmatch.view.EmojiconView
import com.galleza.soulmatch.view.GiftWallTopView
import com.galleza.soulmatch.view.GroupChatEnterGroupView
import com.galleza.soulmatch.view.GroupChatGiftBubbleView
import com.galleza.soulmatch.view.GroupChatGiftWallView
import com.galleza.soulmatch.view.MessageImageView
import com.galleza.soulmatch.view.SpineControlView
import com.galleza.soulmatch.view.VideoGiftControlView
import com.galleza.soulmatch.viewmodel.GiftTipsViewModel
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.CommonExt
import com.galleza.windmoon.JsonUtils
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.EmotionAdapter
import com.galleza.windmoon.EmotionGifAdapter
import com.galleza.windmoon.EmotionMatcher
import com.galleza.windmoon.EnterGroupController
import com.galleza.windmoon.GiftPlayController
import com.galleza.windmoon.GiftResourceManager
import com.galleza.windmoon.GiftComboController
import com.galleza.windmoon.GroupChatAdapter
import com.galleza.windmoon.UnreadCountStore
import com.galleza.windmoon.ImageCompressor
import com.galleza.windmoon.ImageFormatChecker as ImageFileChecker
import com.galleza.windmoon.SoftKeyboardState
import com.galleza.windmoon.ChatLayoutSizes
import com.galleza.windmoon.ChatGroupApi
import com.galleza.windmoon.LinkState
import com.galleza.windmoon.ListUtils
import com.galleza.windmoon.GroupLiveIdProvider
import com.galleza.windmoon.LogFormat
import com.galleza.windmoon.Logger
import com.galleza.windmoon.ShareContract
import com.galleza.windmoon.CancellableTask
import com.galleza.soulmatch.view.GroupChatMemberListDialog
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil
import com.galleza.windmoon.StatusBarUtil
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ViewClicks
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.common.widget.emoji.model.Emojicon
import com.quavatro.ingkee.mechanism.config.InkeConfig
import kotlinx.android.synthetic.main.activity_group_chat.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

/**
 * getGroupLiveId returns viewModel.liveId, which onCreate sets only when the intent's JSON parses.
 */
class GroupChatActivity : BaseActivity(), GroupLiveIdProvider {

	private var imageViewer: CancellableTask? = null

	/**
	 * Last mute state applied to the UI; observeForbid compares each new value against it so
	 * changeForbidLayout runs only when the state actually flips.
	 */
	private var forbidden = false

	val viewModel: GroupChatViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

	private val giftConfigViewModel: GroupGiftConfigViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

	val giftTipsViewModel: GiftTipsViewModel by viewModels { ViewModelProvider.NewInstanceFactory() }

	/**
	 * Held as a field so the messages observer can jump straight to the last item.
	 */
	private val linearLayoutManager = SafeLinearLayoutManager(this, RecyclerView.VERTICAL, false)

	private val messageAdapter = GroupChatAdapter()

	private var giftWallView: GroupChatGiftWallView? = null

	private var giftWallController: GiftComboController? = null

	private var giftBubbleView: GroupChatGiftBubbleView? = null

	/**
	 * Stays true until the first non-empty list arrives, forcing one scroll to the bottom even
	 * when the list could still scroll down.
	 */
	private var isFirstLoad = true

	/**
	 * Per-unit gold threshold used by playGiftAnimation for gifts between other users. It is 520
	 * until the config coroutine in alreadyInflateUI finishes, and it is set back to 520 if that
	 * config is null.
	 */
	private var minGold = 520

	/**
	 * Title bar height plus status bar spacer height. Lazily inflated views use it as their top
	 * margin, so they must be created after alreadyInflateUI has measured it.
	 */
	private var headerHeight = 0

	/**
	 * Backing list for emotionAdapter; the matcher callback replaces its contents through
	 * updateData.
	 */
	private val emotionList = arrayListOf<IMEmotionContent>()

	private val emotionAdapter: EmotionAdapter = EmotionAdapter(emotionList)

	private var emotionLayer: EmotionMatcher? = null

	private var enterGroupView: GroupChatEnterGroupView? = null

	private var enterGroupLayout: EnterGroupController? = null

	private var spineView: SpineControlView? = null

	private var videoGiftView: VideoGiftControlView? = null

	/**
	 * Created only once both the spine and video stubs have inflated. Until then, every call on it
	 * through ?. is skipped.
	 */
	private var overlayControls: GiftPlayController? = null

	override fun isStatusBarColorTransparent() = true

	override fun isNeedSoftKeyBoard() = true

	override fun onWindowFocusChanged(hasFocus: Boolean) {
		super.onWindowFocusChanged(hasFocus)
	}

	override fun getGroupLiveId(): Int {
		return viewModel.liveId
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_group_chat)
		// The launching intent must carry chat_info, which ChatLauncher always sets. A parse
		// failure yields null, is logged only in debug builds, and leaves the view model
		// unconfigured with no room info requested.
		val chatInfo: String = intent.getStringExtra("chat_info")!!
		val info = try {
			JsonUtils.getGson().fromJson(chatInfo, GroupChatInfo::class.java)
		} catch (e: Exception) {
			if (InkeConfig.isDebugPkg) {
				Logger.error(e.toString())
			}
			null
		}
		if (info != null) {
			viewModel.liveId = info.liveId
			viewModel.slotId = info.slot
			viewModel.interval = info.sendInterval
			viewModel.reqInfo()
			groupChatName.text = info.title
		}
		// Sizes the spacer to the status bar so the transparent status bar does not cover the
		// title bar.
		statusBarSpace.layoutParams = LinearLayout.LayoutParams(0, StatusBarUtil.getStatusBarHeight(this))
		GiftResourceManager.runRefreshTask()
		// Posting to the decor view runs alreadyInflateUI after the first layout, so the
		// measuredHeight values it reads are non-zero.
		window.decorView.post(::alreadyInflateUI)
	}

	/**
	 * Draws blockText in textColor in place of the covered characters. getSize reports the
	 * measured width of blockText so the line reserves exactly that space. extra carries the
	 * mentioned user's id, which submitInput reads back as an Int.
	 */
	class AtMentionSpan(
		private val blockText: String, private val textColor: Int, private val extra: Any
	) : ReplacementSpan() {

		override fun getSize(
			paint: Paint, text: CharSequence?,
			start: Int, end: Int, fm:
				Paint.FontMetricsInt?
		) =
			paint.measureText(blockText).toInt()

		override fun draw(
			canvas: Canvas, text: CharSequence?,
			start: Int, end: Int, x: Float,
			top: Int, y: Int, bottom:
				Int, paint: Paint
		) {
			// The Paint is shared with the rest of the text layout, so its color is restored after
			// drawing.
			val oldColor = paint.color
			paint.color = textColor
			canvas.drawText(blockText, 0, blockText.length, x, y.toFloat(), paint)
			paint.color = oldColor
		}

		fun getSpanExtra() = extra
	}

	/**
	 * Serializes the info under the "chat_info" key that onCreate reads back.
	 */
	class ChatLauncher(
		private val context: Context,
		private val groupChatInfo: GroupChatInfo?
	) {

		fun launch() {
			val intent = Intent(context, GroupChatActivity::class.java)
			intent.putExtra("chat_info", JsonUtils.toJson(groupChatInfo))
			context.startActivity(intent)
		}

	}

	companion object {

		/**
		 * Lets helpers outside the class reach these private methods.
		 */
		fun hideEmotionListFor(activity: GroupChatActivity) = activity.updateEmotionList()

		fun submitImagesFrom(activity: GroupChatActivity, images: List<String>) = activity.onImageSubmit(images)

		/**
		 * Reports false at once unless the link check passes and no one-to-one video chat is
		 * running. Otherwise the success or failure of checkJoinRequest decides the callback
		 * value. A groupId of -1 is passed through unchanged.
		 */
		fun checkAndEnter(context: Context, groupId: Int = -1, callback: (Boolean) -> Unit = {}) {
			if (LinkState.linkCheck() && !VideoLinkOne2OneActivity.isVideoChattingWithUser()) {
				ApiRequester.request(
					ChatGroupApi::class.java,
					{ it.checkJoinRequest(groupId) },
					{ callback(true) },
					{ callback(false) }
				)
			} else {
				callback(false)
			}
		}
	}

	/**
	 * Does nothing once the bubble exists. After inflation the ViewStub leaves the hierarchy, so a
	 * second lookup returns null and the method returns. The top margin stacks the bubble below
	 * the header and the entrance banner height.
	 */
	private fun initGiftBubbleView() {
		if (giftBubbleView != null) return
		val view = findViewById<ViewStub>(R.id.giftBubbleStub)?.inflate() as GroupChatGiftBubbleView? ?: return
		view.avatarAction = { uid -> UserInfoActivity.Builder(this, uid).start() }
		view.contentAction = ::giftResendAction
		(view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
			topMargin = headerHeight + ChatLayoutSizes.enterGroupHeight()
		}
		giftBubbleView = view
	}

	private fun setupClickListeners() {
		ViewClicks.register(back)
		back.setOnClickListener { finish() }
		ViewClicks.register(groupChatMember)
		groupChatMember.setOnClickListener {
			resetSoftInputPanel()
			GroupChatMemberListDialog(this, null).showDialog()
		}
	}

	/**
	 * Clears the emoji toggle and hides both the panel and the keyboard. Exceptions are swallowed
	 * so any click handler can call it at any time.
	 */
	internal fun resetSoftInputPanel() {
		groupChatEmoji.isSelected = false
		try {
			KPSwitchConflictUtil.hidePanelAndKeyboard(groupChatSoftInputLayout)
		} catch (e: Exception) {
		}
	}

	/** The connect button's step (GroupChatConnectClickListener); no file says more of it than its name, so it does nothing. */
	internal fun connectSuccess() {
	}

	/**
	 * Image messages in current list order, or an empty list before the first list is posted. The
	 * viewer's start index is taken from this order.
	 */
	private fun getImageMessageList(): List<GroupChatBean> {
		return viewModel.messages.value?.filter { it.isImage() } ?: emptyList()
	}

	private fun alreadyInflateUI() {
		// The posted runnable can run after the activity has begun finishing, so it bails out
		// then.
		if (isFinishing || isDestroyed) return
		headerHeight = groupChatTitleLayout.measuredHeight + statusBarSpace.measuredHeight

		// Each non-null entrance pair creates the banner if needed and queues the pair on its
		// controller.
		viewModel.enterRoom.observe(this) { pair ->
			if (pair != null) {
				ensureEnterGroup()
				enterGroupLayout?.enqueue(pair)
			}
		}

		overlayControls?.clearQueue()
		// Each gift message is pushed to the bubble view and may also play a full-screen
		// animation.
		viewModel.giftMessage.observe(this) { giftMsg ->
			if (giftMsg != null) {
				initGiftBubbleView()
				giftBubbleView?.pushGift(giftMsg)
				playGiftAnimation(giftMsg)
			}
		}

		setupClickListeners()
		observeUnread()
		initRecyclerView()
		observeForbid()
		initWidget()
		initEmotionLayer()
		observeGiftTips()

		val broadcastParams = broadcastView.layoutParams
		if (broadcastParams is ViewGroup.MarginLayoutParams) {
			broadcastParams.height = ChatLayoutSizes.broadcastHeight()
			// Places the broadcast view 10dp below the header.
			broadcastParams.topMargin = headerHeight + ScreenUtils.dpToPx(10)
		}

		messageContainer.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, _ ->
			if (bottom <= 0) return@addOnLayoutChangeListener

			val bottomLayoutTop = groupChatBottomLayout.top
			val panelTop = if (groupChatSoftInputLayout.visibility == View.VISIBLE) groupChatSoftInputLayout.top else bottom
			val wallView = giftWallView
			val wallTop = if (wallView != null && wallView.visibility == View.VISIBLE) {
				wallView.findViewById<View>(R.id.giftWallEmptyTop)?.top ?: bottom
			} else {
				bottom
			}
			// minTop is the highest of three tops: the bottom bar, the soft panel when visible,
			// and the gift wall's empty-top view when visible. Example: bottom 2000, bar top 1850,
			// visible panel top 1300, hidden wall → minTop 1300 and offset 700.
			val minTop = min(bottomLayoutTop, min(panelTop, wallTop))

			// keep the "@" hint above the input area and gift wall
			val layoutParams = (groupChatAtLayout.layoutParams as FrameLayout.LayoutParams)
			val offset = bottom - minTop
			// Layout params are reassigned only when the margin really changes. Setting them
			// requests another layout, which would re-trigger this listener endlessly.
			if (layoutParams.bottomMargin != ScreenUtils.dpToPx(25) + offset) {
				layoutParams.bottomMargin = offset + ScreenUtils.dpToPx(25)
				groupChatAtLayout.layoutParams = layoutParams
			}

			// While the user is typing or the emoji panel is open and the list is idle, scrolls to
			// the newest message so it stays visible above the resized input area.
			if (bottom > 0 && groupChatContent.canScrollVertically(1)) {
				val isNotScrolling = groupChatContent.scrollState == RecyclerView.SCROLL_STATE_IDLE

				val inputActive = groupChatEmoji.isSelected || groupChatText.isFocused

				val msgCount = messageAdapter.itemCount

				if (isNotScrolling && inputActive && msgCount > 0) {
					groupChatContent.smoothScrollToPosition(msgCount - 1)
				}
			}
		}

		// Runs in lifecycleScope, so the config request is cancelled with the activity.
		lifecycleScope.launch {
			val config = giftConfigViewModel.getGroupGiftConfig().await()
			minGold = config?.minGoldForPlay ?: 520
		}
	}

	/**
	 * Clicking a suggestion sends it as an emotion and clears the input. Matcher results are shown
	 * only when non-empty and the input is not blank; otherwise the row is hidden and emptied, so
	 * results arriving after the input was cleared are dropped.
	 */
	private fun initEmotionLayer() {

		val layoutManager = LinearLayoutManager(this).apply {
			orientation = LinearLayoutManager.HORIZONTAL
		}
		groupChatEmotionList.layoutManager = layoutManager

		emotionAdapter.setClickListener(object : EmotionGifAdapter.OnEmotionClickListener {
			override fun onEmotionClick(view: View, content: IMEmotionContent) {
				sendEmotion(content)
				groupChatText.setText("")
			}
		})

		groupChatEmotionList.adapter = emotionAdapter
		emotionLayer = EmotionMatcher(handler) { list: List<IMEmotionContent> ->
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

	/**
	 * Hides the suggestion row. Called when the keyboard hides and through the companion helper.
	 */
	private fun updateEmotionList() {
		if (groupChatEmotionList.visibility == View.VISIBLE) {
			groupChatEmotionList.visibility = View.GONE
		}
	}

	private fun observeUnread() {

		// Shows the unread dot only for a positive count.
		UnreadCountStore.unreadBadge.observe(this) { count ->
			imUnread.visibility = if (count > 0) View.VISIBLE else View.GONE
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	private fun initRecyclerView() {

		groupChatContent.adapter = messageAdapter
		groupChatContent.layoutManager = linearLayoutManager
		// keys are the adapter's click types
		messageAdapter.holderFactories.apply {
			put(1) {
				resetSoftInputPanel()
			}
			// Image messages open the photo viewer over all images at the tapped one. Gift
			// messages open the gift wall through giftResendAction.
			put(4) { msg ->
				Logger.debug(LogFormat.format("GroupChatAdapter.onContentClick():" + msg.content))
				resetSoftInputPanel()

				when (msg.type) {
					GroupChatMessageType.IMAGE.value -> {
						val container = MessageImageView(this@GroupChatActivity)
						val imgList = getImageMessageList()
						var index = 0
						// Starts at the first image when the tapped message is not found in the
						// filtered list.
						val found = imgList.indexOf(msg)
						if (found >= 0) index = found
						val photoList = ArrayList<ShareContract.ShareItem>()
						for (m in imgList) {
							val photo = ShareContract.ShareItem()
							val imageContent = m.messageContent.imageContent
							var url = imageContent.url
							// Uses localUrl when the remote url is blank.
							if (url.isBlank()) {
								url = imageContent.localUrl
							}
							photo.imageUrl = url
							// The message id is carried as the viewer item's title.
							photo.title = m.msgId.toString()
							photoList.add(photo)
						}
						IKPhotoPresent().attach(this@GroupChatActivity, container)
							.setData2(photoList, index)
							.show()
					}

					GroupChatMessageType.GIFT.value, GroupChatMessageType.LUCK_GIFT.value -> {
						giftResendAction(msg)
					}
				}
			}
			put(8, GroupChatActivityInitRecyclerViewLambda1(this@GroupChatActivity))
			// Opens the profile of the message's receiver.
			put(32) { msg ->
				UserInfoActivity.Builder(this@GroupChatActivity, msg.receiverId()).start()
			}
			// Resends through the current strategy. Nothing happens while the strategy is null.
			put(2) { msg ->
				viewModel.messageStrategy?.resendMessage(msg)
			}
			// Inserts an @-mention of the message's sender.
			put(16) { msg ->
				atAction(msg.sendUser)
			}
		}

		// Scrolls to the bottom on first load or when already at the bottom, i.e. when the list
		// cannot scroll down. This leaves a user reading older messages where they are.
		viewModel.messages.observe(this) { messages ->
			messageAdapter.submitList(messages)
			val count = messageAdapter.itemCount
			if (count > 0 && (isFirstLoad || !groupChatContent.canScrollVertically(1))) {
				isFirstLoad = false
				linearLayoutManager.scrollToPosition(count - 1)
			}
		}

		// Counts below 1 are ignored and never hide the hint; only the hint's own click hides it.
		// Display is capped, e.g. 150 shows "99+".
		viewModel.atNum.observe(this) { count ->
			if (count < 1) {
				return@observe
			}
			groupChatAtLayout.visibility = View.VISIBLE
			chatListUnread.text = if (count > 99) "99+" else count.toString()
		}

		groupChatContent.setOnTouchListener(object : View.OnTouchListener {
			override fun onTouch(v: View, event: MotionEvent): Boolean {
				// ACTION_DOWN closes the input. Returning false lets the list still scroll and
				// deliver item clicks.
				if (event.action == MotionEvent.ACTION_DOWN) {
					resetSoftInputPanel()
				}
				return false
			}
		})
	}

	@SuppressLint("SetTextI18n")
	private fun observeForbid() {

		viewModel.forbid.observe(this) { isForbid ->
			if (forbidden == isForbid) {
				return@observe
			}
			forbidden = isForbid
			changeForbidLayout()
		}

		// Values of -1 or less leave the label unchanged. Otherwise the formatted duration is
		// followed by a fixed suffix.
		viewModel.forbidTime.observe(this) { forbidTime ->
			if (forbidTime > -1) {
				groupChatForbid.text = CommonExt.formatDuration(forbidTime) + "\u540e\u89e3\u9664\u7981\u8a00"
			}
		}
	}

	private fun observeGiftTips() {
		// A null value means no update. An empty string hides the tip. A non-empty one shows it,
		// and showExpireBag picks the background.
		giftTipsViewModel.expireOrNewTipsMsg.observe(this) { tips: String? ->
			if (tips != null) {
				if (tips.isNotEmpty()) {
					groupChatGiftTips.visibility = View.VISIBLE
					groupChatGiftTips.text = tips
					val background = if (giftTipsViewModel.showExpireBag) R.drawable.wall_icon_tips_bg else R.drawable.wall_icon_tips_bag_bg
					groupChatGiftTips.setBackgroundResource(background)
				} else {
					groupChatGiftTips.visibility = View.GONE
				}
			}
		}
		// Triggers the first tips lookup once the observer is in place.
		giftTipsViewModel.getShowIconTips()
	}

	/**
	 * Creates the wall if needed. With a message, it makes the sender the controller's user and
	 * shows the wall with that sender set. With null, or if the wall could not be inflated, it
	 * only calls show.
	 */
	internal fun postGiftMessageFor(giftMsg: GroupChatBean?) {
		initGiftWall()
		if (giftMsg != null) {
			giftWallController?.setUsers(giftMsg.senderId())
			giftWallView?.show()
			val wallView = giftWallView
			if (wallView != null) {
				wallView.setUser(giftMsg.sendUser)
				return
			}
		}
		giftWallView?.show()
	}

	private fun initGiftWall() {
		if (giftWallView != null) return
		// Returns without caching when the stub is absent, so later calls retry the lookup.
		val wallView = findViewById<ViewStub>(R.id.giftWallStub)?.inflate() as GroupChatGiftWallView? ?: return
		val controller = object : GiftComboController(
			30000,
			wallView,
			wallView,
			{ gift: GiftBean ->
				gift.liveId = viewModel.liveId.toString()
			},
			{ }
		) {
			override fun setActive(isActive: Boolean) {
				// Re-lays out the message container so its layout listener moves the @ hint above
				// or back below the wall.
				messageContainer.requestLayout()
			}

			override fun getGiftList(): List<GiftBean> {
				return GiftResourceManager.getNormalGifts().toList()
			}
		}
		giftWallController = controller
		wallView.pGiftWall = controller
		wallView.giftTipsViewModel = giftTipsViewModel
		// Fixes the banner height and places it directly under the header, where the gift bubble's
		// margin expects it.
		wallView.findViewById<GiftWallTopView>(R.id.giftWallTopView).clickAction = GroupChatActivityInitGiftWall4(this, wallView)
		giftWallView = wallView
	}

	private fun ensureEnterGroup() {
		if (enterGroupView != null) return
		val view = findViewById<ViewStub>(R.id.enterGroupStub)?.inflate() as GroupChatEnterGroupView? ?: return
		val layoutParams = view.layoutParams
		if (layoutParams is ViewGroup.MarginLayoutParams) {
			layoutParams.height = ChatLayoutSizes.enterGroupHeight()
			layoutParams.topMargin = headerHeight
		}
		view.pEnterGroup = EnterGroupController(view).also {
			enterGroupLayout = it
		}
		enterGroupView = view
	}

	private fun playGiftAnimation(giftMsg: GroupChatBean) {
		// Non-positive counts are skipped, which also keeps the division below from dividing by
		// zero.
		if (giftMsg.messageContent.giftContent.giftNum <= 0) return
		// Gifts the current user sent always play, and so do gifts the current user received.
		// Others play only if integer gold per unit reaches minGold: 1000 gold for 2 units is 500,
		// below 520, so it is skipped.
		if (!giftMsg.isSenderFlag()) {
			// gifts between other users only play above the configured price
			if (giftMsg.receiverId() != UserManager.ins().uid &&
				giftMsg.messageContent.giftContent.gold / giftMsg.messageContent.giftContent.giftNum < minGold
			) {
				return
			}
		}
		// Stub inflation and playback touch views, so they run on the UI thread.
		runOnUiThread {
			ensureSpineAndVideoControls()
			overlayControls?.playGift(giftMsg.messageContent.giftContent.toGiftBean())
		}
	}

	/**
	 * Both stubs must inflate before a controller is built. If one fails, the other stays cached
	 * and the next call retries only the missing one.
	 */
	private fun ensureSpineAndVideoControls() {
		if (overlayControls != null) return
		if (spineView == null) {
			spineView = findViewById<ViewStub>(R.id.spineStub)?.inflate() as SpineControlView?
				?: return
		}

		if (videoGiftView == null) {
			videoGiftView = findViewById<ViewStub>(R.id.videoGiftStub)?.inflate() as VideoGiftControlView?
				?: return
		}
		if (spineView != null && videoGiftView != null) {
			overlayControls = GiftPlayController(spineView!!, videoGiftView!!)
		}
	}

	/**
	 * Closes the input first, then waits 300ms before applying the change. Muting disables the
	 * album and emoji buttons and clears the text. Unmuting hides the label as INVISIBLE, so it
	 * keeps its space.
	 */
	private fun changeForbidLayout() {
		resetSoftInputPanel()
		lifecycleScope.launch(Dispatchers.Main) {
			delay(300)
			if (forbidden) {
				groupChatAlbum.isEnabled = false
				groupChatEmoji.isEnabled = false
				groupChatForbid.visibility = View.VISIBLE
				groupChatText.setText("")
			} else {
				groupChatAlbum.isEnabled = true
				groupChatEmoji.isEnabled = true
				groupChatForbid.visibility = View.INVISIBLE
			}
		}
	}

	private fun sendEmotion(content: IMEmotionContent) {
		val emotionContent = GroupChatContent(emotionContent = content)
		// The builder lambda returns the pair true to the prepared content.
		viewModel.messageStrategy?.sendMessage(GroupChatMessageType.EMOTION, null) {
			true to emotionContent
		}
	}

	/**
	 * Compresses on the IO dispatcher. Unsupported files are dropped, a tip is shown if any were
	 * dropped, and each remaining file is sent as its own image message.
	 */
	private fun onImageSubmit(images: List<String>) {
		Logger.debug(LogFormat.format(JsonUtils.toJson(images)))
		if (images.isEmpty()) return
		lifecycleScope.launch(Dispatchers.IO) {
			Logger.debug(LogFormat.format("compress " + JsonUtils.toJson(images)))

			val files = images.filter { ImageFileChecker.isSupported(it) }.map { CommonExt.compress(ImageCompressor, it) }
			if (files.size < images.size) {
				ImageFileChecker.showUnsupportedTip(this@GroupChatActivity)
			}

			if (files.isEmpty()) return@launch
			for (file in files) {
				viewModel.messageStrategy?.sendImage(file)
			}
		}
	}

	private fun submitInput() {
		val inputText = groupChatText.text
		if (inputText != null) {
			val spans = inputText.getSpans<AtMentionSpan>()
			val bean = GroupChatContent(GroupChatTextContent(inputText.toString()))
			if (spans.isNotEmpty()) {
				bean.refs = spans.toList().map { span ->
					val start = inputText.getSpanStart(span)
					val end = inputText.getSpanEnd(span) - 1
					// The extra is always the Int model.id set in atAction.
					val uid = span.getSpanExtra() as Int
					Logger.info(LogFormat.format("GroupChatActivity start: $start, end: $end, content:$bean"))
					RefsData(uid, listOf(listOf(start, end)))
				}
			}
			viewModel.messageStrategy?.sendText(bean, null)
		}
		groupChatText.setText("")
	}

	/**
	 * Skipped while finishing, while muted, or for a blank nick. It replaces any selected text,
	 * then inserts the mention span at the cursor, followed 100ms later by the keyboard.
	 */
	internal fun atAction(
		model: UserModel
	) {
		if (isDestroyed || isFinishing) return
		if (viewModel.forbid.value == true) return
		if (model.nick.isNullOrBlank()) return

		val spanText = SpannableString("@" + model.nick + " ")
		val mentionSpan = AtMentionSpan(
			"@" + model.nick + " ",
			resources.getColor(R.color.soul_match_fort_color_999),
			model.id
		)
		spanText.setSpan(
			mentionSpan, 0, spanText.length,
			Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
		)
		val editor = groupChatText.text
		editor?.let {
			val start = groupChatText.selectionStart
			val end = groupChatText.selectionEnd
			if (start != end && start > -1 && end > -1) {
				it.delete(start, end)
			}
			val len = if (it.length > 0) it.length else 0
			// With no cursor, selectionStart is -1, so the mention is inserted at 0. The position
			// is clamped to the text length.
			it.insert(min(max(start, 0), len), spanText)
		}
		lifecycleScope.launch(Dispatchers.Main) {
			delay(100)
			if (!isFinishing && !isDestroyed) {
				try {
					KPSwitchConflictUtil.showKeyboard(groupChatSoftInputLayout, groupChatText)
				} catch (e: Exception) {
				}
			}
		}
	}

	/**
	 * Closes the input, then waits 300ms so the panel and keyboard are gone before the wall
	 * appears.
	 */
	private fun giftResendAction(msg: GroupChatBean) {
		resetSoftInputPanel()
		lifecycleScope.launch(Dispatchers.Main) {
			delay(300)
			postGiftMessageFor(msg)
		}
	}

	private fun initWidget() {
		ViewClicks.register(groupChatAtLayout)
		// Hides the @ hint and scrolls to the newest message.
		groupChatAtLayout.setOnClickListener {
			groupChatAtLayout.visibility = View.GONE
			val count = messageAdapter.itemCount
			if (count > 0) {
				groupChatContent.smoothScrollToPosition(count - 1)
			}
		}
		groupChatText.imeOptions = EditorInfo.IME_ACTION_SEND
		// The IME send button shows a fixed label.
		groupChatText.setImeActionLabel("\u53d1\u9001", EditorInfo.IME_ACTION_SEND)
		groupChatText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
			override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
				Logger.debug(LogFormat.format("OnEditorAction(): $actionId"))
				// The send action goes through the submit button, so its disabled state, set while
				// the input is blank, blocks sending. The action is consumed either way.
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					if (groupChatSubmit.isEnabled) {
						groupChatSubmit.performClick()
					}
					return true
				}
				return false
			}
		})

		groupChatText.setOnKeyListener(object : View.OnKeyListener {

			override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
				// Enter is always consumed, so it never inserts a newline; it submits only while
				// the button is enabled.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (groupChatSubmit.isEnabled) {
						groupChatSubmit.performClick()
					}
					return true
				}
				return false
			}

		})

		groupChatText.addTextChangedListener(object : TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
			}

			override fun afterTextChanged(s: Editable?) {
				// Enables submit only for non-blank text, and every change schedules a new emotion
				// search.
				groupChatSubmit.isEnabled = !s.isNullOrBlank()
				emotionLayer?.scheduleSearch(s?.toString().orEmpty())
			}
		})

		groupChatSoftInputLayout.setIgnoreRecommendHeight(true)
		ViewClicks.register(groupChatSubmit)
		groupChatSubmit.setOnClickListener { submitInput() }

		groupChatEmojiView.apply {
			setOnEmojiconBackspaceClickedListener(object : EmojiconView.OnEmojiconBackspaceClickedListener {
				override fun onBackspaceClicked() {
					EmojiconView.sendBackspace(groupChatText)
				}
			})
			setOnEmojiconClickedListener(object : EmojiconView.OnEmojiconClickedListener {
				override fun onEmojiconClicked(emojicon: Emojicon) {
					EmojiconView.insertEmoji(groupChatText, emojicon)
				}
			})
		}

		ViewClicks.register(groupChatAlbum)
		groupChatAlbum.setOnClickListener(GroupChatAlbumClickListener(this))
		groupChatSoftInputLayout.setIgnoreRecommendHeight(true)
		ViewClicks.register(groupChatEmoji)
		groupChatEmoji.setOnClickListener {
			// Toggling selection switches between the emoji panel and the keyboard.
			groupChatEmoji.isSelected = !groupChatEmoji.isSelected
			if (groupChatEmoji.isSelected) {
				KPSwitchConflictUtil.showPanel(groupChatSoftInputLayout)
			} else {
				KPSwitchConflictUtil.showKeyboard(groupChatSoftInputLayout, groupChatText)
			}
		}
		// Showing the keyboard clears the emoji toggle, and hiding it hides the suggestion row.
		// The input layout is re-laid out each time.
		keyboardChangeLis = { visible: Boolean ->
			SoftKeyboardState.setKeyboardShown(visible)
			groupChatSoftInputLayout.requestLayout()
			if (visible) {
				groupChatEmoji.isSelected = false
			}
			if (!visible) {
				updateEmotionList()
			}
		}

		ViewClicks.register(groupChatGiftEntry)
		groupChatGiftEntry.setOnClickListener {
			resetSoftInputPanel()
			// Opens the wall with no preselected user.
			postGiftMessageFor(null)
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Cancels any pending image viewer task and releases the gift playback resources.
		imageViewer?.cancel()
		overlayControls?.release()
	}

	override fun onPause() {
		super.onPause()
		// Drops queued gift animations so they do not pile up while paused.
		overlayControls?.clearQueue()
	}

	override fun onStop() {
		super.onStop()
		overlayControls?.stopPlay()
	}

}
