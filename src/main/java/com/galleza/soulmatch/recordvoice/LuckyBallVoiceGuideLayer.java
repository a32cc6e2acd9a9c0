/*
 * Shows a recording overlay with a voice icon, an elapsed-time label and a tip line, coloured from
 * a normal and an alert colour. show resets the visual state and attaches the view to a
 * caller-supplied parent, and dismiss detaches it from that same parent. While recording,
 * updateTime renders the elapsed seconds and puts both backgrounds into running mode once the time
 * reaches maxVoiceLength, and setIsCanceling swaps the tip text and alert styling. Limit mode
 * lasts until the next show, and setMaxVoiceLength should come first because the default 0 makes
 * the first update enter it.
 */
package com.galleza.soulmatch.recordvoice;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleza.soulmatch.R;
import com.galleza.windmoon.AppContext;
import com.galleza.windmoon.DisplayUtils;
import com.galleza.windmoon.TimeTipsDrawable;
import com.galleza.windmoon.TraceHelper;
import com.galleza.windmoon.VoiceIconDrawable;

public class LuckyBallVoiceGuideLayer extends LinearLayout {
    private ImageView voiceIcon;
    private TextView timeText;
    private TextView tipsText;
    private VoiceIconDrawable pulseDrawable;
    private TimeTipsDrawable rippleDrawable;

    static {
        TraceHelper.enter(1725);
    }

    private static final float oneDp = DisplayUtils.dpToPx(AppContext.getContext(), 1f);

    /**
     * Parent from the last show; removeFromParent detaches from it and does nothing while it is
     * still null.
     */
    private ViewGroup parentGroup;

    private ValueAnimator animator;

    /**
     * Normal colour; alertColor replaces it when canceling or past the time limit, and both
     * drawables receive the pair.
     */
    private static final int startColor = Color.parseColor("#DB8CFD");
    private static final int alertColor = Color.parseColor("#F34F64");

    static {
        TraceHelper.exit(1725);
    }

    /**
     * Set by the first updateTime at or over the limit and cleared only by resetState.
     */
    private boolean limitReached;
    private long maxVoiceLength;

    public LuckyBallVoiceGuideLayer(Context context) {
        super(context);
        TraceHelper.enter(1707);
        initView(context, null);
        TraceHelper.exit(1707);
    }

    public LuckyBallVoiceGuideLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TraceHelper.enter(1709);
        initView(context, attrs);
        TraceHelper.exit(1709);
    }

    public LuckyBallVoiceGuideLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TraceHelper.enter(1710);
        initView(context, attrs);
        TraceHelper.exit(1710);
    }

    private void initView(Context context, AttributeSet attributeSet) {
        TraceHelper.enter(1711);
        // Inflating into this view must happen before the findViewById calls below, which would
        // otherwise find nothing.
        View.inflate(context, R.layout.lucky_ball_voice_layout, this);
        setOrientation(VERTICAL);
        voiceIcon = findViewById(R.id.voice_icon);
        timeText = findViewById(R.id.time_tips);
        tipsText = findViewById(R.id.voice_tips);

        pulseDrawable = new VoiceIconDrawable(startColor, alertColor);
        voiceIcon.setBackground(pulseDrawable);

        rippleDrawable = new TimeTipsDrawable(startColor, alertColor);
        timeText.setBackground(rippleDrawable);

        timeText.setTextColor(startColor);
        TraceHelper.exit(1711);
    }

    public void setMaxVoiceLength(long maxVoiceLength) {
        this.maxVoiceLength = maxVoiceLength;
    }

    /**
     * Resetting first clears limit mode and alert colours left from a previous recording before
     * the view is shown again.
     */
    public void show(ViewGroup root, ViewGroup.LayoutParams layoutParams) {
        TraceHelper.enter(1713);
        resetState();
        addToParent(root, layoutParams);
        TraceHelper.exit(1713);
    }

    public void dismiss() {
        TraceHelper.enter(1714);
        if (animator != null) {
            animator.cancel();
        }
        removeFromParent();
        TraceHelper.exit(1714);
    }

    private void addToParent(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams) {
        TraceHelper.enter(1715);
        this.parentGroup = viewGroup;
        // The parent is recorded even if addView throws, for example when this view already has a
        // parent, and the exception is dropped.
        try {
            viewGroup.addView(this, layoutParams);
        } catch (Exception e) {
            // ignored
        }
        TraceHelper.exit(1715);
    }

    private void removeFromParent() {
        TraceHelper.enter(1717);
        if (this.parentGroup == null) {
            TraceHelper.exit(1717);
            return;
        }
        try {
            this.parentGroup.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TraceHelper.exit(1717);
    }

    private void resetState() {
        TraceHelper.enter(1719);
        pulseDrawable.reset();
        rippleDrawable.reset();
        voiceIcon.setTranslationY(0);
        timeText.setTextColor(startColor);
        limitReached = false;
        TraceHelper.exit(1719);
    }

    public void setIsCanceling(boolean isCanceling) {
        TraceHelper.enter(1723);
        tipsText.setText(isCanceling ? R.string.lucky_ball_record_cancel : R.string.lucky_ball_recording_text);
        // In limit mode, leaving cancel updates only the tip text; the time colour stays alert as
        // updateTime set it.
        if (!isCanceling && limitReached) {
            // 超过时长模式, 文字颜色不变
            TraceHelper.exit(1723);
            return;
        }
        pulseDrawable.setSelected(isCanceling);
        rippleDrawable.setSelected(isCanceling);
        // Past the early return, limitReached can only be true while canceling, so this picks
        // alert exactly when isCanceling is true.
        int textColor = isCanceling || limitReached ? alertColor : startColor;
        timeText.setTextColor(textColor);
        TraceHelper.exit(1723);
    }

    public void updateTime(int timeInSecond) {
        TraceHelper.enter(1724);
        timeText.setText(getContext().getString(R.string.voice_time_tips, timeInSecond));
        // maxVoiceLength is in milliseconds: with 60000, second 59 gives 59000 and stays normal,
        // and second 60 gives 60000 and enters limit mode; the flag stops later ticks from
        // repeating the switch.
        if (!limitReached && timeInSecond * 1000 >= maxVoiceLength) {
            limitReached = true;
            pulseDrawable.setRunning(true);
            rippleDrawable.setRunning(true);
            timeText.setTextColor(alertColor);
        }
        TraceHelper.exit(1724);
    }
}
