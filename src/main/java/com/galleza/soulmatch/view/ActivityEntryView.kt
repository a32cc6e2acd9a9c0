/*
 * Shows a paging strip of activity banners for a FragmentActivity, loaded through BannerViewModel
 * and filtered against closedStore. bindToActivity must run first: it registers the view for the
 * resume and pause callbacks that start and stop auto-play, and it routes each bannerData update
 * into setData. Selecting a page shows or hides the close button. A click is tracked and then
 * opened either as a web dialog or through PageRouter. Each page is drawn by EntryViewHolder as a
 * 72dp square image, animated when the picture is webp.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.BannerContent
import com.galleza.soulmatch.viewmodel.BannerViewModel
import com.galleza.windmoon.BaseBannerAdapter
import com.galleza.windmoon.BaseBannerAdapter.BannerHolder
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.LifecycleListener
import com.galleza.windmoon.OnLifecycle
import com.galleza.windmoon.PageRouter
import com.galleza.windmoon.PreferenceStore
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ViewModelHelper
import com.galleza.windmoon.WebDialogConfig
import com.galleza.windmoon.WebpPlayer
import com.galleza.windmoon.applyClickStyle
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.getScreenHeight
import com.galleza.windmoon.viewCoroutineScope
import com.quavatro.ingkee.base.ui.banner.BaseBannerView
import com.quavatro.ingkee.base.ui.view.SlidingIndicator
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.ingkee.mechanism.track.codegen.TrackActivityBannerClick
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ActivityEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseBannerView<BannerContent>(context, attrs), LifecycleListener {

    private var viewModel: BannerViewModel? = null

    private var peerId: Int = 0

    private lateinit var webpPlayer: WebpPlayer

    private var listener: ActivityEntryListener? = null

    private var fromService: Boolean = false

    // Banner ids the user has closed, keyed by the id itself
    internal val closedStore = PreferenceStore("activity_closed")

    /**
     * Unchecked cast; it holds only while pagerAdapter is the BaseBannerAdapter built by
     * createPagerAdapter.
     */
    @Suppress("UNCHECKED_CAST")
    private val mAdapter: BaseBannerAdapter<BannerContent>
        get() = pagerAdapter as BaseBannerAdapter<BannerContent>

    private val mViewPager: InkeViewPager
        get() = viewPager

    internal fun getAdapter(): BaseBannerAdapter<BannerContent> = mAdapter

    internal fun getViewPager(): InkeViewPager = mViewPager

    @OnLifecycle(Lifecycle.Event.ON_RESUME)
    fun onViewResume() {
        mAdapter?.run {
            // Auto-play runs only when there is more than one banner to page through, so a single
            // banner stays still.
            if (count > 1) startAutoPlay()
        }
    }

    @OnLifecycle(Lifecycle.Event.ON_PAUSE)
    fun onViewPause() {
        stopAutoPlay()
    }

    fun startAutoPlay() = startLoop()

    fun stopAutoPlay() = stopLoop()

    override fun createViewPager(): InkeViewPager = findViewById(R.id.view_pager)

    override fun createIndicator(): SlidingIndicator = findViewById(R.id.gallery_indicator)

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.ivDelete).apply {
            applyClickStyle()
            setOnClickListener(EntryClickListener(this@ActivityEntryView))
        }
    }

    override fun getLayoutId() = R.layout.view_actvity_entry

    override fun getReallyHeight(): Int = dpToPx(72)

    /**
     * Width and height are both 72dp, matching getReallyHeight, so each page is square.
     */
    override fun createPagerAdapter(): BaseBannerAdapter<BannerContent> =
        dpToPx(72).let {
            BannerAdapter(it, it)
        }

    override fun onPageSelected(position: Int) {
        val b = mAdapter.getItem(position)
        // The close button is shown only for a banner whose enableClose equals 1; a null item at
        // this position hides it.
        findViewById<ImageView>(R.id.ivDelete).setVisibility(if (b != null && b.enableClose == 1) View.VISIBLE else View.GONE)
        super.onPageSelected(position)
    }

    /**
     * Call this before any click: fromService chooses the tracking enter_path, and peerId fills
     * {peerId} in web urls.
     */
    fun bindToActivity(
        activity: FragmentActivity,
        fromService: Boolean,
        peerId: Int,
        listener: ActivityEntryListener?
    ) {
        this.fromService = fromService
        this.peerId = peerId
        activity.lifecycle.addObserver(this)
        val provider = ViewModelHelper.of(activity)
        val model = provider.get(BannerViewModel::class.java)
        // Each bannerData emission replaces the banner list through setData, which applies the
        // closed filter again.
        model.bannerData.observe(activity, DataObserver<List<BannerContent>> {
            setData(it)
        })
        model.loadBannerData(if (fromService) 9 else 8)
        viewModel = model
        this.listener = listener
    }

    override fun setData(dataList: List<BannerContent>?) {
        // Hide banners the user has already closed
        val data = dataList?.filter { closedStore.getValue("${it.id}", 0) != it.id }
        // A null list, or one left empty after filtering, hides the whole view and leaves the
        // adapter's data unchanged.
        if (data.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        setVisibility(View.VISIBLE)
        // Read before super.setData. If the pager already sits on item 0, setCurrentItem(0) would
        // not change the page, so onPageSelected is called directly to refresh the close button;
        // otherwise the pager is moved back to item 0.
        val isFirst = mViewPager.currentItem == 0
        super.setData(data)
        if (isFirst)  onPageSelected(0)
        else mViewPager.setCurrentItem(0)
    }

    override fun onItemClick(view: View, i: Int) {
        // The listener hears the click at once; the banner itself opens on the view's coroutine
        // scope after 100 ms.
        listener?.onBannerClick()
        viewCoroutineScope().launch {
            delay(100)
            openBanner(i)
        }
    }

    private fun openBanner(i: Int) {
        val item: BannerContent? = mAdapter.getDataList().get(i)
        val jmpUrl = item?.jmp_url
        if (item == null || jmpUrl.isNullOrBlank())  return
        Trackers.sendTrackData(TrackActivityBannerClick().apply {
            uid = UserManager.ins().uid.toString()
            eve_id = "${item.id}"
            enter_path = if (fromService) "1" else "0"
        })
        val router = PageRouter
        val uri = router.parseUri(jmpUrl)
        // Only a jmp_url whose pname query is web opens in a web dialog, built from its url
        // parameter; any other jmp_url goes unchanged to PageRouter.navigate.
        if ("web" == uri.getQueryParameter("pname")) {
            val webUrl = uri.getQueryParameter("url") ?: ""
            // A peerId of 0 leaves the placeholder as it is; for example, a url ending
            // uid={peerId} with peerId 42 becomes uid=42.
            val webUrlDeeplink = if (webUrl.contains("{peerId}") && peerId != 0)
                webUrl.replace("{peerId}", peerId.toString())
            else webUrl

            // A missing or blank url parameter opens nothing.
            if (webUrlDeeplink.isNotBlank()) {
                val from = uri.getQueryParameter("from") ?: ""
                // from is appended with & only when the url has no from= of its own and from is
                // non-blank, so a url that already carries from= keeps its value.
                WebKitParam(webUrlDeeplink, true).let { params ->
                    if (!params.url.contains("from=") && from.isNotBlank()) {
                        params.url = params.url + "&from=$from"
                    }
                    // The context must be a FragmentActivity, as both this cast and the one passed
                    // to navigate require.
                    SoulmatchWebViewDialog(
                        context as FragmentActivity,
                        object : WebDialogConfig {
                            override fun getTitle(): String = params.url

                            // For example, a 2000 px screen at 3x density gives 2000 - 489 = 1511.
                            override fun getOffset() =
                                getScreenHeight(context) - dpToPx(163)

                            override fun getLabel(): String = item.name ?: ""
                        }
                    ).show()
                }
            }
        } else {
            router.navigate(context as FragmentActivity, jmpUrl, false)
        }
    }

    interface ActivityEntryListener {
        fun onBannerClick()
    }

    inner class BannerAdapter(private val width: Int, private val height: Int) : BaseBannerAdapter<BannerContent>(width, height) {

        override fun createHolder(): BannerHolder<BannerContent> = EntryViewHolder(width, height)

        override fun getLoopFactor(): Int = 10

    }

    inner class EntryViewHolder(private val width: Int, private val height: Int) : BannerHolder<BannerContent>(inflater, width, height) {

        override fun bind(data: BannerContent, i: Int) {
            bindContent(data, i)
        }

        override fun getItemView(): Int = R.layout.item_activity_entry

        /**
         * Does nothing when the item view has no ivActivityEntry image. A pic ending in webp gets
         * its own WebpPlayer, which plays while the item view is attached and stops when it is
         * detached. Any other non-empty pic is loaded as a plain image URI, and an empty pic
         * leaves the image as it was.
         */
        fun bindContent(banner: BannerContent, index: Int) {
            if (contentView?.findViewById<SafetySimpleDraweeView>(R.id.ivActivityEntry) == null) return
            val pic = banner.pic

            if (!pic.isNullOrEmpty())
                if (pic.endsWith("webp")) {
                    val player = WebpPlayer(contentView.findViewById(R.id.ivActivityEntry), pic, false)
                    // webpPlayer keeps only the player from the latest bind, so each bind
                    // overwrites the one before.
                    webpPlayer = player
                    contentView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View?) {
                            player.playFromFrame()
                        }

                        override fun onViewDetachedFromWindow(v: View?) {
                            player.stop()
                        }
                    })
                } else contentView.findViewById<SafetySimpleDraweeView>(R.id.ivActivityEntry).setImageURI(banner.pic)
        }
    }
}
