/*
 * Parses the inherited pageUrl string as JSON into a ShareRedPocketImageModel, which
 * reportAlipayState later hands to the listener, so refreshAlipayState must run first.
 */
package com.galleza.windmoon;

public class ColorSchemeParams extends JsActionHandler {

    private ShareRedPocketImageModel colorScheme;

    public ColorSchemeParams(String empty, JsListener bridgeCallback) {
        super(empty, bridgeCallback);
    }

    @Override
    public void refreshAlipayState() {
        MethodTrace.enter(287);
        this.colorScheme = JsonUtils.fromJson(pageUrl, ShareRedPocketImageModel.class);
        MethodTrace.exit(287);
    }

    @Override
    public void reportAlipayState() {
        MethodTrace.enter(289);
        // Skips forwarding when no model was parsed or no listener was supplied.
        if(colorScheme != null && callback != null) {
            callback.setShareRedPocketImageInfo(colorScheme);
        }
        MethodTrace.exit(289);
    }
}
