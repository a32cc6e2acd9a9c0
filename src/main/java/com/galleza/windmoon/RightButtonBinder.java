package com.galleza.windmoon;

import android.view.View;
import android.widget.ImageButton;

import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity;

public class RightButtonBinder
{
    private final View button;
    
    public RightButtonBinder(final ImageButton button) {
        this.button = button;
    }
    
    /**
     * Installs the accessibility click handling first, then makes the activity the button's click
     * listener.
     */
    public void bindClickListener(final InKeWebActivity inKeWebActivity) {
        MethodTrace.enter(299);
        ViewClickHelpers.installAccessibilityClick(this.button);
        this.button.setOnClickListener(inKeWebActivity);
        MethodTrace.exit(299);
    }
    
    public void setButtonVisibility(final int visibility) {
        MethodTrace.enter(300);
        // Visibility changes only while the login is not a visitor's. Otherwise the call is
        // ignored and the button keeps its current visibility.
        if (!LoginManager.getInstance().isVisitor()) {
            this.button.setVisibility(visibility);
        }
        MethodTrace.exit(300);
    }
}
