/*
 * Holds on/off switches, links and icons for a charge panel and a gift panel, plus the text,
 * button label and link of a gift-limit popup, all read by Gson from snake_case JSON keys.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; when Gson
 * builds the object through it, keys missing from the JSON keep 0 or an empty string.
 */
data class ApiTreasureBoxSwitchBean(
        @SerializedName("charge_panel_switch")
        val chargePanelSwitch: Int = 0,
        @SerializedName("charge_panel_url")
        val chargePanelUrl: String = "",
        @SerializedName("charge_panel_icon")
        val chargePanelIcon: String = "",
        @SerializedName("gift_panel_switch")
        val giftPanelSwitch: Int = 0,
        @SerializedName("gift_panel_url")
        val giftPanelUrl: String = "",
        @SerializedName("gift_panel_icon")
        val giftPanelIcon: String = "",
        @SerializedName("gift_limit_popup_switch")
        val giftLimitPopupSwitch: Int = 0,
        @SerializedName("gift_limit_popup_toast")
        val giftLimitPopupContent: String = "",
        @SerializedName("gift_limit_popup_button_text")
        val giftLimitPopupButtonText: String = "",
        @SerializedName("gift_limit_popup_url")
        val giftLimitPopupUrl: String = "") : ProguardKeep
