package com.galleza.windmoon

/** What the gift-limit popup shows: its text, its button's text and the page the button opens. */
class GiftLimitPopupInfo(private val text: String, private val btnText: String, private val url: String) {
    fun getToast(): String = text

    fun getButtonText(): String = btnText

    fun getUrl(): String = url
}

/** The popup's data under the name the dialog takes. */
typealias GiftLimitData = GiftLimitPopupInfo
