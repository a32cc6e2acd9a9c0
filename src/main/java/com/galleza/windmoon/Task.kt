package com.galleza.windmoon

import android.content.Context

/**
 * A component's phase task, under the names the components give it. [StartupManager] runs a batch
 * in list order: async tasks on its executor, the others at once on the main thread; an async
 * task that needs waiting holds [StartupManager.await]. The dependencies a component names are the
 * components listed before it in [ComponentCenter], so they are kept only to name the task's place.
 */
abstract class Task<T> : StartupTask<T>()

typealias InitTask<T> = Task<T>
typealias ComponentTask<T> = Task<T>
typealias LaunchTask<T> = Task<T>
typealias BaseStartupTask<T> = Task<T>

/** A task named by [getName] (Java components). */
abstract class NamedTask<T> : Task<T>() {
    abstract fun getName(): String

    override fun uniqueKey(): String = getName()
}

/** A task with a block over the context it is given. */
private class BlockTask(
    private val name: String,
    private val async: Boolean,
    private val wait: Boolean,
    private val block: (Context) -> Unit
) : Task<Unit>() {
    override fun create(context: Context) = block(context)
    override fun isAsync() = async
    override fun needWait() = wait
    override fun uniqueKey() = name
}

/** A task class of its own (override create), or a block made by [create]. */
abstract class ContextTask : Task<Unit>() {
    companion object {
        fun create(
            name: String,
            dependencies: List<Class<*>>? = null,
            isAsync: Boolean = false,
            async: Boolean = false,
            blocking: Boolean = false,
            mainThread: Boolean = false,
            block: (Context) -> Unit
        ): Task<Unit> = BlockTask(name, (isAsync || async) && !mainThread, blocking, block)
    }
}

/** A task class whose work is [onRun], or a block made by [create]. */
abstract class BaseComponentTask<T> : Task<T>() {
    abstract fun onRun(context: Context)

    override fun create(context: Context): T? {
        onRun(context)
        return null
    }

    companion object {
        fun <T> create(
            name: String,
            requires: List<Class<*>>?,
            asyncOnly: Boolean,
            containsMainThreadTask: Boolean,
            criticalTask: Boolean,
            onRun: (Context) -> Unit
        ): Task<Unit> = BlockTask(name, asyncOnly && !containsMainThreadTask, criticalTask, onRun)
    }
}

/** Blocks run off the main thread unless runOnMainThread; blocking ones are waited for. */
object LambdaTask {
    fun create(
        name: String,
        dependencies: List<Class<*>>? = null,
        runOnMainThread: Boolean = false,
        blocking: Boolean = false,
        async: Boolean = false,
        block: (Context) -> Unit
    ): Task<Unit> = BlockTask(name, async || !runOnMainThread, blocking, block)
}

typealias LambdaInitTask = LambdaTask
typealias FunctionInitTask = LambdaTask

object TaskInfoFactory {
    fun create(
        name: String,
        dependencies: List<Class<*>>? = null,
        runOnMainThread: Boolean = false,
        block: (Context) -> Unit
    ): Task<Unit> = BlockTask(name, !runOnMainThread, false, block)
}

object SimpleStartupTask {
    fun create(
        name: String,
        dependencies: List<Class<*>>? = null,
        wantMainThread: Boolean = false,
        block: (Context) -> Unit
    ): Task<Unit> = BlockTask(name, !wantMainThread, false, block)
}

object SimpleLaunchTask {
    fun create(name: String, dependencies: List<Class<*>>? = null, block: (Context) -> Unit): Task<Unit> =
        BlockTask(name, true, false, block)
}

object SimpleAppTask {
    fun create(
        name: String,
        dependencies: List<Class<*>>? = null,
        mainThread: Boolean = false,
        completeAction: (Context) -> Unit
    ): Task<Unit> = BlockTask(name, !mainThread, false, completeAction)
}

/** startupTask: the task the startup waits for (run on the main thread). */
object SimpleTask {
    fun create(
        name: String,
        dependencies: List<Class<*>>? = null,
        mainThread: Boolean = false,
        startupTask: Boolean = false,
        process: (Context) -> Unit
    ): Task<Unit> = BlockTask(name, !mainThread && !startupTask, startupTask, process)

    /** The same, as the IM component spells it (needs, run). */
    fun create(
        name: String,
        needs: List<Class<*>>? = null,
        mainThread: Boolean = false,
        run: (Context) -> Unit
    ): Task<Unit> = create(name, needs, mainThread, false, run)
}

/** abortOnCancel: a batch is never cancelled here, so every task runs to its end either way. */
object SimpleComponentTask {
    fun create(
        name: String,
        scope: List<Class<*>>? = null,
        abortOnCancel: Boolean = false,
        configure: (Context) -> Unit
    ): Task<Unit> = BlockTask(name, true, false, configure)
}

/** targetThread: run on the main thread. */
object TaskInfo {
    fun create(id: String, targetThread: Boolean = false, taskScope: (Context) -> Unit): Task<Unit> =
        BlockTask(id, !targetThread, false, taskScope)
}

/** prepare: the tasks this one follows. */
object InitTaskInfo {
    fun create(name: String, prepare: List<Class<*>>? = null, task: (Context) -> Unit): Task<Unit> =
        BlockTask(name, true, false, task)
}

/** dependsOn: the tasks this one follows; isMainProcess: the block runs only in the main process. */
object SimpleInitTask {
    fun create(
        name: String,
        dependsOn: List<Class<*>>? = null,
        isMainProcess: Boolean = false,
        onBlock: (Context) -> Unit
    ): Task<Unit> = BlockTask(name, false, false) { if (!isMainProcess || ProcessUtils.isMainProcess()) onBlock(it) }
}
