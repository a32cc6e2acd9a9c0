package com.galleza.windmoon

/**
 * Text of at most max characters (counted by code point): a longer text is cut to max and ends
 * with suffix. Null gives "".
 */
fun String?.ellipsizeWith(max: Int = 8, suffix: String = "..."): String {
    val text = this ?: return ""
    if (text.codePointCount(0, text.length) <= max) return text
    return text.substring(0, text.offsetByCodePoints(0, max)) + suffix
}

fun String?.ellipsize(max: Int = 8, suffix: String = "..."): String = ellipsizeWith(max, suffix)

/** Trimmed text without control characters such as line breaks and tabs. Null gives "". */
@JvmName("trimSpecialCharsExt")
fun String?.trimSpecialChars(): String = (this ?: "").filterNot { Character.isISOControl(it) }.trim()

fun trimSpecialChars(text: String?): String = text.trimSpecialChars()

/** The string resource with this id, from the application's resources. */
@JvmName("resStringExt")
fun Int.resString(): String = GlobalContext.getString(this)

fun resString(resId: Int): String = GlobalContext.getString(resId)

/** The string resource with this id, formatted with [args]. */
fun resFormatString(resId: Int, vararg args: Any?): String = GlobalContext.getString(resId, *args)

fun getResString(resId: Int): String = GlobalContext.getString(resId)

fun Int.getString(): String = GlobalContext.getString(this)
