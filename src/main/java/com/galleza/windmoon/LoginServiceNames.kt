package com.galleza.windmoon

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quavatro.tenon.login.ui.PhoneLoginActivity
import com.quavatro.tenon.login.ui.dialog.LoginDialogActivity

/* The login module's outward service (ShareService) under the names the account screens reach it by. */

typealias AccountService = ShareService
typealias LogoutService = ShareService
typealias AccountCancelTagExtractor = ShareService
typealias SessionHandler = ShareService

/** The app's delegate of the login screens (Router.delegate), as the terms link reaches it. */
typealias ShareDelegateProvider = Router

object ServiceCenter {
    fun <T> get(clazz: Class<T>): T = ServiceRegistry.get(clazz)
}

typealias ServiceLocator = ServiceCenter

fun <T> getShareImage(clazz: Class<T>): T = ServiceRegistry.get(clazz)

/**
 * The login module's phone page for [type] (bind the phone, verify it before a cancellation,
 * log in), with [phone] filled in.
 */
fun ShareService.onShare(context: Context, type: String, phone: String) {
    val intent = Intent(context, PhoneLoginActivity::class.java)
        .putExtra("FROM_PHONE_LOGIN", type)
        .putExtra("SET_PHONE_NUMBER", phone)
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}

/** After a logout or an ended session ([action] says which): the login dialog on a fresh task. */
fun ShareService.handleAction(activity: Activity, action: String) = LoginDialogActivity.start(activity, action)

fun ShareService.dispatchAction(activity: Activity, action: String) = handleAction(activity, action)

fun ShareService.handleMessage(activity: Activity, action: String) = handleAction(activity, action)

fun ShareService.handleSessionEnd(activity: Activity, action: String) = handleAction(activity, action)
