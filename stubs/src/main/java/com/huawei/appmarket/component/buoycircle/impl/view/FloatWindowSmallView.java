// Stand-in for com.huawei.appmarket.component.buoycircle.impl.view.FloatWindowSmallView of
// Huawei's game buoy SDK (not served here), under the renamed members the code calls
// (K0$XI(params) sets the window params, K0$XI(boolean) the red dot, XI()/K0() refresh):
// an empty frame, since nothing from the buoy service can be drawn.
package com.huawei.appmarket.component.buoycircle.impl.view;

import android.content.Context;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;

public class FloatWindowSmallView extends FrameLayout {
    public FloatWindowSmallView(Context context, AppInfo appInfo) {
        super(context);
    }

    public void K0$XI(WindowManager.LayoutParams params) {
    }

    public void K0$XI(boolean redDotHidden) {
    }

    public void XI() {
    }

    public void K0() {
    }

    public int getTopBarHeight() {
        return 0;
    }
}
