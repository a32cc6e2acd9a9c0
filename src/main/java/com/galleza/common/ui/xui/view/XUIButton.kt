/*
 * A button view that hands its border, corner radius, shadow, outline and divider settings to one
 * XUILayoutHelper, built when the view is constructed, and uses that helper while measuring and
 * drawing. Each constructor ends in initialize, which creates the helper and switches off the
 * alpha changes that XUIAlphaButton applies on press and disable. The public setters and getters
 * pass straight through to the helper. The border, divider and hideRadiusSide setters also call
 * invalidate, while the radius, shadow and outline setters do not. onMeasure lets the helper
 * adjust the measure specs before and after the superclass pass, and dispatchDraw paints dividers
 * and the rounded border over the drawn content.
 */
package com.galleza.common.ui.xui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.galleza.common.ui.xui.alpha.XUIAlphaButton
import com.galleza.windmoon.XUILayoutHelper
import com.galleza.windmoon.MethodTrace

/**
 * A Button supporting some features as follows:
 * 1、setting BorderColor、BorderWidth、RoundRect on demand.<br></br>
 * 2、setting topDivider、bottomDivider、leftDivider、rightDivider on demand.<br></br>
 * 3、setting outside Shadow on demand.
 */
class XUIButton : XUIAlphaButton {
    /**
     * Assigned in initialize, which every constructor calls; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mLayoutHelper: XUILayoutHelper

    constructor(context: Context) : super(context) {
        MethodTrace.enter(40152)
        initialize(context, null, 0)
        MethodTrace.exit(40152)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MethodTrace.enter(40153)
        initialize(context, attrs, 0)
        MethodTrace.exit(40153)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(40154)
        initialize(context, attrs, defStyleAttr)
        MethodTrace.exit(40154)
    }

    /**
     * set is null and defStyleAttr is 0 when the single-argument constructor is used. The helper
     * receives this view so it can work on it.
     */
    private fun initialize(context: Context, set: AttributeSet?, defStyleAttr: Int) {
        MethodTrace.enter(40105)
        this.mLayoutHelper = XUILayoutHelper(context, set, defStyleAttr, this)
        // With both flags off, the inherited alpha feedback is disabled, so the button's alpha
        // does not change when it is pressed or disabled.
        this.setChangeAlphaWhenDisable(false)
        this.setChangeAlphaWhenPress(false)
        MethodTrace.exit(40105)
    }

    /**
     * Dividers are painted in dispatchDraw, so invalidate is needed for a new alpha to show.
     */
    fun setTopDividerAlpha(dividerAlpha: Int) {
        MethodTrace.enter(40116)
        this.mLayoutHelper.setTopDividerAlpha(dividerAlpha)
        this.invalidate()
        MethodTrace.exit(40116)
    }

    fun setBottomDividerAlpha(dividerAlpha: Int) {
        MethodTrace.enter(40117)
        this.mLayoutHelper.setBottomDividerAlpha(dividerAlpha)
        this.invalidate()
        MethodTrace.exit(40117)
    }

    fun setLeftDividerAlpha(dividerAlpha: Int) {
        MethodTrace.enter(40119)
        this.mLayoutHelper.setLeftDividerAlpha(dividerAlpha)
        this.invalidate()
        MethodTrace.exit(40119)
    }

    fun setRightDividerAlpha(dividerAlpha: Int) {
        MethodTrace.enter(40120)
        this.mLayoutHelper.setRightDividerAlpha(dividerAlpha)
        this.invalidate()
        MethodTrace.exit(40120)
    }

    /**
     * The value is stored in the helper rather than in this class. The setter invalidates so the
     * new side choice is redrawn.
     */
    var hideRadiusSide: Int
        get() {
            MethodTrace.enter(40121)
            val hideRadiusSide = this.mLayoutHelper.hideRadiusSide
            MethodTrace.exit(40121)
            return hideRadiusSide
        }
        set(hideRadiusSide) {
            MethodTrace.enter(40122)
            this.mLayoutHelper.setHideRadiusSide(hideRadiusSide)
            this.invalidate()
            MethodTrace.exit(40122)
        }

    /**
     * The helper rewrites the incoming specs before the superclass measures. Afterwards it may
     * enlarge them to a minimum based on the measured size. A second superclass pass runs only
     * when that changes a spec. For example, if handleMiniWidth returns the same width spec and
     * handleMiniHeight returns the same height spec, the first measurement stands.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTrace.enter(40123)
        val adjustedWidthMeasureSpec = this.mLayoutHelper.getMeasuredWidthSpec(widthMeasureSpec)
        val adjustedHeightMeasureSpec = this.mLayoutHelper.getMeasuredHeightSpec(heightMeasureSpec)
        super.onMeasure(adjustedWidthMeasureSpec, adjustedHeightMeasureSpec)
        val widthAdjustedAfterMeasure = this.mLayoutHelper.handleMiniWidth(adjustedWidthMeasureSpec, this.measuredWidth)
        val heightAdjustedAfterMeasure = this.mLayoutHelper.handleMiniHeight(adjustedHeightMeasureSpec, this.measuredHeight)
        if (adjustedWidthMeasureSpec != widthAdjustedAfterMeasure || adjustedHeightMeasureSpec != heightAdjustedAfterMeasure) {
            super.onMeasure(widthAdjustedAfterMeasure, heightAdjustedAfterMeasure)
        }
        MethodTrace.exit(40123)
    }

    /**
     * Unlike the border and divider setters, these overloads do not call invalidate here, so any
     * redraw depends on the helper.
     */
    fun setRadiusAndShadow(radius: Int, shadowElevation: Int, shadowAlpha: Float) {
        MethodTrace.enter(40124)
        this.mLayoutHelper.setRadiusAndShadow(radius, shadowElevation, shadowAlpha)
        MethodTrace.exit(40124)
    }

    fun setRadiusAndShadow(radius: Int, hideRadiusSide: Int, shadowElevation: Int, shadowAlpha: Float) {
        MethodTrace.enter(40125)
        this.mLayoutHelper.setRadiusAndShadow(radius, hideRadiusSide, shadowElevation, shadowAlpha)
        MethodTrace.exit(40125)
    }

    /**
     * This is the fullest overload; it also passes an explicit shadow color alongside the hidden
     * radius side.
     */
    fun setRadiusAndShadow(radius: Int, hideRadiusSide: Int, shadowElevation: Int, shadowColor: Int, shadowAlpha: Float) {
        MethodTrace.enter(40126)
        this.mLayoutHelper.setRadiusAndShadow(radius, hideRadiusSide, shadowElevation, shadowColor, shadowAlpha)
        MethodTrace.exit(40126)
    }

    /**
     * Sets the radius together with the side whose corners are hidden, in a single call to the
     * helper.
     */
    fun setRadius(radius: Int, hideRadiusSide: Int) {
        MethodTrace.enter(40127)
        this.mLayoutHelper.setRadius(radius, hideRadiusSide)
        MethodTrace.exit(40127)
    }

    fun getRadius(): Int {
        MethodTrace.enter(40128)
        val radius = this.mLayoutHelper.radius
        MethodTrace.exit(40128)
        return radius
    }

    fun setRadius(radius: Int) {
        MethodTrace.enter(40129)
        this.mLayoutHelper.setRadius(radius)
        MethodTrace.exit(40129)
    }

    /**
     * The four insets are forwarded to the helper in left, top, right, bottom order.
     */
    fun setOutlineInset(left: Int, top: Int, right: Int, bottom: Int) {
        MethodTrace.enter(40130)
        this.mLayoutHelper.setOutlineInset(left, top, right, bottom)
        MethodTrace.exit(40130)
    }

    fun setBorderColor(borderColor: Int) {
        MethodTrace.enter(40131)
        this.mLayoutHelper.setBorderColor(borderColor)
        this.invalidate()
        MethodTrace.exit(40131)
    }

    fun setBorderWidth(borderWidth: Int) {
        MethodTrace.enter(40132)
        this.mLayoutHelper.setBorderWidth(borderWidth)
        this.invalidate()
        MethodTrace.exit(40132)
    }

    /**
     * Only the flag is forwarded; how it is applied depends on the helper. The view is invalidated
     * so any border change is redrawn.
     */
    fun setShowBorderOnlyBeforeL(showBorderOnlyBeforeL: Boolean) {
        MethodTrace.enter(40133)
        this.mLayoutHelper.setShowBorderOnlyBeforeL(showBorderOnlyBeforeL)
        this.invalidate()
        MethodTrace.exit(40133)
    }

    /**
     * Takes no arguments; the helper chooses the elevation.
     */
    fun setUseThemeGeneralShadowElevation() {
        MethodTrace.enter(40136)
        this.mLayoutHelper.setUseThemeGeneralShadowElevation()
        MethodTrace.exit(40136)
    }

    fun setOutlineExcludePadding(outlineExcludePadding: Boolean) {
        MethodTrace.enter(40138)
        this.mLayoutHelper.setOutlineExcludePadding(outlineExcludePadding)
        MethodTrace.exit(40138)
    }

    /**
     * Reads the helper's current elevation, so values set through any setRadiusAndShadow overload
     * show up here.
     */
    fun getShadowElevation(): Int {
        MethodTrace.enter(40139)
        val shadowElevation = this.mLayoutHelper.shadowElevation
        MethodTrace.exit(40139)
        return shadowElevation
    }

    fun setShadowElevation(elevation: Int) {
        MethodTrace.enter(40141)
        this.mLayoutHelper.setShadowElevation(elevation)
        MethodTrace.exit(40141)
    }

    fun getShadowAlpha(): Float {
        MethodTrace.enter(40142)
        val shadowAlpha = this.mLayoutHelper.shadowAlpha
        MethodTrace.exit(40142)
        return shadowAlpha
    }

    fun setShadowAlpha(shadowAlpha: Float) {
        MethodTrace.enter(40144)
        this.mLayoutHelper.setShadowAlpha(shadowAlpha)
        MethodTrace.exit(40144)
    }

    fun get_shadowColor(): Int {
        MethodTrace.enter(40145)
        val shadowColor = this.mLayoutHelper.shadowColor
        MethodTrace.exit(40145)
        return shadowColor
    }

    fun set_shadowColor(shadowColor: Int) {
        MethodTrace.enter(40146)
        this.mLayoutHelper.setShadowColor(shadowColor)
        MethodTrace.exit(40146)
    }

    fun setOuterNormalColor(color: Int) {
        MethodTrace.enter(40148)
        this.mLayoutHelper.setOuterNormalColor(color)
        MethodTrace.exit(40148)
    }

    /**
     * Order matters here. The superclass draws the button content first, then dividers are painted
     * over it at the current width and height. The rounded border comes last so it lies on top of
     * both.
     */
    override fun dispatchDraw(canvas: Canvas) {
        MethodTrace.enter(40150)
        super.dispatchDraw(canvas)
        this.mLayoutHelper.drawDividers(canvas, this.width, this.height)
        this.mLayoutHelper.dispatchRoundBorderDraw(canvas)
        MethodTrace.exit(40150)
    }
}
