/*
 * Opens the media picker: unless throttled, a main-thread coroutine builds a MediaPickDialog for
 * the fragment's activity, stores it in fragment.mediaPickDialog and shows it. Once media is
 * picked, the dialog's callback opens a TimelinePostDialog filled with the chosen beans and type.
 * That dialog's onSelect then dismisses the picker through the same stored field.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.OnSelectListener
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ShowMediaPickerClickListener(private val fragment: TimelineFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        MethodTrace.enter(16503)
        if (view.shouldThrottle()) {
            MethodTrace.exit(16503)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(23011)
            // With no activity the tap does nothing beyond the trace calls.
            fragment.activity?.let {
                fragment.mediaPickDialog = (MediaPickDialog(it) { mediaBeans, type ->
                    MethodTrace.enter(20322)
                    // activity is looked up again when the callback fires, since that happens
                    // after the picker was shown.
                    fragment.activity?.also { activity ->
                        TimelinePostDialog(activity, object : OnSelectListener {
                            override fun onSelect(code: Int) {
                                MethodTrace.enter(19482)
                                fragment.mediaPickDialog?.dismiss()
                                MethodTrace.exit(19482)
                            }
                        }).apply {
                            updateMedia(mediaBeans, type)
                        }.show()
                    }
                    MethodTrace.exit(20322)
                })
                // Nothing is displayed when mediaPickDialog is null.
                fragment.mediaPickDialog?.show()
            }
            MethodTrace.exit(23011)
        }.attachNodeHost(view)
        MethodTrace.exit(16503)
    }
}
