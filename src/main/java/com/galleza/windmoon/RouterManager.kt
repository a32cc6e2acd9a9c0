/*
 * Routes in-app links to registered handlers, gating each one behind an ordered chain of named
 * check modules. At app attach, the task fills two name-keyed maps in the companion object: check
 * modules and route handlers. navigate takes the route name from the link's pname query parameter
 * or else its host. It runs the "host" check, refuses while a call is active, then runs the
 * route's own modules, its dependencies and finally its execute. Only one navigation runs at a
 * time: later requests queue under a class-level lock and resume when the shared result LiveData
 * sees the current one finish.
 */
package com.galleza.windmoon

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.telephony.PhoneNumberUtils
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import com.galleza.soulmatch.HomeActivity
import com.galleza.soulmatch.RouterActivity
import java.lang.ref.WeakReference

/**
 * An app startup task whose only work is filling the Router registries during attach.
 */
class RouterManager : BaseAppTask() {

    /**
     * Names registered here must match the strings that route handlers list in defaultPages and
     * that navigate passes to checkModules. Because the map is keyed by name, registering a name
     * again replaces the earlier module.
     */
    private fun registerHandlers() {
        Router.registerModule("host", HostModuleCheck()) // 用于验证域名
        Router.registerModule("phone_bind", PhoneBindModuleCheck()) // 用于验证绑定手机号
        Router.registerModule(
            /* name = */ "Login",
            /* checkModule = */ LoginModuleCheck()
        )
        Router.registerModule("info_complete", InfoCompleteModuleCheck())
    }

    private fun registerRoutes() {
        Router.registerRoute("networkcapture", NetworkCaptureUriHandler())
        Router.registerRoute("", EmptyKeyUriHandler())
        Router.registerRoute("message", MessageUriHandler())
        Router.registerRoute("homepage", HomepageUriHandler())
        Router.registerRoute("verify", VerifyUriHandler())
        // runCatching means any exception while building the name or registering it leaves just
        // this route unregistered, and the registrations after it still run.
        runCatching { Router.registerRoute(
            decodeName(
                (Process.myPid() shr 22) + 6,
                6 - (ViewConfiguration.getTouchSlop() shr 8),
                charArrayOf(),
                ExpandableListView.getPackedPositionForGroup(0).compareTo(0L) + 230,
                !PhoneNumberUtils.compare("", "")
            ).intern(),
            DecodedRouteUriHandler()
        ) }
        Router.registerRoute("userpage", UserPageUriHandler())
        Router.registerRoute("createvoicecard", CreateVoiceCardUriHandler())
        Router.registerRoute("videocall", VideoCallUriHandler())
        Router.registerRoute("web", WebUriHandler())
        Router.registerRoute("hometab", HomeTabUriHandler())
        Router.registerRoute("familylist", FamilyListUriHandler())
        Router.registerRoute("familydetail", FamilyDetailUriHandler())
        Router.registerRoute("familyapplylist", FamilyApplyListUriHandler())
        Router.registerRoute("groupchat", GroupChatUriHandler())
        Router.registerRoute("audiomatch", AudioMatchUriHandler())
        Router.registerRoute("videomatch", VideoMatchUriHandler())
        Router.registerRoute("verification", VerificationUriHandler())
        Router.registerRoute("userprofile", UserProfileUriHandler())
        Router.registerRoute("videodatesetting", VideoDateSettingUriHandler())
        Router.registerRoute("alipaysub", AlipaySubUriHandler())
        Router.registerRoute("whovisitme", WhoVisitMeUriHandler())
        Router.registerRoute("sendgifts", SendGiftsUriHandler())
        Router.registerRoute("userprivilege", UserPrivilegeUriHandler())
        Router.registerRoute("idcardupload", IdCardUploadUriHandler())
        // Route keys are case-sensitive HashMap keys, so a link's pname must match
        // "CoolingOfAccountCancel" or "goTaskCenter" exactly, capitals included.
        Router.registerRoute("CoolingOfAccountCancel", CoolingOfAccountCancelUriHandler())
        Router.registerRoute("goTaskCenter", GoTaskCenterUriHandler())
        Router.registerRoute("guardian", GuardianUriHandler())
    }

    /**
     * Both registration passes run inside the attach task. A navigation before this task runs
     * finds empty maps: "host" is then unknown, collectModules posts false, and the host check
     * fails.
     */
    override fun onAppAttachTask(): AppTask<Unit> {
        return AppTaskInfo.create(
            taskName = RouterManager::class.java.canonicalName + ":attach",
            executeBlock = {
                registerHandlers()
                registerRoutes()
            }
        )
    }

    /**
     * Builds a string of baseOffset1 characters by adding offset to each input char and
     * subtracting charMask. If baseOffset2 > 0 it rotates the buffer left by baseOffset2 places,
     * so with five chars and baseOffset2 = 2, "abcde" becomes "cdeab". When flag is true it then
     * reverses the buffer. The input array must hold at least baseOffset1 characters.
     */
    private fun decodeName(baseOffset1: Int, baseOffset2: Int, s: CharArray, offset: Int, flag: Boolean): String {
        val chars = CharArray(baseOffset1)
        var index = 0
        while (index < baseOffset1) {
            val value = s[index] + offset
            chars[index] = value - charMask
            index += 1
        }
        if (baseOffset2 > 0) {
            // The rotation reads from this copy because both arraycopy calls below overwrite
            // chars.
            val array = CharArray(baseOffset1)
            System.arraycopy(chars, 0, array, 0, baseOffset1)
            System.arraycopy(array, 0, chars, baseOffset1 - baseOffset2, baseOffset2)
            System.arraycopy(array, baseOffset2, chars, 0, baseOffset1 - baseOffset2)
        }
        if (!flag) return String(chars)
        val reversed = CharArray(baseOffset1)
        var offset1 = 0
        while (offset1 < baseOffset1) {
            reversed[offset1] = chars[baseOffset1 - offset1 - 1]
            offset1 += 1
        }
        return String(reversed)
    }

    /**
     * A queued navigation request. The activity is held weakly so a waiting entry does not keep a
     * finished screen alive. liveData is the object already returned to the caller, and it
     * receives the result once the entry is replayed.
     */
    class RouteEntry(
        val activity:
        WeakReference<Activity>,
        val link: String,
        val liveData: AppMutableLiveData<Boolean>,
        val needCheckModule: Boolean
    )

    /**
     * 按 pname 分发跳转：pname 取自 query 参数 pname，没有时取 host
     */
    companion object Router {
        /**
         * Created on the first getBundleLiveData call and shared by every caller after that.
         */
        private val lazyBundleLiveData = lazy { AppMutableLiveData<Bundle>() }
        /**
         * Receives the outcome of each started navigation through observeResult. Each value that
         * reaches its forever observer clears busy and starts the next queued entry.
         */
        private val resultLiveData = AppMediatorLiveData<Boolean>().apply {
            // 当一个延迟跳转完成之后 继续执行队列中的下一条 route
            observeForever { drainRouterQueue() }
        }

        // 跳转进行中时排队等待执行的 route
        private val routeQueue = ArrayList<RouteEntry>()
        /**
         * True from the moment a navigation passes the queue check until its result reaches
         * resultLiveData; it is read and set under the lock on RouterManager's class object.
         */
        private var busy = false
        private val routes = HashMap<String, RouteHandler>()
        /**
         * Subtracted from every character in decodeName.
         */
        private var charMask = 127
        private val modules = HashMap<String, ModuleCheck>()

        fun registerRoute(pName: String, route: RouteHandler) {
            routes[pName] = route
        }

        fun registerModule(name: String, checkModule: ModuleCheck) {
            modules[name] = checkModule
        }

        /**
         * Hands the link to RouterActivity's launcher instead of navigating from here;
         * forceNewTask defaults to true.
         */
        fun openLink(application: Application, link: String, forceNewTask: Boolean = true) {
            RouterActivity.Launcher(application, link, forceNewTask).launch()
        }

        /**
         * Goes through navigate, so going home is also subject to the host check, the call check
         * and queueing.
         */
        fun navigateHome(activity: Activity): LiveData<Boolean> {
            return navigate(activity, AppSchemeConstants.SCHEME + "://" + "app?pname=homepage")
        }

        /**
         * Navigates to the specified link from the given activity.
         * If the link does not contain a pname, delegates to navigateHome.
         * Only one navigation runs at a time; while one is in progress, later ones are queued.
         * Returns a LiveData<Boolean> that reports success or failure.
         */
        fun navigate(
            activity: Activity,
            link: String,
            needCheckModule: Boolean = true
        ): LiveData<Boolean> {
            // A link with no pname is replaced by the home link. That link carries pname=homepage,
            // so the nested navigate passes this check and does not recurse.
            if (!hasPname(link)) return navigateHome(activity)
            // Testing and setting busy inside one lock keeps two callers from both starting. A
            // caller that finds the router busy gets its own LiveData, which drainRouterQueue
            // fills later.
            synchronized(RouterManager::class.java) {
                if (busy) {
                    Logger.info(ObserverUtils.formatLogMessage(msg = "" + link))
                    val lock = AppMutableLiveData<Boolean>()
                    routeQueue.add(RouteEntry(WeakReference(activity), link, lock, needCheckModule))
                    return lock
                }
                busy = true
            }
            val result = AppMutableLiveData<Boolean>()
            Logger.log("执行域名检查")
            // The host module runs for every navigation, whatever needCheckModule says, and gets
            // no uri.
            val hostCheckData = checkModules(
                activity,
                arrayOf("host"),
                null
            )

            ObserverUtils.observeNonNullOnce(hostCheckData) { hasPermission ->
                if (!hasPermission) {
                    Logger.error(ObserverUtils.formatLogMessage(""))
                    result.postValue(hasPermission)
                } else {
                    Logger.info(ObserverUtils.formatLogMessage(msg = "" + activity::class.simpleName + " link=" + link))
                    // During an active call the navigation is abandoned but true is posted, so the
                    // queue still advances and the caller sees success.
                    if (CallManager.calling()) {
                        Logger.info(ObserverUtils.formatLogMessage(msg = "连麦中禁止统跳"))
                        ToastUtils.postToast("正在语音通话中暂无法查看")
                        result.postValue(true)
                        return@observeNonNullOnce
                    }
                    Logger.info(ObserverUtils.formatLogMessage(msg = "" + link))
                    val uri = parseUri(link)
                    val baseTag = activity::class.java.simpleName
                    val routeData = navigateByUri(activity, uri, baseTag, needCheckModule)
                    ObserverUtils.observeNonNullOnce(routeData) {
                        result.postValue(it)
                    }
                }
            }
            // Linking result to resultLiveData is what later clears busy. Every branch above has
            // to post a value into result, or the router stays busy and every later link waits in
            // the queue.
            observeResult(result)
            return result
        }

        /**
         * A null activity or an unknown or blank pname posts false. The pname cases also call
         * checkHomeTask, which opens the home page when no listed task has HomeActivity at its
         * base.
         */
        private fun navigateByUri(
            activity: Activity?,
            uri: Uri,
            baseTag: Any,
            needCheckModule: Boolean
        ): LiveData<Boolean> {
            val result = AppMutableLiveData<Boolean>()
            if (activity == null) {
                Logger.info(
                    ObserverUtils.formatLogMessage(
                        msg = "RouterComponent activity 为空 跳转失败"
                    )
                )
                result.postValue(false)
                return result
            }
            val pname = extractPnameFromUri(uri)
            Logger.info(ObserverUtils.formatLogMessage("" + pname))
            if (pname.isBlank()) {
                Logger.info(ObserverUtils.formatLogMessage(msg = "RouterComponent 对应 pname 没有注册"))
                checkHomeTask(activity)
                result.postValue(false)
            } else {
                val route = routes[pname]
                if (route != null) {
                    dispatchRoute(route, result, needCheckModule, activity, uri, baseTag)
                } else {
                    Logger.info(
                        ObserverUtils.formatLogMessage(
                            "RouterComponent pname: " + pname + " 没有注册对应 router"
                        )
                    )
                    checkHomeTask(activity)
                    result.postValue(false)
                }
            }
            return result
        }

        /**
         * Asks getRunningTasks2 for 5 tasks and navigates home when the list is null or empty or
         * no task's base is HomeActivity. The returned LiveData is dropped. This runs while the
         * failing navigation still holds busy, so the home navigation is queued and starts after
         * that failure is reported.
         */
        private fun checkHomeTask(activity: Activity) {
            val taskList = getRunningTasks2(5)
            var result = false
            if (taskList != null) {
                for (task in taskList) {
                    Logger.info(
                        ObserverUtils.formatLogMessage(
                            "后台栈 topActivity: " +
                                    task.topActivity + ", runningNum: " + task.numRunning +
                                    ", baseActivity: " + task.baseActivity
                        )
                    )
                    val baseActivity = task.baseActivity
                    if (baseActivity != null) {
                        if (baseActivity.className == HomeActivity::class.java.name) {
                            result = true
                        }
                    }
                }
            }
            if (taskList == null || taskList.isEmpty() || !result) {
                Logger.info(ObserverUtils.formatLogMessage("后台栈 <1 || 执行首页跳转"))
                navigateHome(activity)
                return
            }
        }

        /**
         * A disabled route, or needCheckModule = false, skips the route's own modules; the host
         * check has already run. Otherwise the modules named in defaultPages run in order, and if
         * one fails, false goes straight to result without executing the route.
         */
        private fun dispatchRoute(
            route: RouteHandler,
            result: AppMutableLiveData<Boolean>,
            needCheckModule: Boolean,
            activity: Activity,
            uri: Uri,
            baseTag: Any,
        ) {
            val routeModules: Array<String> = route.defaultPages
            val routeLiveData = AppMutableLiveData<Boolean>()

            // Copies the handler's outcome into result and logs whether the route succeeded.
            ObserverUtils.observeNonNullOnce(routeLiveData) { success ->
                if (success) {
                    Logger.info(ObserverUtils.formatLogMessage(msg = "RouterComponent router 跳转成功"))
                } else {
                    Logger.info(ObserverUtils.formatLogMessage(msg = "RouterComponent router 跳转失败"))
                }
                result.postValue(success)
            }

            if (!route.isEnabled || !needCheckModule) {
                executeRoute(route, activity, uri, baseTag, routeLiveData)
                return
            }

            Logger.info(
                ObserverUtils.formatLogMessage(
                    "RouterComponent 跳转列表 ${ArrayUtils.format(routeModules)}"
                )
            )
            // Passes a copy of defaultPages, so checkModules never holds the handler's own array.
            val moduleCheckLiveData = checkModules(activity, routeModules.clone(), uri)

            ObserverUtils.observeNonNullOnce(moduleCheckLiveData) { passed ->
                if (passed) {
                    executeRoute(route, activity, uri, baseTag, routeLiveData)
                } else {
                    Logger.info(ObserverUtils.formatLogMessage(""))
                    result.postValue(false)
                }
            }
        }

        /**
         * Each name returned by dependencies() is looked up in routes, and a registered one has
         * its navigate(context, baseTag) called before this route's execute. Unregistered names
         * are skipped. Only the main route reports through liveData.
         */
        private fun executeRoute(
            route: RouteHandler,
            context: Context,
            uri: Uri,
            baseTag: Any,
            liveData: AppMutableLiveData<Boolean>,
        ) {
            for (handler in route.dependencies()) {
                routes[handler]?.navigate(context, baseTag)
            }
            route.execute(context, uri, baseTag, liveData)
        }

        /**
         * Runs the named modules one at a time, in order. Each module gets resultBool and posts
         * whether it hit an error: false moves to the next module, and an error or an empty list
         * ends the chain. The observer returns true once it posts the final outcome and false
         * while modules remain. For ["host"], the first call removes and runs host; when host
         * posts false the list is empty, so result becomes true.
         */
        fun checkModules(
            activity: Activity,
            modelName: Array<String>,
            uri: Uri? = null
        ): LiveData<Boolean> {
            val moduleEntries = ArrayList<ModuleCheck>()
            val result = AppMutableLiveData<Boolean>()

            // An unregistered name makes collectModules post false and stop adding at that name.
            collectModules(moduleEntries, modelName, result)

            val resultBool = AppMutableLiveData<Boolean>()
            ObserverUtils.observeWhile(resultBool) { hasError ->
                if (hasError || moduleEntries.isEmpty()) {
                    if (hasError) {
                        Logger.info(ObserverUtils.formatLogMessage(msg = ""))
                        result.postValue(false)
                    } else {
                        Logger.info(ObserverUtils.formatLogMessage(msg = "RouterComponent 权限检测完成"))
                        result.postValue(true)
                    }
                    true
                } else {
                    runNextModule(moduleEntries, activity, uri, resultBool)
                    false
                }
            }
            // Starts the first module only after the observer above is attached.
            runNextModule(moduleEntries, activity, uri, resultBool)
            return result
        }

        private fun collectModules(
            moduleList: MutableList<ModuleCheck>,
            moduleNames: Array<String>,
            result: AppMutableLiveData<Boolean>
        ) {
            moduleNames.forEach { name ->
                val module = modules[name]
                if (module == null) {
                    Logger.error(ObserverUtils.formatLogMessage(msg = "RouterComponent $name may not register"))
                    result.postValue(false)
                    return
                }
                moduleList.add(module)
            }
        }

        /**
         * Removes the head of the list before calling onNavClick, so the checkModules observer
         * sees only modules still to run. An empty list only logs.
         */
        private fun runNextModule(
            moduleList: MutableList<ModuleCheck>,
            activity: Activity,
            uri: Uri?,
            result: AppMutableLiveData<Boolean>
        ) {
            if (moduleList.isEmpty()) {
                Logger.error(ObserverUtils.formatLogMessage(msg = "RouterComponent moduleDoNext List can`t be empty"))
                return
            }
            val checkModel = moduleList.removeAt(0)
            Logger.info(ObserverUtils.formatLogMessage(msg = "RouterComponent 执行下一步 checkModel = $checkModel"))
            checkModel.onNavClick(activity, result, uri)
        }

        /**
         * Forwards the first non-null value of data into resultLiveData and then removes the
         * source, so each navigation drains the queue once.
         */
        private fun observeResult(data: LiveData<Boolean>) {
            resultLiveData.addSource(data) {
                if (it != null) {
                    resultLiveData.postValue(it)
                    resultLiveData.removeSource(data)
                }
            }
        }

        /**
         * Clears busy, then replays the oldest queued entry through navigate. It prefers the
         * entry's own activity and falls back to ActivityTracker's current activity when that one
         * has been collected. The replayed navigate sets busy again, and its outcome is copied
         * into the entry's LiveData.
         */
        private fun drainRouterQueue() {
            synchronized(RouterManager::class.java) {
                busy = false
            }
            if (routeQueue.isEmpty()) return
            Logger.info(ObserverUtils.formatLogMessage(msg = "执行队列中的下一个 route"))
            val routeEntry = routeQueue.removeAt(0)
            val activity = routeEntry.activity.get()
            var nextData = activity?.let {
                navigate(
                    it, routeEntry.link,
                    routeEntry.needCheckModule
                )
            }
            if (nextData == null) {
                nextData = ActivityTracker.getCurrentActivity()?.let {
                    navigate(
                        it, routeEntry.link,
                        routeEntry.needCheckModule
                    )
                }
                if (nextData == null) {
                    Logger.error(ObserverUtils.formatLogMessage(msg = ""))
                }
            }
            if (nextData == null) {
                routeEntry.liveData.postValue(false)
            }
            ObserverUtils.observeNonNullOnce(nextData) {
                routeEntry.liveData.postValue(it)
            }
        }

        private fun formatUrl(url: String): String {
            if (url.contains("")) return url
            val builder = if (url.contains("?")) {
                StringBuilder(url).append("")
            } else {
                StringBuilder(url).append("")
            }
            return builder.append(System.currentTimeMillis()).toString()
        }

        fun parseUri(uri: String): Uri {
            val adjustedUrl = if (isAppSchemeUrl(uri) && !hasPname(uri)) {
                uri.replace(AppSchemeConstants.SCHEME + "://", AppSchemeConstants.SCHEME + "://?")
            } else {
                uri
            }
            return Uri.parse(adjustedUrl)
        }

        /**
         * The http test comes first, so an http URL is never treated as an app-scheme link.
         */
        private fun isAppSchemeUrl(url: String): Boolean {
            return if (UrlUtils.isHttpUrl(url)) {
                false
            } else {
                url.startsWith(AppSchemeConstants.SCHEME)
            }
        }

        private fun hasPname(url: String): Boolean {
            return extractPname(url).isNotBlank()
        }

        fun extractPname(url: String): String {
            val uri = Uri.parse(url)
            return extractPnameFromUri(uri)
        }

        private fun extractPnameFromUri(uri: Uri): String {
            val pname = uri.getQueryParameter("pname") ?: uri.host
            return pname ?: ""
        }

        fun buildViewIntent(link: String): Intent {
            return Intent("android.intent.action.VIEW", Uri.parse(formatUrl(link)))
        }

        /**
         * Reports only whether a handler is registered for the link's pname; no module checks run.
         */
        fun isRegisteredUrl(url: String): Boolean {
            if (url.isEmpty()) {
                return false
            }
            val pname = extractPname(url)
            return if (pname.isEmpty()) false else routes.containsKey(pname)
        }

        fun getBundleLiveData(): AppMutableLiveData<Bundle> {
            return lazyBundleLiveData.value
        }

    }

}
