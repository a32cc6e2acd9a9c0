package com.galleza.windmoon

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import com.wellara.ikstartup.IKStartupProvider
import com.wellara.ikstartup.R
import java.util.concurrent.Executor

/**
 * Reads IKStartupProvider's meta-data: each entry whose value is the android_startup string names a
 * startup task class, the entry valued android_startup_params_provider names the Executor class for
 * them. A task's dependencies are added before it, each task once.
 */
object StartupDiscovery {
    fun discover(context: Context): Pair<List<StartupTask<*>>, Executor?> {
        val info = context.packageManager.getProviderInfo(
            ComponentName(context, IKStartupProvider::class.java), PackageManager.GET_META_DATA
        )
        val meta = info.metaData ?: return Pair(emptyList(), null)
        val taskValue = context.getString(R.string.android_startup)
        val paramsValue = context.getString(R.string.android_startup_params_provider)
        val tasks = LinkedHashMap<Class<*>, StartupTask<*>>()
        var executor: Executor? = null
        meta.keySet().forEach { key ->
            when (meta.getString(key)) {
                taskValue -> add(Class.forName(key), tasks)
                paramsValue -> executor = Class.forName(key).getDeclaredConstructor().newInstance() as Executor
            }
        }
        return Pair(tasks.values.toList(), executor)
    }

    private fun add(cls: Class<*>, tasks: LinkedHashMap<Class<*>, StartupTask<*>>) {
        if (tasks.containsKey(cls)) return
        val task = cls.getDeclaredConstructor().newInstance() as StartupTask<*>
        task.getDependencies()?.forEach { add(it, tasks) }
        tasks[cls] = task
    }
}
