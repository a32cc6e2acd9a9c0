/*
 * Dismisses the given loading dialog on any user data result, ignoring its contents.
 */
package com.galleza.soulmatch

import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.bean.UserDataBean

class InfoUpdateDismissLoading(private val loading: IkLoadingDialog) : (UserDataBean) -> Unit {
    override fun invoke(bean: UserDataBean) {
        loading.dismiss()
    }
}
