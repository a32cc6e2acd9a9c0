/*
 * Declares a link-event callback interface and, nested in it, a startup provider that contributes
 * three startup tasks. The attach task runs on the main thread and registers the share service,
 * backed by the nested factory. The login task sends a heartbeat, and the ready task reports which
 * of two packages are present. The factory builds a ShareHelper that pairs an account-risk
 * handler, which routes to screens and links, with a reporter that forwards login events to
 * LoginTracker. Most method bodies are wrapped in TraceProbe enter/exit calls with matching
 * numbers.
 */
package com.galleza.windmoon

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.RemoteException
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.link.service.Link
import com.galleza.soulmatch.login.AccountBanActivity
import com.galleza.soulmatch.login.TrackPackageInstalled
import com.quavatro.ingkee.base.utils.guava.Suppliers
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.entity.account.AccountCoolingModel
import com.quavatro.ingkee.entity.account.RiskVerifyModel
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.ingkee.mechanism.track.codegen.TrackBasicHeartbeat
import androidx.lifecycle.Observer

interface CameraView {

    companion object

    fun onLinkEventRemote(link: Link, event: Int)

    @Throws(RemoteException::class)
    fun onLinkEvent(link: Link, event: Int)

    /**
     * Each task is named by the canonical class name plus ":attach", ":login" or ":ready".
     */
    class CaptureMode : StartupTaskProvider() {

        companion object {}

        private fun computeMode(): Int {
            TraceProbe.enter(7350)
            // The result is 1 when TrackSession reports a visible activity, otherwise 2.
            val r = if (TrackSession.hasVisibleActivity()) 1 else 2
            // The result is held in r so that exit runs before return; keep enter and exit numbers
            // paired.
            TraceProbe.exit(7350)
            return r
        }

        override fun onAppAttachTask(): StartupTask<Unit> {
            TraceProbe.enter(7351)
            // The get right after register requests the service once inside this main-thread task,
            // and its result is discarded.
            val r = StartupFocus.create("${CaptureMode::class.java.canonicalName}:attach",
                isMainThread = true,
                onInit = {
                    ServiceRegistry.register(
                        ShareService::class.java,
                        Suppliers.XI(Suppliers.`K0$XI`(LoginHandlerFactory))
                    )
                    ServiceRegistry.get(ShareService::class.java)
                }
            )
            TraceProbe.exit(7351)
            return r
        }

        override fun onLoginTask(): StartupTask<Unit> {
            TraceProbe.enter(7353)
            // LoginBroadcastTask is listed as a dependency of this task.
            val r = StartupFocus.create("${CaptureMode::class.java.canonicalName}:login", listOf(LoginBroadcastTask::class.java),
                onInit = {
                    TrackBasicHeartbeat().also {
                        // The heartbeat action is the string form of computeMode, e.g. "1" when an
                        // activity is visible; the other fields are fixed.
                        it.action = "${computeMode()}"
                        it.duration_ms = "0"
                        it.errcode = "0"
                        it.latitude = ""
                        it.longitude = ""
                        Trackers.sendTrackData(it)
                    }
                }
            )
            TraceProbe.exit(7353)
            return r
        }

        override fun onAppReadyTask(): StartupTask<Unit> {
            TraceProbe.enter(7355)
            val r = StartupFocus.create(
                "${CaptureMode::class.java.canonicalName}:ready",
                listOf(DeviceInfoTask::class.java, InitTask::class.java),
                onInit = {
                    (it as? Application)?.let { app ->
                        val soulmatch = ("com.galleza.soulmatch" == app.packageName) or app.isAppInstalled("com.galleza.soulmatch")
                        val sweetface = app.isAppInstalled("com.galleza.sweetface") or ("com.galleza.sweetface" == app.packageName)
                        Trackers.sendTrackData(TrackPackageInstalled(if (soulmatch) 1 else 0, if (sweetface) 1 else 0))
                    }
                    Unit
                }
            )
            TraceProbe.exit(7355)
            return r
        }


        // Each get builds a fresh ShareHelper through createHandler.
        object LoginHandlerFactory : Provider<ShareHelper> {
            override fun get(): ShareHelper {
                TraceProbe.enter(7390)
                val r = createHandler()
                TraceProbe.exit(7390)
                return r
            }

            private fun createHandler(): ShareHelper {
                TraceProbe.enter(7391)
                val handler = object : AccountRiskHandler {
                    override fun showBindPhone(context: Context, loginType: String, needRealName: Boolean, msg: String) {
                        TraceProbe.enter(7352)
                        // With a current activity, the router result is observed with that
                        // activity as lifecycle owner. Any emitted value finishes the passed
                        // context.
                        ActivityHolder.getCurrentActivity()?.let { activity ->
                            DeepLinkRouter.router.resultFor(activity).observe(activity as FragmentActivity, Observer<Boolean> {
                                TraceProbe.enter(7419)
                                TraceProbe.enter(7420)
                                // The context is finished only if it is an Activity not already
                                // finishing; the Boolean result is not inspected.
                                if (context is Activity && !context.isFinishing) {
                                    context.finish()
                                }
                                TraceProbe.exit(7420)
                                TraceProbe.exit(7419)
                            })
                        } ?: run {
                            // With no current activity, the router is opened on the application
                            // context and the context is finished at once, without waiting for a
                            // result.
                            DeepLinkRouter.router.openLink(GlobalContext.getApplication(), "")
                            if (context is Activity && !context.isFinishing) {
                                context.finish()
                            }
                        }
                        // This runs after either branch, without waiting for the observer to fire.
                        LinkServiceHub.getService().sendCommand(1001, 0, 0, null)
                        QueryLoader.instance.load()
                        TraceProbe.exit(7352)
                    }

                    override fun showDialog(context: Context, url: String, title: String, showDialog: Boolean) {
                        TraceProbe.enter(7354)
                        // The page opens through openLinkNoLimit with long-click disabled.
                        val param = WebKitParam(url, showDialog, title)
                        param.canLongClick = false
                        InKeWebActivity.openLinkNoLimit(context, param)
                        TraceProbe.exit(7354)
                    }

                    override fun showError(context: Context, errorCode: Int, errorMsg: String) {
                        TraceProbe.enter(7356)
                        AppLogger.info("account ban userId: $errorCode")
                        // The ban screen receives both the code and the message.
                        AccountBanActivity.BanScreenLauncher(context, errorCode, errorMsg).launch()
                        TraceProbe.exit(7356)
                    }

                    override fun showRiskVerify(context: Context, riskData: RiskVerifyModel) {
                        TraceProbe.enter(7360)
                        AppLogger.info("account risk control data: $riskData")
                        // Falls back to standby only when action is blank. msg is appended
                        // URL-encoded after '?' or '&', so action "a?x=1" with msg "m" gives "a?x=1&msg=m".
                        DeepLinkRouter.router.openLink(GlobalContext.getApplication(), (if (riskData.action.isNotBlank()) riskData.action else riskData.standby).let { "$it${if ('?' in it) "&" else "?"}msg=${Uri.encode(riskData.msg)}" })
                        TraceProbe.exit(7360)
                    }

                    override fun showAccountCooling(context: Context, coolingData: AccountCoolingModel) {
                        TraceProbe.enter(7361)
                        AppLogger.info("account cooling control data: $coolingData")
                        // The action is opened unchanged, with no standby fallback and no msg
                        // appended, unlike showRiskVerify.
                        DeepLinkRouter.router.openLink(GlobalContext.getApplication(), coolingData.action)
                        TraceProbe.exit(7361)
                    }

                }
                // Each callback forwards its arguments unchanged to one LoginTracker method;
                // showMessage only tracks a click.
                val uiCallback = object: LoginReporter {
                    override fun reportResult(platform: String, code: Int, msg: String?, from: String) {
                        TraceProbe.enter(7409)
                        LoginTracker.trackLoginAuthThird(platform, code, msg, from)
                        TraceProbe.exit(7409)
                    }

                    override fun reportLogin(platform: String, code: Int, errorCode: Int, msg: String?, from: String) {
                        TraceProbe.enter(7407)
                        LoginTracker.trackLoginResult(platform, code, errorCode, msg, from)
                        TraceProbe.exit(7407)
                    }

                    override fun reportEvent(get: String, from: String) {
                        TraceProbe.enter(7414)
                        LoginTracker.trackLoginOpen(get, from)
                        TraceProbe.exit(7414)
                    }

                    override fun reportLoginDetail(status: String, msg: String?, from: String) {
                        TraceProbe.enter(7410)
                        LoginTracker.trackLoginAuthPhone(status, msg, from)
                        TraceProbe.exit(7410)
                    }

                    override fun showMessage(platform: String) {
                        TraceProbe.enter(7416)
                        LoginTracker.trackLoginClick(platform)
                        TraceProbe.exit(7416)
                    }
                }

                // TraceProbe.exit runs in also, after the helper is built and before it is
                // returned.
                return ShareHelper(handler, uiCallback)
                    .also { TraceProbe.exit(7391) }
            }
        }
    }
}
