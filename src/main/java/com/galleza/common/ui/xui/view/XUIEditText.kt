/*
 * An EditText built on XUIAlphaEditText that hands its shape, divider, border, radius and shadow
 * settings to one XUILayoutHelper, which every constructor creates. Public setters and properties
 * forward to that helper. The divider, border and hideRadiusSide setters also call invalidate, so
 * the next frame shows the change. Measuring asks the helper for specs before and after
 * super.onMeasure, and drawing lets the helper paint dividers and the round border after the
 * normal content. A constructor must set up the helper before any of these members run.
 */
package com.galleza.common.ui.xui.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.galleza.common.ui.xui.alpha.XUIAlphaEditText
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.XUILayoutHelper

class XUIEditText: XUIAlphaEditText {

    /**
     * Holds every measuring and drawing setting of this view. It is lateinit, so reading it before
     * initLayoutHelper has run throws UninitializedPropertyAccessException.
     */
    private lateinit var mLayoutHelper: XUILayoutHelper

    constructor(context: Context): super(context){
        // Each body in this class opens and closes with MethodTracer calls that carry the same id,
        // and each method or accessor has its own id pair.
        MethodTracer.enter(40229)
        initLayoutHelper(context, null, 0)
        MethodTracer.exit(40229)
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs){
        MethodTracer.enter(40230)
        initLayoutHelper(context, attrs, 0)
        MethodTracer.exit(40230)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        MethodTracer.enter(40231)
        initLayoutHelper(context, attrs, defStyleAttr)
        MethodTracer.exit(40231)
    }

    /**
     * All three constructors end here, so each instance gets a helper built from the same attrs
     * and defStyleAttr passed to super, with both base-class alpha flags set to false.
     */
    private fun initLayoutHelper(context: Context, attrs: AttributeSet?, defStyleAttr: Int){
        MethodTracer.enter(40191)
        // The helper receives this view along with the styling inputs, and every later call goes
        // through this single instance.
        mLayoutHelper = XUILayoutHelper(context, attrs, defStyleAttr, this)
        setChangeAlphaWhenDisable(false)
        setChangeAlphaWhenPress(false)
        MethodTracer.exit(40191)
    }

    // <editor-fold desc="setTopDividerAlpha">
    /**
     * 设置分隔线的alpha值
     */
    fun setTopDividerAlpha(dividerAlpha: Int) {
        MethodTracer.enter(40200)
        mLayoutHelper.setTopDividerAlpha(dividerAlpha)
        // Schedules a redraw, so dispatchDraw runs again and reads the helper's updated state.
        invalidate()
        MethodTracer.exit(40200)
    }

    fun setBottomDividerAlpha(dividerAlpha: Int) {
        MethodTracer.enter(40201)
        mLayoutHelper.setBottomDividerAlpha(dividerAlpha)
        invalidate()
        MethodTracer.exit(40201)
    }

    fun setLeftDividerAlpha(dividerAlpha: Int) {
        MethodTracer.enter(40202)
        mLayoutHelper.setLeftDividerAlpha(dividerAlpha)
        invalidate()
        MethodTracer.exit(40202)
    }

    fun setRightDividerAlpha(dividerAlpha: Int) {
        MethodTracer.enter(40203)
        mLayoutHelper.setRightDividerAlpha(dividerAlpha)
        invalidate()
        MethodTracer.exit(40203)
    }
    // </editor-fold>

    // <editor-fold desc="hideRadiusSide">

    /**
     * 获取那一条边的圆角功能被隐藏
     * @return 哪一条边的圆角功能被隐藏
     */
    var hideRadiusSide: Int
        get() {
            MethodTracer.enter(40204)
            // There is no backing field: each read returns whatever the helper currently holds.
            val radiusHideSide = mLayoutHelper.getHideRadiusSide()
            MethodTracer.exit(40204)
            return radiusHideSide
        }
        /**
         * 设置那一条边的圆角功能被隐藏
         */
        set(hideRadiusSide) {
            MethodTracer.enter(40205)
            mLayoutHelper.setHideRadiusSide(hideRadiusSide)
            invalidate()
            MethodTracer.exit(40205)
        }

    // </editor-fold>

    // Layout
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTracer.enter(40206)
        // The helper may replace the incoming specs before the first pass, and super measures with
        // the replaced specs.
        val adjustedWidthMeasureSpec = mLayoutHelper.getMeasuredWidthSpec(widthMeasureSpec)
        val adjustedHeightMeasureSpec = mLayoutHelper.getMeasuredHeightSpec(heightMeasureSpec)

        super.onMeasure(adjustedWidthMeasureSpec, adjustedHeightMeasureSpec)

        // These take the specs used in the first pass together with the sizes it produced, and
        // they return the specs for a possible second pass.
        val widthAdjustedAfterMeasure = mLayoutHelper.handleMiniWidth(adjustedWidthMeasureSpec, measuredWidth)
        val heightAdjustedAfterMeasure = mLayoutHelper.handleMiniHeight(adjustedHeightMeasureSpec, measuredHeight)

        // A second super.onMeasure runs only when at least one returned spec differs. For example,
        // if handleMiniWidth returns a new spec but handleMiniHeight returns its input unchanged,
        // the second pass uses the new width spec and the unchanged height spec. If both come back
        // equal, the first pass's measuredWidth and measuredHeight stand.
        if (adjustedWidthMeasureSpec != widthAdjustedAfterMeasure
                || adjustedHeightMeasureSpec != heightAdjustedAfterMeasure) {
            super.onMeasure(widthAdjustedAfterMeasure, heightAdjustedAfterMeasure)
        }
        MethodTracer.exit(40206)
    }

    // <editor-fold desc="Shadow and Radius">
    /**
     * 统一设置圆角大小和阴影
     */
    fun setRadiusAndShadow(radius: Int, shadowElevation: Int, shadowAlpha: Float) {
        MethodTracer.enter(40207)
        // The three overloads each forward to the helper overload with the same parameters. Unlike
        // the divider and border setters, they do not call invalidate here.
        mLayoutHelper.setRadiusAndShadow(radius, shadowElevation, shadowAlpha)
        MethodTracer.exit(40207)
    }

    /**
     * 设置圆角大小、隐藏圆角的边和阴影
     */
    fun setRadiusAndShadow(radius: Int, hideRadiusSide: Int, shadowElevation: Int, shadowAlpha: Float) {
        MethodTracer.enter(40208)
        mLayoutHelper.setRadiusAndShadow(radius, hideRadiusSide, shadowElevation, shadowAlpha)
        MethodTracer.exit(40208)
    }

    fun setRadiusAndShadow(radius: Int, hideRadiusSide: Int, shadowElevation: Int, shadowColor: Int, shadowAlpha: Float) {
        MethodTracer.enter(40209)
        mLayoutHelper.setRadiusAndShadow(radius, hideRadiusSide, shadowElevation, shadowColor, shadowAlpha)
        MethodTracer.exit(40209)
    }

    fun setRadius(radius: Int, hideRadiusSide: Int) {
        MethodTracer.enter(40210)
        mLayoutHelper.setRadius(radius, hideRadiusSide)
        MethodTracer.exit(40210)
    }

    fun getRadius(): Int {
        MethodTracer.enter(40211)
        // Reads the radius from the helper instead of from a local field.
        val result = mLayoutHelper.getRadius()
        MethodTracer.exit(40211)
        return result
    }

    fun setRadius(radius: Int) {
        MethodTracer.enter(40212)
        mLayoutHelper.setRadius(radius)
        MethodTracer.exit(40212)
    }


    // </editor-fold>

    fun setOutlineInset(left: Int, top: Int, right: Int, bottom: Int) {
        MethodTracer.enter(40213)
        // The insets go to the helper in left, top, right, bottom order, with no redraw requested
        // here.
        mLayoutHelper.setOutlineInset(left, top, right, bottom)
        MethodTracer.exit(40213)
    }

    // <editor-fold desc="Border">

    fun setBorderColor(borderColor: Int) {
        MethodTracer.enter(40214)
        mLayoutHelper.setBorderColor(borderColor)
        invalidate()
        MethodTracer.exit(40214)
    }

    /**
     * 设置边框宽度
     */
    fun setBorderWidth(borderWidth: Int) {
        MethodTracer.enter(40215)
        mLayoutHelper.setBorderWidth(borderWidth)
        invalidate()
        MethodTracer.exit(40215)
    }


    fun setShowBorderOnlyBeforeL(showBorderOnlyBeforeL: Boolean) {
        MethodTracer.enter(40216)
        mLayoutHelper.setShowBorderOnlyBeforeL(showBorderOnlyBeforeL)
        // Like the other border setters, this stores the flag in the helper and then schedules a
        // redraw.
        invalidate()
        MethodTracer.exit(40216)
    }
    // </editor-fold>
    fun setUseThemeGeneralShadowElevation() {
        MethodTracer.enter(40219)
        mLayoutHelper.setUseThemeGeneralShadowElevation()
        MethodTracer.exit(40219)
    }

    fun setOutlineExcludePadding(outlineExcludePadding: Boolean) {
        MethodTracer.enter(40220)
        mLayoutHelper.setOutlineExcludePadding(outlineExcludePadding)
        MethodTracer.exit(40220)
    }

    /**
     * shadowElevation, shadowAlpha and _shadowColor are properties without backing fields whose
     * getters and setters go straight to the helper. None of their setters call invalidate here.
     */
    var shadowElevation: Int
        get() {
            MethodTracer.enter(40221)
            val shadowElevation = mLayoutHelper.getShadowElevation()
            MethodTracer.exit(40221)
            return shadowElevation
        }
        set(shadowElevation) {
            MethodTracer.enter(40222)
            mLayoutHelper.setShadowElevation(shadowElevation)
            MethodTracer.exit(40222)
        }

    var shadowAlpha: Float
        get() {
            MethodTracer.enter(40223)
            val shadowAlpha = mLayoutHelper.getShadowAlpha()
            MethodTracer.exit(40223)
            return shadowAlpha
        }
        set(shadowAlpha) {
            MethodTracer.enter(40224)
            mLayoutHelper.setShadowAlpha(shadowAlpha)
            MethodTracer.exit(40224)
        }

    var _shadowColor: Int
        get() {
            MethodTracer.enter(40225)
            val shadowColor = mLayoutHelper.getShadowColor()
            MethodTracer.exit(40225)
            return shadowColor
        }
        set(shadowColor) {
            MethodTracer.enter(40226)
            mLayoutHelper.setShadowColor(shadowColor)
            MethodTracer.exit(40226)
        }

    fun setOuterNormalColor(color: Int) {
        MethodTracer.enter(40227)
        mLayoutHelper.setOuterNormalColor(color)
        MethodTracer.exit(40227)
    }

    /**
     * 绘制分隔线和圆角边框
     */
    override fun dispatchDraw(canvas: Canvas) {
        MethodTracer.enter(40228)
        // Order matters here: super first draws the normal content, then the helper paints
        // dividers over it at the current width and height, and the round border is drawn last so
        // it sits on top of both.
        super.dispatchDraw(canvas)
        mLayoutHelper.drawDividers(canvas, width, height)
        mLayoutHelper.dispatchRoundBorderDraw(canvas)
        MethodTracer.exit(40228)
    }
}
