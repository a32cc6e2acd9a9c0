/*
 * Handles taps on the chat screen's more-actions button. After the click throttle, a main-thread
 * coroutine hides the input panel, keyboard and emotion layer, then loads the chat partner's user
 * entity by targetUid. If the entity is found, it builds a MessageMoreActionDialog whose callback
 * acts on an event code, and shows it from the activity's lifecycle scope after a short delay.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.dialog.MessageMoreActionDialog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LifecycleScopes
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.ResourceStrings
import com.galleza.windmoon.UserModelMapper
import com.galleza.windmoon.UserModelRepository
import com.galleza.windmoon.handleMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MoreActionClickListener(private val activity: IMMessageListActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTracer.enter(8154)
        // Throttled clicks return early, and the tracer exit is still called so enter and exit
        // stay paired.
        if (ClickThrottle.shouldThrottle(v)) {
            MethodTracer.exit(8154)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTracer.enter(23149)
            activity.hidePanelAndKeyboard()
            activity.hideEmotionLayer()
            val userEntity = UserModelRepository.instance
                .forUser(activity.targetUid)
                .loadUserModel()
            // A null entity ends the flow quietly: the panels are already hidden but no dialog
            // appears.
            if (userEntity != null) {
                val dialog = MessageMoreActionDialog(
                    activity, UserModelMapper.toModel(userEntity)
                ) { event ->
                    MethodTracer.enter(17180)
                    // Code 1 starts user verification, 2 opens the partner's profile and 3 asks to
                    // confirm clearing the chat history; any other code does nothing.
                    when (event) {
                        1 -> {
                            activity.inviteUserVerify()
                        }
                        2 -> {
                            UserInfoActivity.Builder(activity, activity.targetUid)
                                .start()
                        }
                        3 -> {
                            // The nickname goes through handleMessage(8) before it is placed in
                            // the prompt. The cancel label sits on the positive button with no
                            // listener, while the confirm label on the negative button runs the
                            // clearing.
                            IkAlertDialog.Builder(activity)
                                .setMessage("是否要清空与${userEntity.nick.handleMessage(8)}的聊天记录")
                                .setPositiveButton(ResourceStrings.getString(R.string.cancel), null)
                                .setNegativeButton(ResourceStrings.getString(R.string.confirm)) { dialog, _ ->
                                    MethodTracer.enter(23919)
                                    // If the chat has no service, nothing is cleared, but the dialog is
                                    // still dismissed.
                                    activity.messageService?.cleanMessages()
                                    // An exception from dismiss is swallowed, and finally still
                                    // closes the trace for this button callback.
                                    try {
                                        dialog.dismiss()
                                    } catch (e: Exception) {
                                    } finally {
                                        MethodTracer.exit(23919)
                                    }
                                }
                                .show()
                        }
                    }
                    MethodTracer.exit(17180)
                }
                LifecycleScopes.of(activity).launch {
                    MethodTracer.enter(9176)
                    // Waits 100 ms after the panels are hidden before showing the dialog; an
                    // exception from show is swallowed and the trace still closes.
                    delay(100)
                    try {
                        dialog.show()
                    } catch (e: Exception) {
                    } finally {
                        MethodTracer.exit(9176)
                    }
                }
            }
            MethodTracer.exit(23149)
        }
        ViewClickHelpers.`K0$XI`(job, v)
        MethodTracer.exit(8154)
    }
}
