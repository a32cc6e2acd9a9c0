/*
 * Handles pushes of type "call" and "video.call" by asking LinkCallApi whether a call is waiting
 * for the current user and, if one is, either starting to receive it through LinkManager or
 * launching VideoLinkOne2OneActivity, depending on the call type. When the app is in the
 * background, the check waits for the foreground signal, and a push from another sender is also
 * passed to onPushReceived. An arrival track is reported for every non-null check result. handle
 * returns true on every path.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.business.push.passthrough.PushModel
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.link.track.LinkPushArrivalTrack

class CallPushHandler : TypedPushHandler("call", arrayOf("video.call")) {

    init {
        MethodTracer.enter(4467)
        MethodTracer.exit(4467)
    }

    companion object {
        /**
         * Lives in the companion so that the foreground observer's lambda can reach the private
         * checkCallStatus through an explicit handler reference.
         */
        private fun dispatchCheckCallStatus(handler: CallPushHandler, model: PushModel) {
            MethodTracer.enter(4468)
            handler.checkCallStatus(model)
            MethodTracer.exit(4468)
        }
    }

    override fun handle(model: PushModel): Boolean {
        MethodTracer.enter(4463)
        AppLogger.log(AppUtils.formatLogMessage("\u6536\u5230\u8fde\u9ea6\u63a8\u9001\u6d88\u606f==alert: " + model.alert + " link: " + model.link))
        // In the background, the status check runs only once the app comes to the foreground (1).
        // Otherwise it runs once, right away.
        if (AppStatus.isInBackground()) {
            // The lambda's value is the Boolean it == 1, because each also block returns its
            // receiver, so observeWhile is handed true exactly when the check was dispatched.
            AppUtils.observeWhile(AppStatus.foregroundSignal()) {
                MethodTracer.enter(4469)
                MethodTracer.enter(4471)
                (it == 1)
                        .also { new ->
                            if (new) {
                                Companion.dispatchCheckCallStatus(this, model)
                            }
                        }
                        .also {
                            MethodTracer.exit(4471)
                            MethodTracer.exit(4469)
                        }
            }
        } else {
            checkCallStatus(model)
        }

        // In the background, a push from someone else is shown as a notification.
        if (AppStatus.isInBackground()) {
            // A push whose sender is the current user is not passed to onPushReceived.
            if (model.sender != UserManager.ins().uid) {
                onPushReceived(model)
            }
        }
        MethodTracer.exit(4463)
        // The result is true whether the check ran at once or was deferred, and whether or not the
        // push was shown.
        return true
    }

    private fun checkCallStatus(model: PushModel) {
        MethodTracer.enter(4464)
        AppLogger.log(AppUtils.formatLogMessage("checkCallStatus():model=$model"))
        // The drag label lets the early return leave only this callback; checkCallStatus itself
        // has already returned by the time the result arrives.
        AppUtils.observeNonNullOnce(LinkCallApi.checkWaitStatus(UserManager.ins().uid)) drag@{ drag ->
            MethodTracer.enter(4497)
            MethodTracer.enter(4503)
            // A failed check reports no arrival and launches nothing; the tracer exits are
            // repeated here so they stay paired before the early return.
            if (!drag.success) {
                MethodTracer.exit(4503)
                MethodTracer.exit(4497)
                return@drag
            }
            val bean = drag.data
            if (bean != null) {
                // An arrival is reported for every non-null result: result is 1 or 0 from
                // hasCall().
                TrackReporter.report(
                    LinkPushArrivalTrack(
                        bean.targetUser.id,
                        result = if (bean.hasCall()) 1 else 0,
                        type = bean.callType
                    )
                )

                if (bean.hasCall()) {
                    when (bean.callType) {
                        // Types 0 and 2 start receiving with the alert title, or an empty string
                        // when the alert or its title is null; the flag is true only for type 2.
                        0, 2 -> {
                            LinkManager.startReceive(model.alert?.title
                                    ?: "", bean.callType == 2)
                            VideoLinkOne2OneActivity.setLaunching(true)
                        }
                        // Types 1, 3 and 4 need a current activity, and with none nothing is
                        // launched. Any other call type still gets its arrival reported but starts
                        // nothing.
                        1, 3, 4 -> {
                            val activity = AppStateComponent.getCurrentActivity()
                            if (activity != null) {
                                // If the activity is finishing or destroyed, nothing is launched
                                // and no launch is flagged.
                                if (!activity.isFinishing && !activity.isDestroyed) {
                                    VideoLinkOne2OneActivity.Launcher().startIfPermitted(
                                            activity = activity,
                                            isFromGirl = bean.targetUser.id,
                                            fromMatch = 2,
                                            callStatus = when (bean.callType) {
                                                3 -> 2
                                                4 -> 3
                                                else -> 1
                                            }
                                    )
                                    VideoLinkOne2OneActivity.setLaunching(true)
                                }
                            }
                        }
                    }
                }
            }
            MethodTracer.exit(4503)
            MethodTracer.exit(4497)
        }
        MethodTracer.exit(4464)
    }
}
