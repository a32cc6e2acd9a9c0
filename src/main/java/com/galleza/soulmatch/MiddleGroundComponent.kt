/*
 * Collects user behavior records in an in-memory queue guarded by a lock and uploads them in
 * batches through BehaviorService. At app startup it subscribes to login state and starts a
 * 15-second timer that flushes the queue whenever a user is logged in. Logout and a login state of
 * -1 also flush the queue. A failed upload puts its batch back in the queue without flushing
 * again. Records take their session key from the uid plus a timestamp, which login moves forward
 * only after more than five minutes.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.AccountComponent
import com.galleza.windmoon.AppComponent
import com.galleza.windmoon.BaseResponse
import com.galleza.windmoon.BehaviorService
import com.galleza.windmoon.ComponentTask
import com.galleza.windmoon.DiscoveryCache
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.LoginStateHolder
import com.galleza.windmoon.MomentsCache
import com.galleza.windmoon.SimpleTask
import androidx.lifecycle.Observer
import com.galleza.windmoon.TrackLog
import com.galleza.windmoon.UserManager
import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.mechanism.track.Trackers
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.inke.base.track.LogType
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import rx.Observable
import rx.schedulers.Schedulers

object MiddleGroundComponent : AppComponent() {

    /**
     * Session timestamp used by buildSessionKey. It starts at the time the object is created and
     * only refreshSessionTime changes it.
     */
    private var lastReportTime: Long = System.currentTimeMillis()
    /**
     * The lock must be reentrant because addBehaviors calls flushBehaviors while already holding
     * it.
     */
    private val lock = ReentrantLock()
    private val pendingBehaviors: MutableList<BehaviorDataBean> = mutableListOf()
    override fun onAppStartUpTask(): ComponentTask<Unit> {
        // The login observer is registered with observeForever and never removed, so it lives as
        // long as the process.
        return SimpleTask.create(
            name = this::class.java.canonicalName + ":startup",
            startupTask = true,
            process = {
                LoginStateHolder.loginState().observeForever(LoginStateObserver)
                startReporting()
            }
        )
    }

    override fun onLogoutTask(): ComponentTask<Unit> {
        return SimpleTask.create(
            name = this::class.java.canonicalName + ":logout",
            dependencies = listOf(AccountComponent::class.java),
            process = {
                flushBehaviors()
            }
        )
    }

    // Starts a new session only when the previous one is older than five minutes.
    private fun refreshSessionTime(time: Long) {
        // With lastReportTime at 1,000,000, a login at 1,200,000 keeps the old session (a gap of
        // 200,000), while a login at 1,400,000 starts a new one.
        if (time - lastReportTime > 300000L) {
            lastReportTime = time
        }
    }

    fun buildSessionKey(): String {
        val profile = UserManager.provide()
        // For uid 42 and lastReportTime 5000, this gives "42_5000".
        return "${profile.getUid()}_${lastReportTime}"
    }

    fun addBehaviors(flush: Boolean, vararg behaviors: BehaviorDataBean) {
        lock.lock()
        try {
            pendingBehaviors.addAll(behaviors)
            // The check is strictly greater than 100, so the 101st queued record triggers the
            // flush, and only when the caller passes flush = true.
            if (flush && pendingBehaviors.size > 100) {
                flushBehaviors()
            }
        } finally {
            lock.unlock()
        }
    }

    fun flushBehaviors() {
        lock.lock()
        try {
            if (pendingBehaviors.isNotEmpty()) {
                // A snapshot is taken before clearing, so the request gets a list that later
                // additions cannot change. The upload call is issued while the lock is still held.
                val copyData = pendingBehaviors.toList()
                pendingBehaviors.clear()
                reportBehaviors(copyData)
            }
        } finally {
            lock.unlock()
        }
    }

    private fun reportBehaviors(behaviors: List<BehaviorDataBean>) {
        ApiRequester.request(
            BehaviorService::class.java,
            {
                it.uploadBehavior(ReportBehaviorParam(behaviors))
            },
            onComplete = {
                // Queue the batch again when the server did not accept it.
                if ((it?.errorCode ?: -1) != 0) {
                    // A null response or a null errorCode counts as -1, so the batch is re-queued.
                    // Passing false keeps the re-queued records waiting for the next flush instead
                    // of uploading again at once.
                    addBehaviors(false, *behaviors.toTypedArray())
                }
            }
        )
    }

    fun buildRecommendId(sceneId: String, position: String): String {
        return SceneIdBuilder.buildRecommendId(sceneId, position)
    }

    /** The same as [buildRecommendId], under the name the nearby list makes its tokens by. */
    fun createToken(sceneId: String, position: String): String = buildRecommendId(sceneId, position)

    /** The same as [addBehaviors], under the name the exposure reports use. */
    fun report(flush: Boolean, vararg behaviors: BehaviorDataBean) = addBehaviors(flush, *behaviors)

    /**
     * Returns the object itself.
     */
    val instance: MiddleGroundComponent
        get() = this

    fun createBehaviorData(
        sceneId: String,
        behaviorType: String,
        behaviorValue: String,
        itemId: String,
        position: Int,
        token: String,
        expr: String
    ): BehaviorDataBean {
        // With a blank token, the record gets its default token from SceneIdBuilder and an empty
        // expr, and the expr argument is ignored.
        return if (token.isBlank()) {
            BehaviorDataBean(
                sceneId = sceneId,
                behaviorType = behaviorType,
                behaviorValue = behaviorValue,
                itemId = itemId,
                position = position.toString()
            )
        } else {
            BehaviorDataBean(
                sceneId = sceneId,
                behaviorType = behaviorType,
                behaviorValue = behaviorValue,
                itemId = itemId,
                position = position.toString(),
                token = token,
                expr = expr
            )
        }
    }

    private fun startReporting() {
        // The first tick comes after 15 seconds and then one comes every 15 seconds on the
        // computation scheduler. Ticks are dropped while downstream is busy, and the subscription
        // is never cancelled.
        Observable.interval(15000L, 15000L, TimeUnit.MILLISECONDS, Schedulers.computation())
            .onBackpressureDrop()
            .doOnNext {
                val profile = UserManager.provide()
                if (profile.isLoggedIn()) {
                    flushBehaviors()
                }
            }
            .subscribe(
                DefaultSubscriber("Report discovery behavior error.")
            )
    }

    private object LoginStateObserver : Observer<Int> {

        override fun onChanged(value: Int?) {
            // Null values are ignored, and so is any value other than 1 or -1.
            value ?: return
            when (value) {
                1 -> {
                    // On login, the session is refreshed and the cached entries under three fixed
                    // keys are cleared.
                    refreshSessionTime(System.currentTimeMillis())
                    DiscoveryCache.clearType("discRec")
                    DiscoveryCache.clearType("discNear")
                    MomentsCache.clearType("momentsRec")
                }

                -1 -> {
                    flushBehaviors()
                }
            }
        }
    }

    object SceneIdBuilder {
        fun buildRecommendId(
            sceneId: String,
            position: String,
            userId: String = UserManager.provide().getUid().toString()
        ): String {
            // For sceneId "s", position "3" and userId 42, the result is
            // "rec_tianyan_s_1_0^42_<current millis>_0_3". Each call differs because of the time.
            return "rec_tianyan_${sceneId}_1_0^${userId}_${System.currentTimeMillis()}_0_${position}"
        }
    }

    class BehaviorExtend(
        @field:SerializedName("msg_from")
        var msgFrom: String = ""
    ) : ProguardKeep

    /**
     * Default values are computed when each record is constructed: the current time, the current
     * uid and the session key. The default token reuses this record's own userId and position.
     */
    class BehaviorDataBean(
        @field:SerializedName("scene_id")
        val sceneId: String,

        @field:SerializedName("behavior_type")
        val behaviorType: String,

        @field:SerializedName("behavior_value")
        val behaviorValue: String,

        @field:SerializedName("behavior_time")
        val behaviorTime: String = System.currentTimeMillis().toString(),

        @field:SerializedName("user_id")
        val userId: String = UserManager.provide().getUid().toString(),

        @field:SerializedName("item_id")
        val itemId: String,

        @field:SerializedName("position")
        val position: String,

        @field:SerializedName("session_id")
        val sessionId: String = buildSessionKey(),

        @field:SerializedName("token")
        val token: String = SceneIdBuilder.buildRecommendId(sceneId, position, userId),

        @field:SerializedName("expr")
        val expr: String = "",

        @field:SerializedName("extend")
        val extend: BehaviorExtend = BehaviorExtend()
    ) : ProguardKeep

    @TrackLog(
        name = "installed_app_check",
        type = LogType.Quality,
        uploadEnabled = false
    )
    /**
     * send passes the whole object, including its list of AppInfo entries, to
     * Trackers.sendTrackData.
     */
    class InstalledAppCheck(val list: List<AppInfo> = emptyList()) : ProguardKeep {
        fun send() {
            Trackers.sendTrackData(this)
        }
    }

    class AppInfo(val name: String, val pkg: String) : ProguardKeep
}
