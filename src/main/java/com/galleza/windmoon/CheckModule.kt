/*
 * Base for the check steps run on a navigation click; each subclass reports its result by posting
 * to nextFlag.
 */
package com.galleza.windmoon

import android.app.Activity
import android.net.Uri
import com.quavatro.tenon.login.ui.dialog.LoginDialogActivity

/**
 * 验证引导的顶层抽象模块
 */
abstract class CheckModule {

    abstract fun onNavClick(
        activity: Activity,
        nextFlag: LiveValue<Boolean>,
        uri: Uri?
    )

    /**
     * Posts true first, then opens the login dialog in visitor mode.
     */
    fun showVisitorLogin(activity: Activity, nextFlag: LiveValue<Boolean>) {
        nextFlag.postValue(true)
        LoginDialogActivity.start(activity, "VISITOR")
    }
}
