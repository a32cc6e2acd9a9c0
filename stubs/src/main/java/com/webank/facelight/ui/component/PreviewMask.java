// Stand-in for com.webank.facelight.ui.component.PreviewMask of the WeBank cloud face-verification SDK (not served here): the liveness mask; no mask
// runs here, so no state ever changes.
package com.webank.facelight.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.youtufacelive.listeners.IYTMaskStateListener;
import com.tencent.youtufacelive.listeners.TickCallback;

public class PreviewMask extends View {
    private final TickView tickView = new TickView();

    public PreviewMask(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TickView getTickView() {
        return tickView;
    }

    public void startMask(IYTMaskStateListener stateListener, TickCallback tickCallback) {
    }

    public void stopMask() {
    }

    public static class TickView {
        public void setColor(int color) {
        }
    }
}
