package com.galleza.windmoon

import android.app.Dialog

/** Dismisses this dialog if it is showing and its activity is still alive. */
fun Dialog.safeDismiss() = DialogUtils.dismiss(this)

@JvmName("dismissSafelyExt")
fun Dialog.dismissSafely() = DialogUtils.dismiss(this)

fun dismissSafely(dialog: Dialog?) = DialogUtils.dismiss(dialog)

@JvmName("showSafelyExt")
fun Dialog.showSafely() = DialogUtils.show(this)

fun showSafely(dialog: Dialog?) = DialogUtils.show(dialog)

@JvmName("dismissDialogExt")
fun Dialog.dismissDialog() = DialogUtils.dismiss(this)

fun dismissDialog(dialog: Dialog?) = DialogUtils.dismiss(dialog)

/** DialogUtils under another name. */
typealias DialogShower = DialogUtils

fun Dialog.safeShow() = DialogUtils.show(this)
