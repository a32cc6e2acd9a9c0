package com.galleza.soulmatch

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Started by the launcher once the main thread is idle, so that the content viewer process (the
 * web pages' own WebView data directory, see InKeApplication) is up before the first page opens.
 * Starting it is all it is for: it stops itself at once and leaves the process running.
 */
class LaunchContentViewerService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
