/*
 * Kotlin extension forms of KeyboardUtils' show and hide calls.
 */
package com.galleza.windmoon

import android.content.Context
import android.view.View
import android.widget.EditText

fun View.hideKeyboard() = KeyboardUtils.hideKeyboard(this)

/**
 * A null context falls back to the view's own context.
 */
fun View.hideKeyboard(context: Context?) = KeyboardUtils.hideKeyboard(context ?: this.context, windowToken)

/**
 * The context argument is not used; the keyboard opens for this field.
 */
fun EditText.showKeyboard(context: Context?) = KeyboardUtils.showKeyboard(this)

fun showSoftInput(editText: EditText) = KeyboardUtils.showKeyboard(editText)
