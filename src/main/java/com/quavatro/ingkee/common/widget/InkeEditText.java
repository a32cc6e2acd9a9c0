/*
 * EditText that can show a clear icon as its right compound drawable and empties the text when the
 * icon area is touched. showClear gates every change to the icon. The text watcher and the focus
 * handler show the icon only while there is text and remove it when focus is lost. setEnabled ties
 * showClear to the enabled state. Since showClear starts false, the feature stays off until
 * setShowClear(true) or setEnabled(true) is called.
 */
package com.quavatro.ingkee.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.MethodTrace;

/**
 * 自定义EditText,主要用来实现清空
 */
public class InkeEditText extends EditText {

    private boolean showClear = false;// 是否启用清空功能

    private Drawable clearDrawable;
    private ClearWatcher clearWatcher;

    public InkeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(430);
        // In layout previews the drawable and watcher are never created, so clearDrawable stays
        // null there.
        if (isInEditMode()) {
            MethodTrace.exit(430);
            return;
        }
        clearDrawable = context.getApplicationContext().getResources().getDrawable(R.drawable.icon_cancel);
        // the text is empty at first,so we keep it invisible.
        clearWatcher = new ClearWatcher();
        addTextChangedListener(clearWatcher);
        MethodTrace.exit(430);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        MethodTrace.enter(432);
        boolean result = super.setFrame(l, t, r, b);
        MethodTrace.exit(432);
        return result;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        MethodTrace.enter(435);
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            if (showClear) {
                updateClearDrawable();
            }
        } else if (showClear) {
            hideClearDrawable();
        }
        MethodTrace.exit(435);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(437);
        // This is an identity check against the cached drawable, so tap-to-clear is live only
        // while this view's own icon fills the right slot, not for any other right drawable.
        if (showClear && getCompoundDrawables()[2] == clearDrawable) {
            // While the icon is shown, any touch action whose x lies in the right strip, as wide as
            // the icon plus right padding, clears the text. With width 300, padding 10 and icon 40,
            // that is x >= 250.
            // The event still reaches super afterwards.
            final int x = (int) event.getX();
            if (x >= (getWidth() - getPaddingRight() - clearDrawable
                    .getIntrinsicWidth())) {
                // setText fires ClearWatcher, which removes the icon once the text is empty.
                this.setText("");
            }
        }
        boolean result = super.onTouchEvent(event);
        MethodTrace.exit(437);
        return result;
    }

    public void setShowClear(boolean showClear) {
        this.showClear = showClear;
    }

    /**
     * Shows the icon when there is text, and otherwise clears all four compound drawables, which
     * also removes any left, top or bottom drawable.
     */
    protected void updateClearDrawable() {
        MethodTrace.enter(438);
        if (getText().toString().length() > 0) {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, clearDrawable, null);
        } else {
            this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        MethodTrace.exit(438);
    }

    public void setMaxLength(int length) {
        MethodTrace.enter(439);
        // Replaces every existing input filter with a single length filter, so setMaxLength(20)
        // drops any filters set earlier.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        MethodTrace.exit(439);
    }

    protected void hideClearDrawable() {
        MethodTrace.enter(441);
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        MethodTrace.exit(441);
    }

    @Override
    public void setEnabled(boolean enabled) {
        MethodTrace.enter(442);
        // Set before super, so disabling also turns off tap-to-clear and the watcher's icon
        // updates. Enabling turns the feature on even after an earlier setShowClear(false).
        setShowClear(enabled);
        super.setEnabled(enabled);
        MethodTrace.exit(442);
    }

    /**
     * Registered once in the constructor, and both callbacks do nothing while showClear is false.
     * onTextChanged refreshes the icon first, then afterTextChanged hides it again if the view
     * lacks focus, so a setText on an unfocused field leaves no icon.
     */
    class ClearWatcher implements TextWatcher {

        final InkeEditText editText = InkeEditText.this;

        private ClearWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            MethodTrace.enter(434);
            if (editText.showClear) {
                editText.updateClearDrawable();
            }
            MethodTrace.exit(434);
        }

        @Override
        public void afterTextChanged(Editable s) {
            MethodTrace.enter(436);
            if (editText.showClear) {
                if (editText.hasFocus()) {
                    editText.updateClearDrawable();
                } else {
                    editText.hideClearDrawable();
                }
            }
            MethodTrace.exit(436);
        }

    }


}
