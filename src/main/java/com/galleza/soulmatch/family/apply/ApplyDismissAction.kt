package com.galleza.soulmatch.family.apply

import com.galleza.common.ui.dialog.IkLoadingDialog

/** ApplyClickListener's last step: the loading dialog closes after success and failure alike. */
internal class ApplyDismissAction(private val loading: IkLoadingDialog) : () -> Unit {
    override fun invoke() = loading.dismiss()
}
