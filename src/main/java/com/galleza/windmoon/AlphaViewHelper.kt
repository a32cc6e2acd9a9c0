/*
 * Sets the alpha of a weakly held target view from its enabled and pressed state, using alpha
 * values read from the theme. The constructor reads two on/off switches and two alpha levels from
 * the target's theme. clearFromView and applyToView then pick one of three alphas and write it to
 * the target. setEnabledState changes the disabled switch and reapplies the alpha at once.
 */
package com.galleza.windmoon

import android.view.View
import com.galleza.common.ui.R
import java.lang.ref.WeakReference

internal class AlphaViewHelper(target: View) : ViewAlphaHandler {

    private val enabledAlpha = 1f
    private var pressedAlpha = 0.5f
    private var disabledAlpha = 0.5f
    private var pressedEnabled = true
    private var disabledEnabled = true

    /**
     * Held weakly so this helper does not keep the view alive; each method returns without effect
     * once the view is collected.
     */
    private val targetRef: WeakReference<View?> = WeakReference(target)

    init {
        MethodTrace.enter(38362)
        val compat = ThemeAttrUtils
        val context = target.context
        pressedEnabled = compat.getBoolean(context, R.attr.xui_switch_alpha_pressed, true)
        disabledEnabled = compat.getBoolean(context, R.attr.xui_switch_alpha_disabled, true)
        // The two float reads fall back to the 0.5 values already in the fields, so missing
        // attributes leave those defaults in place.
        pressedAlpha = compat.getFloatAttrOrDefault(context, R.attr.xui_alpha_pressed, pressedAlpha)
        disabledAlpha = compat.getFloatAttrOrDefault(context, R.attr.xui_alpha_disabled, disabledAlpha)
        MethodTrace.exit(38362)
    }

    override fun clearFromView(view: View, pressed: Boolean) {
        MethodTrace.enter(38359)
        val target = targetRef.get()
        if (target == null) {
            MethodTrace.exit(38359)
            return
        }

        val enabled = view.isEnabled
        // Example: an enabled, clickable, pressed view with pressedEnabled true gets 0.5 by
        // default. A disabled view with disabledEnabled false returns before any alpha is written.
        val alpha = when {
            enabled -> when {
                pressedEnabled && pressed && view.isClickable -> pressedAlpha
                else -> enabledAlpha
            }
            disabledEnabled -> disabledAlpha
            else -> {
                MethodTrace.exit(38359)
                return
            }
        }
        target.alpha = alpha
        MethodTrace.exit(38359)
    }

    override fun applyToView(view: View, enabled: Boolean) {
        MethodTrace.enter(38360)
        val target = targetRef.get()
        if (target == null) {
            MethodTrace.exit(38360)
            return
        }
        val alpha = if (disabledEnabled) {
            if (enabled) enabledAlpha else disabledAlpha
        } else {
            enabledAlpha
        }
        // The target's enabled flag is synced only when the given view is a different view from
        // the target.
        if (view !== target && target.isEnabled != enabled) {
            target.isEnabled = enabled
        }
        target.alpha = alpha
        MethodTrace.exit(38360)
    }

    override fun setPressedAlphaEnabled(value: Boolean) {
        pressedEnabled = value
    }

    override fun setEnabledState(value: Boolean) {
        MethodTrace.enter(38361)
        disabledEnabled = value
        targetRef.get()?.let {
            applyToView(it, it.isEnabled)
        }
        MethodTrace.exit(38361)
    }

}
