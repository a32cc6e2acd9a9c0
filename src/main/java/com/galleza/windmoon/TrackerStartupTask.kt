/*
 * Registers a startup task, named from the class's canonical name plus ":create", which runs
 * TrackerInitializer with the context it is given.
 */
package com.galleza.windmoon

object TrackerStartupTask : AppComponent() {
    override fun onAppCreateTask(): InitTask<Unit> = FunctionInitTask.create(
        TrackerStartupTask::class.java.canonicalName + ":create"
    ) { TrackerInitializer(it) }
}
