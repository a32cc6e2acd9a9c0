/*
 * Provides navigation directions from the user info screen and a cyclic banner adapter.
 * ActionFactory's two handleMessage overloads return either an argument-free timeline action or a
 * TimelinePreviewAction that carries previewPosition in its Bundle. SavedState creates a
 * BannerItemHolder for each page. Each holder finds its image view once the page view exists,
 * sizes it, and loads each BannerContent's pic URI into it.
 */
package com.galleza.windmoon

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.view.ViewGroup
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.BannerContent
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import androidx.navigation.NavDirections
import androidx.navigation.ActionOnlyNavDirections

class UserInfoFragmentDirections {
    companion object ActionFactory {
        fun handleMessage(): NavDirections = ActionOnlyNavDirections(R.id.action_userInfoFragment_to_userTimelineFragment)
        /**
         * Passing a position selects the preview destination, and that position is later read from
         * the Bundle key "previewPosition".
         */
        fun handleMessage(previewPosition: Int): NavDirections = TimelinePreviewAction(previewPosition)
    }

    class TimelinePreviewAction(private val previewPosition: Int) : NavDirections {
        override fun getArguments(): Bundle = Bundle().apply {
            putInt("previewPosition", previewPosition)
        }

        override fun getActionId(): Int = R.id.action_userInfoFragment_to_TimelinePreviewFragment

        /**
         * Two actions are equal when they are the same instance or both carry the same
         * previewPosition; hashCode returns that position, which keeps the two consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this !== other) {
                if (other is TimelinePreviewAction) {
                    if (previewPosition == other.previewPosition) return true
                }
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            return previewPosition
        }

        override fun toString(): String {
            return "ActionUserInfoFragmentToTimelinePreviewFragment(previewPosition=$previewPosition)"
        }
    }

    class SavedState(context: Activity, itemWidth: Int, itemHeight: Int)
        : CyclicPageAdapter<BannerContent>(itemWidth, itemHeight) {

        /**
         * One inflater is created from the activity and shared by every holder this adapter
         * creates.
         */
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        override fun createHolder(): CyclicPageAdapter.PageHolder<BannerContent> {
            return BannerItemHolder(inflater, itemWidth, itemHeight)
        }

        class BannerItemHolder(layoutInflater: LayoutInflater,
                               private val onChange: Int,
                               private val height: Int) : CyclicPageAdapter.PageHolder<BannerContent>(layoutInflater, onChange, height) {
            /**
             * Stays null until onViewCreated finds photo_show, and every use goes through ?., so
             * binding before that point does nothing.
             */
            private var bannerView: SafetySimpleDraweeView? = null

            init {
                handleMessage(onChange, height)
            }

            override fun bind(param: BannerContent, position: Int) {
                bindContent(param, position)
            }

            fun bindContent(content: BannerContent, position: Int) {
                bannerView?.setAdjustSize(pageWidth, pageHeight)
                bannerView?.setImageURI(content.pic)
            }

            override fun getLayoutId(): Int {
                return R.layout.home_header_banner_item
            }


            override fun onViewCreated(pagerView: View) {
                val itemView = itemView ?: return
                bannerView = itemView.findViewById(R.id.photo_show)
                // Sizing is repeated here because the helper only touches the view once bannerView
                // has been found.
                handleMessage(onChange, height)
            }

            // Non-positive sizes fall back to MATCH_PARENT
            private fun handleMessage(customWidth: Int, customHeight: Int) {
                // Example: customWidth 0 and customHeight 300 give a MATCH_PARENT width and a
                // height of 300.
                val w = if (customWidth > 0) customWidth else ViewGroup.LayoutParams.MATCH_PARENT
                val h = if (customHeight > 0) customHeight else ViewGroup.LayoutParams.MATCH_PARENT
                bannerView?.apply {
                    val params = layoutParams as RelativeLayout.LayoutParams
                            ?: RelativeLayout.LayoutParams(w, h)
                    params.width = w
                    params.height = h
                    // Reassigning layoutParams after changing width and height makes the view
                    // request a new layout with the new size.
                    layoutParams = params
                }
            }
        }
    }
}
