/*
 * Opens the image preview for a grid item by logging the holder's adapter position and asking the
 * holder's dialog to show an IMAGE preview at that same position; being suspend, it must be called
 * from a coroutine.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.util.MediaType
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.MethodTracer

internal class ImagePreviewClickListener(private val holder: MediaPickDialog.ImageItemHolder) {
    suspend fun onPreviewClick() {
        MethodTracer.enter(11619)
        AppLog.info(LogFormatter.format("mediaPickDialog: imagePreview adapterPosition: ${holder.adapterPosition}"))
        holder.dialog.showPreview(
            MediaType.IMAGE,
            holder.adapterPosition
        )
        MethodTracer.exit(11619)
    }
}
