/*
 * Holds a script's id, caption text and accompaniment URL, read from the JSON keys caption_text
 * and accompany_url. It also keeps a list of backgrounds and an index into them. getBackground
 * returns the background at that index and can first advance the index with wrap-around.
 */
package com.galleza.soulmatch.voice.model

import com.galleza.windmoon.MethodTracer
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class Script internal constructor(
    val id: Int,
    @SerializedName("caption_text")
    val scenario: String,
    @SerializedName("accompany_url")
    val accompany: String,
    val backgrounds: MutableList<Background> = mutableListOf(),
    var index: Int = 0
) : ProguardKeep {
    var local: String? = null

    init {
        MethodTracer.linkHelper(8452)
        MethodTracer.releaseHelper(8452)
    }

    /**
     * Returns null when the list is empty or the index is out of range. With change true, three
     * backgrounds and index 2, the index wraps to 0 and the first background is returned.
     */
    fun getBackground(change: Boolean = false): Background? {
        MethodTracer.linkHelper(8447)
        if (backgrounds.isNotEmpty() && index in backgrounds.indices) {
            if (change) changeIndexOfBackground()
            return backgrounds[index].also {
                MethodTracer.releaseHelper(8447)
            }
        }
        return null.also { MethodTracer.releaseHelper(8447) }
    }

    // Advances to the next background, wrapping around at the end.
    private fun changeIndexOfBackground() {
        MethodTracer.linkHelper(8449)
        index = (index + 1) % backgrounds.size
        MethodTracer.releaseHelper(8449)
    }
}
