package com.galleza.windmoon

import android.graphics.Bitmap
import android.text.style.ImageSpan
import android.util.Pair
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.soulmatch.R

/**
 * Shows the avatar at url. gender picks the placeholder (1 male, else female); a drawable resource
 * id passed instead is used as the placeholder itself. circle crops to a circle, otherwise radius
 * (px) rounds the corners.
 */
fun SimpleDraweeView.avatar(url: String?, gender: Int, circle: Boolean = false, radius: Float = 0f) {
    val placeholder = when {
        gender > 0xFFFF -> gender
        gender == 1 -> R.mipmap.ic_avatar_default_male
        else -> R.mipmap.ic_avatar_default_female
    }
    hierarchy.setPlaceholderImage(placeholder)
    hierarchy.setFailureImage(placeholder)
    hierarchy.roundingParams = when {
        circle -> RoundingParams.asCircle()
        radius > 0f -> RoundingParams.fromCornersRadius(radius)
        else -> null
    }
    setImageURI(url)
}

fun SimpleDraweeView.loadAvatar(url: String?, gender: Int, circle: Boolean = false, radius: Float = 0f) =
    avatar(url, gender, circle, radius)

/** Loads url into the view unless it already shows it; autoPlay starts an animated image. */
@JvmName("loadImageAutoPlayExt")
fun SimpleDraweeView.loadImageAutoPlay(url: String, choice: ImageRequest.CacheChoice, autoPlay: Boolean) =
    DraweeImageLoader.loadImageAutoPlay(this, url, choice, autoPlay)

fun loadImageAutoPlay(view: SimpleDraweeView, url: String, choice: ImageRequest.CacheChoice, autoPlay: Boolean) =
    DraweeImageLoader.loadImageAutoPlay(view, url, choice, autoPlay)

/** Loads url into the view unless it already shows it. */
fun SimpleDraweeView.loadImageIfChanged(url: String, choice: ImageRequest.CacheChoice) =
    DraweeImageLoader.loadImageIfChanged(this, url, choice)

/**
 * Downloads the image at url (blocking, so off the main thread) as a size x size span for text;
 * null when it cannot be loaded.
 */
fun loadImageSpan(url: String, size: Int): ImageSpan? {
    val bitmap = BitmapHelper.downloadBitmap(url, true, Pair(size, size)) ?: return null
    return ImageSpan(GlobalContext.getContext(), Bitmap.createScaledBitmap(bitmap, size, size, true))
}

@JvmName("loadImageSpanOf")
fun String.loadImageSpan(size: Int): ImageSpan? = loadImageSpan(this, size)
