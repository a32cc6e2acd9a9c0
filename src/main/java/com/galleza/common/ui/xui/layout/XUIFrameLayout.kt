/*
 * Hosts child views in a frame layout and hands its outline, corner radius, shadow, border and
 * edge-divider settings to one XUILayoutHelper created during construction. Each constructor
 * routes to initLayoutHelper, so the helper exists before any public setter, measurement or
 * drawing touches it. Measurement lets the helper rewrite the incoming specs before and after the
 * normal frame pass. Drawing paints children first, then asks the helper to draw dividers and the
 * rounded border over them.
 */
package com.galleza.common.ui.xui.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.galleza.common.ui.xui.alpha.XUIAlphaFrameLayout
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.XUILayoutHelper

class XUIFrameLayout : XUIAlphaFrameLayout {

    /**
     * Assigned only in initLayoutHelper; reading it before a constructor has reached that call
     * throws, as with any uninitialized lateinit property.
     */
    private lateinit var mLayoutHelper: XUILayoutHelper

    /*******
     * 构造函数
     */
    constructor(context: Context) : super(context) {
        MethodTracer.enter(39020)
        // With no attributes or default style, the helper is built from the context alone, with
        // null attrs and 0 defStyleAttr.
        initLayoutHelper(context, null, 0)
        MethodTracer.exit(39020)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MethodTracer.enter(39021)
        initLayoutHelper(context, attrs, 0)
        MethodTracer.exit(39021)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        MethodTracer.enter(39022)
        initLayoutHelper(context, attrs, defStyleAttr)
        MethodTracer.exit(39022)
    }

    /*******
     * 初始化View属性
     */
    private fun initLayoutHelper(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        MethodTracer.enter(38979)
        // The helper receives this view so that its outline, shadow and border settings apply here
        // rather than to another view.
        mLayoutHelper = XUILayoutHelper(
            context,
            attrs,
            defStyleAttr,
            this
        )
        // Both inherited alpha switches are set to false right after the helper exists, so a fresh
        // instance starts with them off whichever constructor ran.
        setChangeAlphaWhenDisable(false)
        setChangeAlphaWhenPress(false)
        MethodTracer.exit(38979)
    }

    /*****
     * 重新确定view 长宽
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTracer.enter(38981)
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec
        // The specs are replaced by the helper's versions before the first pass, so the frame
        // measures its children against the adjusted limits, not the parent's raw ones.
        widthMeasureSpec = mLayoutHelper.getMeasuredWidthSpec(widthMeasureSpec)
        heightMeasureSpec = mLayoutHelper.getMeasuredHeightSpec(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The helper gets the adjusted spec and the size just measured, and returns the spec to
        // use if that size needs correcting.
        val realWidthMeasureSpec =
            mLayoutHelper.handleMiniWidth(widthMeasureSpec, measuredWidth)
        val realHeightMeasureSpec =
            mLayoutHelper.handleMiniHeight(heightMeasureSpec, measuredHeight)
        // A second measure pass runs only when at least one spec changed; if only height changed,
        // width is passed again unchanged alongside the new height spec.
        if (widthMeasureSpec != realWidthMeasureSpec
            || heightMeasureSpec != realHeightMeasureSpec
        ) {
            super.onMeasure(realWidthMeasureSpec, realHeightMeasureSpec)
        }
        MethodTracer.exit(38981)
    }

    /*****
     * 顶部分割线透明度
     */
    fun setTopDividerAlpha(dividerAlpha: Int) {
        MethodTracer.enter(38992)
        mLayoutHelper.setTopDividerAlpha(dividerAlpha)
        // The divider alpha is stored in the helper, and invalidate() queues a redraw so
        // dispatchDraw paints the divider with its new alpha.
        invalidate()
        MethodTracer.exit(38992)
    }

    /*******
     * 底部分割线透明度
     */
    fun setBottomDividerAlpha(dividerAlpha: Int) {
        MethodTracer.enter(38993)
        mLayoutHelper.setBottomDividerAlpha(dividerAlpha)
        invalidate()
        MethodTracer.exit(38993)
    }

    /**
     * 左侧分割线透明度
     */
    fun setLeftDividerAlpha(dividerAlpha: Int) {
        MethodTracer.enter(38994)
        mLayoutHelper.setLeftDividerAlpha(dividerAlpha)
        invalidate()
        MethodTracer.exit(38994)
    }

    /**
     * 右侧分割线透明度
     */
    fun setRightDividerAlpha(dividerAlpha: Int) {
        MethodTracer.enter(38995)
        mLayoutHelper.setRightDividerAlpha(dividerAlpha)
        invalidate()
        MethodTracer.exit(38995)
    }

    fun setRadiusAndShadow(
        radius: Int,
        shadowElevation: Int,
        shadowAlpha: Float
    ) {
        MethodTracer.enter(38996)
        // Unlike the divider, border and border-width setters, the radius and shadow setters in
        // this class never call invalidate() themselves.
        mLayoutHelper.setRadiusAndShadow(radius, shadowElevation, shadowAlpha)
        MethodTracer.exit(38996)
    }

    /**
     * The hideRadiusSide argument is passed through unchanged; setHideRadiusSide below documents
     * it as the sides that keep square corners.
     */
    fun setRadiusAndShadow(
        radius: Int,
        hideRadiusSide: Int,
        shadowElevation: Int,
        shadowAlpha: Float
    ) {
        MethodTracer.enter(38997)
        mLayoutHelper.setRadiusAndShadow(
            radius,
            hideRadiusSide,
            shadowElevation,
            shadowAlpha
        )
        MethodTracer.exit(38997)
    }

    /**
     * This overload also takes an explicit shadow color, while the shorter overloads leave the
     * color to the helper.
     */
    fun setRadiusAndShadow(
        radius: Int,
        hideRadiusSide: Int,
        shadowElevation: Int,
        shadowColor: Int,
        shadowAlpha: Float
    ) {
        MethodTracer.enter(38998)
        mLayoutHelper.setRadiusAndShadow(
            radius,
            hideRadiusSide,
            shadowElevation,
            shadowColor,
            shadowAlpha
        )
        MethodTracer.exit(38998)
    }

    fun setRadius(radius: Int, hideRadiusSide: Int) {
        MethodTracer.enter(38999)
        mLayoutHelper.setRadius(radius, hideRadiusSide)
        MethodTracer.exit(38999)
    }

    fun getRadius(): Int {
        MethodTracer.enter(39000)
        // Each getter reads the helper value into a local first, so the matching tracer exit runs
        // before the value is returned.
        val radius = mLayoutHelper.radius
        MethodTracer.exit(39000)
        return radius
    }

    fun setRadius(radius: Int) {
        MethodTracer.enter(39001)
        // This setter writes the helper's radius property directly, while setRadius(radius,
        // hideRadiusSide) goes through the helper method with both values.
        mLayoutHelper.radius = radius
        MethodTracer.exit(39001)
    }

    fun setOutlineInset(left: Int, top: Int, right: Int, bottom: Int) {
        MethodTracer.enter(39002)
        mLayoutHelper.setOutlineInset(left, top, right, bottom)
        MethodTracer.exit(39002)
    }

    fun getHideRadiusSide(): Int {
        MethodTracer.enter(39003)
        val hideRadiusSide = mLayoutHelper.hideRadiusSide
        MethodTracer.exit(39003)
        return hideRadiusSide
    }

    /**
     * @param hideRadiusSide 需要直角的边。
     */
    fun setHideRadiusSide(hideRadiusSide: Int) {
        MethodTracer.enter(39004)
        mLayoutHelper.hideRadiusSide = hideRadiusSide
        MethodTracer.exit(39004)
    }

    fun setBorderColor(borderColor: Int) {
        MethodTracer.enter(39005)
        mLayoutHelper.setBorderColor(borderColor)
        // Border color and width are drawn in dispatchDraw, so invalidate() is needed for a change
        // to appear without waiting for another redraw.
        invalidate()
        MethodTracer.exit(39005)
    }

    fun setBorderWidth(borderWidth: Int) {
        MethodTracer.enter(39006)
        mLayoutHelper.setBorderWidth(borderWidth)
        invalidate()
        MethodTracer.exit(39006)
    }

    fun setShowBorderOnlyBeforeL(showBorderOnlyBeforeL: Boolean) {
        MethodTracer.enter(39007)
        // The flag is handed to the helper as is, and the view is redrawn right away.
        mLayoutHelper.setShowBorderOnlyBeforeL(showBorderOnlyBeforeL)
        invalidate()
        MethodTracer.exit(39007)
    }

    /**
     * No value is passed; the helper picks the elevation itself.
     */
    fun setUseThemeGeneralShadowElevation() {
        MethodTracer.enter(39010)
        mLayoutHelper.setUseThemeGeneralShadowElevation()
        MethodTracer.exit(39010)
    }

    fun setOutlineExcludePadding(outlineExcludePadding: Boolean) {
        MethodTracer.enter(39011)
        // Only the flag is forwarded, with no invalidate() here.
        mLayoutHelper.setOutlineExcludePadding(outlineExcludePadding)
        MethodTracer.exit(39011)
    }

    fun getShadowElevation(): Int {
        MethodTracer.enter(39012)
        val shadowElevation = mLayoutHelper.shadowElevation
        MethodTracer.exit(39012)
        return shadowElevation
    }

    /**
     * 设置阴影的扩散范围
     */
    fun setShadowElevation(shadowElevation: Int) {
        MethodTracer.enter(39013)
        mLayoutHelper.shadowElevation = shadowElevation
        MethodTracer.exit(39013)
    }

    fun getShadowAlpha(): Float {
        MethodTracer.enter(39014)
        val shadowAlpha = mLayoutHelper.shadowAlpha
        MethodTracer.exit(39014)
        return shadowAlpha
    }

    /**
     * 设置阴影的透明度
     */
    fun setShadowAlpha(shadowAlpha: Float) {
        MethodTracer.enter(39015)
        mLayoutHelper.shadowAlpha = shadowAlpha
        MethodTracer.exit(39015)
    }

    /**
     * 获取阴影颜色。
     */
    fun get_shadowColor(): Int {
        // Same read-then-exit order as the other getters; the underscore name is called as it
        // stands.
        MethodTracer.enter(39016)
        val shadowColor = mLayoutHelper.shadowColor
        MethodTracer.exit(39016)
        return shadowColor
    }

    /**
     * 设置阴影颜色。
     */
    fun set_shadowColor(shadowColor: Int) {
        MethodTracer.enter(39017)
        mLayoutHelper.shadowColor = shadowColor
        MethodTracer.exit(39017)
    }

    fun setOuterNormalColor(color: Int) {
        MethodTracer.enter(39018)
        // Only the color is forwarded to the helper, and no redraw is requested here.
        mLayoutHelper.setOuterNormalColor(color)
        MethodTracer.exit(39018)
    }

    override fun dispatchDraw(canvas: Canvas) {
        MethodTracer.enter(39019)
        // Children are drawn first so that the dividers and round border drawn next sit above
        // them.
        super.dispatchDraw(canvas)
        // The current view width and height bound the divider lines, so they follow the view's
        // size at each draw.
        mLayoutHelper.drawDividers(canvas, width, height)
        mLayoutHelper.dispatchRoundBorderDraw(canvas)
        MethodTracer.exit(39019)
    }
}
