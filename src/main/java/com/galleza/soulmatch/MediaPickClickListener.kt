/*
 * Handles a tap on the AddViewHolder item. If the tap is not throttled, a main-thread coroutine
 * opens a media picker capped at the slots still free. When the user picks, the callback passes
 * the media and type to the dialog, refreshes its counter and dismisses the picker through the
 * holder.
 */
package com.galleza.soulmatch

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.attachNodeHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class MediaPickClickListener(private val holder: TimelinePostDialog.PostImageAdapter.AddViewHolder) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTracer.enter(20370)
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.exit(20370)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(4975)
            holder.adapter.dialog.moveCursorToEnd()
            var requireActivity: FragmentActivity = holder.adapter.dialog.hostActivity()
            // With 3 items already in mediaList, the picker gets a limit of 9 - 3 = 6.
            val mediaSize = holder.adapter.mediaList.size
            // the picker may only fill up the remaining slots of 9 in total
            val pickDialog = MediaPickDialog(requireActivity, 9 - mediaSize) { list, mediaType ->
                MethodTracer.enter(4894)
                holder.adapter.dialog.updateMedia(list, mediaType);
                holder.adapter.dialog.refreshCounter();
                holder.pickDialog?.dismiss()
                MethodTracer.exit(4894)
            }
            // Kept on the holder so the pick callback can reach it and dismiss it.
            holder.pickDialog = pickDialog
            holder.pickDialog?.showDialog()
            MethodTracer.exit(4975)
        }
        job.attachNodeHost(v)
        MethodTracer.exit(20370)
    }
}
