package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.soulmatch.R
import com.quavatro.ingkee.photoselector.album.PhotoInfo

/**
 * A cell of the photo picker grid: the photo's thumbnail, a column wide, and its mark. A selected
 * photo's mark shows its place in the selection; once the selection is full, the photos not in it
 * are dimmed. Tapping the mark selects or drops the photo, tapping the photo reports it.
 */
class PhotoItemHolder(view: View, private val size: Int) : RecyclerView.ViewHolder(view) {

    private val image: SimpleDraweeView = itemView.findViewById(R.id.image)
    private val mark: TextView = itemView.findViewById(R.id.photoSelectMark)

    companion object {
        fun create(parent: ViewGroup, columnCount: Int): PhotoItemHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_select_photo_item, parent, false)
            val size = ScreenUtils.getScreenWidth(parent.context) / columnCount.coerceAtLeast(1)
            view.layoutParams.height = size
            return PhotoItemHolder(view, size)
        }
    }

    fun bind(photo: PhotoInfo, position: Int, selectedList: List<PhotoInfo>, maxCount: Int, listener: SelectionListener) {
        ImageUtil.loadThumbnail(image, "file://" + photo.path, size, size, ImageRequest.CacheChoice.SMALL)
        mark.isSelected = photo.isSelected
        mark.text = if (photo.isSelected) "${selectedList.indexOf(photo) + 1}" else ""
        image.alpha = if (!photo.isSelected && selectedList.size >= maxCount) 0.4f else 1f
        mark.setOnClickListener { listener.onSelectionChanged(position, selectedList.size, maxCount) }
        itemView.setOnClickListener { listener.onItemClick(position, photo) }
    }
}
