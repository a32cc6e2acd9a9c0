/*
 * Builds a FrameLayout holding stacked ImageViews that each show the renewal heart drawable, and
 * keeps references to them in hearts.
 */
package com.galleza.soulmatch.link.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.galleza.soulmatch.R

class LinkingRenewalAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val hearts = arrayListOf<View>()

    init {
        // 0..3 is inclusive, so four hearts are added.
        for (i in 0..3) {
            hearts.add(ImageView(context).also {
                it.setImageResource(R.drawable.linking_renewal_heart)
                addView(it)
            })
        }
    }

    companion object {

    }
}
