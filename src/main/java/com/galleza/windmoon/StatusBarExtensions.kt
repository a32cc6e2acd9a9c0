package com.galleza.windmoon

import android.content.Context
import android.view.View

/** Height of the status bar in pixels (the system's status_bar_height dimen). */
fun getStatusBarHeight(context: Context?): Int = StatusBarUtils.getStatusBarHeight(context)

fun getStatusBarHeight(view: View): Int = StatusBarUtils.getStatusBarHeight(view.context)

@JvmName("statusBarHeightOf")
fun Context.getStatusBarHeight(): Int = StatusBarUtils.getStatusBarHeight(this)
