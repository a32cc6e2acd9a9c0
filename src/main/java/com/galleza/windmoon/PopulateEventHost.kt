package com.galleza.windmoon

/**
 * Implementers must supply only title. isReady defaults to true and label to an empty string.
 */
interface PopulateEventHost {
    val isReady: Boolean
        get() = true

    val label: String
        get() = ""

    // screen height minus the top inset in pixels
    val offset: Int
        get() = ScreenUtils.getScreenHeight(AppContext.getContext()) -
            AppUtils.dpToPx(InsetUtils.getTopInsetDp(AppContext.getContext()))

    val title: String
}
