/*
 * Static counterparts of JsListener methods with empty bodies, so each call does nothing. Each
 * takes the listener first and then that method's argument. There is none for jsClosePage or
 * setRightButton.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.common.widget.webkit.bridge.InkeJsLoginModel;

public final class PageActionDefaults
{
    public static void followAnchor(final JsListener jsListener) {
    }
    
    public static void jsLogin(final JsListener jsListener, final InkeJsLoginModel inkeJsLoginModel) {
    }
    
    public static void setShareInfo(final JsListener jsListener, final ShareResponse swipeRefreshLayout) {
    }
    
    public static void setShareRedPocketImageInfo(final JsListener jsListener, final ShareRedPocketImageModel model) {
    }
    
    public static void setTopTitle(final JsListener jsListener, final TopTitleModel model) {
    }
    
    public static void setWXEmpowerModel(final JsListener jsListener, final WXEmpowerModel model) {
    }
    
    public static void updateLivePreInfo(final JsListener jsListener, final LivePreInfoModel model) {
    }
}
