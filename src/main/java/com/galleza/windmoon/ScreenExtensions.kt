/*
 * Each function hands the context to ScreenUtils and returns its pixel value unchanged.
 */
package com.galleza.windmoon

import android.content.Context

/** Screen sizes in pixels (ScreenUtils). */
fun getWidth(context: Context): Int = ScreenUtils.getScreenWidth(context)

fun getHalfScreenWidth(context: Context): Int = ScreenUtils.getHalfScreenWidth(context)

/**
 * Without this JVM name, this extension and the top-level getHalfScreenWidth(Context) would clash
 * as the same static Java method.
 */
@JvmName("halfScreenWidthOf")
fun Context.getHalfScreenWidth(): Int = ScreenUtils.getHalfScreenWidth(this)

fun getRealScreenHeight(context: Context): Int = ScreenUtils.getRealScreenHeight(context)
