package com.galleza.windmoon

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import com.google.android.material.chip.Chip

/**
 * A checkable tag chip as the video date evaluation pages show them, with a view id of its own
 * (the pages map chip ids to tag ids).
 */
fun Context.createTagChip(): Chip =
    Chip(ContextThemeWrapper(this, com.google.android.material.R.style.Theme_MaterialComponents_Light)).apply {
        id = View.generateViewId()
        isCheckable = true
    }

@JvmName("newTagChip")
fun createTagChip(context: Context): Chip = context.createTagChip()
