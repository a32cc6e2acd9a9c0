/*
 * Bold single-line tab label whose text grows from 13 to 18 sp while it is selected. Its
 * constructor sets its own LinearLayout params, colour and style, so a parent LinearLayout can add
 * it without further setup.
 */
package com.galleza.soulmatch.family

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodBeat
import com.galleza.windmoon.dpToPx

class FamilyEntryTabItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        MethodBeat.i(4429)
        layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        ).apply {
            // Margins are converted from dp, so tab spacing stays consistent across screen
            // densities.
            marginEnd = dpToPx(40)
            bottomMargin = dpToPx(6)
        }
        setTextColor(resources.getColor(R.color.inke_color_100))
        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        typeface = Typeface.DEFAULT_BOLD
        includeFontPadding = false
        maxLines = 1
        isSingleLine = true
        MethodBeat.o(4429)
    }

    override fun drawableStateChanged() {
        MethodBeat.i(4427)
        super.drawableStateChanged()
        // Any drawable-state change, selection included, recomputes the size here; the plain float
        // overload of setTextSize takes sp units.
        setTextSize((if (isSelected) 18 else 13).toFloat())
        MethodBeat.o(4427)
    }
}
