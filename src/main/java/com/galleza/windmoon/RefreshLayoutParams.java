/*
 * Parses the inherited pageUrl string into a ShareResponse on refresh and forwards it to the
 * listener's setShareInfo on report.
 */
package com.galleza.windmoon;

public class RefreshLayoutParams extends JsActionHandler {

    private ShareResponse refreshLayout;

    public RefreshLayoutParams(String empty, JsListener bridgeCallback) {
        super(empty, bridgeCallback);
    }

    @Override
    public void refreshAlipayState() {
        MethodTrace.enter(245);
        refreshLayout = JsonUtils.fromJson(pageUrl, ShareResponse.class);
        MethodTrace.exit(245);
    }

    @Override
    public void reportAlipayState() {
        MethodTrace.enter(248);
        // Both the parsed response and the listener must be present for anything to be sent.
        if(refreshLayout != null && callback != null) {
            callback.setShareInfo(refreshLayout);
        }
        MethodTrace.exit(248);
    }
}
