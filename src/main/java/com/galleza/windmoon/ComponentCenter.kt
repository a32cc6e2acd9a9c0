/*
 * Runs the app's component tasks for each lifecycle phase: attach, create, app ready, startup,
 * permission granted, login and logout. For each phase it asks every registered AppComponent for a
 * task, adds the non-null ones to a StartupManager builder and starts them as one batch whose
 * listener logs completion. The app-ready batch's listener calls initialize. That call runs the
 * permission batch if all permissions are held, registers the components for callbacks, watches
 * login state in the main process and sets up the shared HTTP client. onAppCreate must run before
 * the startup, permission, login and logout phases, because those read the application it stores.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.util.Log
import com.galleza.soulmatch.ImComponent
import com.galleza.soulmatch.MiddleGroundComponent
import com.galleza.soulmatch.PerformanceComponent
import com.quavatro.ingkee.ikdnsoptimize.adapter.DnsOptimizeAdapter
import com.quavatro.ingkee.ikdnsoptimize.core.UrlFactory
import com.opensource.svgaplayer.SVGAParser
import java.util.concurrent.atomic.AtomicBoolean

object ComponentCenter {

    /**
     * Set only at the end of initialize, after the app-ready batch reports completion, and read
     * through isInitialized.
     */
    @Volatile
    private var initialized = false

    /**
     * Assigned in onAppCreate; onLogin, onLogout, onAppStartUp, onPermissionGranted and
     * initialize's later steps read it, so calling them first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    /**
     * Makes onAppStartUp run its batch once per session; LoginStateListener.afterLogout clears it
     * so the batch can run again.
     */
    @Volatile
    private var startupDone = false

    /**
     * Makes onAppReady build its batch only once; unlike startupDone, nothing resets it.
     */
    @Volatile
    private var appReadyDone = false

    /**
     * With this false, every DEBUG-guarded Log.i call below is skipped.
     */
    @Suppress("ConstPropertyName")
    private const val DEBUG = false
    /**
     * compareAndSet on this lets only the first call to onPermissionGranted start the permission
     * batch, even when callers race; it is never reset.
     */
    private val permissionHandled = AtomicBoolean(false)
    /**
     * Holds the started create batch until its listener clears it, so onAppReady can await it only
     * while it is still pending.
     */
    @SuppressLint("StaticFieldLeak")
    private var pendingStartup: StartupManager? = null

    @JvmStatic
    fun onAppCreate(application: Application) {
        if (DEBUG) {
            Log.i("<ComponentCenter>", "onAppCreate-ikStartup")
        }
        // Stored before any batch starts, since later phases and initialize build their managers
        // from it.
        this.application = application
        val builder = StartupManager.Builder()
            .setCallback(object : StartupListener {
                override fun onBatchReady(elapsedTime: Long, results: MutableList<CostTimeModel?>) {
                    StartupLog.info("<ComponentCenter>-onAppCreate-real-ikStartup-accomplished")
                    pendingStartup = null
                }
            })
        // Components whose shouldInitialOnThisProcess is false add nothing, and a null task means
        // the component has no work in this phase.
        tasks.forEach { task ->
            if (task.shouldInitialOnThisProcess()) {
                task.onAppCreateTask()?.let {
                    builder.addTask(it)
                }
            }
        }
        // The network component's task: the Retrofit services' client (common parameters, login expiry).
        builder.addTask(NetworkInitTask())
        pendingStartup = builder.build(application).start()

        // SVGA parsing runs on the shared computation pool
        SVGAParser.run {
            setThreadPoolExecutor(ThreadPools.COMPUTATION_THREAD_POOL.get())
            shareParser().init(application)
        }
        // The location helper, with its default config: the nearby list and the profile's distance ask it.
        LocationHelper.getInstance().init(application, null, null)
    }

    /**
     * Built once when the object is first touched, so every phase below sees the same instances;
     * list order is the order tasks are added to each builder.
     */
    private val tasks: List<AppComponent> = listOf(
        LegacyComponent(), AppStateComponent, CameraView.CaptureMode(), RouterManager(), HostModule(), NetworkEnvModule(), AppStartupTasks(), ImComponent, MeetLiveComponent(), NetMobSecComponent(),
        JLDataReporter, AtomComponent(), GiftResourceManager, LinkAlertManager, ImageCacheComponent, DoraemonComponent, MiddleGroundComponent, StartupMonitorTask(),
        FloatViewManager, PagePathTrackTask, HideConfigTask, SdkInitTask(), AppLifecycleTasks, TrackerStartupTask, LoggerInitTask(), PerformanceComponent,
        WechatLogInitializer(), LogUploadService()
    )

    /**
     * Unlike the other phases, login and logout add every component's task with no
     * shouldInitialOnThisProcess check; both are reached only through LoginStateListener.
     */
    private fun onLogin() {
        if (DEBUG) {
            Log.i("<ComponentCenter>", "login-ikStartup")
        }
        val builder = StartupManager.Builder()
            .setCallback(LoginCostListener())
        tasks.forEach { task ->
            task.onLoginTask()?.let {
                builder.addTask(it)
            }
        }
        builder.build(application).start()
    }

    @JvmStatic
    fun onAppReady(application: Application) {
        if (appReadyDone) {
            return
        }
        appReadyDone = true
        if (DEBUG) {
            Log.i("<ComponentCenter>", "onAppReady-ikStartup")
        }
        val builder = StartupManager.Builder()
            .setCallback(object : StartupListener {
                override fun onBatchReady(elapsedTime: Long, results: MutableList<CostTimeModel?>) {
                    StartupLog.info("<ComponentCenter>-onAppReady-ikStartup-accomplished")
                    // Initialization waits for the app-ready batch to report completion, so
                    // components are registered only after their ready tasks finish.
                    initialize(application)
                }
            })
        tasks.forEach { task ->
            if (task.shouldInitialOnThisProcess()) {
                task.onAppReadyTask()?.let {
                    builder.addTask(it)
                }
            }
        }
        builder.build(application.applicationContext).start()
        // A non-null value means the create batch's listener has not yet fired, so await is called
        // on that manager after the ready batch is started.
        pendingStartup?.await()
    }

    /**
     * Takes a Context rather than the stored application, since this phase is called without using
     * that field and does not set it.
     */
    @JvmStatic
    fun onAppAttach(context: Context) {
        val builder = StartupManager.Builder()
            .setCallback(object : StartupListener {
                override fun onBatchReady(
                    elapsedTime: Long,
                    results: MutableList<CostTimeModel?>
                ) {
                    StartupLog.info("<ComponentCenter>-onAppAttach-ikStartup-accomplished")
                }
            })
        tasks.forEach { task ->
            if (task.shouldInitialOnThisProcess()) {
                task.onAppAttachTask()?.let {
                    builder.addTask(it)
                }
            }
        }
        builder.build(context).start()
    }

    private fun onLogout() {
        if (DEBUG) {
            Log.i("<ComponentCenter>", "permission-logout")
        }
        val builder = StartupManager.Builder()
            .setCallback(LogoutCostListener())
        tasks.forEach { task ->
            task.onLogoutTask()?.let {
                builder.addTask(it)
            }
        }
        builder.build(application).start()
    }

    fun onAppStartUp() {
        if (startupDone) {
            return
        }
        // The flag is set before the main-process check, so a non-main process marks startup done
        // without ever building the batch.
        startupDone = true
        if (DEBUG) {
            Log.i("<ComponentCenter>", "appStartup-ikStartup")
        }
        if (ProcessUtils.isMainProcess()) {
            val builder = StartupManager.Builder()
                .setCallback(AppStartupCostListener())
            tasks.forEach { task ->
                if (task.shouldInitialOnThisProcess()) {
                    task.onAppStartUpTask()?.let {
                        builder.addTask(it)
                    }
                }
            }
            builder.build(application.applicationContext).start()
        }
    }

    @JvmStatic
    fun onTerminate() {
        // Skips components and TerminateHandler alike when the list is empty; TerminateHandler
        // runs only after every component's onTerminate.
        if (CollectionUtils.isEmpty(tasks)) {
            return
        }
        tasks.forEach {
            it.onTerminate()
        }

        TerminateHandler.onTerminate()
    }

    fun onPermissionGranted() {
        if (permissionHandled.compareAndSet(false, true)) {
            if (DEBUG) {
                Log.i("<ComponentCenter>", "permission-ikStartup")
            }
            // Outside the main process the permission flag is still consumed, so no later call
            // there runs the batch.
            if (ProcessUtils.isMainProcess()) {
                val builder = StartupManager.Builder()
                    .setCallback(PermissionCostListener())
                tasks.forEach { task ->
                    if (task.shouldInitialOnThisProcess()) {
                        task.onAppPermissionGrantedTask()?.let {
                            builder.addTask(it)
                        }
                    }
                }
                builder.build(application).start()
            }
        }
    }

    private fun initialize(application: Application) {
        // If permissions are already held the permission batch runs here; otherwise only a later
        // call to onPermissionGranted starts it.
        if (PermissionUtils.hasAllPermissions()) {
            onPermissionGranted()
        }
        tasks.forEach {
            if (it.shouldInitialOnThisProcess()) {
                // Each component is registered as the application's component callbacks, again
                // only where it initializes on this process.
                application.registerComponentCallbacks(it)
            }
        }
        if (ProcessUtils.isMainProcess()) {
            LoginStateManager.getInstance().addObserver(LoginStateListener())
        }

        // Set before the HTTP client is built, so isInitialized already returns true while
        // HttpClientManager.init is still in progress.
        initialized = true
        val builder = HttpConfig.createHttpClientBuilder()
        // The primary interceptor goes in as a network interceptor and the secondary as an
        // application interceptor; a null value from either leaves the builder unchanged.
        NetworkComponent.getPrimaryInterceptor()?.let {
            builder.addNetworkInterceptor(it)
        }
        NetworkComponent.getSecondaryInterceptor()?.let {
            builder.addInterceptor(it)
        }
        // The DNS adapter wraps the configured builder and gets its config URL from DnsUrlFactory.
        HttpClientManager.init(DnsOptimizeAdapter.build(application, builder, DnsUrlFactory), application)
    }

    class LoginStateListener : LoginObserver() {
        override fun afterLogin() {
            onLogin()
        }

        override fun afterLogout() {
            onLogout()
            // Cleared after the logout batch starts, so the next onAppStartUp call rebuilds the
            // startup batch.
            startupDone = false
        }
    }

    /**
     * Each of these listeners only logs that its phase's batch completed; elapsedTime and results
     * are not read.
     */
    class PermissionCostListener : StartupListener {
        override fun onBatchReady(
            elapsedTime: Long,
            results: MutableList<CostTimeModel?>
        ) {
            StartupLog.info("<ComponentCenter>-permission-ikStartup-accomplished")
        }
    }

    class AppStartupCostListener : StartupListener {
        override fun onBatchReady(
            elapsedTime: Long,
            results: MutableList<CostTimeModel?>
        ) {
            StartupLog.info("<ComponentCenter>-appStartup-ikStartup-accomplished")
        }
    }

    class LoginCostListener : StartupListener{
        override fun onBatchReady(
            elapsedTime: Long,
            results: MutableList<CostTimeModel?>
        ) {
            StartupLog.info("<ComponentCenter>-login-ikStartup-accomplished")
        }
    }

    class LogoutCostListener : StartupListener{
        override fun onBatchReady(
            elapsedTime: Long,
            results: MutableList<CostTimeModel?>
        ) {
            StartupLog.info("<ComponentCenter>-logout-ikStartup-accomplished")
        }
    }

    /**
     * Reads the URL from HttpConfig on every get call rather than caching it.
     */
    private object DnsUrlFactory: UrlFactory{
        override fun get(): String {
            return  HttpConfig.getDnsConfigUrl()
        }
    }

    @JvmStatic
    fun isInitialized() = initialized

    /**
     * Goes through StartupLog once it has a config and falls back to Log.d before that; logError
     * below follows the same rule with Log.e.
     */
    @JvmStatic
    fun logDebug(msg: String) {
        if (StartupLog.getConfig() != null) {
            StartupLog.debug(msg)
        } else {
            Log.d("<ComponentCenter>", msg)
        }
    }

    @JvmStatic
    fun logError(msg: String) {
        if (StartupLog.getConfig() != null) {
            StartupLog.errorLine(msg)
        } else {
            Log.e("<ComponentCenter>", msg)
        }
    }

}
