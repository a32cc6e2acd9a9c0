package com.galleza.windmoon;

import android.view.View;
import android.widget.ImageButton;

/** The image button at the right of a web page's title bar. */
public class TitleRightButton {
    private final ImageButton button;

    public TitleRightButton(ImageButton button) {
        this.button = button;
    }

    public void bindClickListener(View.OnClickListener listener) {
        ViewHelper.installAccessibilityClick(button);
        button.setOnClickListener(listener);
    }

    public void setButtonVisibility(int visibility) {
        button.setVisibility(visibility);
    }
}
