// Stand-in for com.webank.mbank.wecamera.view.WeCameraView of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): the preview view; nothing is
// drawn into it here.
package com.webank.mbank.wecamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WeCameraView extends FrameLayout {
    public WeCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
