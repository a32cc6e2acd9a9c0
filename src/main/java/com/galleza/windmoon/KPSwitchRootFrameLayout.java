/*
 * Declares an abstract base whose subclasses supply configs, state listeners, a panel state and
 * release. The static create factory picks KPSwitchRelativeFrameLayout on API 18 and later when
 * the config is null or that class's RelativeConfig, and KPSwitchPanelFrameLayout otherwise. The
 * remaining arguments are passed to either constructor unchanged.
 */
package com.galleza.windmoon;

import android.os.Build;

public abstract class KPSwitchRootFrameLayout {
    public final static Object lock = new Object();

    public abstract PanelStateListener createRenderer(int vtxID, int texID);

    public interface PanelStateListener {
        void onShow();
        void onHide();
        void onDismiss();
    }

    public static abstract class RelativeConfig {
    }

    public static abstract class FramePanelConfig {
    }

    public abstract RelativeConfig getRelativeConfig();

    public abstract FramePanelConfig getFrameConfig();

    public abstract PanelStateListener createListener(Object anim);

    public abstract void release();

    public abstract int getPanelState();

    /**
     * Returns the API 18+ implementation when the config is absent or belongs to it,
     * otherwise {@link KPSwitchPanelFrameLayout}.
     */
    public static KPSwitchRootFrameLayout create(int container, FramePanelConfig config, boolean dep, int mode, boolean useAnim) {
        if (KPSwitchRootFrameLayout.isJellyBeanMr2OrLater() && (config == null || config instanceof KPSwitchRelativeFrameLayout.RelativeConfig)) {
            return new KPSwitchRelativeFrameLayout(container, (KPSwitchRelativeFrameLayout.RelativeConfig) config, dep, mode, useAnim);
        } else {
            return new KPSwitchPanelFrameLayout(container, (KPSwitchPanelFrameLayout.FramePanelConfig)config, dep, mode, useAnim);
        }
    }

    /**
     * Gate used by create: below API 18 the panel implementation is returned whatever config is
     * given.
     */
    public static boolean isJellyBeanMr2OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
