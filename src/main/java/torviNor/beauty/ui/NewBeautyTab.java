/*
 * Drives a beauty tab whose radio group picks a stored preset and whose content panel opens or
 * closes with a height animation. On bind it checks the selected radio button, puts the video
 * manager in beauty mode 1, and sends each option from AdvancedTab's list to the video manager,
 * using either the option default or the preset's stored value. The config comes from the attached
 * ConfigStore through setup and is saved back on unbind. onStateChanged, received as an
 * AdvancedTab listener, animates contentView open or shut, and onDetachedFromWindow cancels the
 * animators.
 */
package torviNor.beauty.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galleza.windmoon.AnimInterpolator;
import com.galleza.windmoon.TabConfig;
import com.galleza.windmoon.UiOption;
import com.galleza.windmoon.BeautyPreset;
import com.galleza.windmoon.ConfigStore;
import com.galleza.windmoon.NewBeautyConfig;
import com.galleza.windmoon.Trace;

import java.util.List;

public class NewBeautyTab extends BaseTab implements AdvancedTab.AdvancedTabListener {
    private View changeView;
    private ObjectAnimator fadeAnimator;
    private ObjectAnimator animator;
    private RadioGroup radioGroup;
    private View contentView;

    @Override
    public Object getConfig() {
        Trace.enter(94909);
        NewBeautyConfig config = getTabConfig();
        Trace.exit(94909);
        return config;
    }

    @Override
    public void onBind() {
        Trace.enter(94893);
        super.onBind();
        NewBeautyConfig config = getTabConfig();
        int index = config.selectedIndex;
        // Assumes selectedIndex names an existing child of radioGroup; getChildAt gives null for
        // any other index.
        RadioButton childView = (RadioButton) this.radioGroup.getChildAt(index);
        childView.setChecked(true);
        childView.setTag(2);
        // Beauty mode 1 is set before applyPreset so the per-option parameters go to the manager
        // while that mode is active.
        this.videoManager.setBeautyMode(1);
        applyPreset();
        Trace.exit(94893);
    }

    private void applyPreset() {
        Trace.enter(94895);
        // The preset is chosen by the same selectedIndex that onBind used to check the radio
        // button.
        BeautyPreset preset = this.tabConfig.getPreset(getTabConfig().selectedIndex);
        List<UiOption> options = AdvancedTab.getOptions(this.tabConfig);
        // an empty name or the "预设" preset applies the option defaults
        boolean useDefaults = TextUtils.isEmpty(preset.name) || "预设".equals(preset.name);
        // useDefaults is fixed before the loop because the loop overwrites preset.name with each option
        // name in turn.
        for (int i = 0; i < options.size(); i++) {
            String optionName = options.get(i).name;
            preset.name = optionName;
            // Looked up by name in the option list; when two options share a name, both get the
            // first one's default.
            int defaultValue = getOptionDefault(optionName);
            if (useDefaults) {
                AdvancedTab.setVideoParams(this.videoManager, preset.name, defaultValue);
            } else {
                // A preset with no entry for this option falls back to the option default. For
                // example, an option with default 50 that the preset lacks is sent as 50.
                Integer value = getPresetValue(optionName, defaultValue);
                if (value != null) {
                    AdvancedTab.setVideoParams(this.videoManager, preset.name, value.intValue());
                }
            }
        }
        Trace.exit(94895);
    }

    /**
     * Returns the value the selected preset stores under name, or fallback when it has none. It never
     * returns null.
     */
    public int getPresetValue(String name, int fallback) {
        Trace.enter(94896);
        NewBeautyConfig config = this.tabConfig.getNewBeautyConfig();
        // Reads selectedIndex from the store's NewBeautyConfig, not through getTabConfig.
        Integer num = this.tabConfig.getPreset(config.selectedIndex).values.get(name);
        if (num != null) {
            fallback = num.intValue();
        }
        Trace.exit(94896);
        return fallback;
    }

    /**
     * Returns the defaultValue of the first option named name, or -1 when no option has that name.
     */
    private int getOptionDefault(String name) {
        int result;
        Trace.enter(94897);
        List<UiOption> options = AdvancedTab.getOptions(this.tabConfig);
        int index = 0;
        // Linear scan that stops at the first name match; reaching the end of the list yields -1.
        while (true) {
            if (index >= options.size()) {
                result = -1;
                break;
            } else if (options.get(index).name.equals(name)) {
                result = options.get(index).defaultValue;
                break;
            } else {
                index++;
            }
        }
        Trace.exit(94897);
        return result;
    }

    public NewBeautyConfig getTabConfig() {
        Trace.enter(94899);
        // The base config is expected to be a NewBeautyConfig; setup supplies it from the store.
        NewBeautyConfig config = (NewBeautyConfig) super.getConfig();
        Trace.exit(94899);
        return config;
    }

    @Override
    protected TabConfig setup() {
        Trace.enter(94900);
        ConfigStore store = this.tabConfig;
        // Null while no ConfigStore is attached.
        NewBeautyConfig config = store == null ? null : store.getNewBeautyConfig();
        Trace.exit(94900);
        return config;
    }

    @Override
    protected void onUnbind() {
        Trace.enter(94901);
        ConfigStore store = this.tabConfig;
        if (store != null) {
            // Saved only while a ConfigStore is present; otherwise the changes are not
            // persisted here.
            store.saveNewBeautyConfig(getTabConfig());
        }
        Trace.exit(94901);
    }

    public void setChangeView(View view) {
        this.changeView = view;
    }

    @Override
    public void onStateChanged(boolean showReset) {
        Trace.enter(94903);
        // Nothing to animate until contentView exists.
        if (this.contentView == null) {
            Trace.exit(94903);
            return;
        }
        if (showReset) {
            // Skips when the panel is already in the requested state. An INVISIBLE panel counts as
            // not visible when opening and as not GONE when closing, so it animates either way.
            if (this.contentView.getVisibility() == View.VISIBLE) {
                Trace.exit(94903);
                return;
            }
            animateVisibility(true);
        } else if (this.contentView.getVisibility() == View.GONE) {
            Trace.exit(94903);
            return;
        } else {
            animateVisibility(false);
        }
        Trace.exit(94903);
    }

    ValueAnimator heightAnimator;
    private int targetHeight;

    private void animateVisibility(final boolean visible) {
        Trace.enter(94904);
        // Created once. Its 0-to-targetHeight range is fixed by the targetHeight value at that
        // moment.
        if (heightAnimator == null) {
            heightAnimator = ValueAnimator.ofInt(0, targetHeight);
            heightAnimator.setDuration(300);
            heightAnimator.setInterpolator(new AnimInterpolator());
        }

        // Clears the previous start/end listener so that only the listener capturing the current
        // visible flag runs.
        heightAnimator.removeAllListeners();
        heightAnimator.addUpdateListener(animator -> applyAnimatedHeight(animator));
        heightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Trace.enter(94871);
                // Set on both start and reverse, so the panel is shown while its height changes in
                // either direction.
                contentView.setVisibility(View.VISIBLE);
                Trace.exit(94871);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Trace.enter(94872);
                // Only a collapse hides the view at the end. An expand leaves it VISIBLE at
                // targetHeight.
                if (!visible) {
                    contentView.setVisibility(View.GONE);
                }
                Trace.exit(94872);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // start runs the height from 0 up to targetHeight, and reverse runs it back down to 0.
        if (visible) {
            heightAnimator.start();
        } else {
            heightAnimator.reverse();
        }
        Trace.exit(94904);
    }

    private void applyAnimatedHeight(ValueAnimator animator) {
        Trace.enter(94910);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        if (layoutParams == null) {
            Trace.exit(94910);
            return;
        }
        // Setting the params again after changing height makes the view lay out at the animated
        // height.
        layoutParams.height = (int) animator.getAnimatedValue();
        contentView.setLayoutParams(layoutParams);
        Trace.exit(94910);
    }

    @Override
    public void onDetachedFromWindow() {
        Trace.enter(94906);
        super.onDetachedFromWindow();
        ObjectAnimator objectAnimator = this.fadeAnimator;
        // Each animator is cancelled before its listeners are removed. A cancelled collapse still
        // delivers onAnimationEnd and leaves contentView GONE.
        if (objectAnimator != null) {
            objectAnimator.cancel();
            this.fadeAnimator.removeAllListeners();
        }
        ObjectAnimator objectAnimator2 = this.animator;
        if (objectAnimator2 != null) {
            objectAnimator2.cancel();
            this.animator.removeAllListeners();
        }
        if (this.heightAnimator != null) {
            this.heightAnimator.cancel();
            this.heightAnimator.removeAllListeners();
        }
        Trace.exit(94906);
    }

    public View getChildView(int index) {
        Trace.enter(94907);
        RadioGroup radioGroup = this.radioGroup;
        // Out-of-range indices and a missing group both give null instead of throwing.
        if (radioGroup != null && index >= 0 && index < radioGroup.getChildCount()) {
            View childAt = this.radioGroup.getChildAt(index);
            Trace.exit(94907);
            return childAt;
        }
        Trace.exit(94907);
        return null;
    }
}
