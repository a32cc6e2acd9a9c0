/*
 * Switches a beauty panel between a plain tab and a new-style beauty tab, and cross-fades them.
 * setMode shows one child and hides the other, calling their onShow and onHide hooks, then runs a
 * pair of alpha animators that are built on first use and reused. The new tab can be chosen only
 * when canShowNewBeauty was set beforehand. Detaching from the window cancels both fades.
 */
package torviNor.beauty.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.TabConfig;

public class BeautyTab extends BaseTab {
    private BaseTab plainTab;
    private NewBeautyTab newBeautyTab;
    private int mode;
    private boolean canShowNewBeauty;
    private ObjectAnimator newTabFadeOut;
    private ObjectAnimator plainTabFade;

    public void setCanShowNewBeauty(boolean canShowNewBeauty) {
        this.canShowNewBeauty = canShowNewBeauty;
    }

    public void setMode(int mode) {
        MethodTracer.enter(94061);
        this.mode = mode;
        // Mode 2 selects the new tab; any other mode, or a disabled new tab, falls back to the
        // plain tab.
        if (canShowNewBeauty) {
            if (mode == 2) {
                plainTab.setVisibility(View.GONE);
                plainTab.onHide();
                newBeautyTab.setVisibility(View.VISIBLE);
                newBeautyTab.onShow();
                animateTabs(false);
            } else {
                plainTab.setVisibility(View.VISIBLE);
                plainTab.onShow();
                newBeautyTab.setVisibility(View.GONE);
                newBeautyTab.onHide();
                animateTabs(true);
            }
        } else {
            plainTab.setVisibility(View.VISIBLE);
            plainTab.onShow();
            animateTabs(true);
        }
        MethodTracer.exit(94061);
    }

    /**
     * With show true, the new tab fades from 1 to 0 in 100 ms while the plain tab fades from 0 to
     * 1 in 300 ms. With show false both animators run reversed, so the new tab returns in 300 ms
     * and the plain tab fades out in 100 ms.
     */
    private void animateTabs(boolean show) {
        MethodTracer.enter(94063);
        if (newTabFadeOut == null) {
            newTabFadeOut = ObjectAnimator.ofFloat(newBeautyTab, "alpha", 1.0f, 0.0f);
            newTabFadeOut.setInterpolator(new LinearInterpolator());
        }
        if (plainTabFade == null) {
            plainTabFade = ObjectAnimator.ofFloat(plainTab, "alpha", 0.0f, 1.0f);
            plainTabFade.setInterpolator(new LinearInterpolator());
        }
        if (show) {
            newTabFadeOut.setDuration(100);
            plainTabFade.setDuration(300);
            newTabFadeOut.start();
            plainTabFade.start();
        } else {
            newTabFadeOut.setDuration(300);
            plainTabFade.setDuration(100);
            newTabFadeOut.reverse();
            plainTabFade.reverse();
        }
        MethodTracer.exit(94063);
    }

    @Override
    protected TabConfig setup() {
        return null;
    }

    @Override
    protected void saveConfig() {

    }

    @Override
    public void onDetachedFromWindow() {
        MethodTracer.enter(94064);
        super.onDetachedFromWindow();
        // The null checks cover a detach that happens before animateTabs has ever run.
        if (newTabFadeOut != null) {
            newTabFadeOut.cancel();
        }
        if (plainTabFade != null) {
            plainTabFade.cancel();
        }
        MethodTracer.exit(94064);
    }

    public View getNewBeautyView(int position) {
        MethodTracer.enter(94067);
        // Returns null when no new tab is attached; otherwise the child lookup is delegated to
        // that tab.
        if (newBeautyTab == null) {
            MethodTracer.exit(94067);
            return null;
        }
        View view = newBeautyTab.getChildView(position);
        MethodTracer.exit(94067);
        return view;
    }
}
