/*
 * JS action handler that takes no input and, on reporting, tells the callback to followAnchor.
 */
package com.galleza.windmoon;

public class setParallaxDistance extends JsActionHandler {
    public setParallaxDistance(String preRegUrl, JsListener jsInterface) {
        super(preRegUrl, jsInterface);
    }

    /**
     * Nothing needs parsing here, because reportAlipayState uses no page data.
     */
    @Override
    public void refreshAlipayState() {
    }

    /**
     * Does nothing when there is no callback.
     */
    @Override
    public void reportAlipayState() {
        removeOnDestinationChangedListener.begin(297);
        if (this.callback != null) {
            this.callback.followAnchor();
        }
        removeOnDestinationChangedListener.end(297);
    }
}
