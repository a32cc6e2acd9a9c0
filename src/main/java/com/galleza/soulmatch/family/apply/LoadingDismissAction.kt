/*
 * Callback that dismisses the given loading dialog whatever request result it receives; the result
 * argument is ignored, so success and failure end the same way.
 */
package com.galleza.soulmatch.family.apply

import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.MethodTrace

internal class LoadingDismissAction(private val loading: IkLoadingDialog) : (ApiResult<*>) -> (Unit) {
    override fun invoke(result: ApiResult<*>) {
        MethodTrace.enter(3406)
        MethodTrace.enter(3409)
        loading.dismiss()
        MethodTrace.exit(3409)
        MethodTrace.exit(3406)
    }

}
