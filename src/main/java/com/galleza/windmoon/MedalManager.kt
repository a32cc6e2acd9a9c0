/*
 * Keeps an in-memory cache of medal beans per user, backed by shared preferences and filled both
 * from disk and from network results. On first use the init block subscribes MedalListUpdater to
 * medalSubject, then loads stored JSON, parsing it on a computation thread and applying it on the
 * main thread. Network observables passed to netRequest forward successful payloads into
 * medalSubject, which applies them and writes changed entries back.
 */
package com.galleza.windmoon

import android.content.Context
import android.util.SparseArray
import com.galleza.soulmatch.MedalManagerBean
import com.galleza.soulmatch.UserMedalBean
import com.galleza.soulmatch.UserMedalList
import com.quavatro.ingkee.mechanism.config.InkeConfig
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject

object MedalManager {

    /**
     * One editor is shared by all writes; each write calls apply, which updates the in-memory
     * preferences at once and saves to disk in the background.
     */
    private val editor = AppContext.context.getSharedPreferences("UserMedalInfo",
        Context.MODE_PRIVATE)
            .edit()
    private val spRead = AppContext.context.getSharedPreferences("UserMedalInfo",
        Context.MODE_PRIVATE)
    private val medalCache = SparseArray<MedalManagerBean>()
    /**
     * Both queues hand their requests to netRequest and differ only in the second constructor
     * argument, 2000 against 120000.
     */
    private val fastThrottle =
        UserMedalRequestQueue(20, 2000, this::netRequest)
    private val slowThrottle =
        UserMedalRequestQueue(20, 120000, this::netRequest)

    private val medalSubject: PublishSubject<UserMedalList> = PublishSubject.create()

    /**
     * Properties initialize in textual order, so medalSubject and spRead already exist here;
     * subscribing before loading means no PublishSubject emission is dropped.
     */
    init {
        medalSubject
            .doOnNext(MedalListUpdater)
            .subscribe()

        loadFromPrefs()
    }

    /**
     * The readFromLocal flag is fixed when an entry is first created; later calls with another
     * flag leave it unchanged.
     */
    private fun getOrCreateBean(userId: Int, readFromLocal: Boolean): MedalManagerBean {
        if (medalCache[userId] == null) {
            medalCache.put(userId, MedalManagerBean(
                AppMutableLiveData<UserMedalBean>(),
                0L,
                readFromLocal
            ))
        }
        return medalCache.get(userId)
    }

    private fun loadFromPrefs() {
        // Observable.just reads spRead.all at once on the calling thread; only parsing moves to
        // the computation scheduler before applying returns to the main thread.
        Observable.just(spRead.all)
            .observeOn(Schedulers.computation())
            .map { transformData(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(LocalMedalUpdater)
            .subscribe()
    }

    @Suppress("UNCHECKED_CAST")
    private fun transformData(map: Map<String, *>?): List<UserMedalBean> {
        val result = mutableListOf<UserMedalBean>()
        // A null map fails the cast and yields an empty list; any failure outside per-entry
        // parsing ends the loop but keeps the beans already collected.
        try {
            map as Map<String, String>
            for ((_, value) in map) {
                val bean = try {
                    gson.fromJson(value, UserMedalBean::class.java)
                } catch (e: Exception) {
                    if (InkeConfig.isDebugPkg) {
                        AppLogger.errorLine(e.toString())
                    }
                    null
                } ?: continue
                result.add(bean)
            }
        } catch (ignore: Exception) {
        }
        return result
    }

    /**
     * Updates the cached medals; data coming from the network is also written back to the preferences.
     */
    private fun applyMedals(userMedalList: List<UserMedalBean>, updateFromLocal: Boolean = false) {
        if (updateFromLocal) {
            AppLogger.debug(formatLogMessage("updateFromLocal"))
        } else {
            val userMedalListMessage = """
                    |userMedalList: 
                    |${userMedalList.joinToString("\n")}
                """.trimMargin()
            AppLogger.debug(formatLogMessage(userMedalListMessage))
        }

        userMedalList.forEach { userMedalBean ->
            val medalData = getOrCreateBean(userMedalBean.userId, updateFromLocal)
            if (userMedalBean != medalData.medalInfo.value) {
                medalData.lastUpdateTime = System.currentTimeMillis()
                medalData.run {
                    medalInfo.value = userMedalBean
                }
                // Beans just read from preferences are already stored, so they are not written
                // back.
                if (updateFromLocal) {
                    return@forEach
                }
                val newJson = medalData.medalInfo.value.toJson()
                // For entries first created from disk, the write is skipped when the serialized
                // bean equals the stored string, e.g. a network bean for user 7 that differs from
                // the cached value yet serializes to the same JSON.
                if (medalData.readFromLocal && newJson == spRead.getString(
                        userMedalBean.userId.toString(),
                        ""
                    )
                ) {
                    return@forEach
                }
                editor.putString(userMedalBean.userId.toString(), newJson).apply()
            }
        }
    }

    private object MedalListUpdater : Action1<UserMedalList?> {
        override fun call(userMedalList: UserMedalList?) {
            onUserMedalList(userMedalList)
        }

        private fun onUserMedalList(userMedalList: UserMedalList?) {
            val safeList = userMedalList?.list ?: return
            applyMedals(safeList)
        }
    }


    private fun netRequest(observable: Observable<NetResult<UserMedalList>>) {
        observable.subscribe(MedalListRelay, MedalErrorHandler)
    }

    private object MedalListRelay : Action1<NetResult<UserMedalList>?> {
        override fun call(userMedalList: NetResult<UserMedalList>?) {
            forwardMedals(userMedalList)
        }

        private fun forwardMedals(drag: NetResult<UserMedalList>?) {
            // A null result returns early and an unsuccessful one is dropped, so only successful
            // data reaches medalSubject, where a null list is ignored.
            if (drag?.success ?: return) {
                medalSubject.onNext(drag.data)
            }
        }
    }

    private object LocalMedalUpdater : Action1<List<UserMedalBean>> {
        override fun call(userMedalList: List<UserMedalBean>) {
            applyLocalMedals(userMedalList)
        }

        private fun applyLocalMedals(userMedalList: List<UserMedalBean>) {
            applyMedals(userMedalList, true)
        }
    }

    private object MedalErrorHandler : Action1<Throwable?> {
        override fun call(throwable: Throwable?) {
            logError(throwable)
        }

        private fun logError(throwable: Throwable?) {
            AppLogger.errorLine(formatLogMessage("Get User Honors fail"))
        }
    }
}
