package com.galleza.soulmatch

import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.windmoon.safeDismiss

//家族群聊
class FamilyGroupChatActivity : BaseListActivity() {

    private class LoadingDismissObserver(
        private val loading: IkLoadingDialog
    ) : (Boolean?) -> Unit {
        /**
         * A null result keeps the loading dialog open; true or false both dismiss it.
         */
        override fun invoke(b: Boolean?) {
            if (b != null) {
                loading.safeDismiss()
            }
        }
    }
}
