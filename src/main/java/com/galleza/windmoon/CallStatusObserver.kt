package com.galleza.windmoon

object CallStatusObserver: (Int?) -> Unit {
    override fun invoke(status: Int?) {
        // A null status is ignored; otherwise only the foreground check decides.
        status?.handleStatusInternal()
    }

    // Passes the current app state on to the link model.
    private fun Int?.handleStatusInternal() {
        if (AppLifecycle.isForeground()) {
            LinkManager.model?.onForeground()
        } else {
            LinkManager.model?.onBackground()
        }
    }
}
