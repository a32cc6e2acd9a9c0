/*
 * Builds a LinearLayout whose corners, shadow, border and side dividers are all handled by one
 * XUILayoutHelper that each view creates for itself. Every constructor passes its arguments on to
 * handleMessage, which builds the helper for this view and switches off the press and disable
 * alpha changes inherited from XUIAlphaLinearLayout. The setters and getters forward straight to
 * the helper. Only the divider-alpha and border setters call invalidate afterwards. onMeasure lets
 * the helper rewrite the size specs and may measure twice, and dispatchDraw paints dividers and
 * then the border after the children.
 */
package com.galleza.common.ui.xui.layout

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import com.galleza.common.ui.xui.alpha.XUIAlphaLinearLayout
import com.galleza.windmoon.XUILayoutHelper
import com.galleza.windmoon.MethodTracer

/**
 * 可以实现圆角、阴影和边框的 LinearLayout。
 */
class XUILinearLayout : XUIAlphaLinearLayout {
    /**
     * Assigned only in handleMessage, which runs during construction. Because it is lateinit, any
     * read before a constructor has reached handleMessage throws
     * UninitializedPropertyAccessException. Every setter, getter, onMeasure and dispatchDraw
     * depends on it.
     */
    private lateinit var mLayoutHelper: XUILayoutHelper

    /**
     * All three constructors run the superclass constructor first and then handleMessage. Where
     * attrs or defStyleAttr are not given, they fall back to null and 0, so the helper gets the
     * same inputs as the superclass.
     */
    constructor(context: Context) : super(context) {
        MethodTracer.enter(39184)
        handleMessage(context, null, 0)
        MethodTracer.exit(39184)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        MethodTracer.enter(39185)
        handleMessage(context, attrs, 0)
        MethodTracer.exit(39185)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        MethodTracer.enter(39186)
        handleMessage(context, attrs, defStyleAttr)
        MethodTracer.exit(39186)
    }

    private fun handleMessage(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        MethodTracer.enter(39146)
        mLayoutHelper = XUILayoutHelper(context, attrs, defStyleAttr, this)
        // 关闭按下和禁用时的透明度变化
        setChangeAlphaWhenPress(false)
        setChangeAlphaWhenDisable(false)
        MethodTracer.exit(39146)
    }

    /**
     * 设置 TopDivider 的透明度。
     *
     * @param dividerAlpha 透明度
     */
    fun setTopDividerAlpha(dividerAlpha: Int) {
        // The divider alpha only takes effect when dispatchDraw calls drawDividers, so invalidate
        // is needed for the change to show right away. The left, right and bottom divider setters
        // below follow the same pattern.
        MethodTracer.enter(39155)
        mLayoutHelper.setTopDividerAlpha(dividerAlpha)
        invalidate()
        MethodTracer.exit(39155)
    }

    /**
     * 设置 BottomDivider 的透明度。
     *
     * @param dividerAlpha 透明度
     */
    fun setBottomDividerAlpha(dividerAlpha: Int) {
        MethodTracer.enter(39156)
        mLayoutHelper.setBottomDividerAlpha(dividerAlpha)
        invalidate()
        MethodTracer.exit(39156)
    }

    /**
     * 设置 LeftDivider 的透明度。
     *
     * @param dividerAlpha 透明度
     */
    fun setLeftDividerAlpha(dividerAlpha: Int) {
        MethodTracer.enter(39157)
        mLayoutHelper.setLeftDividerAlpha(dividerAlpha)
        invalidate()
        MethodTracer.exit(39157)
    }

    /**
     * 设置 RightDivider 的透明度。
     *
     * @param dividerAlpha 透明度
     */
    fun setRightDividerAlpha(dividerAlpha: Int) {
        MethodTracer.enter(39158)
        mLayoutHelper.setRightDividerAlpha(dividerAlpha)
        invalidate()
        MethodTracer.exit(39158)
    }


    /**
     * The helper first rewrites both incoming specs, and the layout measures with those.
     * handleMiniWidth and handleMiniHeight then receive each rewritten spec together with the size
     * that resulted from it, and each returns a spec. If either returned spec differs from the one
     * just used, the layout measures again with both returned specs. For example, if the height
     * spec comes back unchanged but the width spec comes back different, the second pass uses the
     * new width spec and the same height spec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTracer.enter(39159)
        val _widthMeasureSpec: Int = mLayoutHelper.getMeasuredWidthSpec(widthMeasureSpec)
        val _heightMeasureSpec: Int = mLayoutHelper.getMeasuredHeightSpec(heightMeasureSpec)
        super.onMeasure(_widthMeasureSpec, _heightMeasureSpec)

        // 尺寸被辅助类调整时重新测量
        val widthNew: Int = mLayoutHelper.handleMiniWidth(_widthMeasureSpec, measuredWidth)
        val heightNew: Int = mLayoutHelper.handleMiniHeight(_heightMeasureSpec, measuredHeight)
        // The comparison is against the rewritten specs, not the original arguments, so a second
        // pass happens only when the minimum-size step changes something.
        if (_widthMeasureSpec != widthNew || _heightMeasureSpec != heightNew) {
            super.onMeasure(widthNew, heightNew)
        }
        MethodTracer.exit(39159)
    }

    /**
     * 设置圆角和阴影大小。
     *
     * @param radius          圆角大小
     * @param shadowElevation 阴影大小
     * @param shadowAlpha     阴影透明度
     */
    fun setRadiusAndShadow(radius: Int, shadowElevation: Int, shadowAlpha: Float) {
        // This method, like the other radius, outline, hide-side, shadow and outer-color setters,
        // forwards to the helper without calling invalidate itself. Any redraw is left to the
        // helper or to a later draw.
        MethodTracer.enter(39160)
        mLayoutHelper.setRadiusAndShadow(radius, shadowElevation, shadowAlpha)
        MethodTracer.exit(39160)
    }

    /**
     * 设置圆角和阴影大小
     *
     * @param radius          圆角大小
     * @param hideRadiusSide  指定哪几个角不要应用圆角
     * @param shadowElevation 阴影大小
     * @param shadowAlpha     阴影透明度
     */
    fun setRadiusAndShadow(radius: Int, hideRadiusSide: Int, shadowElevation: Int, shadowAlpha: Float) {
        MethodTracer.enter(39161)
        mLayoutHelper.setRadiusAndShadow(radius, hideRadiusSide, shadowElevation, shadowAlpha)
        MethodTracer.exit(39161)
    }

    /**
     * 设置圆角和阴影大小
     *
     * @param radius          圆角大小
     * @param hideRadiusSide  指定哪几个角不要应用圆角
     * @param shadowElevation 阴影大小
     * @param shadowColor     阴影颜色
     * @param shadowAlpha     阴影透明度
     */
    fun setRadiusAndShadow(radius: Int, hideRadiusSide: Int, shadowElevation: Int, shadowColor: Int, shadowAlpha: Float) {
        MethodTracer.enter(39162)
        mLayoutHelper.setRadiusAndShadow(radius, hideRadiusSide, shadowElevation, shadowColor, shadowAlpha)
        MethodTracer.exit(39162)
    }

    /**
     * 设置圆角大小及哪几个角不显示圆角
     */
    fun setRadius(radius: Int, hideRadiusSide: Int) {
        MethodTracer.enter(39163)
        mLayoutHelper.setRadius(radius, hideRadiusSide)
        MethodTracer.exit(39163)
    }

    /**
     * 获取圆角大小
     */
    val radius: Int
        get() {
            MethodTracer.enter(39164)
            // The value is read from the helper on every access and is not cached in this view. So
            // it reflects changes made through setRadius and through every setRadiusAndShadow
            // overload alike.
            val radius = mLayoutHelper.radius
            MethodTracer.exit(39164)
            return radius
        }

    /**
     * 设置圆角大小
     *
     * @see .setRadiusAndShadow
     * @see .setRadius
     */
    fun setRadius(radius: Int) {
        MethodTracer.enter(39165)
        // This writes the helper's radius property directly. The two-argument setRadius instead
        // also passes which corners skip rounding.
        mLayoutHelper.radius = radius
        MethodTracer.exit(39165)
    }

    /**
     * 设置 Outline 的 Inset
     *
     * @param left   left inset
     * @param top    top inset
     * @param right  right inset
     * @param bottom bottom inset
     */
    fun setOutlineInset(left: Int, top: Int, right: Int, bottom: Int) {
        MethodTracer.enter(39166)
        mLayoutHelper.setOutlineInset(left, top, right, bottom)
        MethodTracer.exit(39166)
    }

    /**
     * 设置边框颜色
     *
     * @param borderColor 边框颜色
     */
    fun setBorderColor(borderColor: Int) {
        MethodTracer.enter(39167)
        mLayoutHelper.setBorderColor(borderColor)
        // The border is drawn in dispatchDraw by dispatchRoundBorderDraw, so the border setters
        // invalidate to make the new color or width appear. setShowBorderOnlyBeforeL invalidates
        // for the same reason.
        invalidate()
        MethodTracer.exit(39167)
    }

    /**
     * 设置边框宽度
     *
     * @param borderWidth 边框大小
     */
    fun setBorderWidth(borderWidth: Int) {
        MethodTracer.enter(39168)
        mLayoutHelper.setBorderWidth(borderWidth)
        invalidate()
        MethodTracer.exit(39168)
    }

    /**
     * 设置是否只当设备版本 < Android L 时才绘制边框
     */
    fun setShowBorderOnlyBeforeL(showBorderOnlyBeforeL: Boolean) {
        MethodTracer.enter(39169)
        mLayoutHelper.setShowBorderOnlyBeforeL(showBorderOnlyBeforeL)
        invalidate()
        MethodTracer.exit(39169)
    }

    /**
     * 得到哪几个角不显示圆角
     */
    fun getHideRadiusSide(): Int {
        MethodTracer.enter(39170)
        val hideRadiusSide = mLayoutHelper.getHideRadiusSide()
        MethodTracer.exit(39170)
        return hideRadiusSide
    }

    /**
     * 设置哪几个角不显示圆角
     */
    fun setHideRadiusSide(hideRadiusSide: Int) {
        MethodTracer.enter(39171)
        mLayoutHelper.setHideRadiusSide(hideRadiusSide)
        MethodTracer.exit(39171)
    }

    /**
     * 使用主题中全局配置的阴影配置
     */
    fun setUseThemeGeneralShadowElevation() {
        MethodTracer.enter(39174)
        mLayoutHelper.setUseThemeGeneralShadowElevation()
        MethodTracer.exit(39174)
    }

    /**
     * 设置 Outline 是否排除 padding 区域
     */
    fun setOutlineExcludePadding(outlineExcludePadding: Boolean) {
        MethodTracer.enter(39175)
        mLayoutHelper.setOutlineExcludePadding(outlineExcludePadding)
        MethodTracer.exit(39175)
    }

    /**
     * 获取阴影的大小
     */
    fun getShadowElevation(): Int {
        MethodTracer.enter(39176)
        val shadowElevation = mLayoutHelper.getShadowElevation()
        MethodTracer.exit(39176)
        return shadowElevation
    }

    /**
     * 设置阴影的大小
     */
    fun setShadowElevation(elevation: Int) {
        MethodTracer.enter(39177)
        mLayoutHelper.setShadowElevation(elevation)
        MethodTracer.exit(39177)
    }

    /**
     * 获取阴影颜色
     */
    var _shadowColor: Int
        get() {
            // Shadow color is exposed as a read-write property that gets from and sets on the
            // helper. Its setter, unlike the divider and border setters, does not call invalidate.
            MethodTracer.enter(39178)
            val shadowColor = mLayoutHelper.getShadowColor()
            MethodTracer.exit(39178)
            return shadowColor
        }
        set(shadowColor) {
            MethodTracer.enter(39179)
            mLayoutHelper.setShadowColor(shadowColor)
            MethodTracer.exit(39179)
        }

    /** 设置外层常规颜色 */
    fun setOuterNormalColor(color: Int) {
        MethodTracer.enter(39180)
        mLayoutHelper.setOuterNormalColor(color)
        MethodTracer.exit(39180)
    }

    /**
     * 获取阴影的透明度
     */
    val shadowAlpha: Float
        get() {
            MethodTracer.enter(39181)
            val shadowAlpha = mLayoutHelper.getShadowAlpha()
            MethodTracer.exit(39181)
            return shadowAlpha
        }

    /**
     * 设置阴影透明度
     */
    fun setShadowAlpha(shadowAlpha: Float) {
        MethodTracer.enter(39182)
        mLayoutHelper.setShadowAlpha(shadowAlpha)
        MethodTracer.exit(39182)
    }

    /**
     * The children are drawn first by super.dispatchDraw. Then the dividers are drawn using the
     * view's current width and height, and finally the round border. This order keeps dividers
     * above the children and the border above both; swapping the calls would let the children
     * cover them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        MethodTracer.enter(39183)
        super.dispatchDraw(canvas)
        mLayoutHelper.drawDividers(canvas, width, height)
        mLayoutHelper.dispatchRoundBorderDraw(canvas)
        MethodTracer.exit(39183)
    }
}
