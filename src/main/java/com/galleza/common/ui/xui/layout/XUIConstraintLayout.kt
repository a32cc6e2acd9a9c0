/*
 * A ConstraintLayout subclass with rounded corners, shadow, border and edge dividers, all handled
 * by one XUILayoutHelper that each constructor builds through init. Public setters and getters
 * pass straight through to that helper. Divider and border setters also call invalidate, while the
 * radius, shadow and outline setters do not. onMeasure lets the helper rewrite the measure specs,
 * then may measure a second time. dispatchDraw paints the helper's dividers and border on top of
 * the children. Every method is wrapped in MethodTrace.enter/exit with its own number.
 */
package com.galleza.common.ui.xui.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.galleza.common.ui.xui.alpha.XUIAlphaConstraintLayout
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.XUILayoutHelper

class XUIConstraintLayout : XUIAlphaConstraintLayout {
    /**
     * Assigned only in init, which each constructor runs right after the superclass constructor,
     * so every method below can use it once construction finishes.
     */
    private lateinit var mLayoutHelper: XUILayoutHelper

    /**
     * Constructors that lack attrs or defStyleAttr pass null and 0, so the helper always gets the
     * same three values the superclass received.
     */
    constructor(context: Context) : super(context) {
        MethodTrace.enter(38848)
        init(context, null, 0)
        MethodTrace.exit(38848)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MethodTrace.enter(38850)
        init(context, attrs, 0)
        MethodTrace.exit(38850)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MethodTrace.enter(38851)
        init(context, attrs, defStyleAttr)
        MethodTrace.exit(38851)
    }

    /**
     * The helper is built before the alpha flags are changed, and it receives this view as its
     * owner.
     */
    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        MethodTrace.enter(38804)
        mLayoutHelper = XUILayoutHelper(context, attrs, defStyleAttr, this)
        // Both alpha flags from XUIAlphaConstraintLayout are switched off, so this layout keeps
        // its alpha when pressed or disabled.
        setChangeAlphaWhenPress(false)
        setChangeAlphaWhenDisable(false)
        MethodTrace.exit(38804)
    }

    fun setTopDividerAlpha(dividerAlpha: Int) {
        MethodTrace.enter(38813)
        mLayoutHelper.setTopDividerAlpha(dividerAlpha)
        // Dividers are painted in dispatchDraw from helper state, so invalidate makes the new
        // alpha appear on the next frame rather than at some later redraw.
        invalidate()
        MethodTrace.exit(38813)
    }

    fun setBottomDividerAlpha(dividerAlpha: Int) {
        MethodTrace.enter(38814)
        mLayoutHelper.setBottomDividerAlpha(dividerAlpha)
        invalidate()
        MethodTrace.exit(38814)
    }

    fun setLeftDividerAlpha(dividerAlpha: Int) {
        MethodTrace.enter(38815)
        mLayoutHelper.setLeftDividerAlpha(dividerAlpha)
        invalidate()
        MethodTrace.exit(38815)
    }

    fun setRightDividerAlpha(dividerAlpha: Int) {
        MethodTrace.enter(38816)
        mLayoutHelper.setRightDividerAlpha(dividerAlpha)
        invalidate()
        MethodTrace.exit(38816)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTrace.enter(38817)
        // 先由 helper 调整测量规格；测量后若 helper 给出不同的规格，则再测量一次
        val newWidthMeasureSpec = mLayoutHelper.getMeasuredWidthSpec(widthMeasureSpec)
        val newHeightMeasureSpec = mLayoutHelper.getMeasuredHeightSpec(heightMeasureSpec)
        super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec)

        // The helper returns a spec based on the adjusted spec and the size just measured. A
        // changed value on either axis is treated as the signal to measure again.
        val w = mLayoutHelper.handleMiniWidth(newWidthMeasureSpec, measuredWidth)
        val h = mLayoutHelper.handleMiniHeight(newHeightMeasureSpec, measuredHeight)
        // If only the width changed, h still equals newHeightMeasureSpec, so the second pass
        // reuses the same height spec. When neither changes, the children are measured just once.
        if (newWidthMeasureSpec != w || newHeightMeasureSpec != h) {
            super.onMeasure(w, h)
        }
        MethodTrace.exit(38817)
    }

    /**
     * 配置radius和阴影
     */
    fun setRadiusAndShadow(radius: Int, shadowElevation: Int, shadowAlpha: Float) {
        MethodTrace.enter(38818)
        // No invalidate follows here or in the other radius, shadow and outline setters, so any
        // redraw from these changes depends on the helper.
        mLayoutHelper.setRadiusAndShadow(radius, shadowElevation, shadowAlpha)
        MethodTrace.exit(38818)
    }

    /**
     * 配置radius、半径的影响范围和阴影
     */
    fun setRadiusAndShadow(radius: Int, hideRadiusSide: Int, shadowElevation: Int, shadowAlpha: Float) {
        MethodTrace.enter(38819)
        mLayoutHelper.setRadiusAndShadow(radius, hideRadiusSide, shadowElevation, shadowAlpha)
        MethodTrace.exit(38819)
    }

    /**
     * 配置radius、半径的影响范围和阴影
     */
    fun setRadiusAndShadow(radius: Int, hideRadiusSide: Int, shadowElevation: Int, shadowColor: Int, shadowAlpha: Float) {
        MethodTrace.enter(38820)
        mLayoutHelper.setRadiusAndShadow(radius, hideRadiusSide, shadowElevation, shadowColor, shadowAlpha)
        MethodTrace.exit(38820)
    }

    /**
     * 配置radius和半径的影响范围
     */
    fun setRadius(radius: Int, hideRadiusSide: Int) {
        MethodTrace.enter(38821)
        mLayoutHelper.setRadius(radius, hideRadiusSide)
        MethodTrace.exit(38821)
    }

    fun getRadius(): Int {
        MethodTrace.enter(38822)
        val radius = mLayoutHelper.getRadius()
        MethodTrace.exit(38822)
        return radius
    }

    fun setRadius(radius: Int) {
        MethodTrace.enter(38823)
        mLayoutHelper.setRadius(radius)
        MethodTrace.exit(38823)
    }

    fun setOutlineInset(left: Int, top: Int, right: Int, bottom: Int) {
        MethodTrace.enter(38824)
        mLayoutHelper.setOutlineInset(left, top, right, bottom)
        MethodTrace.exit(38824)
    }

    fun setBorderColor(borderColor: Int) {
        MethodTrace.enter(38825)
        mLayoutHelper.setBorderColor(borderColor)
        // Border settings are read during dispatchRoundBorderDraw, hence the invalidate.
        invalidate()
        MethodTrace.exit(38825)
    }

    fun setBorderWidth(borderWidth: Int) {
        MethodTrace.enter(38826)
        mLayoutHelper.setBorderWidth(borderWidth)
        invalidate()
        MethodTrace.exit(38826)
    }

    fun setShowBorderOnlyBeforeL(showBorderOnlyBeforeL: Boolean) {
        MethodTrace.enter(38828)
        // Invalidated like the other border settings, since the flag is passed to the helper that
        // draws the border.
        mLayoutHelper.setShowBorderOnlyBeforeL(showBorderOnlyBeforeL)
        invalidate()
        MethodTrace.exit(38828)
    }

    /**
     * radius 的影响范围
     */
    fun getHideRadiusSide(): Int {
        MethodTrace.enter(38830)
        val hideRadiusSide = mLayoutHelper.getHideRadiusSide()
        MethodTrace.exit(38830)
        return hideRadiusSide
    }

    /**
     * radius 的影响范围
     */
    fun setHideRadiusSide(hideRadiusSide: Int) {
        MethodTrace.enter(38832)
        mLayoutHelper.setHideRadiusSide(hideRadiusSide)
        MethodTrace.exit(38832)
    }

    /**
     * 使用 theme 中通用的阴影 Elevation 值
     */
    fun setUseThemeGeneralShadowElevation() {
        MethodTrace.enter(38837)
        mLayoutHelper.setUseThemeGeneralShadowElevation()
        MethodTrace.exit(38837)
    }

    /**
     * Unlike the border setters, this one does not invalidate.
     */
    fun setOutlineExcludePadding(outlineExcludePadding: Boolean) {
        MethodTrace.enter(38838)
        mLayoutHelper.setOutlineExcludePadding(outlineExcludePadding)
        MethodTrace.exit(38838)
    }

    fun getShadowElevation(): Int {
        MethodTrace.enter(38839)
        val shadowElevation = mLayoutHelper.getShadowElevation()
        MethodTrace.exit(38839)
        return shadowElevation
    }

    fun setShadowElevation(elevation: Int) {
        MethodTrace.enter(38840)
        mLayoutHelper.setShadowElevation(elevation)
        MethodTrace.exit(38840)
    }

    /**
     * Has no backing field; every read and write goes to the helper, so the value always matches
     * what the helper holds.
     */
    var _shadowColor: Int
        get() {
            MethodTrace.enter(38841)
            val shadowColor = mLayoutHelper.getShadowColor()
            MethodTrace.exit(38841)
            return shadowColor
        }
        set(shadowColor) {
            MethodTrace.enter(38842)
            mLayoutHelper.setShadowColor(shadowColor)
            MethodTrace.exit(38842)
        }

    fun setOuterNormalColor(color: Int) {
        MethodTrace.enter(38843)
        mLayoutHelper.setOuterNormalColor(color)
        MethodTrace.exit(38843)
    }

    fun getShadowAlpha(): Float {
        MethodTrace.enter(38844)
        val shadowAlpha = mLayoutHelper.getShadowAlpha()
        MethodTrace.exit(38844)
        return shadowAlpha
    }

    fun setShadowAlpha(shadowAlpha: Float) {
        MethodTrace.enter(38845)
        mLayoutHelper.setShadowAlpha(shadowAlpha)
        MethodTrace.exit(38845)
    }

    public override fun dispatchDraw(canvas: Canvas) {
        MethodTrace.enter(38846)
        // Children are drawn first, so the dividers and then the round border are painted over
        // them.
        super.dispatchDraw(canvas)
        // Receives the view's current width and height, so divider lengths follow the last layout.
        mLayoutHelper.drawDividers(canvas, width, height)
        mLayoutHelper.dispatchRoundBorderDraw(canvas)
        MethodTrace.exit(38846)
    }
}
