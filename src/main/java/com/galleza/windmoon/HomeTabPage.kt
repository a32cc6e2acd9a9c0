package com.galleza.windmoon

/**
 * A page of HomeActivity's bottom tabs. HomeActivity tells the shown page when it becomes
 * visible or hidden, when its tab is selected (onCancel) and when its tab is tapped again while
 * shown (onDismiss).
 */
interface HomeTabPage {
    fun onVisibilityChanged(visible: Boolean) {}

    fun onDismiss() {}

    fun onCancel() {}
}

/** The discover page's name for [HomeTabPage]. */
interface VisibilityListener : HomeTabPage

/** The mine page's name for [HomeTabPage]. */
interface PageLifecycleCallbacks : HomeTabPage

/** The moments page's name for [HomeTabPage]: a selected tab loads. */
interface TabPageCallback : HomeTabPage {
    fun onLoad()

    override fun onCancel() = onLoad()
}

/** The date page's name for [HomeTabPage]: present on select, refresh on a second tap. */
interface PageLifecycle : HomeTabPage {
    fun onPresent()

    fun onRefresh()

    fun onVisibleChange(visible: Boolean)

    override fun onCancel() = onPresent()

    override fun onDismiss() = onRefresh()

    override fun onVisibilityChanged(visible: Boolean) = onVisibleChange(visible)
}
