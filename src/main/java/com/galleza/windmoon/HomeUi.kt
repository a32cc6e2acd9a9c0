package com.galleza.windmoon

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galleza.soulmatch.R

/** Dims a tappable row while a finger is down on it. */
@SuppressLint("ClickableViewAccessibility")
fun applyPressedEffect(view: View) {
    view.setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
        }
        false
    }
}

/** VIP users' names show in the VIP colour, others in the plain text colour. */
fun TextView.setUserNameColor(isVip: Boolean) {
    setTextColor(ContextCompat.getColor(context, if (isVip) R.color.home_user_name_vip else R.color.home_user_name))
}

/** The VIP name style of the moments list: the same colours as [setUserNameColor]. */
fun TextView.applyVipStyle(isVip: Boolean) = setUserNameColor(isVip)

/** A nick as lists show it: without control characters, trimmed. */
fun String?.toDisplayName(): String = trimSpecialChars()

/** "♂ 23岁" for gender 1, "♀ 23岁" for any other. */
fun formatGenderAge(context: Context, gender: Int, age: String): String =
    context.getString(if (gender == 1) R.string.home_gender_age_male else R.string.home_gender_age_female, age)

/** Something that went wrong, for [ErrorReporter]. */
class ErrorEvent private constructor(val message: String) {
    companion object {
        fun of(message: String) = ErrorEvent(message)
    }
}

/** Reports errors the app meets to its log. */
object ErrorReporter {
    fun report(event: ErrorEvent) {
        AppLog.error("ErrorReporter", event.message)
    }
}
