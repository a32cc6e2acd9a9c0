package com.galleza.soulmatch.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.BannerContent
import com.galleza.windmoon.BaseBannerAdapter
import com.galleza.windmoon.RouterManager
import com.quavatro.ingkee.base.ui.banner.BaseBannerView
import com.quavatro.ingkee.base.ui.view.SlidingIndicator
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

/**
 * The banners at the head of a list: as wide as the screen and [ratio] times as wide as high; a
 * tap opens the banner's jump link.
 */
class HomeBannerView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    BaseBannerView<BannerContent>(context, attrs) {

    /** The page that shows these banners. */
    var type: String = ""

    /** Width / height; the pager takes its height from it. */
    var ratio: Float = 0f
        set(value) {
            field = value
            viewPager.layoutParams.height = reallyHeight
            viewPager.requestLayout()
        }

    @Suppress("UNCHECKED_CAST")
    private val bannerAdapter: BaseBannerAdapter<BannerContent>
        get() = pagerAdapter as BaseBannerAdapter<BannerContent>

    override fun getLayoutId() = R.layout.home_header_banner

    override fun createViewPager(): InkeViewPager = findViewById(R.id.view_pager)

    override fun createIndicator(): SlidingIndicator = findViewById(R.id.gallery_indicator)

    /** The pager is built before [ratio] is set: until then it has no height. */
    public override fun getReallyHeight(): Int =
        if (ratio > 0f) (resources.displayMetrics.widthPixels / ratio).toInt() else 0

    override fun createPagerAdapter(): BaseBannerAdapter<BannerContent> = BannerAdapter()

    override fun onItemClick(view: View, position: Int) {
        val link = bannerAdapter.getItem(position)?.jmp_url
        if (link.isNullOrBlank()) return
        RouterManager.navigate(context as Activity, link)
    }

    fun onShow() = startLoop()

    fun onHide() = stopLoop()

    private inner class BannerAdapter : BaseBannerAdapter<BannerContent>(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    ) {
        override fun createHolder(): BannerHolder<BannerContent> = BannerItemHolder()

        override fun getLoopFactor(): Int = 10
    }

    private inner class BannerItemHolder : BaseBannerAdapter.BannerHolder<BannerContent>(
        inflater, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
    ) {
        override fun getItemView(): Int = R.layout.home_header_banner_item

        override fun bind(data: BannerContent, i: Int) {
            contentView.findViewById<SafetySimpleDraweeView>(R.id.photo_show).setImageURI(data.pic)
        }
    }
}
