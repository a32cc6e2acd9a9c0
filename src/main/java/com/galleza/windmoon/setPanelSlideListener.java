package com.galleza.windmoon;

import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity;
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam;

public class setPanelSlideListener extends JsActionHandler {
    LinkResponse linkResponse;

    public setPanelSlideListener(String preRegUrl, JsListener jsInterface) {
        super(preRegUrl, jsInterface);
    }

    /**
     * Parses the page's JSON; linkResponse may be null if nothing is parsed.
     */
    @Override
    public void refreshAlipayState() {
        removeOnDestinationChangedListener.begin(769);
        this.linkResponse = JsonUtils.fromJson(this.pageUrl, LinkResponse.class);
        removeOnDestinationChangedListener.end(769);
    }

    /**
     * Opens the link only when the parsed data, the callback and its data are all non-null; otherwise it
     * does nothing.
     */
    @Override
    public void reportAlipayState() {
        removeOnDestinationChangedListener.begin(776);
        if (!(this.linkResponse == null || this.callback == null)) {
            LinkResponse.DataBody message = this.linkResponse.data;
            if (message != null) {
                InKeWebActivity.openLink(AppContext.getContext(), new WebKitParam(message.link, false));
            }
        }
        removeOnDestinationChangedListener.end(776);
    }
}
