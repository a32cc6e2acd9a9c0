package com.galleza.windmoon

// The DoKit switch always reads as off.
internal fun isEnabled(): Boolean = false

/**
 * Stores the choice under sp_key_dokit. isEnabled never reads it.
 */
fun setDokit(enabled: Boolean) {
    PreferenceStore.booleanStore("sp_key_dokit", false).setValue(enabled)
}
