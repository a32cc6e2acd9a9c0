package com.galleza.windmoon

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue

@SuppressLint("Recycle")
internal object ThemeAttrUtils {

    init {
        MethodTrace.enter(36930)
        MethodTrace.exit(36930)
    }

    fun getColor(context: Context, attr: Int): Int {
        MethodTrace.enter(36901)
        // An unresolved color comes back as Color.TRANSPARENT.
        val color = getColorOrDefault(context, attr, Color.TRANSPARENT)
        MethodTrace.exit(36901)
        return color
    }

    fun getColorOrDefault(context: Context, attr: Int, defaultColor: Int): Int {
        MethodTrace.enter(36903)
        val ta = context.theme.obtainStyledAttributes(intArrayOf(attr))
        try {
            // Index 0 because the requested array holds just the one attribute.
            return ta.getColor(0, defaultColor)
        } finally {
            ta.recycle()
            MethodTrace.exit(36903)
        }
    }

    fun getFloatAttr(context: Context, attr: Int): Float {
        MethodTrace.enter(36907)
        val arr = TypedValue()
        // Resolves with reference following on, then reads TypedValue.float with no default to
        // fall back on.
        context.theme.resolveAttribute(attr, arr, true)
        val value = arr.float
        MethodTrace.exit(36907)
        return value
    }

    fun getFloatAttrOrDefault(context: Context, attr: Int, defaultValue: Float): Float {
        MethodTrace.enter(36911)
        // Goes through the context rather than the theme, unlike the other readers.
        val a = context.obtainStyledAttributes(intArrayOf(attr))
        try {
            return a.getFloat(0, defaultValue)
        } finally {
            a.recycle()
            MethodTrace.exit(36911)
        }
    }

    @JvmOverloads
    fun getDimensionPixelSize(context: Context, attr: Int, defaultDimension: Int = -1): Int {
        MethodTrace.enter(36919)
        val ta = context.theme.obtainStyledAttributes(intArrayOf(attr))
        try {
            return ta.getDimensionPixelSize(0, defaultDimension)
        } finally {
            ta.recycle()
            MethodTrace.exit(36919)
        }
    }

    @JvmOverloads
    fun getBoolean(context: Context, attr: Int, defaultBoolean: Boolean): Boolean {
        MethodTrace.enter(36922)
        val ta = context.theme.obtainStyledAttributes(intArrayOf(attr))
        try {
            return ta.getBoolean(0, defaultBoolean)
        } finally {
            ta.recycle()
            MethodTrace.exit(36922)
        }
    }
}
