/*
 * A numeric password field that never shows its own text: each digit typed is moved into
 * passwordBuffer and the field is cleared, and onDraw paints passwordLength slots with a filled
 * drawable for entered digits and an empty one for the rest. The newest digit is briefly drawn as
 * text. onTextChanged appends digits and onKeyDown removes them on delete, and both call
 * notifyListener, which reports the state to the listener and schedules hideLastCharRunnable after
 * 500 ms to mask the newest digit. Measured width depends only on passwordLength and the item
 * size.
 */
package com.galleza.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.galleza.common.ui.R;
import com.galleza.windmoon.UiUtils;
import com.galleza.windmoon.removeOnDestinationChangedListener;

/**
 * EditText for inputting a numeric password, drawn as a row of items
 */

public class PasswordEditText extends AppCompatEditText {

    /**
     * Draws the newest digit as text, centered horizontally on its slot.
     */
    private Paint paint = null;
    private int itemSize = 0;
    private Drawable filledDrawable = null;
    private Drawable emptyDrawable = null;
    /**
     * Number of slots, and also the most digits the buffer accepts.
     */
    private int passwordLength = 4;
    /**
     * True while the newest digit is drawn as text instead of a filled slot; set on input and
     * cleared by hideLastCharRunnable.
     */
    private volatile boolean lastCharVisible = false;
    /**
     * Holds the entered digits; the EditText's own text is emptied after each change.
     */
    private StringBuffer passwordBuffer;
    private OnPasswordChangeListener listener;

    /**
     * Posted 500 ms after input by notifyListener and removed in onDetachedFromWindow, so it does
     * not run once the view is detached.
     */
    private Runnable hideLastCharRunnable = new Runnable() {
        @Override
        public void run() {
            removeOnDestinationChangedListener.kM(36146);
            hideLastChar();
            removeOnDestinationChangedListener.K0$XI(36146);
        }
    };

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        removeOnDestinationChangedListener.kM(36302);
        // The buffer is created after the super constructor, which can already call onTextChanged;
        // the null check there covers that call.
        passwordBuffer = new StringBuffer();
        init(context);
        removeOnDestinationChangedListener.K0$XI(36302);
    }

    private void init(Context context) {
        removeOnDestinationChangedListener.kM(36305);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setLongClickable(false);
        setTextIsSelectable(false);
        setCursorVisible(false);
        // With no background, only the drawn slots are visible.
        setBackgroundDrawable(null);

        itemSize = context.getResources().getDimensionPixelSize(R.dimen.ik_pwd_input_item_size);
        filledDrawable = context.getResources().getDrawable(R.drawable.ik_pwd_input_item_filled);
        // Bounds sit at the origin; onDraw moves the canvas to place each slot.
        filledDrawable.setBounds(0, 0, itemSize, itemSize);

        emptyDrawable = context.getResources().getDrawable(R.drawable.ik_pwd_input_item_normal);
        emptyDrawable.setBounds(0, 0, itemSize, itemSize);

        int textSize = context.getResources().getDimensionPixelOffset(R.dimen.ik_pwd_input_text_size);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(Color.rgb(53, 53, 53));
        paint.setTextAlign(Paint.Align.CENTER);

        int themeColor = UiUtils.getThemePrimaryColor(getContext());
        ((GradientDrawable) filledDrawable).setColor(themeColor);
        removeOnDestinationChangedListener.K0$XI(36305);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        removeOnDestinationChangedListener.kM(36307);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Height is the exact spec size or else 36 dp; the width ignores the spec and always comes
        // from getTotalWidth.
        int height = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : UiUtils.dp2px(getContext(), 36.0F);
        setMeasuredDimension(getTotalWidth(), height);
        removeOnDestinationChangedListener.K0$XI(36307);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        removeOnDestinationChangedListener.kM(36308);
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (passwordBuffer == null) {
            removeOnDestinationChangedListener.K0$XI(36308);
            return;
        }
        if (passwordBuffer.length() < passwordLength) {
            // Only non-empty, digits-only text is taken, and only up to the remaining slots.
            // Example: 2 of 4 digits entered and "789" pasted appends "78"; any text with a
            // non-digit is dropped.
            if (text.length() > 0 && TextUtils.isDigitsOnly(text)) {
                passwordBuffer.append(text, 0, Math.min(text.length(), passwordLength - passwordBuffer.length()));
                lastCharVisible = true;
                notifyListener();
            }
        }
        if (text.length() > 0) {
            // Clearing calls onTextChanged again with empty text, which appends nothing and does
            // not clear again, so the re-entry stops there.
            setText("");
        }
        removeOnDestinationChangedListener.K0$XI(36308);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeOnDestinationChangedListener.kM(36309);
        super.onDetachedFromWindow();
        removeCallbacks(hideLastCharRunnable);
        removeOnDestinationChangedListener.K0$XI(36309);
    }

    /**
     * Example: 4 slots, item 40 px, padding 12.5 dp at density 2 (25 px) gives 4 * (40 + 50) = 360
     * px.
     */
    private int getTotalWidth() {
        removeOnDestinationChangedListener.kM(36310);
        int padding = UiUtils.dp2px(getContext(), 12.5F); // px
        int totalWidth = passwordLength * (itemSize + 2 * padding);
        removeOnDestinationChangedListener.K0$XI(36310);
        return totalWidth;
    }

    public String getPasswordText() {
        removeOnDestinationChangedListener.kM(36312);
        // Returns an empty string until every slot is filled, so the listener's ready flag is true
        // only for a complete password.
        if (passwordBuffer.length() < passwordLength) {
            removeOnDestinationChangedListener.K0$XI(36312);
            return "";
        }
        String passwordText = passwordBuffer.toString();
        removeOnDestinationChangedListener.K0$XI(36312);
        return passwordText;
    }

    public void setPasswordLength(int length) {
        removeOnDestinationChangedListener.kM(36314);
        passwordLength = length;
        // Requests a new layout so the width is recomputed for the new slot count.
        requestLayout();
        removeOnDestinationChangedListener.K0$XI(36314);
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    public void setListener(OnPasswordChangeListener listener) {
        this.listener = listener;
    }

    private void notifyListener() {
        removeOnDestinationChangedListener.kM(36316);
        if (listener != null) {
            String pwdText = getPasswordText();
            boolean isValidPwd = !TextUtils.isEmpty(pwdText);
            listener.onPasswordChanged(isValidPwd, pwdText);
        }
        // Any pending hide is cancelled first, so at most one is queued; a new one is posted only
        // while a digit is shown.
        removeCallbacks(hideLastCharRunnable);
        if (passwordBuffer.length() > 0 && lastCharVisible) {
            postDelayed(hideLastCharRunnable, 500);
        }
        removeOnDestinationChangedListener.K0$XI(36316);
    }

    private void hideLastChar() {
        removeOnDestinationChangedListener.kM(36319);
        lastCharVisible = false;
        postInvalidate();
        removeOnDestinationChangedListener.K0$XI(36319);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        removeOnDestinationChangedListener.kM(36323);
        int length = passwordBuffer.length();
        // The last digit is removed before the base class sees the key, and the key is still
        // passed on when the buffer is empty.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (length > 0) {
                passwordBuffer.deleteCharAt(length - 1);
                postInvalidate();
                notifyListener();
            }
        }
        boolean result = super.onKeyDown(keyCode, event);
        removeOnDestinationChangedListener.K0$XI(36323);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        removeOnDestinationChangedListener.kM(36325);
        super.onDraw(canvas);
        int contentHeight = Math.min(getMeasuredHeight(), getMeasuredWidth() / passwordLength);
        // Each slot gets an equal share of the measured width. Per slot the canvas moves by
        // offsetX before drawing and by offsetX + itemSize after, so it advances one slot width
        // and undoes offsetY. Example: width 360, 4 slots, item 40 give itemWidth 90, offsetX 25,
        // advance 90.
        int itemWidth = getMeasuredWidth() / passwordLength;
        int offsetY = (getMeasuredHeight() - itemSize) >> 1;
        int length = passwordBuffer.length();
        canvas.save();
        for (int i = 0; i < passwordLength; i++) {
            int newItemWidth = itemWidth + contentHeight - contentHeight;
            int offsetX = (newItemWidth - itemSize) >> 1;
            canvas.translate(offsetX, offsetY);
            if (i < length) {
                if (i == length - 1 && lastCharVisible) {
                    String password = passwordBuffer.substring(i);
                    // With center alignment, x is the middle of the item and the baseline sits at
                    // its bottom edge.
                    canvas.drawText(password, itemSize >> 1, itemSize, paint);
                } else {
                    filledDrawable.draw(canvas);
                }
            } else {
                emptyDrawable.draw(canvas);
            }
            canvas.translate(offsetX + itemSize, -offsetY);
        }
        canvas.restore();
        removeOnDestinationChangedListener.K0$XI(36325);
    }

    /**
     * ready is true only when all slots are filled, and passwordText is then the full digit
     * string; otherwise passwordText is empty.
     */
    public interface OnPasswordChangeListener {
        void onPasswordChanged(boolean ready, String passwordText);
    }

}
