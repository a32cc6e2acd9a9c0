/*
 * Listens for server push messages on the "s.warn" channel and shows each one as a blocking
 * countdown dialog or a toast, depending on its "from" field. registerWarnListener has to be
 * called first; after that, AlertMessageListener passes each JSON payload through dispatchMessages
 * to parseMessages. parseMessages walks the "ms" array and hands every entry to showMessage, which
 * picks the display mode. Dialogs are built on the top activity's UI thread, and a "logout"
 * message logs the user out and opens the login screen once its dialog is dismissed. Most methods
 * pair MethodTrace.enter with MethodTrace.exit on every return path.
 */
package com.galleza.windmoon

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.KeyEvent
import com.quavatro.ingkee.base.ui.dialog.InkeDialogCountDownOneButton
import com.quavatro.ingkee.base.ui.dialog.InkeDialogOneButton
import com.quavatro.ingkee.mechanism.network.Network
import com.quavatro.ingkee.track.YDLogoutTrack
import com.quavatro.tenon.login.ui.dialog.LoginDialogActivity
import org.json.JSONObject

/**
 * Display the alert messages from the server.
 */
object AlertMessageCenter {
    init {
        MethodTrace.enter(96355)
        MethodTrace.exit(96355)
    }

    /**
     * Used by AlertMessageListener to hand a received payload to parseMessages on the given
     * holder.
     */
    private fun dispatchMessages(
        holder: AlertMessageCenter,
        json: JSONObject
    ) {
        MethodTrace.enter(96356)
        holder.parseMessages(json)
        MethodTrace.exit(96356)
    }

    /**
     * Register the push message listener[AlertMessageListener].
     */
    fun registerWarnListener() {
        MethodTrace.enter(96351)
        // No alert can reach the user until this has run, because it is the only place
        // AlertMessageListener is handed to MessageRouter.
        MessageRouter.registerCallback("s.warn", "*", AlertMessageListener)
        MethodTrace.exit(96351)
    }

    private object AlertMessageListener : MessageHandler {
        init {
            MethodTrace.enter(102929)
            MethodTrace.exit(102929)
        }

        /**
         * Logs the raw payload before parsing, so a message that later fails to parse still
         * appears in the log.
         */
        override fun onResult(json: JSONObject) {
            MethodTrace.enter(102928)
            AppLogger.info("[AlertMessageCenter] get message $json")
            dispatchMessages(AlertMessageCenter, json)
            MethodTrace.exit(102928)
        }
    }

    private fun parseMessages(json: JSONObject) {
        MethodTrace.enter(96352)
        /**
         * If there is no foreground activity, ignore them.
         */
        ActivityStack.activityTracker.topActivity() ?: kotlin.run {
            MethodTrace.exit(96352)
            return
        }
        // A payload without an "ms" array shows nothing. Each entry must carry "c" and
        // "remaining_time"; getString and getInt throw if either is missing, and that exception is
        // not caught here, so the remaining entries are skipped.
        json.optJSONArray("ms")?.let { array ->
            for (i in 0 until array.length()) {
                val jsonObject = array.getJSONObject(i)
                var content = jsonObject.getString("c")
                val remainingTime = jsonObject.getInt("remaining_time")
                // "from" selects the display mode in showMessage. When it is absent the value is
                // "", which shows a plain dialog.
                val type = if (jsonObject.has("from")) {
                    jsonObject.getString("from")
                } else {
                    ""
                }
                // "devi" is compared in showMessage against the local device parameter; when it is
                // absent the value is "", which never suppresses the message.
                val deviceId = if (jsonObject.has("devi")) {
                    jsonObject.getString("devi")
                } else {
                    ""
                }
                // Any exception in this block is swallowed, and the message is still shown. For
                // example, biz_type 1 without "biz_content" throws before the tracking event and
                // the ID suffix, so the raw content is displayed.
                try {
                    val bizType = if (jsonObject.has("biz_type")) {
                        jsonObject.optInt("biz_type", -1)
                    } else {
                        -1
                    }
                    // biz_type 1 sends a logout tracking event carrying the uid, the current
                    // network name, the "operate" value and the current time in milliseconds as a
                    // string.
                    if (1 == bizType) {
                        val bizContent = jsonObject.getJSONObject("biz_content")
                        val operate = bizContent.optString("operate")

                        YDLogoutTrack(
                            UserManager.instance.uid,
                            GlobalContext.getContext().applicationContext.run {
                                Network.getNetworkName(Network.getNetworkType(this))
                            },
                            operate,
                            System.currentTimeMillis().toString()
                        ).also {
                            it.send()
                        }
                    }
                    val uid = UserManager.instance.uid
                    // For example, uid 123 turns "text" into "text（ID:123）", while a uid of 0 or
                    // below leaves the content unchanged.
                    if (uid > 0) {
                        content += "（ID:%s）".format(uid)
                    }
                } catch (e: Exception) {// do nothing
                }
                showMessage(content, remainingTime, type, deviceId)
            }
        }
        MethodTrace.exit(96352)
    }

    private fun showMessage(
        content: String,
        remainingTime: Int,
        type: String,
        deviceId: String
    ) {
        MethodTrace.enter(96353)
        // A message whose "devi" equals this device's "devi" parameter is dropped here, before any
        // dialog or toast.
        if (!deviceId.isEmpty() && deviceId == setDuration.getInstance().paramMap["devi"]) {
            AppLogger.debug("[AlertMessageCenter] devi match")
            MethodTrace.exit(96353)
            return
        }
        // "logout" attaches LogoutOnDismissListener, "alert" and "" show a plain dialog, "toast"
        // posts a toast, and any other type shows nothing.
        when (type) {
            "logout" -> {
                showAlertDialog(remainingTime, content, LogoutOnDismissListener)
            }
            "alert", "" -> {
                showAlertDialog(remainingTime, content, null)
            }
            "toast" -> {
                content.postToast()
            }
        }
        MethodTrace.exit(96353)
    }

    private fun showAlertDialog(
        remainingTime: Int,
        message: String,
        listener: DialogInterface.OnDismissListener?
    ) {
        MethodTrace.enter(96354)
        // The top activity is read again here rather than reused from parseMessages. If it is null
        // the dialog is dropped; otherwise the dialog is built on that activity's UI thread.
        ActivityStack.activityTracker.topActivity()?.let {
            it.runOnUiThread(
                AlertDialogRunnable(
                    it,
                    remainingTime,
                    message,
                    listener
                )
            )
            MethodTrace.exit(96354)
        } ?: kotlin.run {
            MethodTrace.exit(96354)
        }
    }

    /**
     * Carries the message values to the UI thread and builds the dialog there.
     */
    private class AlertDialogRunnable(
        private val activity: Activity,
        private val remainingTime: Int,
        private val message: String,
        private val onDismissListener: DialogInterface.OnDismissListener?
    ) : Runnable {
        override fun run() {
            MethodTrace.enter(93451)
            val dialog = InkeDialogCountDownOneButton(activity)
            dialog.setCountDownSeconds(remainingTime)
            dialog.setButtonText("我知道了")
            dialog.setContent(message)
            // Not cancelable, not cancelled by outside touches, and all keys blocked, so the
            // confirm button is the user's way to close it once the countdown set above runs.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setOnConfirmListener(DialogConfirmListener(dialog))
            // Null for plain alerts; for "logout" this is LogoutOnDismissListener.
            dialog.setOnDismissListener(onDismissListener)
            dialog.setOnKeyListener(BlockBackKeyListener)
            DialogHelper.showSafely(dialog)
            MethodTrace.exit(93451)
        }

        private class DialogConfirmListener(
            private val button: InkeDialogCountDownOneButton
        ) : InkeDialogOneButton.OnConfirmListener {
            /**
             * Dismisses the dialog captured at construction through DialogHelper rather than the
             * dialog passed in.
             */
            override fun onConfirm(dialog: Dialog) {
                MethodTrace.enter(101552)
                DialogHelper.dismissSafely(button)
                MethodTrace.exit(101552)
            }
        }

        private object BlockBackKeyListener : DialogInterface.OnKeyListener {
            init {
                MethodTrace.enter(100226)
                MethodTrace.exit(100226)
            }

            /**
             * Consumes every key event, including back, so no key press can close the dialog.
             */
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                return true
            }
        }
    }

    private object LogoutOnDismissListener : DialogInterface.OnDismissListener {
        init {
            MethodTrace.enter(94520)
            MethodTrace.exit(94520)
        }

        /**
         * When an activity is in front, logs out and starts LoginDialogActivity with
         * "SESSION_EXPIRE". With no top activity nothing happens, not even the logout.
         */
        override fun onDismiss(dialog: DialogInterface?) {
            MethodTrace.enter(94518)
            ActivityStack.activityTracker.topActivity()?.let {
                UserManager.instance.logout()
                LoginDialogActivity.start(it, "SESSION_EXPIRE")
            }
            MethodTrace.exit(94518)
        }
    }
}
