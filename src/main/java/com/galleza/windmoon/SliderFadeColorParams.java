/*
 * Parses the inherited pageUrl string into a TopTitleModel on refresh, then passes it to the
 * listener's setTopTitle on report.
 */
package com.galleza.windmoon;

public class SliderFadeColorParams extends JsActionHandler {

    private TopTitleModel sliderFadeColor;

    public SliderFadeColorParams(String empty, JsListener bridgeCallback) {
        super(empty, bridgeCallback);
    }

    @Override
    public void refreshAlipayState() {
        MethodTrace.enter(280);
        this.sliderFadeColor = JsonUtils.fromJson(pageUrl, TopTitleModel.class);
        MethodTrace.exit(280);
    }

    @Override
    public void reportAlipayState() {
        MethodTrace.enter(281);
        // Only the listener is checked, so a null model from parsing is still passed to
        // setTopTitle.
        JsListener callback = this.callback;
        if(callback != null) {
            callback.setTopTitle(sliderFadeColor);
        }
        MethodTrace.exit(281);
    }
}
