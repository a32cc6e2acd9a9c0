/*
 * Supplies the startup tasks this component runs at app creation, readiness, permission grant,
 * login and logout. The create task runs asynchronously and only sets `ready`, which
 * onAppReadyTask later hands to AtomReadyTask. Each method wraps task construction in MethodTrace
 * enter/exit with its own id.
 */
package com.galleza.windmoon

class AtomComponent: AppComponent() {

    private var ready: Boolean = false

    override fun onAppCreateTask(): StartupTask<Unit> {
        MethodTrace.enter(96357)
        // The block ignores its argument; the task name comes out as "AtomComponent:create".
        val task = ContextTask.create("${AtomComponent::class.java.simpleName}:create", isAsync = true) { _ ->
            ready = true
        }
        MethodTrace.exit(96357)
        return task
    }

    override fun onAppReadyTask(): StartupTask<*> {
        MethodTrace.enter(96358)
        // `ready` is passed by value, so the ready task sees false if the async create block has
        // not yet run.
        val task = AtomReadyTask(ready)
        MethodTrace.exit(96358)
        return task
    }

    override fun onAppPermissionGrantedTask(): StartupTask<Unit> {
        MethodTrace.enter(96359)
        val task = AtomPermissionGrantedTask()
        MethodTrace.exit(96359)
        return task
    }

    override fun onLoginTask(): StartupTask<Unit> {
        MethodTrace.enter(96360)
        val task = AtomLoginTask()
        MethodTrace.exit(96360)
        return task
    }

    override fun onLogoutTask(): StartupTask<Unit> {
        MethodTrace.enter(96361)
        val task = AtomLogoutTask()
        MethodTrace.exit(96361)
        return task
    }
}
