/*
 * Shows one tab's feed of voice cards as a swipeable stack. A RecyclerView uses a custom layout
 * manager that piles up to five cards, an adapter that binds each card when its view attaches, and
 * a swipe callback that tilts the top card, grows the card beneath it and finally dismisses it.
 * Pages come from the item view model's getFeed and are appended to dataList. Each swipe advances
 * needRemovePosition, and a delayed runnable later removes every swiped card from dataList and the
 * adapter in one batch. Playback is switched through the view model's play state: it pauses on
 * swipe, pause or tap and restarts on the next completed layout or in onResume.
 */
package com.galleza.soulmatch

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.bean.BackgroundType
import com.galleza.soulmatch.bean.VoiceCardFeedBean
import com.galleza.soulmatch.custom.TextureRenderView
import com.galleza.soulmatch.custom.WavyAvatarView
import com.galleza.soulmatch.dialog.CommonShareDialog
import com.galleza.soulmatch.track.CardBroadCompleteTrack
import com.galleza.soulmatch.track.CardSlideHomeTrack
import com.galleza.soulmatch.track.ChatClickHomeTrack
import com.galleza.soulmatch.track.LikeClickHomeTrack
import com.galleza.soulmatch.track.PictureClickTrack
import com.galleza.soulmatch.viewmodel.VoiceCardFeedItemViewModel
import com.galleza.soulmatch.viewmodel.VoiceCardFeedViewModel
import com.galleza.soulmatch.voicecard.CardPlayHolder
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.ConstellationUtil
import com.galleza.windmoon.ItemLiveDataHolder
import com.galleza.windmoon.STEP_DELAY
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.ShareExtra
import com.galleza.windmoon.VoiceCardGetNearUserInfoHandler
import com.galleza.windmoon.VoiceCardService
import com.galleza.windmoon.attachedToView
import com.galleza.windmoon.changeMenuMode
import com.galleza.windmoon.clearFocusOnTouchInternal
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.getMinimumHeight
import com.galleza.windmoon.getOnlineLiveData
import androidx.lifecycle.ViewModel
import com.galleza.windmoon.getZodiacSign
import com.galleza.windmoon.handleMessage
import com.galleza.windmoon.request
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.simulateSwipe
import com.galleza.windmoon.tease
import com.galleza.windmoon.toModel
import com.galleza.windmoon.trimSpecialChars
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.opensource.svgaplayer.SVGAParser

import kotlinx.android.synthetic.main.fragment_item_voice_card_feed.*

import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VoiceCardFeedItemFragment : BaseFragment() {

    /**
     * The factory object's method builds the view model with this fragment as its argument, and
     * its result is cast to the requested generic type; that unchecked cast is why the warning is
     * suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    private val viewModel: VoiceCardFeedItemViewModel by handleMessage(
            VoiceCardFeedItemViewModel::class, { viewModelStore }, {
        object : getMinimumHeight.XI_3 {
            override fun <T : ViewModel> `K0$XI`(modelClass: Class<T>): T {
                return VoiceCardFeedItemViewModel(this@VoiceCardFeedItemFragment) as T
            }
        }
    })

    // RecyclerView适配器
    private val adapter = CardAdapter()

    // 自定义布局管理器
    private val layoutManager = CardLayoutManager()

    /**
     * Posts on the main looper, so cardChangeRunnable always runs on the UI thread alongside the
     * adapter and list updates it triggers.
     */
    private val handler = Handler(Looper.getMainLooper())

    // 卡片滑走后刷新列表
    private val cardChangeRunnable = Runnable {
        // The runnable fires ANIMATION_DURATION after a swipe, and by then the fragment may have
        // lost its view; notifyCardChange touches views, so it is skipped in that case.
        if (!isAdded || isDetached || context == null || view == null) return@Runnable
        notifyCardChange()
    }

    /**
     * Backing list for CardAdapter, with index 0 as the top card. Swiped cards stay in it until
     * notifyCardChange removes them.
     */
    private val dataList = arrayListOf<VoiceCardFeedBean>()

    // 下一个即将出现在顶部的卡片，是即将被滑动掉的卡片
    private var needRemovePosition = BASE_REMOVE_POSITION

    // 离开页面时是否正在播放
    private var isPlayingWhenOut = false

    /**
     * Last play state this fragment requested. onPause and onResume read it to decide whether to
     * resume playback.
     */
    private var playState = CardPlayHolder.PlayState.STOP

    /**
     * Armed whenever a new top card appears (refresh, notifyCardChange). The next completed layout
     * then starts playback and clears the flag, so playback starts once per new top card rather
     * than on every layout pass.
     */
    private var isReadyToPlay = true
    /**
     * Guards loadData against overlapping requests. It is cleared only in the loadEnd callback.
     */
    private var isLoading = false

    /**
     * Falls back to DEFAULT_TAB_ID when there are no arguments or the key is absent.
     */
    val tabId: Int
        get() = arguments?.getInt(EXTRA_TAB_ID) ?: DEFAULT_TAB_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_item_voice_card_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupErrorRetry()

        setupRecyclerView()

    }


    /**
     * Resets to an empty feed: playback is paused and any pending batch removal is cancelled
     * before the list is cleared, so the runnable cannot remove items from the new data. The view
     * model's isShowingPage decides whether a reload starts now; otherwise onResume loads it later
     * because the adapter is then empty.
     */
    fun refresh() {
        pausePlayback()
        handler.removeCallbacks(cardChangeRunnable)
        needRemovePosition = BASE_REMOVE_POSITION
        dataList.clear()
        adapter.notifyDataSetChanged()
        if (viewModel.isShowingPage()) {
            showLoading()
            isReadyToPlay = true
            loadData()
        }
    }

    /**
     * Attaches the player to the holder at adapter position 0, the top card. Nothing happens if
     * the list is empty or that position has no laid-out holder yet.
     */
    fun bindPlayHolder(playHolder: CardPlayHolder) {
        if (dataList.isEmpty()) return
        val holderView = voiceCardFeedItemRecyclerView
        // 找到当前顶部卡片的ViewHolder
        val holder = holderView.findViewHolderForAdapterPosition(0) as? CardViewHolder
        holder?.attachPlayer(playHolder)
    }

    /**
     * The retry button reloads and hides the error view. loadData shows it again if the load fails
     * or comes back empty.
     */
    private fun setupErrorRetry() {

        // 设置重试逻辑
        voiceCardError.findViewById<TextView>(R.id.errorRetry)
                .apply {
                    clearFocusOnTouchInternal()
                    setOnClickListener {
                        loadData()
                        hideErrorView()
                    }
                }
    }

    /**
     * The view cache of 10 keeps more detached card views ready than the five that are laid out at
     * once. The SwipeCallback from getItemTouchHelper is passed to changeMenuMode, and this
     * RecyclerView is then passed to the result.
     */
    private fun setupRecyclerView() {
        // 配置RecyclerView
        voiceCardFeedItemRecyclerView.apply {
            adapter = this@VoiceCardFeedItemFragment.adapter
            layoutManager = this@VoiceCardFeedItemFragment.layoutManager

            setItemViewCacheSize(10)

            changeMenuMode(getItemTouchHelper()).XI(this)
        }
    }

    /**
     * Appends the next page rather than replacing the list. On success the error view is hidden or
     * shown depending on whether any card exists at all. The adapter gets a full refresh when the
     * list was empty before, and otherwise only a range insert starting at the old size; for
     * example, an old size of 3 plus 10 new cards gives notifyItemRangeInserted(3, 10).
     */
    internal fun loadData() {
        AppLog.info(formatLogMessage("voiceCardFeed tabId: $tabId loadData start"))
        if (isLoading) return
        isLoading = true
        viewModel.getFeed(
                loadSuccess = {

                    val positionStart = dataList.size
                    dataList.addAll(it)

                    if (dataList.isNotEmpty()) {
                        hideErrorView()
                    } else {
                        showErrorView()
                    }
                    if (positionStart <= 0) {
                        adapter.notifyDataSetChanged()
                    } else {
                        adapter.notifyItemRangeInserted(positionStart, it.size)
                    }

                },
                loadEnd = {
                    if (it == null) {
                        // loadEnd runs after both success and failure; a null argument shows the
                        // error view, and in every case the loading flag is released.
                        showErrorView()
                    }
                    isLoading = false
                    AppLog.info(formatLogMessage("voiceCardFeed tabId: $tabId loadData end"))
                })

    }

    /**
     * The loading image is expected to hold an AnimationDrawable; any other drawable is just shown
     * without animation.
     */
    private fun showLoading() {
        val loadingView = voiceCardFeedLoadingView
        (loadingView?.drawable as? AnimationDrawable)?.start()
        voiceCardFeedLoadingView?.visibility = View.VISIBLE
    }

    /**
     * Stops the frame animation before hiding the view. The view is made INVISIBLE rather than
     * GONE, so the layout does not change.
     */
    private fun hideLoading() {
        val loadingView = voiceCardFeedLoadingView

        (loadingView?.drawable as? AnimationDrawable)?.stop()
        voiceCardFeedLoadingView?.visibility = View.INVISIBLE
    }

    /**
     * With no cards, this is the first load or a reload after refresh. Otherwise playback restarts
     * if it was playing at onPause or a start was requested while the fragment was not resumed.
     * Else the view model is told the card is bound but not playing.
     */
    override fun onResume() {
        super.onResume()

        if (adapter.itemCount <= 0) {
            hideErrorView()
            showLoading()
            loadData()
        } else {
            AppLog.info(formatLogMessage("voiceCardFeed tabId: $tabId onResume isPlayingWhenOut: $isPlayingWhenOut"))
            if (isPlayingWhenOut || playState.isAtLeast(CardPlayHolder.PlayState.PLAY)) {
                // forceStart is needed because the fragment's lifecycle reaches RESUMED only after
                // onResume returns, so the state check in startPlayback would still fail here.
                startPlayback(true)
            } else {
                viewModel.changePlayState(VoiceCardFeedViewModel.PlayState.BIND_NOT_PLAY)
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Records whether playback was running so onResume can restore it. pausePlayback then sets
        // playState to PAUSE, so this flag is the only memory of it.
        isPlayingWhenOut = playState.isAtLeast(CardPlayHolder.PlayState.PLAY)
        AppLog.info(formatLogMessage("voiceCardFeed tabId: $tabId onPause isPlayingWhenOut: $isPlayingWhenOut"))
        if (isPlayingWhenOut) {
            pausePlayback()
        }
    }

    override fun onDestroyView() {
        // Cancels a pending batch removal before the views are torn down.
        handler.removeCallbacks(cardChangeRunnable)

        super.onDestroyView()

    }

    // 滑动手势处理
    private val touchHelperLazy = lazy<changeMenuMode.handleMessage> {
        // Lazy because it is built from the recycler view, which exists only after onCreateView. The
        // first access is in setupRecyclerView.
        SwipeCallback(voiceCardFeedItemRecyclerView)
    }

    /**
     * Returns the single SwipeCallback instance, creating it on first call.
     */
    fun getItemTouchHelper(): changeMenuMode.handleMessage = touchHelperLazy.value

    /**
     * Only logs. A left swipe sends no request.
     */
    private fun trackDislike(bean: VoiceCardFeedBean) {
        AppLog.info(formatLogMessage("voiceCardFeed tabId: $tabId dislikeCard cardId: ${bean.id}"))
    }

    /**
     * Sends the like for the card's id (0 when the id is null). A success shows a toast, and both
     * failure callbacks show the failure toast, each only while the fragment is still added.
     */
    private fun likeCard(bean: VoiceCardFeedBean) {
        AppLog.info(formatLogMessage("voiceCardFeed tabId: $tabId likeCard cardId: ${bean.id}"))
        val failed = { if (!isDetached && isAdded) Toast.makeText(context, R.string.voice_card_feed_send_like_failed, Toast.LENGTH_SHORT).show() }
        request(VoiceCardService::class.java, { likeCard(bean.id ?: 0) }, {
            if (isDetached || !isAdded) return@request
            Toast.makeText(context, R.string.voice_card_feed_send_like_success, Toast.LENGTH_SHORT).show()
        }, { failed() }, { failed() })
    }

    /**
     * Also stops the loading indicator, so an error never shows under a running loader.
     */
    private fun showErrorView() {
        if (view == null || isDetached) return
        voiceCardError?.visibility = View.VISIBLE
        hideLoading()
    }

    private fun hideErrorView() {
        if (view == null || isDetached) return
        voiceCardError?.visibility = View.INVISIBLE
    }

    /**
     * Only logs. The next card is shown by the adapter removal in notifyCardChange.
     */
    private fun goNextCard() {
        AppLog.info(formatLogMessage("voiceCardFeed tabId: $tabId goNextCard"))
    }

    /**
     * Without forceStart, a request made while not resumed is only remembered in isPlayingWhenOut,
     * and onResume starts playback.
     */
    private fun startPlayback(forceStart: Boolean = false) {

        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) || forceStart) {
            playState = CardPlayHolder.PlayState.PLAY
            viewModel.changePlayState(VoiceCardFeedViewModel.PlayState.PLAY)
        } else {
            isPlayingWhenOut = true
        }
    }

    // A tap on the playing card pauses it; on a paused or stopped card it plays.
    private fun setPlayState(state: CardPlayHolder.PlayState) {
        // Toggles playback: a state at least PLAY pauses it, and any lower state starts it.
        if (state.isAtLeast(CardPlayHolder.PlayState.PLAY)) pausePlayback() else startPlayback()
    }

    // 暂停播放
    private fun pausePlayback() {
        playState = CardPlayHolder.PlayState.PAUSE
        viewModel.changePlayState(VoiceCardFeedViewModel.PlayState.PAUSE)
    }

    /**
     * Called once per completed swipe. Removal is deferred, so needRemovePosition counts the
     * swiped cards still at the head of dataList. For example, the first swipe moves it from -1 to
     * 0 and dataList[0] is the card just swiped; a second swipe within ANIMATION_DURATION makes it
     * 1. If the counter would pass the end of the list, the swipe is only logged.
     */
    private fun onCardSwiped(direction: Int) {
        pausePlayback()

        needRemovePosition++
        val size = dataList.size

        if (needRemovePosition >= size) {
            AppLog.errorLine(formatLogMessage("voiceCardFeedItemFragment needRemovePosition >= listSize"))
            return
        }

        // Prefetch rule: with 5 cards and position 0, 5 - 0 = 5 is not below 4, so nothing loads.
        // With 3 cards, 3 - 0 = 3 < 4 triggers loadData, which isLoading keeps from overlapping.
        if (size - needRemovePosition < LOAD_MORE_THRESHOLD) {
            // 剩余卡片不足时加载更多
            loadData()
        }

        // Despite its name, this is the card just swiped, because the swiped cards have not yet
        // been removed from the list.
        val nextItem = dataList[needRemovePosition]

        // 上报滑动卡片曝光
        CardSlideHomeTrack().apply {
            bind(nextItem)
            // 4: 向左滑动, 8: 向右滑动
            slide_type = if (direction == 4) 0 else 1
            send()
        }

        // 根据滑动方向执行操作
        when (direction) {
            // The directions follow the comment above slide_type: 8 (right) likes the card and 4
            // (left) only logs the dislike.
            8 -> likeCard(nextItem)
            4 -> trackDislike(nextItem)
        }
        // Reposting restarts the delay, so swipes in quick succession are removed together in one
        // batch after the last swipe.
        handler.removeCallbacks(cardChangeRunnable)
        handler.postDelayed(cardChangeRunnable, ANIMATION_DURATION)
        // Reached only when five or more swipes are still awaiting removal, which means the stack
        // shown may be running out. The loader is shown until the next completed layout hides it.
        if (needRemovePosition >= LOAD_MORE_THRESHOLD) {
            showLoading()
        }
    }

    /**
     * Removes every swiped card from the head of dataList, resets the counter to
     * BASE_REMOVE_POSITION and tells the adapter how many rows went. For example, a counter of 1
     * removes indices 0 and 1 and notifies a range of 2.
     */
    private fun notifyCardChange() {
        // Nothing has been swiped since the last batch.
        if (needRemovePosition <= BASE_REMOVE_POSITION) {
            AppLog.errorLine(formatLogMessage("voiceCardFeedItemFragment notifyCardChange but needRemovePosition <= BASE_REMOVE_POSITION"))
            return
        }

        if (needRemovePosition == 0) {
            dataList.removeAt(0)
        } else {
            dataList.removeAll(dataList.subList(0, needRemovePosition + 1).toList())
        }

        val removeCount = needRemovePosition + 1

        needRemovePosition = BASE_REMOVE_POSITION

        // An empty list after removal shows the error view. Otherwise the intercept view stays
        // visible until onLayoutCompleted hides it for the new top card.
        if (dataList.isEmpty()) {
            showErrorView()
        } else {

            goNextCard()
            voiceCardFeedInterceptView?.visibility = View.VISIBLE
        }

        // Re-arms onLayoutCompleted so the new top card starts playing once the removal has been
        // laid out.
        isReadyToPlay = true

        adapter.notifyItemRangeRemoved(0, removeCount)
    }

    /**
     * Accessor used by SwipeCallback to reach the fragment's layout manager.
     */
    private fun getLayoutManager() = layoutManager


    // 卡片排列管理器 - 处理卡片的布局和重叠效果
    private inner class CardLayoutManager : RecyclerView.LayoutManager() {
        // 布局子项
        override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
            // Every pass rebuilds the stack from scratch: all views are scrapped and at most
            // MAX_SHOWS_COUNT are added back.
            detachAndScrapAttachedViews(recycler) // 回收所有视图

            if (itemCount < 1) return

            // 从底部向顶部添加卡片
            val count = itemCount.coerceAtMost(MAX_SHOWS_COUNT)
            // Adds cards from the deepest index up to index 0. The view added last is drawn on
            // top, so position 0 is the visible card.
            for (index in count - 1 downTo 0) {
                val view = recycler.getViewForPosition(index)
                (view.layoutParams as RecyclerView.LayoutParams).apply {
                    // Margins are set before measuring, so the measured size and the final layout
                    // both include the 20dp side gaps and the 10dp bottom gap.
                    marginStart = dpToPx(GAP_BETWEEN_CARD)
                    marginEnd = dpToPx(GAP_BETWEEN_CARD)
                    bottomMargin = dpToPx(GAP_BETWEEN_CARD_BOTTOM)
                }
                addView(view)
                layoutCard(view, index)
            }
        }

        /**
         * Runs after every layout pass, but acts only while isReadyToPlay is armed and there is at
         * least one card.
         */
        override fun onLayoutCompleted(state: RecyclerView.State?) {
            // 布局完成 - 隐藏加载并开始播放
            if (dataList.isNotEmpty() && isReadyToPlay) {
                hideLoading()
                startPlayback()
                isReadyToPlay = false
                voiceCardFeedInterceptView.visibility = View.INVISIBLE

            }

        }

        // 布局单个卡片
        private fun layoutCard(view: View, index: Int) {

            // Every card is measured and placed at the same padded origin, so they overlap
            // exactly. Depth comes only from the scale and translation set below.
            measureChildWithMargins(view, 0, 0)

            val params = view.layoutParams as RecyclerView.LayoutParams

            // 计算卡片位置
            val left = paddingStart
            val top = paddingTop

            val width = getDecoratedMeasuredWidth(view)
            val height = getDecoratedMeasuredHeight(view)

            // 设置卡片效果
            with(view) {
                // Rotation is reset because onSwipeOffset tilts a card while it is dragged, and a
                // recycled or returned card must stand upright again.
                rotation = 0f

                // Cards below the top are shrunk to TRANSLATION_SCALE around their bottom centre
                // and pushed down by the bottom gap, so their lower edges peek out. These are the
                // same start values that scaleNextCard grows from as the top card is dragged.
                if (index != 0) {
                    // 下层卡片缩放处理
                    pivotX = width / 2f
                    pivotY = height.toFloat()
                    scaleX = TRANSLATION_SCALE
                    scaleY = TRANSLATION_SCALE
                    translationY = dpToPx(GAP_BETWEEN_CARD_BOTTOM).toFloat()
                } else {
                    // 上层卡片正常显示
                    pivotX = width / 2f
                    pivotY = height.toFloat()
                    scaleX = 1f
                    scaleY = 1f
                    translationY = 0f
                }
            }

            // 布局到计算好的位置
            layoutDecoratedWithMargins(view, left, top,
                    left + width + params.leftMargin + params.rightMargin,
                    top + params.topMargin + params.bottomMargin + height)
        }

        // 生成默认布局参数
        override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
            // Card views take WRAP_CONTENT in both directions unless their own layout params say
            // otherwise.
            return RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    // 卡片适配器 - 负责创建和绑定卡片视图
    private inner class CardAdapter : RecyclerView.Adapter<CardViewHolder>() {

        /**
         * The shared wave animation is decoded once per adapter. Until it is ready, avatars bound
         * in the meantime wait in pendingAvatars.
         */
        private var wavyAnimationItem: SVGAVideoEntity? = null

        private val pendingAvatars = mutableListOf<WavyAvatarView>()
        init {
            // When decoding completes, every waiting avatar gets the animation and the queue is
            // cleared. From then on onViewAttachedToWindow applies it directly.
            SVGAParser.shareParser()
                    .decodeFromAssets("home/home_avatar_wave.svga", object : SVGAParser.ParseCompletion {
                        override fun onComplete(videoItem: SVGAVideoEntity) {
                            wavyAnimationItem = videoItem
                            pendingAvatars.forEach {
                                it.setWavyAnimation(videoItem)
                            }
                            pendingAvatars.clear()
                        }

                        override fun onError() {

                        }
                    })

        }

        /**
         * Binding is deferred to onViewAttachedToWindow. A holder bound before it is attached does
         * nothing here and is bound when it attaches.
         */
        override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
            if (!holder.itemView.isAttachedToWindow) return
            onViewAttachedToWindow(holder)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_voice_card_feed, parent, false)

            return CardViewHolder(view)
        }

        override fun onViewAttachedToWindow(holder: CardViewHolder) {
            // Skips holders without a valid adapter position, such as -1 while an adapter update
            // is pending, before dataList is indexed.
            if (holder.adapterPosition < 0 || holder.adapterPosition >= itemCount) return
            val item = dataList[holder.adapterPosition]
            holder.bind(item)
            wavyAnimationItem?.let {
                holder.getAvatarView().setWavyAnimation(it)
            } ?: pendingAvatars.add(holder.getAvatarView())
        }

        override fun getItemCount(): Int {
            return dataList.size
        }
    }

    // 卡片视图持有者 - 负责卡片UI更新和动画
    private inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // UI组件
        private val avatar = itemView.findViewById<WavyAvatarView>(R.id.voiceCardFeedUserAvatar)
        private val dragDislikeIcon = itemView.findViewById<View>(R.id.voiceCardFeedDragDislikeIcon)
        private val dragLikeIcon = itemView.findViewById<View>(R.id.voiceCardFeedDragLikeIcon)
        private val teaseIcon = itemView.findViewById<View>(R.id.voiceCardFeedTeaseIcon)

        private val cover = itemView.findViewById<SimpleDraweeView>(R.id.voiceCardFeedCover)
        private val textureView = itemView.findViewById<TextureRenderView>(R.id.voiceCardFeedTextureView)
        private val playIcon = itemView.findViewById<View>(R.id.voiceCardFeedPlayIcon)
        private val shareIcon = itemView.findViewById<View>(R.id.voiceCardFeedShareIcon)
        private val userTip = itemView.findViewById<TextView>(R.id.voiceCardFeedUserTip)
        private val userInfo = itemView.findViewById<TextView>(R.id.voiceCardFeedUserInfo)
        private val userName = itemView.findViewById<TextView>(R.id.voiceCardFeedUserName)
        private val userGender = itemView.findViewById<ImageView>(R.id.voiceCardFeedUserGender)
        private val userLocation = itemView.findViewById<TextView>(R.id.voiceCardFeedUserLocation)
        private val userAliveLayout = itemView.findViewById<View>(R.id.voiceCardFeedUserAliveLayout)
        private val likeIcon = itemView.findViewById<View>(R.id.voiceCardFeedLikeIcon)
        private val likeNum = itemView.findViewById<TextView>(R.id.voiceCardFeedLikeNum)


        private val debugInfo = itemView.findViewById<TextView>(R.id.voiceCardFeedDebugInfo)

        private var bean: VoiceCardFeedBean? = null

        // 动画相关
        private val cardFadeDuration = 100L
        private val animationDuration = 700L

        /**
         * These screen sizes are used as the arguments to simulateSwipe in playLikeAnimation.
         */
        private val defaultAvatarSize = ScreenUtils.getScreenWidth(requireContext())
        private val halfScreenHeight = (ScreenUtils.getScreenHeight(requireContext()) / 2.0).toInt()
        /**
         * Keeps this card's online-status observation. bind clears it first, so a recycled holder
         * stops showing the previous user's status.
         */
        private val liveDataState = ItemLiveDataHolder(itemView)
        fun getAvatarView() = avatar

        /**
         * Runs on every attach, so the completion track is sent each time a card's view attaches.
         * Without a user or uid the method stops after the track, before any view is filled.
         */
        fun bind(bean: VoiceCardFeedBean) {
            this@CardViewHolder.liveDataState.clearLiveData()
            this.bean = bean

            // 上报卡片checked
            CardBroadCompleteTrack().apply {
                bind(bean)
                send()
            }

            val user = bean.user ?: return
            val userId = this.bean?.uid ?: return
            val handler = VoiceCardGetNearUserInfoHandler.obtain(userId).also {
                it.saveUserModel(user.toModel())
            }
            val onlineLiveData = handler.getOnlineLiveData(this.liveDataState) {
                it ?: return@getOnlineLiveData
                // The presence layout is shown only when the nested online value equals 1.
                userAliveLayout.visibility = if (it.online.online == 1) View.VISIBLE else View.INVISIBLE
            }
            liveDataState.setLiveData("online", onlineLiveData)
            // 初始状态：隐藏拖动图标
            dragDislikeIcon.visibility = View.INVISIBLE
            dragLikeIcon.visibility = View.INVISIBLE
            playIcon.visibility = View.INVISIBLE

            userName.text = (user.nick ?: "").trimSpecialChars()

            val sex = user.gender

            val avatarUrl = user.portrait ?: ""

            (avatar).setPortrait(avatarUrl, user.gender)
            avatar.clearFocusOnTouchInternal()
            avatar.setOnClickListener(PictureClickListener(userId, bean))

            // Gender code 0 uses the female icon, 1 the male icon, and any other value the unknown
            // icon. The tip text below uses the male pronoun only for 1.
            userGender.setImageResource(when (sex) {
                0 -> R.drawable.ic_voice_card_feed_item_gender_female
                1 -> R.drawable.ic_voice_card_feed_item_gender_male
                else -> R.drawable.ic_voice_card_feed_item_gender_unknown
            })

            userTip.text = resources.getString(R.string.voice_card_feed_like_tips, if (sex == 1) "他" else "她")
            userTip.visibility = if (bean.isLikeMe) View.VISIBLE else View.INVISIBLE

            val location = user.location
            // A null or blank location is shown as the fixed placeholder text.
            userLocation.text = if (location.isNullOrBlank()) "未知" else location

            bindUserInfo(bean.user)

            // For video backgrounds the cover image is the still coverUrl, and attachPlayer passes
            // backgroundUrl as the video. Other types show backgroundUrl as the image.
            val bgUrl = if (bean.backgroundType == BackgroundType.VIDEO.type) {
                bean.coverUrl ?: ""
            } else {
                bean.backgroundUrl ?: ""
            }
            showCover(bgUrl)

            teaseIcon.tease(userId, from = "other", onTease = ChatHomeClickAction(bean))
            shareIcon.clearFocusOnTouchInternal()
            // The share listener receives the cover URL and the uid as its second and third
            // arguments.
            shareIcon.setOnClickListener(ShareDialogClickListener(bean, bgUrl, userId))
            likeNum.text = formatLikeCount(bean.cardFanNum ?: 0)

            likeIcon.clearFocusOnTouchInternal()
            likeIcon.setOnClickListener { playLikeAnimation(bean) }

            // The debug block is filled only when the bean carries a rank string.
            bean.rank?.let {
                showDebugInfo(it, bean.isPP ?: false)
            }
        }

        /**
         * Binds this card's media, avatar and play icon to the shared player and makes a tap on
         * the card toggle playback. The video URL is passed only for video backgrounds; otherwise
         * it is empty.
         */
        fun attachPlayer(holder: CardPlayHolder) {
            val bgUrl = if (bean?.backgroundType == BackgroundType.VIDEO.type) bean?.backgroundUrl ?: "" else ""
            holder.bindMedia(cover, bean?.voiceUrl ?: "", textureView, bgUrl)
            holder.bindAvatar(avatar)
            holder.bindPlayIcon(playIcon)
            itemView.clearFocusOnTouchInternal()
            itemView.setOnClickListener(PlayStateClickListener(holder))
            holder.setPosition(adapterPosition)
        }

        /**
         * A blank birth string shows the fixed defaults, age 18 and the fixed sign. Otherwise age
         * and sign are both computed from the parsed birth date.
         */
        private fun bindUserInfo(user: UserModel?) {
            user ?: return
            val birthday = user.birth ?: ""
            val age = if (birthday.isBlank()) "18"
            else ConstellationUtil.getAge(ConstellationUtil.strToCalendar(birthday)).toString()

            val zodiac = if (birthday.isBlank()) "狮子座"
            else getZodiacSign(ConstellationUtil.strToCalendar(birthday))

            userInfo.text = "${age}岁·${zodiac}"
        }

        /**
         * Counts above 10000 are shown in units of 10000 with one decimal; for example, 12345
         * becomes "1.2w", while exactly 10000 stays "10000".
         */
        private fun formatLikeCount(count: Int): String {
            return if (count > 10000) {
                "%.1fw".format(count / 10000f)
            } else {
                count.toString()
            }
        }


        private fun showCover(bgUrl: String) {
            cover.setImageURI(bgUrl)
            cover.visibility = View.VISIBLE
        }

        // 播放喜欢动画
        private fun playLikeAnimation(bean: VoiceCardFeedBean) {
            // The intercept view is shown and playback paused before the 700ms fade-and-grow of
            // the like icon. When the animation ends, simulateSwipe is run on the recycler view
            // with the screen-size values, cardFadeDuration and STEP_DELAY.
            voiceCardFeedInterceptView.visibility = View.VISIBLE

            pausePlayback()
            dragLikeIcon.visibility = View.VISIBLE
            val set = AnimationSet(true)
            val alphaAnimation = AlphaAnimation(0f, 1f)
            alphaAnimation.duration = animationDuration
            set.addAnimation(alphaAnimation)
            val scaleAnimation = ScaleAnimation(0f, 1f, 0f, 1f,
                    dragLikeIcon.width / 2f,
                    dragLikeIcon.height / 2f)
            scaleAnimation.duration = animationDuration
            set.addAnimation(scaleAnimation)
            set.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    voiceCardFeedItemRecyclerView.simulateSwipe(
                            0,
                            halfScreenHeight,
                            defaultAvatarSize,
                            halfScreenHeight,
                            cardFadeDuration,
                            STEP_DELAY,
                            null
                    )
                }
            })
            dragLikeIcon.startAnimation(set)

            // The like track is sent as soon as the animation starts, not when it ends.
            LikeClickHomeTrack().apply {
                bean.let { bind(it) }
                send()
            }
        }

        /**
         * Turns the rank string into lines: quotes and braces are dropped, commas become line
         * breaks, an isPP line is appended, and every ".0" is then deleted. For example,
         * {"a":1.0,"b":2} with isPP false becomes the three lines a:1, b:2 and isPP: false.
         */
        private fun showDebugInfo(debugInfoStr: String, isPP: Boolean) {
            debugInfo.visibility = View.VISIBLE

            val info = StringBuilder()
            for (char in debugInfoStr) {
                when (char) {
                    '"', '{', '}' -> {
                        // 去掉引号和大括号
                        info.append("")
                    }
                    ',' -> {
                        // 逗号替换为换行符
                        info.append("\n")
                    }
                    else -> {
                        // 其他字符照常添加
                        info.append(char)
                    }
                }
            }

            info.append("\nisPP: $isPP")

            debugInfo.text = info.toString().replace(".0", "")

        }

        // 设置滑动偏移量 - 更新视图状态
        fun onSwipeOffset(dX: Float) {

            // 根据滑动方向显示相应图标
            val icon = when {
                dX > 0 -> { // 向右滑动 - 喜欢
                    dragDislikeIcon.visibility = View.INVISIBLE
                    dragLikeIcon.visibility = View.VISIBLE
                    dragLikeIcon
                }

                dX < 0 -> { // 向左滑动 - 不喜欢
                    dragLikeIcon.visibility = View.INVISIBLE
                    dragDislikeIcon.visibility = View.VISIBLE
                    dragDislikeIcon
                }

                else -> { // 不滑动 - 隐藏图标
                    dragDislikeIcon.visibility = View.INVISIBLE
                    dragLikeIcon.visibility = View.INVISIBLE
                    null
                }
            }

            // 根据滑动距离更新图标透明度
            icon?.alpha = (abs(dX / dpToPx(100)).coerceAtMost(1f))

            val recyclerView = voiceCardFeedItemRecyclerView
            itemView.rotation = dX / recyclerView.width * 15
        }

        // 播放撩动画动画
        fun playTeaseAnimation() {
            val anim = ScaleAnimation(
                    1f, 1.2f, 1f, 1.2f,
                    teaseIcon.width / 2f, teaseIcon.height / 2f
            )
            anim.duration = 200
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) {
                    // 放大动画结束后播放缩小动画
                    val reverseAnim = ScaleAnimation(
                            1.2f, 1f, 1.2f, 1f,
                            teaseIcon.width / 2f, teaseIcon.height / 2f
                    ).apply { duration = 200 }
                    teaseIcon.startAnimation(reverseAnim)
                }
            })
            teaseIcon.startAnimation(anim)
        }

        /**
         * A throttled tap is dropped. Otherwise the current state is read by invoking the function
         * that playStateProvider returns, and setPlayState toggles playback from it.
         */
        inner class PlayStateClickListener(private val holder: CardPlayHolder) : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.shouldThrottle()) return
                GlobalScope.launch(Dispatchers.Main) {
                    val state = holder.playStateProvider()()
                    setPlayState(state)
                }.attachedToView(v)
            }
        }

        inner class ItemClickListener(private val feedBean: VoiceCardFeedBean) : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.shouldThrottle()) return
                GlobalScope.launch(Dispatchers.Main) {
                    handleItemClick(feedBean)
                }.attachedToView(v)
            }
        }

        /** A tap on the card of [feedBean] ([ItemClickListener]): opens its user's page, as the avatar does. */
        private fun handleItemClick(feedBean: VoiceCardFeedBean) {
            UserInfoActivity.Builder(requireActivity(), feedBean.uid ?: return).show()
        }

        /**
         * Opens the user page for the card's uid and then sends the picture click track.
         */
        inner class PictureClickListener(val userId: Int, val feedBean: VoiceCardFeedBean) : View.OnClickListener {
            override fun onClick(v: View) {
                if (v.shouldThrottle()) return
                GlobalScope.launch(Dispatchers.Main) {
                    val activity: FragmentActivity = requireActivity()
                    UserInfoActivity.Builder(activity, userId).show()
                    val track = PictureClickTrack()
                    track.bind(feedBean)
                    track.send()
                }.attachedToView(v)
            }
        }

        /**
         * The share data is filled from the card: its id in sizeLimit, the cover URL in onChange,
         * the uid in handleMessage, the background id in content and the drama id in title.
         * Missing ids become 0 or empty strings.
         */
        inner class ShareDialogClickListener(private val feedBean: VoiceCardFeedBean,
                                             private val changeTag: String,
                                             private val handleMessage: Int): View.OnClickListener {
            override fun onClick(v: View) {
                if (v.shouldThrottle()) {
                    return
                }
                GlobalScope.launch(Dispatchers.Main) {
                    activity?.let {
                        // No dialog is shown if the fragment has no activity or the activity is
                        // finishing or destroyed.
                        if (it.isFinishing || it.isDestroyed) {
                            return@launch
                        }
                        CommonShareDialog(it).apply {
                            setShareData(ShareExtra().apply {
                                requestCode = 1001
                                sizeLimit = feedBean.id ?: 0
                                onChange = changeTag
                                handleMessage = this@ShareDialogClickListener.handleMessage
                                content = feedBean.backgroundId?.toString() ?: ""
                                title = feedBean.dramaId?.toString() ?: ""
                            })
                            show()
                        }
                    }
                }.attachedToView(v)
            }

        }

        /**
         * Tracks the chat click on the card; view and position are ignored.
         */
        inner class ChatHomeClickAction(private val feedBean: VoiceCardFeedBean) : (View, Int) -> Unit {
            /**
             * Sends the chat click track for this card.
             */
            override fun invoke(view: View, position: Int) {
                val track = ChatClickHomeTrack()
                track.bind(feedBean)
                track.send()
            }
        }
    }

    // 滑动回调 - 处理卡片滑动手势
    private inner class SwipeCallback(recyclerView: RecyclerView) : changeMenuMode.XI_2(
            0,  // 不使用拖动
            12  // 只允许左右滑动
    ) {

        /**
         * Holds the value cached by the first K0(f) call; it stays 0 until then.
         */
        private var dragOffsetX = 0f
        /**
         * Returned by K0$XI. It stays 0.5 until K0(f) computes it from the list width.
         */
        private var swipeThresholdRatio = 0.5f

        // 不处理拖动事件
        override fun K0(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return false
        }

        /**
         * On each call the top card is tilted and its icons updated, and the card one adapter
         * position below is grown toward full size, before the base drawing runs.
         */
        override fun XI(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder?, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            val cardViewHolder = (viewHolder as CardViewHolder)

            // 处理滑动动画
            cardViewHolder.onSwipeOffset(dX)

            // 滑动时下一个卡片的效果
            val mNextPosition = getLayoutManager().getPosition(viewHolder.itemView) + 1

            scaleNextCard(getLayoutManager().findViewByPosition(mNextPosition), dX)

            // 绘制时开启抗锯齿、位图过滤和抖动
            c.setDrawFilter(PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG))

            super.XI(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)


        }

        // 滑动时缩放下一个卡片 - 创建层叠效果
        private fun scaleNextCard(nextCard: View?, dX: Float) {
            // Grows the card beneath from its resting 0.9 scale and 10dp offset toward 1.0 and 0
            // as the drag nears 150dp. For example, a 75dp drag gives progress 0.5, scale 0.95 and
            // a 5dp offset.
            nextCard ?: return

            // 滑动时下一个卡片应逐渐放大
            val progress = (Math.abs(dX) / dpToPx(150)).coerceAtMost(1f)

            val targetScale = 0.9f + (progress / 10 * 1)

            // 应用缩放变换
            nextCard.scaleX = targetScale
            nextCard.scaleY = targetScale

            // 下一个卡片的位移调整
            nextCard.translationY = dpToPx(10) * (1 - progress)
        }

        // 处理滑动完成事件
        override fun handleMessage(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // The card beneath gets its tease pulse first. onCardSwiped then pauses playback,
            // updates the counter and schedules the batch removal.
            val mNextPosition = getLayoutManager().getPosition(viewHolder.itemView) + 1

            val nextHolder = voiceCardFeedItemRecyclerView
                    .findViewHolderForAdapterPosition(mNextPosition) as? CardViewHolder
            animateNextCard(nextHolder)
            onCardSwiped(direction)
        }


        /**
         * Nothing happens when the next card has no laid-out holder, for example when the swiped
         * card was the last one.
         */
        private fun animateNextCard(nextHolder: CardViewHolder?) {
            nextHolder ?: return
            nextHolder.playTeaseAnimation()
        }

        // 设置滑动逃逸速度，并根据视图宽度计算滑动阈值
        override fun K0(f: Float): Float {

            // Only the first call with a value above 1 computes the result; later calls return the
            // cached value whatever f is. For example, f = 900 gives 600, and on a 1080px-wide
            // list the threshold ratio becomes about 0.56.
            if (dragOffsetX <= 1f) {
                dragOffsetX = f * 2 / 3
                swipeThresholdRatio = dragOffsetX / voiceCardFeedItemRecyclerView.width
            }

            return dragOffsetX
        }

        // 返回滑动阈值
        override fun `K0$XI`(viewHolder: RecyclerView.ViewHolder): Float {
            // Returns the ratio cached by K0(f), or 0.5 before that call.
            return swipeThresholdRatio
        }
    }

    /**
     * The constants below set the removal delay, the card gaps, the stack depth, the prefetch
     * trigger and the resting scale of lower cards.
     */
    companion object Helpers {
        private const val EXTRA_TAB_ID = "tab_id"
        private const val DEFAULT_TAB_ID = 0

        // 动画相关
        private const val ANIMATION_DURATION = 300L

        private const val GAP_BETWEEN_CARD = 20             // 卡片左右间距(dip)
        private const val GAP_BETWEEN_CARD_BOTTOM = 10      // 卡片底部间距(dip)

        /**
         * The stack never lays out more than this many cards, whatever the size of dataList.
         */
        private const val MAX_SHOWS_COUNT = 5
        /**
         * loadData is called once fewer than this many unswiped cards remain.
         */
        private const val LOAD_MORE_THRESHOLD = 4

        // 下一张卡片微缩比例
        private const val TRANSLATION_SCALE = 0.9f

        /**
         * The value -1 means no card has been swiped since the last batch removal. The first swipe
         * makes it 0.
         */
        private const val BASE_REMOVE_POSITION = -1        // 基础移除位置
    }

}
