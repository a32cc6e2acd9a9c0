/*
 * A property delegate: reading the property returns the given ImageGallery's data, and writing it
 * replaces that data.
 */
package com.galleza.soulmatch

import kotlin.reflect.KProperty

internal class ImageItemHolderCountRef(private val holder: TimelinePostActivity.ImageGallery) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): ImageData {
        return holder.data
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: ImageData) {
        holder.data = value
    }
}
