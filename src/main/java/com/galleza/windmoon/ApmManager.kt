/*
 * Holds process-wide APM state: Builder validates settings and calls start, which stores app info,
 * creates the log store and reporter, registers with AppInitializer and attaches the plugins.
 * fetchConfig then asks the reporter for remote config once. The answer either configures the
 * plugins and the long-link interceptor or shuts everything down through stop. The atomic status
 * records that outcome and is sent with each reported issue.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.app.Application
import com.tencent.mmkv.MMKV
import org.json.JSONException
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

@SuppressLint("StaticFieldLeak")
object ApmManager {

    private lateinit var application: Application
    lateinit var accessor: ReportPayload
    lateinit var plugins: HashSet<IssueReporter>

    lateinit var appName: String
    lateinit var appVersion: String
    lateinit var appStartUpTime: String
        private set
    var debugMode: Boolean = false
        private set

    private var apmReporter: ApmReporter? = null

    private var logStore: ApmLogStore? = null

    /**
     * Config state: 0 not requested, 1 request in flight, 2 on without proxy, 3 on with proxy, 4
     * switched off remotely, 5 no config received.
     */
    private val status = AtomicInteger(0)

    /**
     * Private, so it runs only through Builder.build; a second build reassigns every field and
     * attaches the plugins again.
     */
    private fun start(
        application: Application,
        debugMode: Boolean,
        plugins: HashSet<IssueReporter>,
        accessor: ReportPayload,
        appName: String,
        session: String?,
        apmHostEnabled: Boolean
    ) {
        this.application = application
        this.debugMode = debugMode
        this.plugins = plugins
        this.accessor = accessor
        this.appName = appName
        DeviceInfoProvider.let {
            this.appVersion = it.getVersionName(application)
            this.appStartUpTime = it.getStartTime(TraceLog.KEY_START_TIME)
        }

        if (apmHostEnabled) {
            RemoteConfigHolder.let {
                // The lambda reads accessor.extras whenever the interceptor invokes it, and sends
                // an empty map when extras is null.
                it.addConfigurer { builder ->
                    builder.addInterceptor(ParamsInterceptor { accessor.extras ?: emptyMap() })
                    builder.build()
                }
                it.setDefaults(mapOf("APM_HOST" to "https://www.baidu.com"), "APM_HOST")
            }
        }

        // 没有日志目录时不保留日志存储
        logStore = ApmLogStore(application).let {
            if (it.hasLogDir()) it else null
        }

        apmReporter = ApmReporter(session, logStore)

        AppInitializer.register(application)

        this.plugins.forEach {
            it.attach(application)
        }

        notifyStarted()
    }

    /**
     * 通知APM监控启动
     */
    fun notifyStarted() {
        plugins.forEach { it.markPaused() }
    }

    fun updateHosts(apmConfig: String?) {
        apmConfig?.also {
            if (apmConfig.contains("//") && apmConfig.contains(".")) {
                val domain = apmConfig.substring(apmConfig.indexOf("."))
                ApmReporter.reportHost(if (debugMode) "http://test.apm.example" else "https://apm$domain", "https://apm-upload$domain")
                fetchConfig()
            }
        }
    }

    /**
     * Requests config only when a reporter exists, accessor.code is positive and status is still
     * 0. The compare-and-set lets a single caller through, and nothing here sets status back to 0,
     * so later calls do nothing.
     */
    fun fetchConfig() {
        if (apmReporter == null) {
            return
        }
        val userCode = accessor.code
        if (userCode != null && userCode > 0) {
            if (status.compareAndSet(0, 1)) {
                apmReporter?.requestConfig(appName) { config ->
                    if (config == null) {
                        status.set(5)
                        stop()
                        return@requestConfig
                    }
                    val apm = config.apm
                    // Monitoring stays on only when is_open_switch is exactly 1; proxy.switch
                    // equal to 1 picks status 3 and enables long links, anything else picks 2.
                    if (apm != null && apm.is_open_switch == 1) {
                        if (config.proxy?.switch == 1) {
                            status.set(3)
                            LongLinkInterceptor.setEnabled(true)
                        } else {
                            status.set(2)
                            LongLinkInterceptor.setEnabled(false)
                        }
                        // A null or empty list leaves the plugins unchanged; otherwise type
                        // filters receive it and the crash plugin decides whether to start.
                        apm.allowed_report_types?.let { allowedTypes ->
                            if (allowedTypes.isNotEmpty()) {
                                plugins.forEach {
                                    if (it is ReportTypeFilter) {
                                        it.setAllowedTypes(allowedTypes)
                                    } else if (it is CrashPlugin) {
                                        it.startIfCrashType(allowedTypes)
                                    }
                                }
                            }
                        }
                        // Null entries and null paths are dropped; a missing sla section gives
                        // SlaPathPlugin an empty list.
                        val paths = config.sla?.pathConfig?.mapNotNull { it?.path } ?: emptyList()
                        findPlugin(SlaPathPlugin::class.java)?.setPaths(paths)
                    } else {
                        status.set(4)
                        stop()
                    }
                }
            }
        }
    }

    /**
     * Requires start to have run, because plugins is lateinit; the reporter is cleared after all
     * plugins are marked stopped.
     */
    fun stop() {
        plugins.forEach {
            it.markStopped()
        }
        LongLinkInterceptor.setEnabled(false)
        apmReporter?.clearAll()
    }

    /**
     * Compares exact runtime class names, so a subclass instance does not match its parent class
     * and the result is null.
     */
    fun <T : IssueReporter> findPlugin(pluginClass: Class<T>): T? {
        val pluginName = pluginClass.name
        return plugins.firstOrNull { it::class.java.name == pluginName } as? T
    }

    /**
     * 获取日志目录下的日志文件
     *
     * @param fileName 指定文件名
     * @return 日志文件
     */
    @Throws(JSONException::class)
    fun getStorageFile(fileName: String, appName: String?, type: String?, date: String?): File? {
        return logStore?.dumpLogs(fileName, appName, type, date)
    }

    @Throws(JSONException::class)
    fun reportIssue(issue: Issue) {
        // Issues with a null or non-positive time are dropped; the rest carry the current status
        // value.
        issue.time?.let { time ->
            if (time > 0) {
                apmReporter?.report(issue, status.get())
            }
        }
    }

    class Builder(private val application: Application) {

        private var debugMode = false
        private var accessor: ReportPayload? = null
        private var appName: String? = null
        private var apmHostEnabled = false
        private var session: String? = null

        private val plugins = HashSet<IssueReporter>()

        fun setDebugMode(debugMode: Boolean) = apply {
            this.debugMode = debugMode
        }

        fun addPlugin(plugin: IssueReporter) = apply {
            plugins.add(plugin)
        }

        fun setAccessor(accessor: ReportPayload) = apply {
            this.accessor = accessor
        }

        fun setAppName(appName: String) = apply {
            this.appName = appName
        }

        fun setSession(session: String) = apply {
            this.session = session
        }


        fun initMmkv() = apply { MMKV.initialize(application) }

        /**
         * Throws when no accessor was set or appName is null or empty; session may stay null.
         */
        fun build() {
            val accessor = accessor ?: throw Exception("accessor may not be empty!")
            val appName = appName ?: ""
            if (appName.isEmpty()) {
                throw Exception("appName may not be empty!")
            }
            ApmManager.start(application, debugMode, plugins, accessor, appName, session, apmHostEnabled)
        }
    }

}
