// Stand-in for com.meicam.sdk.NvsLiveWindow of the Meishe (meicam) video SDK (not served here): a plain view, since no engine draws into it.
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {
    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFillMode(int fillMode) {
    }
}
