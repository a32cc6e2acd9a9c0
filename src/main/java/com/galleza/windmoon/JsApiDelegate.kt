package com.galleza.windmoon

import com.quavatro.ingkee.common.widget.webkit.bridge.InkeJsLoginModel

/**
 * A web page's calls to the screen that shows it (the page bridge's listener); a screen overrides
 * the calls it handles and the others do nothing.
 */
interface JsApiDelegate : JsListener {
    override fun followAnchor() {}

    override fun jsClosePage() {}

    override fun jsLogin(model: InkeJsLoginModel) {}

    override fun setRightButton(model: RightButtonModel) {}

    override fun setShareInfo(shareInfo: ShareResponse) {}

    override fun setShareRedPocketImageInfo(model: ShareRedPocketImageModel) {}

    override fun setTopTitle(model: TopTitleModel) {}

    override fun setWXEmpowerModel(model: WXEmpowerModel) {}

    override fun updateLivePreInfo(model: LivePreInfoModel) {}
}

/** The page's right-button request, under the name the web dialog takes. */
typealias RightButtonInfo = RightButtonModel
