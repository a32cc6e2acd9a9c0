package com.galleza.windmoon

/** The text without control characters, cut to [max] characters with "..." when longer. */
fun String?.trimSpecialChars(max: Int): String = trimSpecialChars().ellipsizeWith(max)
