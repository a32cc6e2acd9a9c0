/*
 * Shows a user's photos in a looping banner of square pages whose side is the screen width. The
 * base BannerView asks this class for its layout, pager, indicator and adapter. The adapter's
 * holders size each photo view and bind URLs. An empty photo list hides the banner, and tapping a
 * page with a URL opens the photo activity with the whole list.
 */
package com.galleza.soulmatch.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserPhotoContentActivity
import com.galleza.soulmatch.repository.entity.UserPhotoEntity
import com.galleza.windmoon.BaseBannerAdapter
import com.galleza.windmoon.avatar
import com.quavatro.ingkee.base.ui.banner.BaseBannerView
import com.quavatro.ingkee.base.ui.view.SlidingIndicator
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class UserInfoBannerView : BaseBannerView<UserPhotoEntity> {
    var type: String = ""

    constructor(context: Context?) : super(context) {

    }

    constructor(context: Context?, attrs: AttributeSet) : super(context, attrs) {

    }

    /**
     * Pages are square: on a 1080 pixel wide screen both sides are 1080.
     */
    override fun getReallyHeight(): Int {
        return getReallyWidth()
    }

    private fun getReallyWidth(): Int {
        val mDisplayMetrics = resources.displayMetrics
        return mDisplayMetrics.widthPixels
    }

    override fun createPagerAdapter(): BaseBannerAdapter<UserPhotoEntity> {
        // The cast needs the banner's context to be an Activity, or it throws a
        // ClassCastException.
        return PhotoPagerAdapter(context as Activity, getReallyWidth(), getReallyHeight())
    }

    override fun onItemClick(view: View, position: Int) {
        // Pages with a null or blank URL ignore taps. Otherwise the activity gets a copy of the
        // list and the tapped position.
        if(pagerAdapter.getDataList()[position]?.url.isNullOrBlank()) return
        UserPhotoContentActivity.UserPhotoLauncher(context, ArrayList(pagerAdapter.getDataList()), position)
            .start()
    }

    override fun createViewPager() = findViewById<View>(R.id.view_pager) as InkeViewPager

    override fun createIndicator() = findViewById<View>(R.id.gallery_indicator) as SlidingIndicator

    override fun getLayoutId() = R.layout.user_info_head_banner

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        try {
            pagerAdapter.getRealPosition(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setData(dataList: List<UserPhotoEntity>) {
        // An empty list hides the whole banner and does not reach the base setData. This method
        // never sets it visible again.
        if (dataList.isEmpty()) {
            setVisibility(View.GONE)
            return
        }
        super.setData(dataList)
    }

    /**
     * Sizes every holder to the square page size given by the outer view.
     */
    inner class PhotoPagerAdapter(
        context: Activity,
        private val itemWidth: Int,
        private val itemHeight: Int
    ) :
        BaseBannerAdapter<UserPhotoEntity>(itemWidth, itemHeight) {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        // The photos repeat as the other banners' pages do.
        override fun getLoopFactor(): Int = 10

        override fun createHolder(): BaseBannerAdapter.BannerHolder<UserPhotoEntity> {
            return PhotoHolder(inflater, itemWidth, itemHeight)
        }

        /**
         * Finds and sizes one photo view per page and loads the photo URL when bound.
         */
        inner class PhotoHolder(inflater: LayoutInflater, width: Int, height: Int) :
            BaseBannerAdapter.BannerHolder<UserPhotoEntity>(inflater, width, height) {

            private var photoView: SafetySimpleDraweeView? = null
            private val width: Int
            private val height: Int

            /**
             * The fields are set first because onViewCreated reads them. The first resizeImage
             * runs while photoView is still null and changes nothing, and onViewCreated sizes the
             * view once it is found.
             */
            init {
                this.width = width
                this.height = height
                resizeImage(width, height)
                onViewCreated(contentView)
            }

            override fun bind(data: UserPhotoEntity, position: Int) {
                bindData(data, position)
            }

            override fun getItemView(): Int {
                return R.layout.user_info_header_banner_item
            }

            fun onViewCreated(pagerView: View) {
                val itemView = pagerView
                photoView = itemView.findViewById(R.id.photo_show)

                resizeImage(width, height)
            }

            fun bindData(data: UserPhotoEntity, position: Int) {
                // Position 0 loads through the avatar helper with the entry's pos. Other positions
                // set the adjust size to the page size before setting the URI.
                if (position == 0) {
                    photoView?.let {
                        it.avatar(data.url, data.pos, false, 0f)
                    }
                } else {
                    photoView?.setAdjustSize(width, height)
                    photoView?.setImageURI(data.url)
                }

            }

            private fun resizeImage(width: Int, height: Int) {
                var width = width
                var height = height
                // A size of zero or less becomes MATCH_PARENT, so width 0 makes the photo fill its
                // parent's width.
                if (width <= 0) {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                if (height <= 0) {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
                photoView?.let {
                    // The photo's existing params are cast to RelativeLayout.LayoutParams and get
                    // the final size before they are applied again.
                    var lp: RelativeLayout.LayoutParams? = it.layoutParams as RelativeLayout.LayoutParams
                    if (lp == null) {
                        lp = RelativeLayout.LayoutParams(width, height)
                    }
                    lp.width = width
                    lp.height = height
                    it.layoutParams = lp
                }
            }
        }
    }
}
