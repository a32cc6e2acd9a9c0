/*
 * Ties a conversation store and a periodic keep-alive report to the app lifecycle tasks that
 * ComponentBase supplies. The create and login tasks put ConversationRepository in standby for the
 * current uid. The ready and login tasks start a 60-second RxJava interval, and through
 * KeepLiveFunc each tick sends a KeepLiveParam request carrying location and foreground state.
 * Every report result triggers a scan of installed accessibility services, and services not seen
 * before are sent as a tracking event and remembered in reportedServices. The logout task releases
 * the repository and cancels the interval, so reporting runs only for a logged-in user.
 */
package com.galleza.soulmatch

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.content.pm.ApplicationInfo

import com.galleza.windmoon.AppContext
import com.galleza.windmoon.AppTask
import com.galleza.windmoon.HostManager
import com.galleza.windmoon.ComponentBase
import com.galleza.windmoon.ConfigTask
import com.galleza.windmoon.ConversationRepository
import com.galleza.windmoon.DeviceInfoTask
import com.galleza.windmoon.HttpApi
import com.galleza.windmoon.HttpWorker
import com.galleza.windmoon.LocationHelper
import com.galleza.windmoon.LogUtils
import com.galleza.windmoon.Logger
import com.galleza.windmoon.LoginTask
import com.galleza.windmoon.LogoutTask
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.AppStateComponent
import com.galleza.windmoon.SimpleTask
import com.galleza.windmoon.StrategyLoader
import com.galleza.windmoon.TrackEvent
import com.galleza.windmoon.TypeRef
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.common.plugin.model.BaseModel
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.param.ParamEntity
import com.quavatro.inke.base.track.LogType

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import rx.Observable
import rx.Subscription
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

object ImComponent : ComponentBase() {

    /**
     * Holds the only running interval. startKeepLiveTimer replaces it and the logout task
     * unsubscribes it, so at most one timer is active through this field.
     */
    private var keepLiveSubscription: Subscription? = null
    /**
     * Naming the object is enough to initialize it, so ConversationRepository is ready as soon as
     * ImComponent is first loaded, before any lifecycle task runs.
     */
    init {
        // 提前初始化会话仓库
        ConversationRepository
    }
    /**
     * Equality here comes from ASInfo's equals and hashCode. Entries are only ever added, never
     * cleared, so each distinct service is reported at most once while this object lives.
     */
    private val reportedServices = linkedSetOf<ASInfo>()

    /**
     * Runs on the main thread at startup. Only a user who is already logged in gets the repository
     * put in standby; otherwise nothing happens until the login task.
     */
    override fun onAppCreateTask(): AppTask<Unit> {
        MethodTrace.enter(4734);
        return SimpleTask.create(ImComponent::class.java.canonicalName + ":create", mainThread = true, run = {
            MethodTrace.enter(11706);
            if (UserManager.getInstance().isLoggedIn) {
                onStandby()
            }
            MethodTrace.exit(11706);
        }).also {
            MethodTrace.exit(4734);
        }
    }

    /**
     * Waits for DeviceInfoTask and ConfigTask. If no user is logged in at that point,
     * startKeepLiveTimer returns early and reporting waits for the login task.
     */
    override fun onAppReadyTask(): AppTask<Unit> {
        MethodTrace.enter(4736);
        return SimpleTask.create(name = ImComponent::class.java.canonicalName + ":ready", needs = listOf(DeviceInfoTask::class.java, ConfigTask::class.java), run = {
            MethodTrace.enter(10182);
            startKeepLiveTimer()
            MethodTrace.exit(10182);
        }).also {
            MethodTrace.exit(4736);
        }
    }

    /**
     * Runs after LoginTask. Starting the timer here covers the case where the ready task found no
     * user and skipped it.
     */
    override fun onLoginTask(): AppTask<Unit> {
        MethodTrace.enter(4740);
        return SimpleTask.create(name = javaClass.canonicalName + ":login", needs = listOf(LoginTask::class.java), true, run = {
            MethodTrace.enter(17326);
            startKeepLiveTimer()
            onStandby()
            MethodTrace.exit(17326);
        }).also {
            MethodTrace.exit(4740);
        }
    }

    /**
     * After logout the field still holds the disposed subscription until the next
     * startKeepLiveTimer call replaces it.
     */
    override fun onLogoutTask(): AppTask<Unit> {
        MethodTrace.enter(4744);
        return SimpleTask.create(name = javaClass.canonicalName + ":logout", needs = listOf(LogoutTask::class.java), true, run = {
            MethodTrace.enter(24862);
            ConversationRepository.release()
            keepLiveSubscription?.unsubscribe()
            MethodTrace.exit(24862);
        }).also {
            MethodTrace.exit(4744);
        }
    }

    /**
     * 启动保活定时器，每60秒上报一次
     */
    private fun startKeepLiveTimer() {
        MethodTrace.enter(4747);
        if (!UserManager.getInstance().isLoggedIn) {
            MethodTrace.exit(4747);
            return
        }
        // A new flag for each timer, shared by every tick. It is true while a report request is
        // subscribed and not yet finished.
        val ab = AtomicBoolean(false)
        // Cancelling the previous interval first keeps the ready and login tasks from running two
        // timers side by side.
        keepLiveSubscription?.unsubscribe()
        // The first tick comes after 60 s and then every 60 s on the computation scheduler.
        // concatMap runs reports one at a time, and onBackpressureDrop discards ticks that arrive
        // meanwhile instead of queuing them. An error from any report reaches DefaultSubscriber
        // and, under RxJava rules, ends the interval until the timer is started again.
        keepLiveSubscription = Observable
                .interval(60_000, 60_000,TimeUnit.MILLISECONDS, Schedulers.computation())
                .onBackpressureDrop()
                .concatMap(KeepLiveFunc(ab))
                .subscribe(DefaultSubscriber<TypeRef<String>>("Report keep live error."))
        MethodTrace.exit(4747);
    }

    /**
     * 上报保活信号
     */
    private fun reportKeepLive(l: Long): Observable<TypeRef<String>> {
        MethodTrace.enter(4751);
        Logger.debug("IMComponent.reportKeepLive():$l")
        return HttpWorker.sendListRequest(KeepLiveParam().apply {
            // With no known location both coordinates are sent as "0". mod is 0 in the foreground
            // and 1 in the background, and liveid keeps its default "0".
            l_long = LocationHelper.getInstance().location?.longitude ?: "0"
            l_lati = LocationHelper.getInstance().location?.latitude ?: "0"
            mod = if (AppStateComponent.isAppInForeground()) 0 else 1
        }, TypeRef(String::class.java), null, 0.toByte())
                .also {
                    MethodTrace.exit(4751);
                }
    }

    private fun onStandby() {
        MethodTrace.enter(4753);
        Logger.debug("ImComponent.onStandby()")
        ConversationRepository.standby(UserManager.getInstance().uid)
        MethodTrace.exit(4753);
    }

    /** Brings the stored conversation list up to date with the server. */
    fun refreshConversations() {
        // Delegates entirely to StrategyLoader.load with a null argument; ConversationRepository
        // is not called here.
        StrategyLoader.load(null)
    }

    fun onStrangers() {
        MethodTrace.enter(4756);
        // Logs the stored user's gender, or -1 when no user model is loaded.
        Logger.debug("ImComponent.onStrangers():${UserRepository.instance.loadUserModel()?.gender
                ?: -1}")
        // Fire-and-forget: the BaseModel result is dropped, and failures are only logged by
        // DefaultSubscriber with this message.
        HttpWorker.sendListRequest(IMStandbyParam(), TypeRef(BaseModel::class.java), null, 0.toByte())
                .subscribe(DefaultSubscriber("Request user standby error."))
        MethodTrace.exit(4756);
    }

    /**
     * Tracking payload sent as a Quality log with upload = false. list carries only the newly
     * found services.
     */
    @TrackEvent(name = "accessibility_service_check", type = LogType.Quality, upload = false)
    class AccessibilityServiceCheck(val list: List<ASInfo> = emptyList()) : ProguardKeep {
        fun send() {
            MethodTrace.enter(9989);
            Trackers.sendTrackData(this)
            MethodTrace.exit(9989);
        }
    }

    /**
     * Value equality over all three fields lets removeAll and reportedServices treat repeated
     * scans of the same service as duplicates. hashCode is (pkg*31 + process)*31 + name, which
     * stays consistent with equals.
     */
    class ASInfo(val pkg: String, val process: String, val name: String) : ProguardKeep {
        override fun equals(other: Any?): Boolean {
            MethodTrace.enter(24388);
            return if (other is ASInfo) {
                other.pkg == pkg && other.process == process && other.name == name
            } else {
                false
            }.also {
                MethodTrace.exit(24388);
            }
        }

        override fun hashCode(): Int {
            MethodTrace.enter(24390);
            return pkg.hashCode().times(31).plus(process.hashCode()).times(31).plus(name.hashCode()).also {
                MethodTrace.exit(24390);
            }
        }
    }

    private fun scanAccessibilityServices() {
        MethodTrace.enter(4769);
        val intent = Intent(AccessibilityService.SERVICE_INTERFACE)
        // Asks for every installed service that handles the AccessibilityService action, with no
        // flags. A null result ends the scan.
        val resultList = AppContext.getPackageManager2().queryIntentServices(intent, 0)
        resultList ?: return run {
            MethodTrace.exit(4769);
            Unit
        }
        // 排除系统服务及白名单应用
        val suspects = resultList
                .filter { it?.serviceInfo != null }
                .filterNot {
                    (it.serviceInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) > 0
                            || "com.eg.android.AlipayGphone" == it.serviceInfo.packageName
                            || "com.tencent.mm" == it.serviceInfo.packageName
                            || "com.tencent.qq" == it.serviceInfo.packageName
                }
                .map {
                    it.serviceInfo
                }.filter {
                    // This filter always returns true; it exists only to log each remaining
                    // service.
                    Logger.debug(LogUtils.formatLogMessage("${it.packageName}-${it.processName}-${it.name}"))
                    true
                }.map { ASInfo(it.packageName, it.processName, it.name) }
                .toMutableList().also {
                    // Drops anything already reported. For example, if a scan finds A and B after
                    // A was sent earlier, only B is left and the size is 1.
                    it.removeAll(reportedServices)
                    Logger.debug(LogUtils.formatLogMessage("suspects = " + it.size + "， reported = " + reportedServices.size))
                }
        // An event is sent only when something new turned up. Those entries are then recorded so
        // later ticks skip them.
        if (suspects.isNotEmpty()) {
            AccessibilityServiceCheck(suspects).send()
            reportedServices.addAll(suspects)
        }
        MethodTrace.exit(4769);
    }

    /**
     * Maps each interval tick to a report observable. The shared flag lets it skip a tick while an
     * earlier request is still pending.
     */
    class KeepLiveFunc(private val ab: AtomicBoolean) : Func1<Long, Observable<out TypeRef<String>>> {
        override fun call(t: Long): Observable<out TypeRef<String>> {
            MethodTrace.enter(19786);
            return createKeepLiveObservable(t).also {
                MethodTrace.exit(19786);
            }
        }

        private fun createKeepLiveObservable(l: Long): Observable<out TypeRef<String>> {
            MethodTrace.enter(19787);
            // Skip this tick only while a report is still marked in flight and HostManager has
            // its hosts (isConfigured()). An empty observable completes at once, so
            // concatMap moves straight on to the next tick.
            if (ab.get() && HostManager.getInstance().isConfigured()) {
                return Observable.empty<TypeRef<String>>().also {
                    MethodTrace.exit(19787);
                }
            }
            // Passes tick + 1, so the interval's first value 0 becomes 1. The flag is set on
            // subscribe and cleared on error or completion, so it marks exactly the span of one
            // request.
            return reportKeepLive(l + 1).doOnSubscribe {
                MethodTrace.enter(23401);
                ab.set(true)
                MethodTrace.exit(23401);
            }.doOnError {
                MethodTrace.enter(16520);
                ab.set(false)
                MethodTrace.exit(16520);
            }.doOnCompleted {
                MethodTrace.enter(8318);
                ab.set(false)
                MethodTrace.exit(8318);
            }.observeOn(Schedulers.computation())
                    .doOnNext(KeepLiveResultAction)
                    .also {
                        MethodTrace.exit(19787);
                    }
        }

        /**
         * Every report result, whatever its content, starts a new accessibility scan; the child
         * value is never read.
         */
        object KeepLiveResultAction : Action1<TypeRef<String>> {
            override fun call(child: TypeRef<String>) {
                MethodTrace.enter(15541);
                onKeepLiveResult(child)
                MethodTrace.exit(15541);
            }

            private fun onKeepLiveResult(child: TypeRef<String>) {
                MethodTrace.enter(15542);
                scanAccessibilityServices()
                MethodTrace.exit(15542);
            }
        }
    }

    /**
     * KeepAlive接口
     */
    @HttpApi.Url(cacheKey = "/api/daily/keepalive", builder = InkeDefineUrlBuilder::class)
    class KeepLiveParam(
            var l_long: String = "0",
            var l_lati: String = "0",
            var liveid: String = "0",
            var mod: Int = 0) : ParamEntity()

    /**
     * 陌生人消息接收接口
     */
    @HttpApi.Url(cacheKey = "/api/v2/message/recv_strangers", builder = InkeDefineUrlBuilder::class, retry = true)
    class IMStandbyParam(val id: String = UserManager.getInstance().uid.toString()) : ParamEntity()
}
