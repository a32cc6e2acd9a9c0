/*
 * Handles taps on the video texture on the main thread, ignoring taps that shouldThrottle flags.
 * If the views are not swapped, it resizes the texture. If they are swapped, it shows the feature
 * icons, or commits the beauty settings to their view model and hides the panel when that panel is
 * open.
 */
package com.galleza.soulmatch.link

import android.view.View
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.view.BeautySettingView
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TextureViewClickListener(
    private val activity: VideoLinkOne2OneActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (v.shouldThrottle()) return

        GlobalScope.launch(Dispatchers.Main) {
            if(!activity.isSwapped) {
                activity.changeTextureSize()
            } else {
                // INVISIBLE and GONE both count as closed here, so a tap then brings up the
                // feature icons.
                if (activity.findViewById<BeautySettingView>(R.id.beautySettingView).visibility != View.VISIBLE) {
                    activity.showFeatureIcons()
                } else {
                    // While the panel is visible, the tap commits and closes it instead of showing
                    // the icons.
                    activity.findViewById<BeautySettingView>(R.id.beautySettingView)
                        .commitAndHide(activity.beautySettingViewModel)
                }
            }
        }.attachNodeHost(v)
    }
}
