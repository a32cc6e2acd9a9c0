/*
 * Callback interface with one method per page action. Most methods take a model for the title,
 * right button, sharing, WeChat authorization, login or live preview. followAnchor and jsClosePage
 * take no argument.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.common.widget.webkit.bridge.InkeJsLoginModel;

public interface JsListener
{
    void followAnchor();
    
    void jsClosePage();
    
    void jsLogin(final InkeJsLoginModel model);
    
    void setRightButton(final RightButtonModel model);
    
    /**
     * Takes the share response (ShareResponse), whose "data" field holds the ShareInfo.
     */
    void setShareInfo(final ShareResponse shareInfo);
    
    void setShareRedPocketImageInfo(final ShareRedPocketImageModel model);
    
    void setTopTitle(final TopTitleModel model);
    
    void setWXEmpowerModel(final WXEmpowerModel model);
    
    void updateLivePreInfo(final LivePreInfoModel model);
}
