/*
 * Parses the inherited pageUrl string as JSON into a RightButtonModel, which reportAlipayState
 * then passes to the listener's setRightButton.
 */
package com.galleza.windmoon;

public class DiameterParams extends JsActionHandler {

    private RightButtonModel diameter;

    public DiameterParams(String empty, JsListener bridgeCallback) {
        super(empty, bridgeCallback);
    }

    @Override
    public void refreshAlipayState() {
        MethodTrace.enter(273);
        this.diameter = JsonUtils.fromJson(pageUrl, RightButtonModel.class);
        MethodTrace.exit(273);
    }

    @Override
    public void reportAlipayState() {
        MethodTrace.enter(276);
        // Forwards nothing unless both a parsed model and a listener exist.
        if(diameter != null && callback != null) {
            callback.setRightButton(diameter);
        }
        MethodTrace.exit(276);
    }
}
