/*
 * Handles a tap on an album entry. If ClickThrottle lets the tap through, a main-thread coroutine
 * selects albumHandler in the dialog's album popup window. It then simulates a click on the
 * mediaPickAlbumSelectLayout found inside layout. The job is bound to the tapped view through
 * JobViewBinder.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.galleza.windmoon.AlbumHandler
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.JobViewBinder
import com.galleza.windmoon.MethodTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AlbumItemClickListener(
    private val layout: FrameLayout,
    private val dialog: MediaPickDialog,
    private val anchorView: View,
    private val albumHandler: AlbumHandler
) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTracer.enter(17181)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.exit(17181)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(20138)
            dialog.albumPopupWindow.selectAlbum(
                albumHandler
            )
            // The album is selected first, and only then is the select layout clicked, so any
            // handler on that layout runs with the new album already chosen.
            layout.findViewById<LinearLayout>(R.id.mediaPickAlbumSelectLayout).performClick()
            MethodTracer.exit(20138)
        }
        JobViewBinder.bind(job, v)
        MethodTracer.exit(17181)
    }
}
