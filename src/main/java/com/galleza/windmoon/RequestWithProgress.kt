package com.galleza.windmoon

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.galleza.common.ui.dialog.IkLoadingDialog
import kotlinx.coroutines.Job

/**
 * Sends a call of [service] for as long as this screen lives, with the loading dialog up until it
 * ends: [onSuccess] or [onFailure] gets the result, [onError] network errors.
 */
fun <S, R> FragmentActivity.requestWithProgress(
    service: Class<S>,
    api: suspend (S) -> R,
    onSuccess: (R) -> Unit = {},
    onFailure: (R) -> Unit = {},
    onError: ((Exception) -> Unit)? = null
): Job {
    val dialog = IkLoadingDialog.Builder(this).create()
    return lifecycleScope.sendApiRequest(service, { api(this) }, onSuccess, onFailure, { DialogUtils.dismiss(dialog) }, onError)
}
