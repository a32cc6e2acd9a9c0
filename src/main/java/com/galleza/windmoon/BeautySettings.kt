/*
 * Reports beauty effects as unsupported, yet stores the on/off choice as a boolean preference.
 */
package com.galleza.windmoon

object BeautySettings {
    @JvmStatic
    fun isBeautySupported() = false

    @JvmStatic
    fun setBeautySetting(isOn: Boolean) {
        PreferenceStore.booleanStore("sp_key_beauty_setting", false).value = isOn
    }
}
