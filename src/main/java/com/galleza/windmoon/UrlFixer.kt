package com.galleza.windmoon

/** Makes a resource address fit to open: trimmed, and a scheme-relative "//host/..." gets https. */
object UrlFixer {
    fun normalizeUrl(url: String): String {
        val trimmed = url.trim()
        return if (trimmed.startsWith("//")) "https:$trimmed" else trimmed
    }
}
