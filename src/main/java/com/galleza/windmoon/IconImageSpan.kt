package com.galleza.windmoon

import android.content.Context
import android.text.style.ImageSpan

/** A drawable resource drawn inline in text, aligned to the line bottom unless told otherwise. */
class IconImageSpan(context: Context, resId: Int, verticalAlignment: Int = ALIGN_BOTTOM) :
    ImageSpan(context, resId, verticalAlignment)

/** A drawable resource drawn inline in text, centred on the line. */
class CenteredImageSpan(context: Context, resId: Int) : ImageSpan(context, resId, ALIGN_CENTER)
