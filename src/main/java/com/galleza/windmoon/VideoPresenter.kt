package com.galleza.windmoon

/** The host of a full-screen video view: told when the view is done (closed or detached). */
interface VideoPresenter {
    fun onReady()
}
