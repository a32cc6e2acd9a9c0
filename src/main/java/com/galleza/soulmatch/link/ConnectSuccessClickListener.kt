/*
 * Handles a click on the connected-call view. Throttled clicks are dropped. Otherwise a coroutine
 * on the main thread runs one of two paths: it shows the activity's feature icons, or, when the
 * views are swapped, it resizes the textures and commits and hides an open beauty-setting panel.
 * The launched job is then bound to the clicked view.
 */
package com.galleza.soulmatch.link

import android.view.View
import com.galleza.soulmatch.R
import com.galleza.soulmatch.link.view.BeautySettingView
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class ConnectSuccessClickListener(
    private val activity: VideoLinkOne2OneActivity
): View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(14794)
        // Returning here means a throttled click launches no coroutine at all.
        if (v.shouldThrottle()) {
            MethodTrace.exit(14794)
            return
        }
        // GlobalScope does not follow the activity lifecycle by itself, and Dispatchers.Main keeps
        // the view work on the UI thread.
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(14074)
            if (!activity.isSwapped) {
                activity.showFeatureIcons()
            } else {
                activity.changeTextureSize()
                val beautySettingView = activity.findViewById<BeautySettingView>(R.id.beautySettingView)
                // The settings are committed only while the panel is visible, so a hidden panel
                // leaves the view model untouched.
                if (beautySettingView.visibility == View.VISIBLE) {
                    beautySettingView.commitAndHide(activity.beautySettingViewModel)
                }
            }
            MethodTrace.exit(14074)
        }
        job.bindTo(v)
        MethodTrace.exit(14794)
    }
}
