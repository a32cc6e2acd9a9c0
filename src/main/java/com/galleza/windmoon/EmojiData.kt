package com.galleza.windmoon

import com.quavatro.ingkee.common.widget.emoji.model.Emojicon

/** The emoji panel's keys: the faces of Unicode's Emoticons block (U+1F600 to U+1F64F), in order. */
object EmojiData {
    @JvmField
    val emojicons: Array<Emojicon> = Array(0x50) { Emojicon(String(Character.toChars(0x1F600 + it))) }
}
