// Stand-in for com.huawei.appmarket.component.buoycircle.impl.view.BuoyAutoHideNoticeView of
// Huawei's game buoy SDK (not served here): a plain frame holding an empty notice area.
package com.huawei.appmarket.component.buoycircle.impl.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class BuoyAutoHideNoticeView extends FrameLayout {
    private final View noticeView;

    public BuoyAutoHideNoticeView(Context context) {
        super(context);
        noticeView = new View(context);
        addView(noticeView);
    }

    public View getNoticeView() {
        return noticeView;
    }

    public void setShowBackground(boolean show) {
    }
}
