package com.galleza.windmoon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

/**
 * Utility class for UI components
 * 提供 UI 里需要用到的各种工具方法。
 */
public class UiStyleUtils {

    /**
     * Convert dp to px
     * 将 dp 转换为 px。
     */
    public static int dpToPx(Context context, float dp) {
        MethodTracer.enter(34939);
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel. For
        // example, 1 dp at density 2.75 gives 3.25, which becomes 3.
        int iVar = (int) (dp * density + 0.5f);
        MethodTracer.exit(34939);
        return iVar;
    }

    /**
     * Return a darker color
     * 返回加深后的颜色。
     */
    private static int darkenColor(int color) {
        MethodTracer.enter(34940);
        // Blending with black at ratio 0.2 keeps 80% of each channel. For example, 0xFFFFFFFF
        // becomes 0xFFCCCCCC, since 255 × 0.8 = 204.
        int darkenColor = blendColors(color, 0x000000, 0.2f);
        MethodTracer.exit(34940);
        return darkenColor;
    }
    
    /**
     * Mixed color
     * 混合颜色
     */
    private static int blendColors(int color1, int color2, float ratio) {
        MethodTracer.enter(34941);
        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);
        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);
        // The int cast truncates. Ratio 0 gives color1's RGB and ratio 1 gives color2's. Both
        // alphas are ignored, and Color.rgb always returns a fully opaque color.
        int r = (int) (r1 * (1 - ratio) + r2 * ratio);
        int g = (int) (g1 * (1 - ratio) + g2 * ratio);
        int b = (int) (b1 * (1 - ratio) + b2 * ratio);
        int iVar = Color.rgb(r, g, b);
        MethodTracer.exit(34941);
        return iVar;
    }
    
        /**
     * Get the theme primary color
     * 获取主题的主色调
     */
    public static int getThemePrimaryColor(Context context) {
        MethodTracer.enter(34942);
        TypedValue tv = new TypedValue();
        // The boolean result is not checked. If the attribute does not resolve, data keeps the new
        // TypedValue's initial 0.
        context.getTheme().resolveAttribute(com.galleza.common.ui.R.attr.colorPrimary, tv, true);
        int i = tv.data;
        MethodTracer.exit(34942);
        return i;
    }

    /**
     * Create a button background drawable
     * 创建按钮背景 Drawable
     */
    public static StateListDrawable createButtonBackground(Context context, int primaryColor, float cornerRadius, boolean filled) {
        MethodTracer.enter(34943);
        // A filled button uses a solid fill with no stroke. The outlined branch needs the context
        // to turn its 1 dp stroke into pixels.
        if (filled) {
            // 填充按钮
            StateListDrawable filledBg = createPressedBackground(primaryColor, cornerRadius);
            MethodTracer.exit(34943);
            return filledBg;
        }
        // 描边按钮
        StateListDrawable stateListDrawable = createOutlinedBackground(context, primaryColor, cornerRadius);
        MethodTracer.exit(34943);
        return stateListDrawable;
    }
    
    /**
     * Create default status background (outline style)
     * 创建默认状态背景（描边样式）
     */
    public static StateListDrawable createDefaultBackground(Context context, float cornerRadius) {
        MethodTracer.enter(34944);
        StateListDrawable bg = new StateListDrawable();
        int strokeWidth = dpToPx(context, 1f);
        // This grey is the stroke color in all three states. The default and disabled states are
        // identical, and only the pressed state darkens the fill to 0xFFCCCCCC.
        int txtPrimary = 0xFFECECEC;

        GradientDrawable defaultState = createRoundRect(0xFFFFFFFF, txtPrimary, strokeWidth, cornerRadius);
        GradientDrawable pressedState = createRoundRect(darkenColor(0xFFFFFFFF), txtPrimary, strokeWidth, cornerRadius);
        GradientDrawable disabledState = createRoundRect(0xFFFFFFFF, txtPrimary, strokeWidth, cornerRadius);
        
        // StateListDrawable picks the first matching entry, so disabled must come before pressed,
        // and the empty set must stay last as the fallback. Moved first, it would match every
        // state.
        bg.addState(new int[]{-android.R.attr.state_enabled}, disabledState);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedState);
        bg.addState(new int[]{}, defaultState);
        
        MethodTracer.exit(34944);
        return bg;
    }
    
    /**
     * Create text color state list
     * 创建文字颜色状态列表
     */
    public static ColorStateList createTextColorList(int defaultColor, int pressedColor, int disabledColor) {
        MethodTracer.enter(34945);
        // This is the same first-match rule as the backgrounds. The colors array must line up
        // index by index with states, so disabled comes first and default last.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        int[] colors = new int[]{disabledColor, pressedColor, defaultColor};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        MethodTracer.exit(34945);
        return colorStateList;
    }

    /**
     * Create filled button (including press effect)
     * 创建填充按钮（含按压效果）
     */
    private static StateListDrawable createPressedBackground(int primaryColor, float cornerRadius) {
        MethodTracer.enter(34946);
        StateListDrawable bg = new StateListDrawable();

        // Normal state: primary color background
        // 正常状态：主色背景
        GradientDrawable normalState = createRoundRect(primaryColor, 0, 0, cornerRadius);

        // Pressed state: darker primary color background
        // 按压状态：加深的主色背景
        int darkerPrimary = darkenColor(primaryColor);
        GradientDrawable pressedState = createRoundRect(darkerPrimary, 0, 0, cornerRadius);

        // Disabled state
        // 禁用状态
        GradientDrawable disabledState = createRoundRect(0xFFECECEC, 0, 0, cornerRadius);
        
        bg.addState(new int[]{-android.R.attr.state_enabled}, disabledState);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedState);
        bg.addState(new int[]{}, normalState);
        
        MethodTracer.exit(34946);
        return bg;
    }
    
    /**
     * Create outline button background (including press effect)
     * 创建描边按钮背景（含按压效果）
     */
    private static StateListDrawable createOutlinedBackground(Context context, int primaryColor, float cornerRadius) {
        MethodTracer.enter(34947);
        StateListDrawable bg = new StateListDrawable();
        int strokeWidth = dpToPx(context, 1f);

        // Normal state: white background + primary color stroke
        // 正常状态：白色背景 + 主色描边
        GradientDrawable normalState = createRoundRect(0xFFFFFFFF, primaryColor, strokeWidth, cornerRadius);
        
        // Pressed state: primary color background
        // 按压状态：主色背景
        GradientDrawable pressedState = createRoundRect(primaryColor, 0, 0, cornerRadius);
        
        // Disabled state
        // 禁用状态
        GradientDrawable disabledState = createRoundRect(0xFFFFFFFF, 0xFFECECEC, strokeWidth, cornerRadius);
        
        // The order is disabled, then pressed, then the empty fallback, for the same first-match
        // reason.
        bg.addState(new int[]{-android.R.attr.state_enabled}, disabledState);
        bg.addState(new int[]{android.R.attr.state_pressed}, pressedState);
        bg.addState(new int[]{}, normalState);
        
        MethodTracer.exit(34947);
        return bg;
    }
    
    /**
     * Create a rounded rectangle GradientDrawable of the specified color
     * 创建指定颜色的圆角矩形 GradientDrawable
     */
    public static GradientDrawable createRoundRect(int bgColor, int color, int strokeWidth, float cornerRadius) {
        MethodTracer.enter(34948);
        GradientDrawable bg = new GradientDrawable();
        // The second color argument is the stroke color. A strokeWidth of 0 gives a plain fill.
        bg.setCornerRadius(cornerRadius);
        bg.setColor(bgColor);
        bg.setStroke(strokeWidth, color);
        MethodTracer.exit(34948);
        return bg;
    }

    /**
     * Create a two-layer drawable whose second layer is inset at the top or at the bottom.
     * 创建两层叠加的 Layer Drawable，第二层在顶部或底部缩进。
     * @param topColor first layer fill 颜色
     * @param bottomColor second layer fill 颜色
     * @param strokeWidth inset 距离
     * @param isTop if true, apply inset to top; if false, apply inset to bottom.
     *              如果为 true，给 top 施加 inset；如果为 false，给 bottom 施加 inset
     */
    public static LayerDrawable createInsetLayer(int topColor, int bottomColor, int strokeWidth, boolean isTop) {
        MethodTracer.enter(34949);
        ShapeDrawable topShape = new ShapeDrawable();
        topShape.getPaint().setStyle(Paint.Style.FILL);
        topShape.getPaint().setColor(topColor);

        ShapeDrawable bottomShape = new ShapeDrawable();
        bottomShape.getPaint().setStyle(Paint.Style.FILL);
        bottomShape.getPaint().setColor(bottomColor);

        Drawable[] layers = new Drawable[2];
        layers[0] = topShape; // Layer 0: Top Shape 层 0：Top Shape
        layers[1] = bottomShape; // Layer 1: Bottom Shape 层 1：Bottom Shape

        LayerDrawable layerDrawable = new LayerDrawable(layers);

        // Apply Inset only to the bottom Shape (index 1).
        //只对 bottom shape (index 1) 应用 Inset
        layerDrawable.setLayerInset(1, 0, isTop ? strokeWidth : 0, 0, isTop ? 0 : strokeWidth);
        MethodTracer.exit(34949);
        return layerDrawable;
    }

    /**
     * Create rounded Layer Drawable helper (no border, two rounded rectangles stacked on each other)
     * 创建圆角 Layer Drawable 辅助方法（无边框，两个圆角矩形上下叠加）
     * 
     * @param topColor top Shape fill 颜色
     * @param bottomColor bottom Shape fill 颜色
     * @param offsetY top Shape 顶部 inset 距离
     * @param radii 圆角半径，传给 {@link GradientDrawable#setCornerRadii(float[])}
     */
    public static LayerDrawable createRoundRectLayer(int topColor, int bottomColor, int offsetY, float[] radii) {
        MethodTracer.enter(34950);
        // 创建底部圆角矩形（在下层）
        GradientDrawable bottomShape = new GradientDrawable();
        bottomShape.setColor(bottomColor);
        // The same radii array goes to both shapes, so their corners match. setCornerRadii takes
        // eight values, an x,y pair per corner.
        bottomShape.setCornerRadii(radii);

        // 创建顶部圆角矩形（在上层）
        GradientDrawable topShape = new GradientDrawable();
        topShape.setColor(topColor);
        topShape.setCornerRadii(radii);
        
        // Array order sets drawing order: bottomShape is drawn first, underneath, and index 1 is
        // topShape.
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bottomShape, topShape});
        //给 top shape 设置 inset
        layerDrawable.setLayerInset(1, 0, offsetY, 0, 0); // top inset 顶部 inset（上：offsetY，下：0）
        MethodTracer.exit(34950);
        return layerDrawable;
    }
}
