/*
 * Shows one user's voice cards as a vertical list that seems to have no end, and plays the card at
 * the top of the screen through a single shared CardPlayHolder. CardLauncher packs the cards, user
 * id, start index and option flag into intent extras. onCreate reads them back before it builds
 * the header and the list, because both depend on them. The adapter reports Integer.MAX_VALUE
 * items and maps each position onto cardBeans by modulo. When scrolling stops, playCard wires the
 * player to the visible holder. The owner gets a menu to set a recommended card or delete one, and
 * other viewers get like animations. Lifecycle callbacks pause, stop and release the shared
 * player.
 */
package com.galleza.soulmatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.bean.BackgroundType
import com.galleza.soulmatch.bean.CardBean
import com.galleza.soulmatch.bean.CardStatus
import com.galleza.soulmatch.custom.HomeBigAvatarView
import com.galleza.soulmatch.dialog.CommonShareDialog
import com.galleza.soulmatch.custom.LoveAnimView
import com.galleza.soulmatch.custom.TextureRenderView
import com.galleza.soulmatch.repository.user.UserModelWrapper
import com.galleza.soulmatch.view.like_scroll.LikeScrollView
import com.galleza.soulmatch.viewmodel.VoiceCardViewModel
import com.galleza.soulmatch.voicecard.CardPlayHolder
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.galleza.windmoon.CardSnapHelper
import com.galleza.windmoon.ClickHelper
import com.galleza.windmoon.CommonExt
import com.galleza.windmoon.LikeScrollHelper
import com.galleza.windmoon.NotchScreen
import com.galleza.windmoon.NotifyManager
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.UserConvert
import com.galleza.windmoon.UserInfoHelper
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.VoiceCardApi
import com.galleza.windmoon.VoiceCardService
import com.galleza.windmoon.cards
import com.galleza.windmoon.localCache
import com.galleza.windmoon.removeCard
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class CardActivity : BaseActivity() {

    private lateinit var adapter: VoiceCardAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set only by setUserId. If the intent has no extras, it keeps false and userId keeps -1.
     */
    private var isViewingOther: Boolean = false
    private var userModel: UserModel? = null
    private var userId: Int = -1
    /**
     * Written in onPause and read in onResume, so only a card that was playing when the screen
     * left is resumed.
     */
    private var wasPlaying: Boolean = false
    /**
     * Shared by the adapter, the scroll check in the layout manager and the option menu.
     * deleteCard changes it in place, and every adapter position is read modulo its size.
     */
    private var cardBeans: ArrayList<CardBean> = ArrayList()
    /**
     * Holds one value, fed either from the extras or from the observed user. Every bound holder
     * observes it to draw name, avatar and location.
     */
    private val userLiveData: MutableLiveData<UserModel> = MutableLiveData()
    /**
     * Index of the starting card: 0 if the key is missing, and -1 if the intent has no extras at
     * all.
     */
    private var position: Int = -1
    private var canOpt = true
    /**
     * One player reused for every card. bindPlayer points it at the views of whichever holder is
     * visible.
     */
    private var playHolder = CardPlayHolder()
    private val viewModel: VoiceCardViewModel by lazy {
        VoiceCardViewModel()
    }

    companion object {}

    /** 显示更多操作菜单点击事件 */
    private class CardNestedClickListener(private val activity: CardActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                // The dialog callback gets an option code: 1 sets the visible card as recommended,
                // 2 asks to delete it, and any other code does nothing.
                CartActionDialog(activity) {
                    // 列表为空时不能取模
                    if (activity.cardBeans.isEmpty()) return@CartActionDialog
                    // Example: with 4 cards and first visible position 400003, 400003 % 4 = 3, so
                    // card 3 is the target. If nothing is visible the position is -1, and -1 % 4 =
                    // -1, which fails the indices check below.
                    val position =
                        activity.layoutManager.findFirstVisibleItemPosition() % activity.cardBeans.size
                    AppLog.log("CardActivity.opt():position = $position, ${activity.cardBeans.size}")
                    if (position in activity.cardBeans.indices) {
                        when (it) {
                            1 -> {
                                val bean = activity.cardBeans[position]
                                activity.setRecommend(bean, position)
                            }
                            2 -> {
                                val bean = activity.cardBeans[position]
                                activity.confirmDelete(bean, position)
                            }
                        }
                    }
                }.show()
            }.bindTo(view)
        }
    }

    /** 返回点击事件 */
    private class CardClickListener(private val activity: CardActivity) : View.OnClickListener {
        /**
         * Runs the back action on the main thread after the throttle check drops repeated taps.
         */
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                activity.onBackPressed()
            }.bindTo(view)
        }
    }

    /**
     * loadIntentData must run first: initHeader reads isViewingOther and canOpt, and
     * initRecyclerView reads cardBeans and position.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card)
        loadIntentData()
        initHeader()
        initRecyclerView()
    }

    private fun initHeader() {
        // Moves the header below the status bar, because the status bar is transparent for this
        // activity.
        findViewById<Guideline>(R.id.title_guideline).setGuidelineBegin(NotchScreen.getStatusBarHeight(this))
        val back = findViewById<ImageView>(R.id.card_back)
        ClickHelper.prepare(back)
        back.setOnClickListener(CardClickListener(this))
        // The more menu only appears for the viewer's own cards and when the launcher allowed
        // options.
        if(!isViewingOther && canOpt) {
            val more = findViewById<ImageView>(R.id.card_more)
            more.visibility = View.VISIBLE
            ClickHelper.prepare(more)
            more.setOnClickListener(CardNestedClickListener(this))
        }else{
            findViewById<ImageView>(R.id.card_more).visibility = View.GONE
        }
    }

    private fun initRecyclerView() {
        recyclerView = findViewById(R.id.card_recyclerview)
        adapter = VoiceCardAdapter()
        layoutManager = object : SafeLinearLayoutManager(this, RecyclerView.VERTICAL, false) {

            // With one card or none, scrolling is blocked, since the endless list would only
            // repeat the same card.
            override fun canScrollVertically(): Boolean {
                return cardBeans.size > 1 && super.canScrollVertically()
            }
        }.apply {
            isItemPrefetchEnabled = true
        }
        layoutManager.initialPrefetchItemCount = 1
        recyclerView.layoutManager = layoutManager
        // When the list comes to rest, the first visible card is played, and a drag pauses it. The
        // settling state changes nothing.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    playCard()
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    playHolder.pause()
                }
            }
        })
        recyclerView.setItemViewCacheSize(8)
        recyclerView.adapter = adapter
        // Start far into the endless list so the user can scroll both ways
        recyclerView.scrollToPosition(this.position + 100000 * (cardBeans.size))
        // The delay gives the first layout pass time to run, so the holder lookup in playCard can
        // find a holder.
        recyclerView.postDelayed(::playCard, 300)
        CardSnapHelper().attachToRecyclerView(recyclerView)
    }

    /**
     * Finds the holder at the first visible position and rewires the shared player to its views.
     * If no holder is found yet, play() still runs on whatever source the player was last given.
     */
    private fun playCard() {
        val holder = recyclerView.findViewHolderForAdapterPosition(
            layoutManager.findFirstVisibleItemPosition()) as VoiceCardAdapter.VoiceCardViewHolder?
        holder?.bindPlayer(playHolder)
        playHolder.play()
    }


    /**
     * A delete is refused when only one card is left or when the card is the recommended one.
     * Otherwise a confirm dialog calls deleteCard.
     */
    private fun confirmDelete(card: CardBean, position: Int) {
        if (cardBeans.size <= 1) {
            ToastHelper.show("只有一张声音卡片不能删除哦")
            return
        }
        if (card.isRecommend() == 1) {
            ToastHelper.show("推荐卡片不可删除哦")
            return
        }
        IkAlertDialog.Builder(this).setMessage(R.string.card_activity_del_card_msg)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.confirm) { di, _ ->
                di.dismiss()
                deleteCard(card, position)
            }.show()
    }

    /**
     * On a successful response that also has a successful payload, the card is removed from the
     * local cache of the current user and from cardBeans, and the list is refreshed. Any other
     * outcome shows the server message, or a fallback text when that message is blank.
     */
    private fun deleteCard(card: CardBean, position: Int) {
        val loading = IkLoadingDialog.Builder(this).create()
        VoiceCardApi.deleteCards(listOf(card.id)).doOnNext {
            if (it == null) return@doOnNext
            loading.dismiss()
            if (it.isSuccess) {
                val model = it.getData()
                if(model != null && model.isSuccess()){
                    val uid = UserManager.ins().uid
                    NotifyManager.get(uid).cards().localCache().removeCard(uid, card.id.toString())
                    // The player is paused before the list changes, because the card it is bound
                    // to may be the one removed.
                    playHolder.pause()
                    cardBeans.remove(card)
                    // A full refresh is needed: removing one bean shifts the modulo mapping of
                    // every adapter position, not just one.
                    adapter.notifyDataSetChanged()
                    // Replays after layout so the card that now sits at the top starts playing.
                    recyclerView.postDelayed(::playCard, 300)
                    ToastHelper.show("删除成功")
                    return@doOnNext
                }
            }
            val msg = it.errorMsg
            ToastHelper.show(if (msg.isNullOrBlank()) "网络不给力" else msg)
        }.subscribe()
    }

    /**
     * Cards that are already recommended, under review, rejected or deleted are refused before any
     * request is sent.
     */
    private fun setRecommend(card: CardBean, position: Int) {
        if (card.isRecommend() == 1) {
            ToastHelper.show("该卡片已是推荐卡片")
            return
        }
        if (card.getStatus() == CardStatus.CHECKING.getType()) {
            ToastHelper.show("审核中的卡片不可设为推荐哦")
            return
        }
        if (card.getStatus() == CardStatus.NOPASS.getType()) {
            ToastHelper.show("审核不通过的卡片不可设为推荐哦")
            return
        }
        if (card.getStatus() == CardStatus.DELETE.getType()) {
            ToastHelper.show("已删除的卡片不可设为推荐哦")
            return
        }
        CommonExt.subscribeResult(viewModel.setRecommend(card.getId())) {
            if (it.isSuccess) {
                if (it.getData()?.isSuccess() == true) {
                    playHolder.pause()
                    // Picks the chosen card plus every card flagged as recommended in the same
                    // tab. Example: A(tab 1, recommended), B(tab 1), C(tab 2, recommended);
                    // choosing B yields A and B, so A is cleared, B is set, and C keeps its flag.
                    val list =
                        cardBeans.filter { entity -> (entity.isRecommend() == 1 && entity.getTabId() == card.getTabId()) || entity.getId() == card.getId() }
                    list.forEach { entity ->
                        if (entity.getId() == card.getId()) {
                            card.setRecommend(1)
                        } else {
                            entity.setRecommend(0)
                        }
                    }
                    adapter.notifyDataSetChanged()
                    recyclerView.postDelayed(::playCard, 300)
                    ToastHelper.show("设为推荐卡片成功")
                    // Asks the store of the viewed user to reload cards, so other screens see the
                    // new recommendation.
                    NotifyManager.get(userId).refreshCards()
                    return@subscribeResult
                }
            }
            ToastHelper.show("网络不给力")
        }
    }

    /**
     * The keys match those written by CardLauncher.start. Array entries that are not CardBean are
     * dropped by filterIsInstance.
     */
    private fun loadIntentData() {
        val bundle = intent.extras
        if (bundle != null) {
            setUserId(bundle.getInt("user_id", -1))
            val beans = bundle.getParcelableArray("card_bean")
            if (beans != null) {
                cardBeans = ArrayList(beans.filterIsInstance<CardBean>())
            }
            userModel = bundle.getParcelable("user_model")
            position = bundle.getInt("card_position", 0)
            canOpt = bundle.getBoolean("can_opt", true)
        }
        // A passed-in model is posted right away. Without one, the activity observes the stored
        // user for userId and converts each non-null wrapper to a UserModel.
        userModel?.apply {
            userLiveData.postValue(this)
        } ?: run {
            UserInfoHelper.observeUser(NotifyManager.get(userId), this@CardActivity, Observer<UserModelWrapper?> { wrapper ->
                if (wrapper != null) {
                    userLiveData.postValue(UserConvert.toUserModel(wrapper.user))
                }
            })
        }
    }

    /**
     * Viewing another user means the id differs from the logged-in uid. This drives the header
     * menu and the share or like controls of each card.
     */
    private fun setUserId(id: Int) {
        userId = id
        val mine = UserManager.ins()
        isViewingOther = userId != mine.uid
        AppLog.d(CommonExt.formatLog("userId=$id 是否查看他人 $isViewingOther"))
    }

    override fun onResume() {
        super.onResume()
        // Resumes only if onPause found the player at PLAY or later, so a card the user paused
        // stays paused.
        if (wasPlaying) playHolder.resumeAction.invoke()
    }

    override fun onPause() {
        super.onPause()
        // isAtLeast depends on the order of PlayState, so states declared after PLAY also count as
        // playing.
        wasPlaying = playHolder.state.isAtLeast(CardPlayHolder.PlayState.PLAY)
        if (wasPlaying) playHolder.pause()
    }

    override fun onStop() {
        super.onStop()
        // Stops playback when the screen is no longer visible. Resuming then goes through
        // resumeAction.
        playHolder.stop()
    }

    /**
     * Frees the player and its view references, and empties the pending SVGA holder lists so the
     * decode callbacks hold no holders.
     */
    override fun onDestroy() {
        super.onDestroy()
        playHolder.release()
        playHolder.clearViews()
        adapter.clearPendingHolders()
    }

    /**
     * Decodes three SVGA assets once per adapter. Holders bound before a decode finishes are
     * queued and served when it completes. After that the queue is set to null, so later binds get
     * the entity straight away and bindSvgas adds nothing.
     */
    private inner class VoiceCardAdapter : RecyclerView.Adapter<VoiceCardAdapter.VoiceCardViewHolder>() {

        private var loveAnimViewWave: SVGAVideoEntity? = null

        private var loveBtnSvga: SVGAVideoEntity? = null

        private var loveHeartSvga: SVGAVideoEntity? = null

        // Holders waiting for an SVGA resource that is still loading; dropped once it has loaded
        private var waveHolders: ArrayList<VoiceCardViewHolder>? = ArrayList()

        /**
         * Holders waiting for the love button animation, handled the same way as waveHolders.
         */
        private var loveBtnHolders: ArrayList<VoiceCardViewHolder>? = ArrayList()

        /**
         * Holders waiting for the love heart animation, handled the same way as waveHolders.
         */
        private var loveHeartHolders: ArrayList<VoiceCardViewHolder>? = ArrayList()

        init {
            val parser = SVGAParser.shareParser()
            parser.decodeFromAssets("home/home_avatar_wave.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    loveAnimViewWave = videoItem
                    waveHolders?.forEach {
                        it.setWave(loveAnimViewWave!!)
                    }
                    waveHolders = null
                }

                // If decoding fails, nothing is applied and the list keeps collecting holders.
                override fun onError() {
                }
            })
            parser.decodeFromAssets("home/home_love_btn.svga", object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    loveBtnSvga = videoItem
                    loveBtnHolders?.forEach {
                        it.setLoveBtn(loveBtnSvga!!)
                    }
                    loveBtnHolders = null
                }

                override fun onError() {
                }
            })

            parser.decodeFromAssets("home/home_love_heart.svga", object :SVGAParser.ParseCompletion{
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    loveHeartSvga = videoItem
                    loveHeartHolders?.forEach {
                        it.setLoveHeart(loveHeartSvga!!)
                    }
                    loveHeartHolders = null
                }

                override fun onError() {
                }

            })
        }

        override fun onCreateViewHolder(group: ViewGroup, i: Int): VoiceCardViewHolder {
            val view = LayoutInflater.from(group.context).inflate(R.layout.item_voice_card, group, false)
            return VoiceCardViewHolder(view)
        }

        /**
         * Maps the huge adapter position onto a real card by modulo. With an empty list the holder
         * keeps whatever it showed before.
         */
        override fun onBindViewHolder(holder: VoiceCardViewHolder, i: Int) {
            if (cardBeans.isNotEmpty() && i >= 0) {
                holder.bind(cardBeans[i % cardBeans.size])
            }
        }

        override fun getItemCount(): Int {
            // A near-endless count lets the list scroll in both directions from the far start set
            // in initRecyclerView.
            return Integer.MAX_VALUE
        }

        fun clearPendingHolders() {
            // Clears rather than nulls, so a queue that is still open stays empty for any later
            // add.
            waveHolders?.clear()
            loveBtnHolders?.clear()
            loveHeartHolders?.clear()
        }

        inner class VoiceCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val renderView: HomeBigAvatarView = itemView.findViewById(R.id.voice_card_avatar)
            private val likeScrollView: LikeScrollView = itemView.findViewById(R.id.voice_card_like_scroll)
            private val shareView: View = itemView.findViewById(R.id.voice_card_share)
            private val loveAnimView: LoveAnimView = itemView.findViewById(R.id.voice_card_love_anim)
            private val loveAnimGroup: View = itemView.findViewById(R.id.voice_card_love_anim_group)
            private val titleGuideline: Guideline = itemView.findViewById(R.id.voice_item_title_guideline)
            private val checkingView: TextView = itemView.findViewById(R.id.voice_card_checking)
            private val coverView: SimpleDraweeView = itemView.findViewById(R.id.voice_card_cover)
            private val renderTexture: TextureRenderView = itemView.findViewById(R.id.voice_card_renderview)
            private val playView: View = itemView.findViewById(R.id.voice_card_play)
            private val progressBar: ProgressBar = itemView.findViewById(R.id.voice_card_pb)
            private val recommendView: View = itemView.findViewById(R.id.voice_card_recommend)
            /**
             * The bean last bound. bindPlayer reads its voice and background URLs.
             */
            private var card: CardBean? = null
            /**
             * Rebuilt on every bind and handed to the player in bindPlayer.
             */
            private var playCard: LikeScrollHelper? = null

            /**
             * One observer per holder. LiveData ignores a repeated observe of the same observer
             * with the same owner, so rebinding does not stack callbacks.
             */
            private val userLiveDataObserver: Observer<UserModel> = Observer<UserModel> { userModel ->
                if (userModel != null) {
                    bindUserInfo(userModel)
                }
            }

            fun bind(bean: CardBean) {
                card = bean
                titleGuideline.setGuidelineBegin(NotchScreen.getStatusBarHeight(this@CardActivity))
                bindUser(bean)
                // For a video background the still cover is shown while the video loads. For other
                // types the background URL itself is the image.
                val  coverUrl = if (bean.getBackgroundType() == BackgroundType.VIDEO.getType()) bean.getCoverUrl() else bean.getBackgroundUrl()
                bindWave(coverUrl)
                observeUser()
                bindShare(bean,coverUrl)
                bindSvgas(loveAnimViewWave, loveBtnSvga, loveHeartSvga)
            }

            private fun bindUser(bean: CardBean) {
                playCard = LikeScrollHelper(likeScrollView, bean.getUid(), bean.getId())
            }

            private fun bindWave(coverUrl : String?) {
                coverView.setImageURI(coverUrl)
                coverView.visibility = View.VISIBLE
            }

            private fun observeUser() {
                userLiveData.observe(this@CardActivity, userLiveDataObserver)
            }

            /**
             * Own cards show share, the review label and the recommended badge. Others' cards hide
             * those and show the love controls, which reflect the bean's like status without
             * animating.
             */
            private fun bindShare(bean: CardBean, coverUrl: String?) {
                if (!isViewingOther) {
                    shareView.visibility = View.VISIBLE
                    loveAnimGroup.visibility = View.GONE
                    ClickHelper.prepare(shareView)
                    shareView.setOnClickListener {
                        CommonShareDialog.shareCard(this@CardActivity, bean, coverUrl)
                    }
                    if (bean.getStatus() == CardStatus.CHECKING.getType()) {
                        checkingView.visibility = View.VISIBLE
                    } else {
                        checkingView.visibility = View.INVISIBLE
                    }
                    // The badge also needs canOpt, so a launch without options never marks a card
                    // as recommended.
                    if (bean.isRecommend() == 1 && canOpt) {
                        recommendView.visibility = View.VISIBLE
                    } else {
                        recommendView.visibility = View.GONE
                    }
                } else {
                    recommendView.visibility = View.GONE
                    loveAnimGroup.visibility = View.VISIBLE
                    shareView.visibility = View.INVISIBLE
                    loveAnimView.setOnLoveClickListener(object : LoveAnimView.LinkModel {
                        override fun onFirstLoveClick() {
                            love(bean)
                        }

                        override fun onMoreLoveClick(count: Int) {
                            loveCount(bean, count)
                        }
                    })
                    if (bean.getLikeStatus() == 1) {
                        loveAnimView.setLovedWithoutAnim(true)
                    } else {
                        loveAnimView.setLovedWithoutAnim(false)
                    }
                }
            }

            /**
             * Each entity that is already decoded is applied now. A missing one queues this
             * holder, unless that queue has already been set to null.
             */
            fun bindSvgas(wave : SVGAVideoEntity?, loveBtn : SVGAVideoEntity?, loveHeart: SVGAVideoEntity?)  {
                if (wave != null) {
                    setWave(wave)
                } else {
                    waveHolders?.add(this)
                }
                if (loveBtn != null) {
                    setLoveBtn(loveBtn)
                } else {
                    loveBtnHolders?.add(this)
                }
                if (loveHeart != null) {
                    setLoveHeart(loveHeart)
                } else {
                    loveHeartHolders?.add(this)
                }
            }

            fun setWave(wave: SVGAVideoEntity) {
                renderView.setWaveSvga(wave)
                // The wave only starts when the avatar view reports that it should show it.
                if (renderView.shouldShowWave()) {
                    renderView.startWave()
                }
            }

            fun setLoveBtn(loveBtn: SVGAVideoEntity) {
                loveAnimView.setLoveBtnEntity(loveBtn)
            }

            fun setLoveHeart(loveHeart: SVGAVideoEntity) {
                loveAnimView.setLoveHeartEntity(loveHeart)
            }

            /**
             * Sends the first like through the service. The other lambda sets the bean's like
             * status to 1, and onFailure turns the love view back to not-loved.
             */
            private fun love(bean: CardBean) {
                NotchScreen.request(this@CardActivity, VoiceCardService::class.java,
                    { loveCard(bean.getId()) },
                    { bean.setLikeStatus(1) },
                    onFailure = { loveAnimView.setLovedWithoutAnim(false) })
            }

            /**
             * Sends repeat likes with their count. No failure handler is given, so the view is not
             * rolled back.
             */
            private fun loveCount(bean: CardBean, count: Int) {
                NotchScreen.request(this@CardActivity, VoiceCardService::class.java,
                    { loveCard(bean.getId(), count) },
                    { })
            }

            private fun bindUserInfo(userModel: UserModel) {
                renderView.setAvatar(userModel.portrait, userModel.gender)
                renderView.setInfo(NotchScreen.formatNick(userModel.nick), userModel.birth, userModel.gender)
                renderView.setLocation(userModel.location)
            }

            /**
             * Points the shared player at this holder's cover, texture, avatar, progress bar and
             * play view. Video cards pass the background URL as the video source, and other cards
             * pass an empty string. A null card gives an empty voice URL.
             */
            fun bindPlayer(holder: CardPlayHolder) {
                holder.setSource(coverView, card?.voiceUrl ?: "", renderTexture
                    , (if (card?.backgroundType == BackgroundType.VIDEO.getType())
                            card?.backgroundUrl else "") ?: "")
                holder.setAvatarView(renderView)
                holder.setProgressBar(progressBar)
                holder.setLikeScrollHelper(playCard)
                holder.setPlayView(playView)
                ClickHelper.prepare(itemView)
                itemView.setOnClickListener {
                    // Tapping the card toggles between pause and play, using the same PLAY
                    // threshold as onPause.
                    if (holder.state.isAtLeast(CardPlayHolder.PlayState.PLAY)) holder.pause() else holder.play()
                }
                holder.setPosition(adapterPosition)
            }

        }
    }

    /**
     * Builds the intent read by loadIntentData. Defaults: start at card 0, with options allowed.
     */
    class CardLauncher(private val context: Context, private val userId: Int, private val beans: Array<CardBean>
                       , private val userInfo: UserModel? = null, private val position: Int = 0,private val opt: Boolean = true) {


        public fun start() {
            val intent = Intent(context, CardActivity::class.java).apply {
                putExtra("card_bean", beans)
                putExtra("user_id", userId)
                putExtra("card_position",position)
                putExtra("can_opt",opt)
                // The user model is only added when one is given. Without it the activity falls
                // back to observing the stored user.
                userInfo?.apply {
                    putExtra("user_model", this as Parcelable)
                }
            }
            context.startActivity(intent)
        }
    }

    /**
     * Makes the status bar transparent, which is why the header and each card offset their title
     * by the status bar height.
     */
    override fun isStatusBarColorTransparent() = true
}
