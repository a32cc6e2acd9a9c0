/*
 * Loads an image into a Fresco SimpleDraweeView. Once the final image arrives, it resizes the
 * view's width to match the image's aspect ratio at the view's current layout height. The
 * top-level function forwards to the extension for callers that pass the view as an argument.
 */
package com.galleza.windmoon

import android.graphics.drawable.Animatable
import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

/** The form the mine page and the chat lists call: the view first. */
@JvmName("loadImageFitHeightOf")
fun loadImageFitHeight(view: SimpleDraweeView, imagePath: String?) = view.loadImageFitHeight(imagePath)

fun SimpleDraweeView.loadImageFitHeight(imagePath: String?) {
    // With a null path, no controller is set and the view keeps its current content.
    if (imagePath == null) return
    // The callback mutates this same params object and then reapplies it.
    val viewParams = layoutParams
    val controller = Fresco.newDraweeControllerBuilder()
        .setControllerListener(object : BaseControllerListener<ImageInfo>() {

            override fun onFinalImageSet(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
                adjustWidth(id, imageInfo, anim)
            }

            override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {
                onIntermediateImage(id, imageInfo)
            }

            // Keeps the view's height and scales its width to the image's aspect ratio
            fun adjustWidth(id: String, imageInfo: ImageInfo?, anim: Animatable?) {
                if (null == imageInfo) {
                    return
                }
                val imageHeight = imageInfo.height
                val imageWidth = imageInfo.width
                // The division is done in floating point. Example: view height 300 and an 800x400
                // image give width 600.
                viewParams.width = (viewParams.height * (imageWidth / imageHeight.toFloat())).toInt()
                setLayoutParams(viewParams)
            }

            // Intermediate images leave the size unchanged, so resizing happens once, for the
            // final image.
            fun onIntermediateImage(id: String, imageInfo: ImageInfo?) {}

            override fun onFailure(id: String, throwable: Throwable?) {
                // On failure the stack trace is printed and the view's size is left as it was.
                throwable?.printStackTrace()
            }
        })
        .setUri(Uri.parse(imagePath))
        .build()
    setController(controller)
}
