package com.galleza.windmoon

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.netease.mobsec.GetTokenCallback
import com.netease.mobsec.WatchMan
import java.util.concurrent.atomic.AtomicInteger
import kotlin.collections.ArrayDeque

object TokenPool {

    data class TokenInfo(
        val token: String,
        val createTime: Long,
        val lifeTime: Long
    )

    private val isDebug = InkeConfig.isDebugPkg

    private val tokenThread = HandlerThread("WatchManTokenThread").apply {
        start()
        LogUtils.debug("WatchManTokenPool, WatchManTokenThread.start, isDebug = $isDebug")
    }
    private val handler = Handler(tokenThread.looper)

    // pool capacity and check delay in ms
    private const val POOL_SIZE = 5
    private const val DELAY = 10000L

    private var hidden = false
    /**
     * The constructor argument is only an initial capacity. addLast grows past it, so the pool
     * size depends on how many requests have answered.
     */
    private val tokenPool = ArrayDeque<TokenInfo>(POOL_SIZE)
    private val tokenSet = HashSet<String>()
    private var currentToken: TokenInfo? = null
    /**
     * The age is in seconds. A token created 45,000 ms ago gives 45, and it is 0 when there is no
     * current token.
     */
    private val tokenAge: Long
        get() = currentToken?.run { (System.currentTimeMillis() - createTime) / 1000 }
            ?: 0

    @Volatile
    private var isForeground = false

    init {
        getApplication().registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {

            private val activeCount = AtomicInteger(0)

            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?
            ) {
            }

            override fun onActivityStarted(activity: Activity) {
                // activeCount counts activities that have started but not yet stopped, so only the
                // step from 0 to 1 marks a return to the foreground.
                if (activeCount.getAndIncrement() == 0) {
                    LogUtils.debug("WatchManTokenPool, to foreground")
                    isForeground = false
                }
                // Skipping this when a check is already queued keeps at most one checkRunnable
                // pending. hasCallbacks needs API 29.
                if (!isForeground && !handler.hasCallbacks(checkRunnable)) {
                    postCheckTask()
                }
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
                // Only the last stop, when the count is back to 0, removes the queued check.
                if (activeCount.decrementAndGet() == 0) {
                    LogUtils.debug("WatchManTokenPool, to background")
                    isForeground = true
                    // if an event is already in the queue, remove it
                    if (handler.hasCallbacks(checkRunnable)) {
                        handler.removeCallbacks(checkRunnable)
                    }
                }
            }

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle
            ) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }
        })

        SessionManager.getInstance().addObserver(object : SessionObserver {
            override fun afterLogin() {
                // request the hide-entry config after login
                TokenPool.startWatchMan()
            }

            // Once hidden is true, startWatchMan returns early. Clearing it lets the next login
            // query the config again.
            override fun afterLogout() {
                // reset hide config
                TokenPool.hidden = false
            }
        })
    }

    fun startWatchMan() {
        if (hidden) {
            return
        }
        // A null result counts as false.
        callApi<HideEntryApi.Service, ApiResult<HideEntryApi.Response>>(
            apiService,
            HideEntryApi.Service::class.java,
            { hideConfig() },
            onSuccess = {
                hidden = it.result?.tokenUseCache ?: false
                LogUtils.debug("WatchManTokenPool-->apiHideEntry, userCache = $hidden")
            },
            onError = {
                LogUtils.debug("WatchManTokenPool-->apiHideEntry, exception, msg = ${it.errorMsg}, code = ${it.errorCode}")
            })
    }

    /**
     * The order matters because the handler thread runs posts in sequence. The current-token
     * request goes first, then the POOL_SIZE pool requests, then the first check.
     */
    fun initToken() {
        LogUtils.debug("WatchManTokenPool, initToken")
        // get the first token
        postFillTask()
        // loop to fetch tokens
        postStopTasks()
        // the first time to check, delayed 10S
        postCheckDelayed()
    }

    /**
     * fetch the first WatchMan token as the current one
     */
    private val fillRunnable = Runnable {
        requestWatchManToken {
            LogUtils.debug("WatchManTokenPool, init token")
            // A lifeTime of 60,000 ms is 60 s. Expiry is only noticed at a check, and checks run
            // every DELAY (10 s).
            currentToken = TokenInfo(it, System.currentTimeMillis(), 60000L)
        }
    }

    private fun postFillTask() {
        handler.post(fillRunnable)
    }

    private val stopCheckTask = Runnable {
        fillPool()
    }

    private fun postStopTasks() {
        repeat(POOL_SIZE) {
            handler.post(stopCheckTask)
        }
    }

    private val checkRunnable = Runnable {
        maintainToken()
    }

    private fun postCheckTask() {
        handler.post(checkRunnable)
    }

    private fun postCheckDelayed() {
        // schedule the next check
        handler.postDelayed(checkRunnable, DELAY)
    }

    private fun maintainToken() {
        // token cache disabled, stop checking
        if (!hidden) {
            if (handler.hasCallbacks(checkRunnable)) {
                handler.removeCallbacks(checkRunnable)
            }
            return
        }
        val oldestInfo = if (tokenPool.isEmpty()) null else tokenPool.first()
        // the oldest pooled token has expired, drop it and refill the pool
        if (oldestInfo != null && System.currentTimeMillis() - oldestInfo.createTime >= oldestInfo.lifeTime) {
            // Each pass drops one expired entry and requests one replacement. The immediate repost
            // handles further expired entries, and the return keeps the delayed check from also
            // being queued.
            tokenPool.removeFirst()
            stopCheckTask.run()
            // check again right away
            postCheckTask()
            // we have made a call to checkRunnable, so this time we need to return
            return
        }

        // the current token has expired, swap in the next pooled one
        val currentInfo = currentToken
        if (currentInfo != null && System.currentTimeMillis() - currentInfo.createTime >= currentInfo.lifeTime) {
            // An expired current token stays in place until the pool has an entry. The check then
            // repeats after DELAY.
            if (tokenPool.isEmpty()) {
                // wait for the pool to be filled
            } else {
                currentToken = tokenPool.removeFirst()

                // refill the pool
                stopCheckTask.run()
            }
        }
        postCheckDelayed()
    }

    fun getToken(callback: (String) -> Unit) = synchronized(this) {
        if (hidden) {
            // can cache token, do not need to fetch new one
            postGetTokenCallback(callback)
        } else {
            // no cache, fetch new one, do not need to start CheckRunnable
            postGetToken(callback)
        }
    }

    private fun postGetTokenCallback(callback: (String) -> Unit) {
        // This runs on the handler thread, in queue order with the fill and check tasks.
        handler.post {
            val readyToUse = currentToken?.token ?: ""
            LogUtils.debug("WatchManTokenPool, readyToUse = ${readyToUse.isNotEmpty()}, currentAge = ${tokenAge}S, poolSize = ${tokenPool.size}")
            if (readyToUse.isEmpty()) {
                // getToken maybe called before init, need to do request WatchMan's sdk
                requestWatchManToken {
                    LogUtils.debug("WatchManTokenPool, just get token")
                    callback(it)
                }
            } else {
                // hand out the cached token
                callback(readyToUse)
            }
            // Each hand-out rotates tokens when the pool has one. The next pooled token becomes
            // current and one replacement is requested.
            if (tokenPool.isNotEmpty()) {
                // take the next pooled token and refill the pool
                currentToken = tokenPool.removeFirst()
                stopCheckTask.run()
            } else {
                // pool is empty, refill it
                postStopTasks()
            }
        }
    }

    fun postGetToken(callback: (String) -> Unit) {
        synchronized(this) {
            handler.post {
                requestWatchManToken {
                    callback(it)
                }
            }
        }
    }

    private fun fillPool() {
        requestWatchManToken {
            LogUtils.debug("WatchManTokenPool, push into token pool")
            tokenPool.addLast(TokenInfo(it, System.currentTimeMillis(), 60000L))
        }
    }

    /**
     * Requests a new token from the WatchMan SDK.
     */
    private fun requestWatchManToken(callback: (String) -> Unit) {
        WatchMan.getToken(object : GetTokenCallback {
            override fun onResult(code: Int, msg: String?, token: String) {
                // debug builds track every token to detect duplicates
                if (isDebug) {
                    // Debug builds record every token returned and log any repeat.
                    if (token in tokenSet) {
                        LogUtils.errorLine("WatchManTokenPool, find duplicate token, poolSize = ${tokenPool.size}")
                    }
                    tokenSet += token
                }
                callback(token)
            }
        })
    }
}
