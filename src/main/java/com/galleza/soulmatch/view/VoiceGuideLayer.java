/*
 * Shows a vertical recording prompt with a voice icon, an elapsed-time label and a hint label, and
 * adds it to or removes it from a parent given by the caller. show resets the icon and time
 * drawables before adding the view, and hide cancels any animator and removes it. During
 * recording, updateTime and setIsCanceling switch the drawables and the time color between the
 * main and warning colors. Once the time limit is hit, the warning look stays until the next show.
 */
package com.galleza.soulmatch.view;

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
import com.galleza.windmoon.AppGlobals;
import com.galleza.windmoon.DisplayUtils;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.TimeTipsDrawable;
import com.galleza.windmoon.VoiceIconDrawable;

public class VoiceGuideLayer extends LinearLayout {

    /**
     * The static values are computed once in the static block at class load, which reads the
     * application context and resources.
     */
    private static final float cornerRadius;

    private static final int mainColor;

    private static final int warningColor;

    private VoiceIconDrawable iconBackground;
    private TimeTipsDrawable timeBackground;
    private ViewGroup parentGroup;
    private TextView voiceTips;
    private TextView timeTips;
    private ImageView voiceIcon;
    /**
     * Set once the time limit is reached; only resetState clears it.
     */
    private boolean timeReached;

    /**
     * Compared in milliseconds by updateTime; at its default of 0, the first update already counts
     * as reaching the limit.
     */
    private long maxVoiceLength;

    private ValueAnimator animator;

    public VoiceGuideLayer(Context context) {
        super(context);
        MethodTrace.enter(1100);
        initView(context, null);
        MethodTrace.exit(1100);
    }

    public VoiceGuideLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(1102);
        initView(context, attrs);
        MethodTrace.exit(1102);
    }

    public VoiceGuideLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodTrace.enter(1105);
        initView(context, attrs);
        MethodTrace.exit(1105);
    }

    private void initView(Context context, AttributeSet attrs) {
        MethodTrace.enter(1111);
        // Inflation must precede the findViewById calls, which look up children of the inflated
        // layout.
        View.inflate(context, R.layout.voice_layout, this);
        setOrientation(LinearLayout.VERTICAL);

        voiceIcon = findViewById(R.id.voice_icon);
        timeTips = findViewById(R.id.time_tips);
        voiceTips = findViewById(R.id.voice_tips);

        iconBackground = new VoiceIconDrawable(mainColor, warningColor);
        voiceIcon.setBackground(iconBackground);

        timeBackground = new TimeTipsDrawable(mainColor, warningColor);
        timeTips.setBackground(timeBackground);

        timeTips.setTextColor(mainColor);

        MethodTrace.exit(1111);
    }

    public void setMaxVoiceLength(long maxVoiceLength) {
        this.maxVoiceLength = maxVoiceLength;
    }

    public void show(ViewGroup parent, ViewGroup.LayoutParams params) {
        MethodTrace.enter(1113);
        //初始化状态
        resetState();

        addToGroup(parent, params);
        MethodTrace.exit(1113);
    }

    public void hide() {
        MethodTrace.enter(1116);
        if (animator != null) {
            animator.cancel();
        }
        removeFromGroup();
        MethodTrace.exit(1116);
    }

    public void addToGroup(ViewGroup parent, ViewGroup.LayoutParams params) {
        MethodTrace.enter(1117);
        // The parent is stored for removeFromGroup. Any exception from addView, such as the view
        // already having a parent, is swallowed.
        parentGroup = parent;
        try {
            parent.addView(this, params);
        } catch (Exception e) {}
        MethodTrace.exit(1117);
    }

    public void removeFromGroup() {
        MethodTrace.enter(1120);
        // Without a prior addToGroup there is nothing to remove.
        if (parentGroup == null) {
            MethodTrace.exit(1120);
            return;
        }
        try {
            parentGroup.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(1120);
    }

    private void resetState() {
        MethodTrace.enter(1121);
        iconBackground.reset();
        timeBackground.reset();
        voiceIcon.setTranslationY(0);
        timeTips.setTextColor(mainColor);
        timeReached = false;
        MethodTrace.exit(1121);
    }

    public void setIsCanceling(boolean isCanceling) {
        MethodTrace.enter(1123);
        // The hint text always follows the flag, even when the warning state below is kept.
        voiceTips.setText(isCanceling ? R.string.str_voice_cancel : R.string.str_voice_upload_cancel);

        if (!isCanceling && timeReached) {
            //录音时长已达上限时保持警示状态
            MethodTrace.exit(1123);
            return;
        }
        iconBackground.setSelected(isCanceling);
        timeBackground.setSelected(isCanceling);
        // Reaching here with timeReached true implies isCanceling is true, so this picks warning
        // while canceling and main otherwise.
        timeTips.setTextColor(isCanceling || timeReached ? warningColor : mainColor);
        MethodTrace.exit(1123);
    }

    public void updateTime(int time) {
        MethodTrace.enter(1125);
        timeTips.setText(getContext().getString(R.string.voice_time_tips, time));

        // Fires once per show: with maxVoiceLength 60000, the update with time 60 gives 60000,
        // which sets both drawables running and the label to the warning color.
        if (!timeReached && (time * 1000) >= maxVoiceLength) {
            //最长录音达到最大值
            timeReached = true;

            iconBackground.setRunning(true);
            timeBackground.setRunning(true);
            timeTips.setTextColor(warningColor);
        }
        MethodTrace.exit(1125);
    }

    static {
        MethodTrace.enter(1126);
        cornerRadius = DisplayUtils.dpToPx(AppGlobals.getContext(), 1);
        mainColor = AppGlobals.getResources().getColor(R.color.soul_match_main);
        warningColor = Color.parseColor("#FFEF4A3F");
        MethodTrace.exit(1126);
    }

}
