/*
 * Runs a batch of startup tasks. The Builder collects the tasks and counts how many are both async
 * and need waiting. The companion sets up and feeds the shared StartupReporterDispatcher. start()
 * must be called on the main thread. It makes a latch sized to that count and hands it to a
 * DispatchManager that runs the tasks. await() then blocks on the latch for at most the configured
 * timeout. Both start() and await() record times in a StartupCostTimer.
 */
package com.galleza.windmoon

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import com.wellara.ikstartup.core.LogUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class StartupManager private constructor(
    private val context: Context,
    private val tasks: List<StartupTask<*>>,
    private val waitCount: AtomicInteger,
    private val config: StartupConfig
) {

    private val costTimer = StartupCostTimer()
    private lateinit var defaultDispatchManager: DispatchManager
    /**
     * This field is assigned only in start(). A null latch means there are no awaited async tasks.
     */
    private var latch: CountDownLatch? = null

    companion object {

        /**
         * Sets up the shared reporter and the global log level. Nothing here depends on a
         * StartupManager instance.
         */
        fun init(
            appName: String,
            appVersion: String,
            path: String,
            logLevel: LogUtil.LogLevel,
            logKeepDays: Int,
            commonData: CommonDataProvider?
        ) {
            StartupReporterDispatcher.instance.init(
                appName,
                appVersion,
                path,
                logKeepDays,
                commonData
            )
            LogUtil.logger.setLogLevel(logLevel)
        }

        // 测试环境用固定地址，否则把地址中主机名的第一段替换为 apm
        fun resolveApmUrl(url: String?, test: Boolean) {
            val realUrl = if (test) {
                "http://test.apm.startup.example"
            } else {

                if (url != null && url.contains("//") && url.contains(".")) {
                    val startIndex = url.indexOf("/")
                    val endIndex = url.indexOf(".")
                    StringBuilder().append(url.substring(0, startIndex + 2))
                        .append("apm")
                        .append(url.substring(endIndex))
                        .toString()
                } else {
                    null
                }
            }
            // When no URL can be derived, the reporter gets an empty string.
            StartupReporterDispatcher.instance.setReportUrl(realUrl ?: "")
        }

        fun flush() {
            StartupReporterDispatcher.instance.upload()
        }

    }

    fun start(): StartupManager {
        // An empty batch reports zero ready tasks at once and returns. This happens before the
        // main-thread check, and the latch stays null.
        if (tasks.isEmpty()) {
            config.getCallback()?.onBatchReady(0, mutableListOf())
            return this
        }
        require(Looper.getMainLooper() == Looper.myLooper()) { "start method must be call on main thread" }
        require(latch == null) { "不能重复调用start()方法" }
        // The latch counts only tasks that need waiting and are async (see Builder.addTask).
        // When there are none, latch stays null and await() does not block.
        if (waitCount.get() > 0) {
            latch = CountDownLatch(waitCount.get())
        }
        costTimer.setMainThreadStartTime(SystemClock.uptimeMillis())
        val taskDispatchCallback = DispatchCallbackFactory.createListener(tasks)
        // The dispatch manager is created only once. It keeps the executor, the callback and the
        // latch that exist at that moment.
        if (!::defaultDispatchManager.isInitialized) {
            val executor = config.getExecutor()
                    ?: DispatcherExecutor.getInstance().getIoExecutor()
            defaultDispatchManager = DefaultDispatchManager(
                context,
                config.getMaxRequests(),
                executor,
                taskDispatchCallback,
                costTimer,
                latch,
                config.getCallback(),
            ).apply {
                start()
            }
        }
        defaultDispatchManager.onStart()
        // This start time is taken after dispatching has begun. await() later pushes it forward.
        costTimer.setStartTimeOverride(SystemClock.uptimeMillis())
        return this
    }

    fun await() {
        val startAwaitTime = SystemClock.uptimeMillis()
        try {
            // If the timeout passes, this returns without an error. A null latch does not block.
            latch?.await(config.getAwaitTimeout(), TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The time spent blocked is added to the override, and a missing override counts as 0.
            // Example: an override of 100 plus a 40 ms wait becomes 140.
            costTimer.setStartTimeOverride((costTimer.getStartTimeOverride() ?: 0L) +
                    SystemClock.uptimeMillis() - startAwaitTime
            )
        }
    }

    class Builder {

        private val tasks = mutableListOf<StartupTask<*>>()
        private val waitCount = AtomicInteger()
        private var callback: ProjectCallback? = null
        private var executor: Executor? = null
        /**
         * The default await timeout is 10 seconds, used when no StartupConfig is supplied.
         */
        private var timeoutMillis: Long = 10000L
        private var maxRequests: Int = 16
        private var config: StartupConfig? = null

        fun setCallback(projectCallback: ProjectCallback): Builder {
            this.callback = projectCallback
            return this
        }

        fun addTask(startupTask: StartupTask<*>): Builder {
            tasks += startupTask
            if (startupTask.needWait() && startupTask.isAsync()) {
                waitCount.incrementAndGet()
            }
            return this
        }

        fun addTasks(list: List<StartupTask<*>>): Builder {
            list.forEach { addTask(it) }
            return this
        }

        fun setTasks(list: List<StartupTask<*>>) = addTasks(list)

        fun setExecutor(executor: Executor?): Builder {
            this.executor = executor
            return this
        }

        fun setConfig(config: StartupConfig?): Builder {
            this.config = config
            return this
        }

        /**
         * A supplied StartupConfig wins. In that case the callback, executor, timeout and
         * max-request values set on this builder are ignored.
         */
        fun build(context: Context): StartupManager {
            val config = config ?: StartupConfig(
                maxRequests,
                executor,
                callback,
                timeoutMillis
            )
            return StartupManager(
                context,
                tasks,
                waitCount,
                config
            )
        }
    }
}
