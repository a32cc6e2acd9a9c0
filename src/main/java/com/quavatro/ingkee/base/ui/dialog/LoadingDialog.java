/*
 * A loading dialog that inflates the loading layout and adds its own dismiss callback, fired from
 * dismiss() right after the base dismissal.
 */
package com.quavatro.ingkee.base.ui.dialog;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.galleza.windmoon.RecordMethodTrack;
import com.quavatro.ingkee.base.ui.R;

public class LoadingDialog extends CommonDialog {

    public static interface OnDismissListener {
        
        public void onDismiss();
    }
    
    private TextView subtitleView;

    private Handler handler = null;

    /**
     * Separate from the platform dismiss listener; set only through setCustomDismissListener and
     * may be null.
     */
    private com.quavatro.ingkee.base.ui.dialog.LoadingDialog.OnDismissListener customDismissListener;

    public LoadingDialog(Context context) {
        super(context);
        RecordMethodTrack.onMethodEnter(87292);
        setContentView(R.layout.dialog_loading);
        subtitleView = findViewById(R.id.subtitle);
        
        handler = new Handler();
        RecordMethodTrack.onMethodExit(87292);
    }

    @Override
    public void dismiss() {
        RecordMethodTrack.onMethodEnter(87295);
        super.dismiss();
        // No showing check comes first, so the listener runs on every dismiss() call, including
        // repeated ones.
        if (customDismissListener != null) {
            customDismissListener.onDismiss();
        }
        RecordMethodTrack.onMethodExit(87295);
    }

    public void setCustomDismissListener(com.quavatro.ingkee.base.ui.dialog.LoadingDialog.OnDismissListener listener) {
        customDismissListener = listener;
    }
}
