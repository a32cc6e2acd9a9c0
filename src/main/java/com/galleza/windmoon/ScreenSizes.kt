package com.galleza.windmoon

import android.content.Context

/** Screen sizes in pixels (ScreenUtils), in the forms the dialogs and pages call. */
fun screenWidth(context: Context): Int = ScreenUtils.getScreenWidth(context)

fun getScreenWidth(context: Context): Int = ScreenUtils.getScreenWidth(context)

@JvmName("screenWidthOf")
fun Context.getScreenWidth(): Int = ScreenUtils.getScreenWidth(this)

@JvmName("screenHeightOf")
fun Context.getScreenHeight(): Int = ScreenUtils.getScreenHeight(this)

@JvmName("realScreenHeightOf")
fun Context.getRealScreenHeight(): Int = ScreenUtils.getRealScreenHeight(this)
