package com.galleza.soulmatch

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.util.MediaType
import com.galleza.soulmatch.util.VideoMediaBean
import com.galleza.windmoon.ValueObserver
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.getResString
import com.galleza.windmoon.handleMessage
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MediaPickDialog {

    class PreviewPlayItem {
        class PreviewPlayClickListener(
            private val holder: PreviewPlayHolder
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                // Repeated taps caught by shouldThrottle are dropped.
                if (!view.shouldThrottle()) {
                    GlobalScope.launch(Dispatchers.Main) {
                        holder.onPlay()
                    }.attachNodeHost(view)
                }
            }

        }
    }

    class AlbumCloseClickListener(private val layout: FrameLayout) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return

            GlobalScope.launch(Dispatchers.Main) {
                // INVISIBLE hides the album list but keeps its layout space. The arrow is reset to
                // its closed drawable.
                layout.findViewById<LinearLayout>(R.id.mediaPickAlbumSelectLayout).visibility = View.INVISIBLE
                layout.findViewById<ImageView>(R.id.mediaPickArrow).setImageResource(R.drawable.selector_media_pick_arrow)
            }.attachNodeHost(view)
        }

    }

    inner class MediaItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        inner class MediaItemSelectClickListener : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.shouldThrottle()) return

                GlobalScope.launch(Dispatchers.Main) {
                    "mediaPickDialog: videoPreview select click.${adapterPosition}, ${selectedView.isSelected}".formatLogMessage()
                        .handleMessage()

                    when {
                        // Every item here is expected to be a VideoMediaBean; any other bean fails
                        // this cast. Videos outside durationRange can't be selected, and the toast
                        // gives both ends in seconds.
                        !(mediaBean as VideoMediaBean).isDurationValid() ->
                            ("视频时长不能小于" +
                                    "${durationRange.first}s" +
                                    "或大于${durationRange.last}s").postToast()

                        // Only one video may be selected. While one is already chosen, an
                        // unselected item is refused, but the selected item can still be tapped to
                        // deselect it.
                        mediaSelection.selectedItems().size >= 1 && !selectedView.isSelected -> "最多只能选择一个视频".postToast()
                        else -> setSelected(!selectedView.isSelected)
                    }
                }.attachNodeHost(view)
            }

        }

        inner class ImagePreviewClickListener : View.OnClickListener {
            override fun onClick(view: View) {
                if (!view.shouldThrottle()) {
                    GlobalScope.launch(Dispatchers.Main) {
                        "mediaPickDialog: imagePreview adapterPosition: $adapterPosition".formatLogMessage()
                            .handleMessage()

                        when {
                            // The same duration rule applies here, so an out-of-range video never
                            // reaches the preview.
                            !(mediaBean as VideoMediaBean).isDurationValid() -> {
                                ("视频时长不能小于" +
                                        "${durationRange.first}s" +
                                        "或大于${durationRange.last}s").postToast()
                            }
                            else -> selectMedia(MediaType.VIDEO, adapterPosition)
                        }
                    }.attachNodeHost(view)
                }
            }

        }

    }

    class NextButtonUpdater<T>(private val root: FrameLayout) : ValueObserver {
        override fun handleMessage(msg: Any?) {
            // The observed value must be an Int count; anything else fails the cast.
            updateCount(msg as Int)
        }

        fun updateCount(count: Int) {
            // For example, count 3 enables the button with the label followed by "(3)". Count 0
            // disables it and shows the bare label.
            val ableNext = count > 0
            root.findViewById<TextView>(R.id.mediaPickNext).isEnabled = ableNext
            root.findViewById<TextView>(R.id.mediaPickNext).text = "${getResString(R.string.media_pick_next)}${
            if (!ableNext) "" else "($count)"
            }"
        }
    }
}
