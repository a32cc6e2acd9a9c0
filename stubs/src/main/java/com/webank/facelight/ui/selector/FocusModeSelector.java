// Stand-in for com.webank.facelight.ui.selector.FocusModeSelector of the WeBank cloud face-verification SDK (not served here): a camera focus-mode selector.
package com.webank.facelight.ui.selector;

import android.content.Context;

public class FocusModeSelector {
    public FocusModeSelector(Context context) {
    }
}
