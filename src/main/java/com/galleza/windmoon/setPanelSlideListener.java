package com.galleza.windmoon;

import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity;
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam;

public class setPanelSlideListener extends SlidingPaneLayout$LayoutParams {
    CircularProgressDrawable progressDrawable;

    public setPanelSlideListener(String preRegUrl, StaggeredGridLayoutManager$LayoutParams jsInterface) {
        super(preRegUrl, jsInterface);
    }

    /**
     * Parses the K0$XI JSON; progressDrawable may be null if nothing is parsed.
     */
    @Override
    public void XI() {
        removeOnDestinationChangedListener.begin(769);
        this.progressDrawable = alreadyContains.fromJson(this.K0$XI, CircularProgressDrawable.class);
        removeOnDestinationChangedListener.end(769);
    }

    /**
     * Opens the link only when the parsed data, K0 and its message are all non-null; otherwise it
     * does nothing.
     */
    @Override
    public void K0() {
        removeOnDestinationChangedListener.begin(776);
        if (!(this.progressDrawable == null || this.K0 == null)) {
            CircularProgressDrawable.handleMessage message = this.progressDrawable.K0;
            if (message != null) {
                InKeWebActivity.openLink(getWidthMode.getContext(), new WebKitParam(message.K0, false));
            }
        }
        removeOnDestinationChangedListener.end(776);
    }
}
