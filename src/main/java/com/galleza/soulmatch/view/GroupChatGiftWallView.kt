/*
 * A sliding gift panel for group chat. init inflates the layout, wires the charge, count, send,
 * synthesis and tab taps, and starts the bag request. Gift pages come from the presenter in
 * pGiftWall, eight per page, and bag gifts come from an API call into bagAdapter. A tap in either
 * list stores the gift in selectedGift or previewGift and shows its description image. Send passes
 * the gift that matches the visible tab, together with comboText, to the presenter. show() and
 * hide() move the panel by 295dp, and visibility changes switch the presenter's active state.
 */
package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dinuscxj.progressbar.CircleProgressBar
import com.galleza.soulmatch.GiftChipSyntheticStoreDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.http.ApiGiftBagUserGiftsBean
import com.galleza.soulmatch.http.GiftBagSendItem
import com.galleza.soulmatch.user.charge.UserChargeActivity
import com.galleza.soulmatch.view.recyclerview.gridpager.indicator.CirclePageIndicator
import com.galleza.soulmatch.viewmodel.GiftTipsViewModel
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.ClickHelper
import com.galleza.windmoon.DisplayUtils
import com.galleza.windmoon.GiftBagAdapter
import com.galleza.windmoon.GiftNumPopup
import com.galleza.windmoon.GiftPagerAdapter
import com.galleza.windmoon.GiftService
import com.galleza.windmoon.GridPagerSnapHelper
import com.galleza.windmoon.GiftWallPresenter
import com.galleza.windmoon.IGiftComboView
import com.galleza.windmoon.IGiftWallView
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.TreasureBoxManager
import com.galleza.windmoon.WalletManager
import com.quavatro.ingkee.base.ui.viewpager.SafeViewPager
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.opensource.iksvgaplayer.IKSVGAImageView

/**
 * The overrides below (show, changeComboViewInfo, setComboVisible, reset, sendGiftBag) are this
 * view's side of IGiftWallView and IGiftComboView.
 */
class GroupChatGiftWallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), IGiftWallView, IGiftComboView {

    /**
     * Setting a presenter rebuilds the gift pages from its gift list, so pages appear only once a
     * presenter with gifts is set. Setting null, or a presenter with an empty list, leaves the old
     * pages as they were.
     */
    var pGiftWall: GiftWallPresenter? = null
        set(value) {
            MethodTrace.enter(6320)
            field = value
            setupGiftPages()
            MethodTrace.exit(6320)
        }
    var giftTipsViewModel: GiftTipsViewModel? = null

    /**
     * Gates the synthesis button. In showGiftDesc it also decides whether a gift with id 0 shows
     * the synthesis area instead of its description.
     */
    internal var synthesisEnabled = false
    /**
     * The last balance reset() fetched; the same number is written to the gold label.
     */
    private var gold: Int = 0
    /**
     * The pages' pick goes here and the bag list's pick goes to previewGift. Send chooses between
     * them by the package area's visibility.
     */
    internal var selectedGift: GiftBean? = null
    internal var previewGift: GiftBean? = null
    /**
     * Set to the gift just before each sendGift call.
     */
    internal var pendingGift: GiftBean? = null
    /**
     * Kept so hide() can dismiss the count popup; each tap on the send layout replaces it with a
     * new popup.
     */
    internal var popupWindow: GiftNumPopup? = null

    internal val pagerAdapter = GiftPagerAdapter { gift ->
        selectedGift = gift
        showGiftDesc(gift)
    }
    /**
     * The count string passed with each send, in the form "x" plus a number, like labelText.
     */
    private var comboText = "x1"
    internal var labelText = "x1"

    /** Each tab's count, kept while the other tab shows (the tab listeners swap them). */
    internal var originalGiftNum = "x1"
    internal var packageGiftNum = "x1"

    /** The count of the tab on screen: the label and the count a send takes. */
    internal var currentGiftNum: String
        get() = labelText
        set(value) {
            // Writing both keeps the shown count and the sent count equal.
            labelText = value
            comboText = value
        }

    /**
     * Each getter runs findViewById on every read and caches nothing; an id missing from the
     * inflated layout throws when read through these non-null types.
     */
    internal val giftWallNum: TextView get() = findViewById(R.id.giftWallNum)
    internal val giftWallNumLayout: View get() = findViewById(R.id.giftWallNumLayout)
    internal val giftSendNumArrow: View get() = findViewById(R.id.giftSendNumArrow)
    internal val giftWallTabOriginal: TextView get() = findViewById(R.id.giftWallTabOriginal)
    internal val giftWallTabPackage: TextView get() = findViewById(R.id.giftWallTabPackage)
    internal val giftWallViewPager: SafeViewPager get() = findViewById(R.id.giftWallViewPager)
    internal val giftWallTab: SmartTabLayout get() = findViewById(R.id.giftWallTab)
    internal val giftWallPackageArea: FrameLayout get() = findViewById(R.id.giftWallPackageArea)
    internal val giftWallSendLayout: LinearLayout get() = findViewById(R.id.giftWallSendLayout)
    internal val giftWallBagEmptyView: SoulMatchListEmptyImageView get() = findViewById(R.id.giftWallBagEmptyView)
    internal val giftWallDesc: SafetySimpleDraweeView get() = findViewById(R.id.giftWallDesc)
    internal val bagAdapter = GiftBagAdapter { gift ->
        previewGift = gift
        showGiftDesc(gift)
    }

    init {
        MethodTrace.enter(6367)
        // Must run before any findViewById in init and in the setup calls below.
        View.inflate(context, R.layout.view_group_chat_gift_wall, this)
        ClickHelper.bind(this)
        // A tap on the panel's own background hides it; child views with their own listeners keep
        // their taps.
        this.setOnClickListener { hide() }
        findViewById<SafeViewPager>(R.id.giftWallViewPager).adapter = pagerAdapter

        val charge = findViewById<LinearLayout>(R.id.giftWallCharge)
        ClickHelper.bind(charge)
        charge.setOnClickListener { UserChargeActivity.Builder(context).start("live") }

        val sendLayout = findViewById<LinearLayout>(R.id.giftWallSendLayout)
        ClickHelper.bind(sendLayout)
        sendLayout.setOnClickListener {
            // The popup starts at the number after the "x" in labelText, so "x5" gives 5, and text
            // that does not parse falls back to 1. Picking 3 sets both labelText and comboText to
            // "x3".
            val popup = GiftNumPopup(context, sendLayout, false).selectNum(labelText.drop(1).toIntOrNull() ?: 1, Int.MAX_VALUE).setOnChange { num ->
                labelText = "x$num"
                comboText = "x$num"
            }
            popupWindow = popup
            popup.showAtAnchor(sendLayout)
        }

        val send = findViewById<TextView>(R.id.giftWallSend)
        ClickHelper.bind(send)
        send.setOnClickListener {
            // The gift chosen on the tab on screen is sent: the bag list's while the package area
            // shows, else the gift pages'.
            val gift = if (giftWallPackageArea.visibility == View.VISIBLE) previewGift else selectedGift
            // With no gift chosen on the visible tab, nothing is sent and pendingGift keeps its
            // old value.
            if (gift != null) {
                pendingGift = gift
                pGiftWall?.sendGift(gift, comboText)
            }
        }

        val synthesis = findViewById<Button>(R.id.btnGiftSynthesis)
        ClickHelper.bind(synthesis)
        synthesis.setOnClickListener {
            if (synthesisEnabled) {
                // Casts context to FragmentActivity, so the view needs an activity context. The
                // dialog's callback reloads the bag.
                GiftChipSyntheticStoreDialog(context as FragmentActivity) { loadGiftBag() }.show()
            }
        }
        // setupBagList ends with loadGiftBag, so the bag request already starts during
        // construction.
        setupComboTouch()
        setupTabs()
        setupBagList()
        setupTreasureBox()
        MethodTrace.exit(6367)
    }

    private fun setupTabs() {
        MethodTrace.enter(6340)
        // The panel opens on the original tab: the package area is hidden and the original tab
        // gets the highlight color and a 13x3dp underline.
        findViewById<FrameLayout>(R.id.giftWallPackageArea).visibility = View.INVISIBLE

        findViewById<TextView>(R.id.giftWallTabOriginal).run {
            setTextColor(Color.parseColor("#DB8CFD"))
        }
        // The original tab's listener below reuses this same drawable each time it runs.
        val lineImage = resources.getDrawable(R.drawable.shape_gift_wall_tab_bottom_line)
        lineImage.setBounds(0, 0, DisplayUtils.dpToPx(context, 13f), DisplayUtils.dpToPx(context, 3f))
        findViewById<TextView>(R.id.giftWallTabOriginal).setCompoundDrawables(null, null, null, lineImage)
        val tabOriginal = findViewById<TextView>(R.id.giftWallTabOriginal)
        ClickHelper.bind(tabOriginal)
        // Switching back restores the highlight and underline, dims the package tab and hides the
        // package area; it does not reload anything.
        tabOriginal.setOnClickListener {
            findViewById<TextView>(R.id.giftWallTabOriginal).run {
                setTextColor(Color.parseColor("#DB8CFD"))
            }
            lineImage.setBounds(0, 0, DisplayUtils.dpToPx(context, 13f), DisplayUtils.dpToPx(context, 3f))
            findViewById<TextView>(R.id.giftWallTabOriginal).setCompoundDrawables(null, null, null, lineImage)
            findViewById<TextView>(R.id.giftWallTabPackage).run {
                setTextColor(Color.parseColor("#666666"))
                this.setCompoundDrawables(null, null, null, null)
            }
            with(findViewById<FrameLayout>(R.id.giftWallPackageArea)) {
                visibility = View.INVISIBLE
            }
        }
        val tabPackage = findViewById<TextView>(R.id.giftWallTabPackage)
        ClickHelper.bind(tabPackage)
        tabPackage.setOnClickListener { onTabClick() }
        MethodTrace.exit(6340)
    }

    /** The package tab's tap: shows the bag and loads it (also reached through GroupChatGiftWallTabs' runTabClick). */
    internal fun onTabClick() {
        // A new underline drawable is created on each call.
        val lineImage = resources.getDrawable(R.drawable.shape_gift_wall_tab_bottom_line)
        findViewById<TextView>(R.id.giftWallTabPackage).run {
            setTextColor(Color.parseColor("#DB8CFD"))
        }
        lineImage.setBounds(0, 0, DisplayUtils.dpToPx(context, 13f), DisplayUtils.dpToPx(context, 3f))
        findViewById<TextView>(R.id.giftWallTabPackage).setCompoundDrawables(null, null, null, lineImage)
        findViewById<TextView>(R.id.giftWallTabOriginal).run {
            setTextColor(Color.parseColor("#666666"))
            this.setCompoundDrawables(null, null, null, null)
        }
        with(findViewById<FrameLayout>(R.id.giftWallPackageArea)) {
            visibility = View.VISIBLE
        }
        // Every switch to the package tab refetches the bag.
        loadGiftBag()
    }

    /*
     * The names the selection handlers (GiftSelectHandler, GiftSelectedHandler) call these members
     * by: a chosen gift's description shows, and refreshState(false)/handleMessage(false) hide the
     * combo button of the last send.
     */
    internal val synthesisEnable get() = synthesisEnabled
    internal fun isSynthesisEnabled() = synthesisEnabled
    internal fun showPreview(gift: GiftBean) = showGiftDesc(gift)
    internal fun handleMessage(gift: GiftBean) = showGiftDesc(gift)
    internal fun refreshState(show: Boolean) = setComboVisible(show)
    internal fun handleMessage(show: Boolean) = setComboVisible(show)

    override fun show() {
        MethodTrace.enter(6327)
        // The panel becomes visible first, then slides up from 295dp below over 200 ms; reset()
        // then refreshes the gold balance.
        setVisibility(View.VISIBLE)
        val translateAnimation = TranslateAnimation(0f, 0f, DisplayUtils.dpToPx(context, 295f).toFloat(), 0f)
        translateAnimation.duration = 200
        startAnimation(translateAnimation)
        reset()
        MethodTrace.exit(6327)
    }

    @SuppressLint("SetTextI18n")
    override fun changeComboViewInfo(icon: String?, index: Int?, progress: Int?) {
        MethodTrace.enter(6333)
        // A null argument leaves its part unchanged; index 4 shows as "x4".
        if (icon != null) findViewById<SafetySimpleDraweeView>(R.id.giftComboPic).setImageURI(icon)
        if (index != null) findViewById<TextView>(R.id.giftComboNum).text = "x${index}"
        if (progress != null) findViewById<CircleProgressBar>(R.id.giftComboProgress).progress = progress
        MethodTrace.exit(6333)
    }

    override fun setComboVisible(show: Boolean) {
        MethodTrace.enter(6334)
        findViewById<View>(R.id.giftWallCombo).apply {
            // INVISIBLE rather than GONE, so the combo button keeps its layout space.
            visibility = if (show) View.VISIBLE else View.INVISIBLE
        }
        MethodTrace.exit(6334)
    }

    override fun reset() {
        MethodTrace.enter(6335)
        // The balance arrives asynchronously; gold and its label change only when the callback
        // runs.
        WalletManager.fetchWalletInfo { info ->
            MethodTrace.enter(6724)
            gold = info.gold
            findViewById<TextView>(R.id.giftWallGoldNum).text = "${info.gold}"
            MethodTrace.exit(6724)
        }
        MethodTrace.exit(6335)
    }

    internal fun loadGiftBag() {
        MethodTrace.enter(6343)
        ApiRequester.request(GiftService::class.java, { it.getBagUserGifts() }, { response: ApiGiftBagUserGiftsBean ->
            MethodTrace.enter(5587)
            // If data or gifts is null, nothing changes, and the indicator, empty view and adapter
            // keep their previous state. An empty list shows the empty view and hides the
            // indicator.
            response.data?.gifts?.apply {
                findViewById<CirclePageIndicator>(R.id.giftWallPackageGiftIndicator).visibility =
                    if (isEmpty()) View.INVISIBLE else View.VISIBLE
                findViewById<SoulMatchListEmptyImageView>(R.id.giftWallBagEmptyView).visibility =
                    if (!isEmpty()) View.INVISIBLE else View.VISIBLE
                bagAdapter.setGiftList(this)
            }
            MethodTrace.exit(5587)
        })
        MethodTrace.exit(6343)
    }

    override fun sendGiftBag(giftBagItem: GiftBagSendItem) {
        MethodTrace.enter(6337)
        // Hands the sent item to the bag adapter so it can update that entry.
        bagAdapter.updateGiftBagItem(giftBagItem)
        MethodTrace.exit(6337)
    }

    fun setUser(user: UserModel) {
        MethodTrace.enter(6346)
        findViewById<GiftWallTopView>(R.id.giftWallTopView).bindSingleUser(user)
        MethodTrace.exit(6346)
    }

    fun setUsers(users: List<UserModel>) {
        MethodTrace.enter(6348)
        findViewById<GiftWallTopView>(R.id.giftWallTopView).updateSelectUsers(users)
        // The ids go to startSendingTo in list order. setUser only updates the top view and starts
        // no send targeting.
        val ids = users.map { it.id }
        pGiftWall?.startSendingTo(ids.toIntArray())
        MethodTrace.exit(6348)
    }

    internal fun showGiftDesc(gift: GiftBean) {
        MethodTrace.enter(6354)
        // The synthesis area shows only when the gift's id is 0 and synthesis is enabled. An id-0
        // gift with synthesis off takes this description branch.
        if (gift.id != 0 || !synthesisEnabled) {
            with(findViewById<FrameLayout>(R.id.giftSyntheticArea)) {
                visibility = View.GONE
            }
            // A null or blank descImg hides the description image.
            if ((gift.descImg ?: "").let { str -> str.isNotBlank() }) {
                    with(findViewById<SafetySimpleDraweeView>(R.id.giftWallDesc)) {
                        setImageURI(gift.descImg)
                        // With a descUrl, tapping the image opens the gift's description through
                        // the presenter. Without one the listener is cleared, so a previous gift's
                        // tap does not stay attached.
                        if (gift.descUrl != null) {
                            ClickHelper.bind(this)
                            setOnClickListener { pGiftWall?.openGiftDesc(gift) }
                        } else {
                            setOnClickListener(null)
                        }
                        visibility = View.VISIBLE
                    }
                }
            else this.findViewById<SafetySimpleDraweeView>(R.id.giftWallDesc).visibility = View.INVISIBLE

        }
        else {
            // Synthesis branch: the description image is hidden and the synthesis area takes its
            // place.
            this.findViewById<SafetySimpleDraweeView>(R.id.giftWallDesc).visibility = View.INVISIBLE
            this.findViewById<FrameLayout>(R.id.giftSyntheticArea).visibility = View.VISIBLE

        }
        MethodTrace.exit(6354)
    }

    private fun setupTreasureBox() {
        MethodTrace.enter(6345)
        // If the layout has no btnTreasureBox, the binding is skipped. Otherwise the context must
        // be a FragmentActivity.
        findViewById<IKSVGAImageView>(R.id.btnTreasureBox)?.let { view ->
            TreasureBoxManager.bindGiftEntrance(context as FragmentActivity, view)
        }
        MethodTrace.exit(6345)
    }

    private fun setupBagList() {
        MethodTrace.enter(6341)
        val view = findViewById<RecyclerView>(R.id.giftWallPackageGiftList).apply {
            // Two rows scrolling horizontally, with the snap helper set to 2 rows by 4 columns,
            // makes pages of eight. The indicator's page column of 4 matches this.
            layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
            val mSnapHelper = GridPagerSnapHelper()
            mSnapHelper.setRows(2)
            mSnapHelper.setColumns(4)
            mSnapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.giftWallPackageGiftList))
            adapter = bagAdapter
        }
        findViewById<CirclePageIndicator>(R.id.giftWallPackageGiftIndicator).apply {
            setPageColumn(4)
            setRecyclerView(view)
            // The adapter gets the empty view and indicator as well, alongside the visibility
            // updates loadGiftBag makes.
            bagAdapter.setEmptyAndIndicator(findViewById<SoulMatchListEmptyImageView>(R.id.giftWallBagEmptyView), this)
        }
        loadGiftBag()
        MethodTrace.exit(6341)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupComboTouch() {
        MethodTrace.enter(6350)
        // The formatter returns an empty string, so the progress ring shows no text.
        findViewById<CircleProgressBar>(R.id.giftComboProgress).setProgressFormatter { _, _ ->
            ""
        }
        findViewById<View>(R.id.giftWallCombo).setOnTouchListener { v, event ->
            MethodTrace.enter(7288)
            // Combo touches go to the presenter. With no presenter the listener returns false, so
            // the touch is not consumed.
            val handled = pGiftWall?.onTouch(v, event) ?: false
            MethodTrace.exit(7288)
            handled
        }
        MethodTrace.exit(6350)
    }

    private fun setupGiftPages() {
        MethodTrace.enter(6352)
        val gifts = pGiftWall?.getGiftList()
        if (gifts != null && !gifts.isEmpty()) {
            // eight gifts per page, the last page may be partial
            pagerAdapter.setGifts(gifts.windowed(8, 8, true))
            // The tab strip is bound only after the pager adapter has its pages.
            findViewById<SmartTabLayout>(R.id.giftWallTab).setViewPager(findViewById<SafeViewPager>(R.id.giftWallViewPager))
        }
        MethodTrace.exit(6352)
    }

    /**
     * Android also calls this when an ancestor's visibility changes. The presenter is active only
     * while both the wall and the changed view are VISIBLE; INVISIBLE or GONE deactivates it.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        MethodTrace.enter(6357)
        pGiftWall?.setActive(this.visibility == View.VISIBLE && visibility == View.VISIBLE)
        MethodTrace.exit(6357)
    }

    private fun hide() {
        MethodTrace.enter(6360)
        // The combo is cancelled and the count popup dismissed before the panel slides 295dp down
        // over 200 ms.
        pGiftWall?.cancelCombo()
        popupWindow?.dismiss()
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, DisplayUtils.dpToPx(context, 295f).toFloat())
        translateAnimation.duration = 200
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                MethodTrace.enter(6546)
                // INVISIBLE is set only when the slide ends, so the animation stays visible. This
                // also triggers onVisibilityChanged, which deactivates the presenter.
                setVisibility(View.INVISIBLE)
                MethodTrace.exit(6546)
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        startAnimation(translateAnimation)
        MethodTrace.exit(6360)
    }
}

/** The gift chosen in the bag list (SendGiftClickListener's name for [GiftBagAdapter.curGift]). */
internal fun GiftBagAdapter.getSelectedGift() = curGift

/** The gift chosen in the gift pages (SendGiftClickListener's name for [GiftPagerAdapter.selectedGift]). */
internal fun GiftPagerAdapter.getSelectedGift() = selectedGift
