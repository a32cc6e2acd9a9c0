/*
 * A sliding gift panel that lets the user pick a shop gift or a bag gift, choose a count, and hand
 * the result to a GiftWallPresenter. The constructor inflates the layout and wires the pager, the
 * bag grid, the tabs, the combo button and the click listeners, so it must finish before any other
 * member reads a view. On show() the panel can ask the server which business types may appear for
 * peerUID, and bindGiftTabs() rebuilds the pages only when that set changes. The two adapters'
 * selection lambdas and the click-listener classes below feed selectedGift, visibleGift and
 * isSynthesisMode. onActionClick() and SendNumClickListener read those fields back.
 */
package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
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
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.http.GiftBagSendItem
import com.galleza.soulmatch.view.recyclerview.gridpager.indicator.CirclePageIndicator
import com.galleza.soulmatch.viewmodel.GiftTipsViewModel
import com.galleza.windmoon.DisplayUtils
import com.galleza.windmoon.GiftApiService
import com.galleza.windmoon.GiftBagAdapter
import com.galleza.windmoon.GiftResourceManager
import com.galleza.windmoon.GiftPagerAdapter
import com.galleza.windmoon.GiftWallPresenter
import com.galleza.windmoon.IGiftComboView
import com.galleza.windmoon.IGiftWallView
import com.galleza.windmoon.GridPagerSnapHelper
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.NetRequest
import com.galleza.windmoon.TreasureBoxManager
import com.galleza.windmoon.ViewClickHelper
import com.galleza.windmoon.WalletManager
import com.quavatro.ingkee.base.ui.viewpager.SafeViewPager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.opensource.iksvgaplayer.IKSVGAImageView
import android.widget.ImageView
import com.galleza.soulmatch.track.BagPanelShowTrack
import com.galleza.windmoon.GiftConfig
import com.galleza.windmoon.GiftNumPopup
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.sizeBucket
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.traceEnd
import com.galleza.windmoon.traceStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Gift wall panel.
 */
class IMGiftWallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IGiftWallView, IGiftComboView {

    companion object {
        private const val ANIMATION_DURATION_MS = 200L
        private const val COLOR_TAB_SELECTED = "#DB8CFD"
        /**
         * Shown in tvIntimacy by showGiftDetail() when a bag item with id 0 is chosen in synthesis
         * mode.
         */
        private const val TEXT_SYNTHESIS = "每一个碎片等于0.1金币，碎片可兑换价值相同的礼物"
        /**
         * The number of gifts on one pager page; windowed() in bindGiftTabs() cuts the filtered
         * list into slices of this size.
         */
        private const val TAB_PAGE_SIZE = 8
    }

    /**
     * Receives sends, combo touches, active state and combo cancel; while null those calls are
     * skipped.
     */
    var pGiftWall: GiftWallPresenter? = null
    var buzId: Int = 1
    var liveId: String = ""
    var viewModel: GiftTipsViewModel? = null
    /**
     * Above zero, show() asks the server for this user's displayable business types; zero or
     * negative keeps the current set.
     */
    var peerUID: Int = 0
    /**
     * The gift last chosen in the bag list; SendNumClickListener compares against it to decide
     * whether to reset the count.
     */
    internal var visibleGift: GiftBean? = null
    /**
     * The gift last chosen on the shop pager through giftAdapter's callback.
     */
    internal var selectedGift: GiftBean? = null
    internal var popupWindow: GiftNumPopup? = null
    /**
     * Runs at the end of show(); peekUp runs when the hide animation ends. Both default to doing
     * nothing.
     */
    private var popUp: () -> Unit = {}
    private var peekUp: () -> Unit = {}
    private val defaultBusiTypes: ArrayList<Int> = arrayListOf(6, 7, 8, 9, 10)
    /**
     * Kept in ascending order because refreshGifts() compares it to a sorted server array with
     * contentEquals, which is order-sensitive.
     */
    private val initialBusiTypes: Array<Int> = arrayOf(0, 2)
    /**
     * Starts as the same array instance as boundBusiTypes, so the first comparison in
     * bindGiftTabs() finds them equal and only firstIn lets the first build through.
     */
    internal var canShowBusiTypes: Array<Int> = initialBusiTypes
    // The types the pages were last built from.
    private var boundBusiTypes: Array<Int> = initialBusiTypes
    /**
     * Set to false by the first bindGiftTabs() call that passes its view checks.
     */
    private var firstIn: Boolean = true

    internal var comboGift: GiftBean? = null
    /**
     * Written from the wallet's gold value in updateWallet().
     */
    private var comboCount: Int = 0
    /**
     * True while the bag tab is active; it decides which adapter supplies the gift for sending and
     * for the count popup, and it selects the synthesis branch in showGiftDetail().
     */
    internal var isSynthesisMode: Boolean = false

    /**
     * Choosing a gift on the pager stores it as selectedGift and refreshes the detail area under
     * the grid.
     */
    @SuppressLint("SetTextI18n")
    internal val giftAdapter: GiftPagerAdapter = GiftPagerAdapter { gift ->
        selectedGift = gift
        showGiftDetail(gift)
    }

    /**
     * TabPackageClickListener stores the count text here before replacing it with lastBusiKey;
     * both use the "x<n>" form that onActionClick() parses.
     */
    internal var defaultText = "x1"
    internal var lastBusiKey = "x1"

    /**
     * Choosing a bag gift stores it as visibleGift, not selectedGift, then refreshes the detail
     * area.
     */
    @SuppressLint("SetTextI18n")
    internal val bagAdapter = GiftBagAdapter { gift ->
        visibleGift = gift
        showGiftDetail(gift)
    }

    init {
        MethodTrace.enter(5998)
        // Inflation must come first: every later step looks views up by id inside this layout.
        View.inflate(context, R.layout.view_im_gift_wall, this)
        // 面板自身消费点击
        ViewClickHelper.prepare(this)
        // An empty listener makes the panel clickable, so taps on its blank areas are consumed
        // here.
        setOnClickListener { }

        findViewById<SafeViewPager>(R.id.giftWallViewPager).apply {
            adapter = giftAdapter
        }

        findViewById<LinearLayout>(R.id.giftWallCharge).apply {
            ViewClickHelper.prepare(this)
            setOnClickListener(ChargeClickListener(context))
        }

        findViewById<LinearLayout>(R.id.giftWallSendLayout).apply {
            ViewClickHelper.prepare(this)
            setOnClickListener(SendNumClickListener(this@IMGiftWallView, context))
        }

        findViewById<TextView>(R.id.giftWallSend).apply {
            ViewClickHelper.prepare(this)
            setOnClickListener(GiftWallClickListener(this@IMGiftWallView))
        }

        findViewById<Button>(R.id.btnGiftSynthesis).apply {
            ViewClickHelper.prepare(this)
            setOnClickListener { }
        }

        setupComboTouch()

        // Runs with firstIn still true, so the pager is filled from the locally known normal gifts
        // before any server answer arrives.
        bindGiftTabs()

        setupTabs()
        setupGiftBagList()
        showTreasureBox()
        MethodTrace.exit(5998)
    }

    /**
     * The send button: a copy of the chosen gift with the chosen count ("x<n>", else 1) goes to the
     * presenter, from the bag in synthesis mode.
     */
    internal fun onActionClick() {
        // Returns without sending when no gift is chosen in the active mode.
        val gift = (if (isSynthesisMode) bagAdapter.curGift else giftAdapter.selectedGift)?.safeCopy() ?: return
        // drop(1) removes the leading "x", so "x10" gives 10; an empty or non-numeric rest such as
        // "x" or "xabc" falls back to 1.
        gift.num = findViewById<TextView>(R.id.giftWallNum).text.drop(1).toString().toIntOrNull() ?: 1
        pGiftWall?.sendGift(gift, isSynthesisMode)
    }

    /**
     * Fills the area under the grid with, in order of preference, the synthesis hint, a
     * description image, or an intimacy line.
     */
    internal fun showGiftDetail(bean: GiftBean) {
        MethodTrace.enter(5991)
        when {
            // Only a bag entry with id 0 in synthesis mode takes this branch; the same id on the
            // shop tab falls through to the description or intimacy display.
            bean.id == 0 && isSynthesisMode -> {
                findViewById<TextView>(R.id.tvIntimacy).apply {
                    setCompoundDrawables(null, null, null, null)
                    text = TEXT_SYNTHESIS
                }

                // 隐藏礼物介绍等布局
                findViewById<SafetySimpleDraweeView>(R.id.giftWallDesc).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tvIntimacy).visibility = View.VISIBLE

                findViewById<FrameLayout>(R.id.giftSyntheticArea).apply {
                    // 展示宝箱合成礼物布局
                    visibility = View.VISIBLE
                }
            }

            else -> {
                // 隐藏宝箱合成礼物布局
                findViewById<FrameLayout>(R.id.giftSyntheticArea).visibility = View.GONE

                // A null or blank descImg skips this block, and the elvis branch shows the
                // intimacy line instead. The block itself ends in Unit, so the elvis never runs
                // after it.
                bean.descImg?.takeIf { it.isNotBlank() }?.let {
                    // 绑定简介和跳转，简介图片非空时，亲密度需要隐藏
                    findViewById<SafetySimpleDraweeView>(R.id.giftWallDesc).apply {
                        setImageURI(bean.descImg)
                    }

                    when {
                        // With a descUrl the image becomes clickable; without one, any listener
                        // left from an earlier gift is removed.
                        bean.descUrl.isNullOrBlank().not() -> findViewById<SafetySimpleDraweeView>(R.id.giftWallDesc).apply {
                            ViewClickHelper.prepare(this)
                            setOnClickListener(IMGiftItemClickListener(this@IMGiftWallView, bean))
                        }

                        else -> findViewById<SafetySimpleDraweeView>(R.id.giftWallDesc).apply {
                            setOnClickListener(null)
                        }
                    }

                    // 并且亲密度隐藏
                    findViewById<TextView>(R.id.tvIntimacy).visibility = View.INVISIBLE
                    findViewById<SafetySimpleDraweeView>(R.id.giftWallDesc).visibility = View.VISIBLE

                } ?: findViewById<TextView>(R.id.tvIntimacy).apply {
                    // The value goes through formatNumber(), so 12.0 appears as "12" and 12.5 as
                    // "12.5".
                    text = context.getString(R.string.chat_git_wall_intimacy, formatNumber(bean.intimacyValue))
                    // The synthesis branch clears all compound drawables, so the icon is put back
                    // here only when the left slot is empty. This avoids setting it again on every
                    // selection.
                    if (compoundDrawables[0] == null) {
                        val drawable: Drawable = context.getDrawable(R.drawable.intimcay_icon)!!
                        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                        this@IMGiftWallView.findViewById<TextView>(R.id.tvIntimacy).setCompoundDrawables(drawable, null, null, null)
                    }
                    visibility = View.VISIBLE
                    this@IMGiftWallView.findViewById<SafetySimpleDraweeView>(R.id.giftWallDesc).visibility = View.INVISIBLE
                }

            }
        }
        MethodTrace.exit(5991)
    }

    /*
     * The names the selection callbacks (GiftSelectCallback, GiftBagSelectCallback) call these
     * members by; handleMessage(false) is the combo button's setComboVisible(false): a new choice
     * hides the combo of the last send.
     */
    fun setVisibleGift(bean: GiftBean) { visibleGift = bean }
    fun setComboGift(bean: GiftBean) { comboGift = bean }
    fun getSelectedGift(): GiftBean? = selectedGift
    fun setSelectedGift(bean: GiftBean) { selectedGift = bean }
    fun isSynthesisMode(): Boolean = isSynthesisMode
    fun showGiftDetailOf(bean: GiftBean) = showGiftDetail(bean)
    fun handleMessage(display: Boolean) = setComboVisible(display)

    /**
     * The original tab starts selected and the package area starts hidden. One drawable instance
     * serves as the underline and is moved to whichever tab is clicked.
     */
    private fun setupTabs() {
        MethodTrace.enter(5960)
        findViewById<FrameLayout>(R.id.giftWallPackageArea).visibility = View.INVISIBLE
        // Only the original tab's text gets this color here; the inline tab listeners below move
        // the underline but never change text colors.
        val tabSelectedIconColor = Color.parseColor(COLOR_TAB_SELECTED)
        (resources.getDrawable(R.drawable.shape_gift_wall_tab_bottom_line)).apply {
            // Compound drawables are drawn only with bounds set, so the underline is sized to 13
            // by 3 dp.
            setBounds(0, 0, DisplayUtils.dpToPx(context, 13f), DisplayUtils.dpToPx(context, 3f))
        }.apply {
            findViewById<TextView>(R.id.giftWallTabOriginal).setCompoundDrawables(null, null, null, this)
            findViewById<TextView>(R.id.giftWallTabOriginal).setTextColor(tabSelectedIconColor)
            ViewClickHelper.prepare(findViewById<TextView>(R.id.giftWallTabOriginal))
            // Each tab listener sets isSynthesisMode before toggling the package area, so a send
            // right after the switch uses the new mode's adapter.
            findViewById<TextView>(R.id.giftWallTabOriginal).setOnClickListener {
                // 切换到礼物页签
                isSynthesisMode = false
                findViewById<FrameLayout>(R.id.giftWallPackageArea).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.giftWallTabOriginal).setCompoundDrawables(null, null, null, this)
                findViewById<TextView>(R.id.giftWallTabPackage).setCompoundDrawables(null, null, null, null)
            }
            ViewClickHelper.prepare(findViewById<TextView>(R.id.giftWallTabPackage))
            findViewById<TextView>(R.id.giftWallTabPackage).setOnClickListener {
                // 切换到背包页签
                isSynthesisMode = true
                findViewById<FrameLayout>(R.id.giftWallPackageArea).visibility = View.VISIBLE
                findViewById<TextView>(R.id.giftWallTabPackage).setCompoundDrawables(null, null, null, this)
                findViewById<TextView>(R.id.giftWallTabOriginal).setCompoundDrawables(null, null, null, null)
            }
        }
        MethodTrace.exit(5960)
    }

    /**
     * Starts the type refresh, makes the panel visible, then slides it up 295 dp over 200 ms from
     * below to its place.
     */
    override fun show() {
        MethodTrace.enter(5938)
        refreshGifts()
        visibility = View.VISIBLE
        val animation = TranslateAnimation(0f, 0f, DisplayUtils.dpToPx(context, 295f).toFloat(), 0f).apply {
            duration = ANIMATION_DURATION_MS
        }
        startAnimation(animation)
        // The gold count is read again on every opening.
        updateWallet()
        popUp.invoke()
        MethodTrace.exit(5938)
    }

    /**
     * 显示时如果peerUID大于0，从网络拉取可展示的礼物类型，有变化时刷新礼物布局
     */
    private fun refreshGifts() {
        MethodTrace.enter(5942)
        // With no peer, the types set at construction stay, and no pager rebuild is triggered from
        // here.
        if (peerUID > 0) {
            NetRequest.launch(
                service = GiftApiService::class.java,
                block = { getUserBusiTypes(peerUID) },
                onSuccess = { result ->
                    MethodTrace.enter(5605)
                    result.data?.canShowGiftBusiTypes?.takeIf { it.isNotEmpty() }?.let {
                        // The server list is sorted before the compare; for example, [2, 0]
                        // becomes [0, 2], which equals the initial types, so nothing is rebuilt.
                        val currentArray = result.data?.canShowGiftBusiTypes!!.sortedArray()
                        Logger.info("lastCanShowGiftBusiTypes = ${canShowBusiTypes.toList()}, currentArray = ${currentArray.toList()}")
                        // A new set such as [0, 2, 6] differs, so it is stored and the pages are
                        // rebuilt.
                        if (currentArray.isNotEmpty() && currentArray.contentEquals(canShowBusiTypes).not()) {
                            canShowBusiTypes = result.data?.canShowGiftBusiTypes!!.sortedArray()
                            Logger.info("gift refresh")
                            // The rebuild waits 150 ms on the view's handler; bindGiftTabs() then
                            // sees canShowBusiTypes differ from boundBusiTypes and refills the
                            // pager.
                            postDelayed({
                                MethodTrace.enter(6760)
                                bindGiftTabs()
                                MethodTrace.exit(6760)
                            }, 150)
                        }
                    }
                    MethodTrace.exit(5605)
                },
                onError = { },
                showLoading = false
            )
        }
        MethodTrace.exit(5942)
    }

    /**
     * Each argument that is null leaves its part of the combo button unchanged; for example, count
     * 3 shows "x3".
     */
    @SuppressLint("SetTextI18n")
    override fun changeComboViewInfo(pic: String?, count: Int?, progress: Int?) {
        MethodTrace.enter(5949)
        pic?.let {
            findViewById<SafetySimpleDraweeView>(R.id.giftComboPic).setImageURI(pic)
        }
        count?.let {
            findViewById<TextView>(R.id.giftComboNum).text = "x$it"
        }
        progress?.let {
            findViewById<CircleProgressBar>(R.id.giftComboProgress).progress = it
        }
        MethodTrace.exit(5949)
    }

    override fun setComboVisible(display: Boolean) {
        MethodTrace.enter(5952)
        // INVISIBLE rather than GONE, so the combo button keeps its space in the layout while
        // hidden.
        findViewById<View>(R.id.giftWallCombo).visibility = if (display) View.VISIBLE else View.INVISIBLE
        MethodTrace.exit(5952)
    }

    /**
     * 刷新金币数量
     */
    fun updateWallet() {
        MethodTrace.enter(5954)
        // The callback writes both comboCount and the gold label from the same value.
        WalletManager.fetchWalletInfo { data ->
            MethodTrace.enter(5590)
            comboCount = data.gold
            findViewById<TextView>(R.id.giftWallGoldNum).text = data.gold.toString()
            MethodTrace.exit(5590)
        }
        MethodTrace.exit(5954)
    }

    /**
     * 用于礼物连击的触屏事件拦截
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupComboTouch() {
        MethodTrace.enter(5955)
        // The formatter returns an empty string, so the progress circle shows no number.
        findViewById<CircleProgressBar>(R.id.giftComboProgress).apply {
            setProgressFormatter { _, _ -> "" }
        }
        findViewById<View>(R.id.giftWallCombo).apply {
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    MethodTrace.enter(6222)
                    // Touches on the combo button go to the presenter; with no presenter the
                    // listener returns false and the event is not consumed.
                    val returnValue = pGiftWall?.onTouch(view, event) ?: false
                    MethodTrace.exit(6222)
                    return returnValue
                }
            })
        }
        MethodTrace.exit(5955)
    }

    /** After a send: the gold is read again. */
    override fun reset() = updateWallet()

    /**
     * The presenter reports a sent bag item here, and the bag adapter updates that entry.
     */
    override fun sendGiftBag(item: GiftBagSendItem) {
        MethodTrace.enter(5957)
        bagAdapter.updateGiftBagItem(item)
        MethodTrace.exit(5957)
    }

    private fun setupGiftBagList() {
        MethodTrace.enter(5964)
        findViewById<RecyclerView>(R.id.giftWallPackageGiftList).apply {
            // A horizontal grid with 2 rows, so items fill columns left to right.
            layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
            // Paging is set to 2 rows by 4 columns, which makes 8 items per snap.
            GridPagerSnapHelper().apply {
                setRows(2)
                setColumns(4)
                attachToRecyclerView(this@IMGiftWallView.findViewById<RecyclerView>(R.id.giftWallPackageGiftList))
            }
            adapter = bagAdapter
        }
        findViewById<CirclePageIndicator>(R.id.giftWallPackageGiftIndicator).apply {
            // Four columns per page, matching the snap helper's column count.
            setPageColumn(4)
            setRecyclerView(this@IMGiftWallView.findViewById<RecyclerView>(R.id.giftWallPackageGiftList))
            bagAdapter.setEmptyAndIndicator(
                this@IMGiftWallView.findViewById<SoulMatchListEmptyImageView>(R.id.giftWallBagEmptyView),
                this@IMGiftWallView.findViewById<CirclePageIndicator>(R.id.giftWallPackageGiftIndicator)
            )
        }
        // The bag is loaded once here at construction; later reloads go through loadGiftBag()
        // directly.
        loadGiftBag()
        MethodTrace.exit(5964)
    }

    internal fun loadGiftBag() {
        MethodTrace.enter(5966)
        // On success with a non-null list, the indicator shows only for a non-empty bag and the
        // empty view shows only for an empty one. A null list or a failed request leaves the views
        // unchanged.
        NetRequest.launch(
            service = GiftApiService::class.java,
            block = { getBagUserGifts() },
            onSuccess = { bean ->
                MethodTrace.enter(5758)
                bean.data?.gifts?.let { gifts ->
                    findViewById<CirclePageIndicator>(R.id.giftWallPackageGiftIndicator).visibility = if (gifts.isNotEmpty()) View.VISIBLE else View.INVISIBLE
                    findViewById<SoulMatchListEmptyImageView>(R.id.giftWallBagEmptyView).visibility = if (gifts.isEmpty()) View.VISIBLE else View.INVISIBLE
                    bagAdapter.setGiftList(gifts)
                }
                MethodTrace.exit(5758)
            },
            showLoading = false
        )
        MethodTrace.exit(5966)
    }

    private fun bindGiftTabs() {
        MethodTrace.enter(5975)
        // Both views are checked before use; if either is missing, the method returns without
        // touching firstIn or boundBusiTypes.
        if (findViewById<SmartTabLayout>(R.id.giftWallTab) == null) {
            MethodTrace.exit(5975)
            return
        }
        if (findViewById<SafeViewPager>(R.id.giftWallViewPager) == null) {
            MethodTrace.exit(5975)
            return
        }

        // All normal gifts come from the resource manager, and the business-type filter below
        // picks from them.
        val allGifts = GiftResourceManager.getNormalGifts()

        // The first call always builds the tabs. Later calls rebuild only once the types differ
        // from those the pages were last built from, so a refresh that leaves them changes
        // nothing here.
        val isCanShowBusiTypesBound = canShowBusiTypes.contentEquals(boundBusiTypes)
        // On the first call firstIn is true, so the pages are built even though canShowBusiTypes
        // still equals boundBusiTypes.
        if (isCanShowBusiTypesBound && firstIn.not()) {
            Logger.info("setGiftData, return")
            MethodTrace.exit(5975)
            return
        } else {
            Logger.info("setGiftData, firstIn = $firstIn, lastCanShowGiftBusiTypes = ${canShowBusiTypes.toList()}")
            firstIn = false
            boundBusiTypes = canShowBusiTypes
        }

        // 只保留可展示业务类型的礼物，按每页固定数量分页
        val sourceList = allGifts.filter { gift ->
            gift.busiType in canShowBusiTypes
        }

        // boundBusiTypes is already updated at this point, so after an empty result a later call
        // with the same types returns at the check above, and the pager keeps its old pages.
        if (sourceList.isEmpty()) {
            MethodTrace.exit(5975)
            return
        }

        // With partialWindows true the last page may be short; for example, 19 gifts make pages of
        // 8, 8 and 3.
        giftAdapter.setGifts(sourceList.windowed(TAB_PAGE_SIZE, TAB_PAGE_SIZE, true))

        // The tab strip is attached to the pager after the adapter has its pages, so the tabs
        // match the new page set.
        findViewById<SmartTabLayout>(R.id.giftWallTab).setViewPager(findViewById<SafeViewPager>(R.id.giftWallViewPager))
        MethodTrace.exit(5975)
    }

    private fun showTreasureBox() {
        // The cast to FragmentActivity throws if the panel is created with any other context.
        MethodTrace.enter(5993)
        findViewById<IKSVGAImageView>(R.id.btnTreasureBox)?.let { svgaView ->
            TreasureBoxManager.bindGiftEntrance(context as FragmentActivity, svgaView)
        }
        MethodTrace.exit(5993)
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        MethodTrace.enter(5994)
        // This callback also fires when an ancestor's visibility changes, with that view's value;
        // the presenter is active only while that value is VISIBLE.
        pGiftWall?.let { it.setActive(visibility == View.VISIBLE) }
        MethodTrace.exit(5994)
    }

    // 没有小数部分时按整数显示
    internal fun formatNumber(f: Float): String {
        MethodTrace.enter(5995)
        // toInt() truncates, so 3.0 gives i = 3 with no remainder and prints "3", while 3.25
        // leaves 0.25 and prints "3.25".
        val i = f.toInt()
        val s = when (f - i > 0) {
            true -> f.toString()
            else -> i.toString()
        }
        MethodTrace.exit(5995)
        return s
    }

    /**
     * Cancels any running combo and closes the count popup before sliding the panel 295 dp down
     * over 200 ms.
     */
    private fun hideGiftWall() {
        MethodTrace.enter(5996)
        pGiftWall?.let { it.cancelCombo() }
        popupWindow?.dismiss()

        val animation = TranslateAnimation(0f, 0f, 0f, DisplayUtils.dpToPx(context, 295f).toFloat()).apply {
            duration = ANIMATION_DURATION_MS
        }
        val animationListener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            // Visibility changes only after the slide ends, so the panel stays visible during the
            // animation; peekUp runs last.
            override fun onAnimationEnd(animation: Animation?) {
                MethodTrace.enter(6382)
                this@IMGiftWallView.visibility = View.INVISIBLE
                peekUp.invoke()
                MethodTrace.exit(6382)
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        }
        animation.setAnimationListener(animationListener)

        startAnimation(animation)
        MethodTrace.exit(5996)
    }
}

/** Empty callback of the panel's popUp. */
internal val popUpNoOp: () -> Unit = {
    traceStart(6681)
    traceEnd(6681)
}

/** Empty callback of the panel's peekUp. */
internal val peekUpNoOp: () -> Unit = {
    traceStart(7210)
    traceEnd(7210)
}

/** Shows no text inside the progress circle. */
internal object EmptyProgressTextFormatter : CircleProgressBar.ProgressFormatter {
    /**
     * Returning an empty string hides the progress text, like the lambda used in
     * setupComboTouch().
     */
    override fun format(progress: Int, max: Int): CharSequence? {
        return ""
    }
}

/**
 * Opens the bag tab; drawable is the underline moved onto the package tab.
 */
class TabPackageClickListener(private val wall: IMGiftWallView, private val drawable: Drawable?) : View.OnClickListener {
    override fun onClick(view: View) {
        traceStart(6980)
        // A throttled click returns before any work is launched.
        if (view.shouldThrottle()) {
            traceEnd(6980)
            return
        }
        // The work runs on the main thread, because it touches views, and the job is tied to the
        // clicked view through bindTo.
        val job = GlobalScope.launch(Dispatchers.Main) {
            traceStart(6468)
            wall.viewModel?.setHideGiftBagTips()
            // Runs only when the bag area is hidden, so a second click on the already open bag tab
            // changes nothing except hiding the tips.
            if (wall.findViewById<FrameLayout>(R.id.giftWallPackageArea).visibility == View.INVISIBLE) {
                wall.isSynthesisMode = true
                wall.findViewById<TextView>(R.id.giftWallTabPackage).apply {
                    setTextColor(Color.parseColor("#DB8CFD"))
                    setCompoundDrawables(null, null, null, drawable)
                }
                wall.findViewById<TextView>(R.id.giftWallTabOriginal).apply {
                    setTextColor(Color.parseColor("#999999"))
                    setCompoundDrawables(null, null, null, null)
                }
                wall.findViewById<SafeViewPager>(R.id.giftWallViewPager).apply {
                    visibility = View.INVISIBLE
                }
                wall.findViewById<SmartTabLayout>(R.id.giftWallTab).apply {
                    visibility = View.INVISIBLE
                }
                wall.findViewById<FrameLayout>(R.id.giftWallPackageArea).apply {
                    visibility = View.VISIBLE
                }
                // With an empty bag the count and send row is hidden, since there is nothing to
                // send.
                if (wall.findViewById<SoulMatchListEmptyImageView>(R.id.giftWallBagEmptyView).visibility == View.VISIBLE) {
                    wall.findViewById<LinearLayout>(R.id.giftWallSendLayout).apply {
                        visibility = View.INVISIBLE
                    }
                }
                // The shop count is saved into defaultText and the bag's last count, lastBusiKey,
                // is shown, so each tab can keep its own "x<n>" value.
                wall.findViewById<TextView>(R.id.giftWallNum).apply {
                    wall.defaultText = text.toString()
                    wall.defaultText = wall.defaultText
                    text = wall.lastBusiKey
                }
                // The detail area shows the last bag choice; if there is none, both the
                // description image and the intimacy line are hidden.
                wall.visibleGift?.apply {
                    wall.showGiftDetail(this)
                } ?: run {
                    wall.findViewById<SafetySimpleDraweeView>(R.id.giftWallDesc).apply {
                        visibility = View.INVISIBLE
                    }
                    wall.findViewById<TextView>(R.id.tvIntimacy).apply {
                        visibility = View.GONE
                    }
                }
                // The bag-panel tracking event is sent once per switch into the bag.
                BagPanelShowTrack().send()
            }
            traceEnd(6468)
        }
        job.bindTo(view)
        traceEnd(6980)
    }
}

/**
 * A throttled click on the send button; the send goes through wall.onActionClick() on the main
 * thread.
 */
class ActionClickListener(private val wall: IMGiftWallView) : View.OnClickListener {
    override fun onClick(view: View) {
        traceStart(6531)
        if (view.shouldThrottle()) {
            traceEnd(6531)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            traceStart(6911)
            wall.onActionClick()
            traceEnd(6911)
        }
        job.bindTo(view)
        traceEnd(6531)
    }
}

/**
 * Opens the count picker for the gift chosen in the active mode and writes the picked count back
 * as "x<n>".
 */
class SendNumClickListener(private val wall: IMGiftWallView, private val context: Context) : View.OnClickListener {
    override fun onClick(view: View) {
        traceStart(7004)
        if (view.shouldThrottle()) {
            traceEnd(7004)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            traceStart(6280)
            // In synthesis mode the bag adapter's current gift is used; otherwise it is the
            // pager's selected gift. Either may be null.
            val gift = when (wall.isSynthesisMode) {
                true -> wall.bagAdapter.curGift
                else -> wall.giftAdapter.selectedGift
            }
            // When the active gift is not the last bag choice, the count resets to "x1" before it
            // is read.
            if (gift != wall.visibleGift) wall.findViewById<TextView>(R.id.giftWallNum).apply { text = "x1" }
            // The count is shown as "x<n>"
            val currentSelection = try {
                // Empty text makes subSequence(1, 0) throw IndexOutOfBoundsException, and "x"
                // alone leaves "" for toInt(); both cases fall back to 1.
                wall.findViewById<TextView>(R.id.giftWallNum).text.let { it.subSequence(1, it.length).toString().toInt() }
            } catch (exception: IndexOutOfBoundsException) {
                1
            } catch (exception: NumberFormatException) {
                1
            }
            // A missing gift is priced at 10 for the cap calculation below.
            val gold = gift?.gold ?: 10
            // The cap is the smaller of the gift's maxNum and sizeBucket. Without maxNum, it is
            // max gold divided by the unit price, or by 10 when the price is zero or negative,
            // which avoids dividing by zero. For example, a max gold of 1000 at price 0 gives 100.
            val max = minOf(
                gift?.maxNum ?: (GiftConfig.getMaxGold() / if (gold <= 0) 10 else gold),
                (if (gold > 0) gold else 10).sizeBucket()
            )
            wall.findViewById<ImageView>(R.id.giftSendNumArrow).apply {
                isSelected = true
            }
            // The arrow is marked selected while the popup is open, and the built popup is kept on
            // the wall so other code can dismiss it.
            wall.popupWindow = GiftNumPopup(context, wall, gift?.isLuckyGift() ?: false).apply {
                // Dismissing the popup clears the arrow state that was set just above and the wall's popup reference.
                setOnDismissListener(GiftWallSendNumDismissListener(wall))
            }.selectNum(currentSelection, max).setOnChange { value ->
                traceStart(5847)
                traceStart(5853)
                // Each change rewrites the count label, which onActionClick() later parses.
                wall.findViewById<TextView>(R.id.giftWallNum).text = "x$value"
                // The intimacy line shows the pager gift's per-unit intimacy times the picked
                // count; for example, 1.5 at x4 gives "6".
                wall.findViewById<TextView>(R.id.tvIntimacy).text = context.getString(R.string.chat_git_wall_intimacy, wall.giftAdapter.selectedGift?.intimacyValue?.let { wall.formatNumber(it * value) })
                traceEnd(5853)
                traceEnd(5847)
            }
            // The popup opens anchored to the count layout after all of its settings are applied.
            wall.popupWindow?.showAtAnchor(wall.findViewById<LinearLayout>(R.id.giftWallNumLayout))
            traceEnd(6280)
        }
        job.bindTo(view)
        traceEnd(7004)
    }
}
