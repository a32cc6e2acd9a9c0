package com.galleza.windmoon

import com.quavatro.tenon.login.ui.view.PhoneLoginView

/**
 * Requests the hide config once the app is ready and updates the phone login view flag.
 */
object HideConfigTask : AppComponent() {

    private var started = false

    private var handled = false

    override fun onAppReadyTask(): InitTask<Unit> {
        return InitTaskInfo.create(
                name = HideConfigTask::class.java.canonicalName + ":ready",
                prepare = listOf(BaseDependencyTask::class.java, ExtraDependencyTask::class.java),
                task = { loadIfNeeded() }
        )
    }

    fun loadIfNeeded() {
        // handled is set only in the response callback, so calls made before the first response
        // arrives each launch another request.
        if (!handled) load()
    }

    fun load() {
        RequestLauncher.launch(HideConfigApi::class.java, { it.getHideConfig() }, {
            // A missing value counts as disabled, so help stays shown unless the config lists the
            // package white.
            started = it.data?.whitePackage ?: false
            handled = true
            PhoneLoginView.helpEnabled = !started
        })
    }

     fun isReady() = started

}
