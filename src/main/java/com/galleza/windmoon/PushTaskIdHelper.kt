/*
 * Holds two process-wide helpers: a marker-file check for push task ids and the friend
 * recommendation state. ensureTaskIdFile hashes the content with SHA-1 and, under the pushTaskId
 * lock, creates a marker file named by the hex digest. RecommendFriendHelper.refreshFriends takes
 * the recommendation bean from a same-day SharedPreferences cache or from the server.
 * buildRecommendList then gathers intimacy and online data, scores and sorts each user, and hands
 * the list to the caller on the main thread. The removal methods edit the cached bean under its
 * own lock, rewrite the cache and drop ids from the shared id sets.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.content.Context
import com.galleza.soulmatch.helper.RecommendFriendData
import com.galleza.soulmatch.http.ApiFriendRecBean
import com.galleza.soulmatch.http.ApiRemoveUserParam
import com.galleza.soulmatch.http.ApiUserIntimacyBatchBean
import com.galleza.soulmatch.http.ApiUserIntimacyBatchParam
import com.galleza.soulmatch.http.ApiUserOnlineBean
import com.galleza.soulmatch.http.ApiUserOnlinesParam
import com.galleza.soulmatch.repository.entity.FriendRecommendConfigEntity
import com.galleza.soulmatch.repository.entity.FriendRecommendItemEntity
import com.galleza.soulmatch.track.IntimacyOnlineListChatMsgTrack
import com.galleza.soulmatch.track.RekindlingMsgTrack
import com.quavatro.ingkee.base.utils.digest.DigestUtils
import com.quavatro.ingkee.base.utils.digest.Hex
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.tencent.bugly.crashreport.CrashReport
import io.objectbox.BoxStore
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import androidx.lifecycle.LifecycleOwner

object PushTaskIdHelper {
    /**
     * Built once when the object is first used. Its getFile maps a hex digest to a marker file,
     * and the object itself is the lock that ensureTaskIdFile takes.
     */
    @JvmField
    val pushTaskId = TaskIdFileSpec.named("push.taskid")
        .setFlag(true)
        .setLimit(3)
        .setDirectory(TaskIdFileSpec.DEFAULT_DIRECTORY)
        .build()

    /**
     * Writes the marker file for content. An IOException is printed and swallowed, so callers
     * carry on as if the file had been made.
     */
    private fun createTaskIdFile(content: String) {
        MethodTrace.enter(809)
        val sha1 = sha1Hex(content)
        try {
            TaskIdWriter.write(pushTaskId.getFile(sha1))
        } catch (e: IOException) {
            e.printStackTrace()
        }
        MethodTrace.exit(809)
    }

    /**
     * Hashes the bytes of content in the platform default charset and returns the digest as a hex
     * string. Equal content under the same charset always maps to the same marker file name.
     */
    private fun sha1Hex(content: String): String {
        MethodTrace.enter(810)
        val sha1 = Hex.encodeHexString(DigestUtils.getSha1Digest().digest(content.toByteArray(Charset.defaultCharset())))
        MethodTrace.exit(810)
        return sha1
    }

    // Returns true if a marker file for this task id already exists; otherwise creates it and returns false.
    @JvmStatic
    fun ensureTaskIdFile(content: String): Boolean {
        // When TaskIdChecker already marks the content, returns false at once without touching any
        // file. That is the same result a freshly created marker gives.
        MethodTrace.enter(812)
        if (TaskIdChecker.isMarked(content)) {
            MethodTrace.exit(812)
            return false
        }
        try {
            // Holding the lock makes the exists check and the creation a single step for threads
            // of this process. Of two callers with the same new content, the first gets false and
            // the second gets true.
            synchronized(pushTaskId) {
                val sha1 = sha1Hex(content)
                val file = pushTaskId.getFile(sha1)
                val fileExists = file.exists()
                if (!fileExists) {
                    createTaskIdFile(content)
                }
                // Returns the state before creation: the first call for new content gives false
                // and leaves the file behind, and any later call gives true.
                return fileExists
            }
        } finally {
            // The finally runs MethodTrace.exit both after the return inside the lock and when an
            // exception is thrown.
            MethodTrace.exit(812)
        }
    }

    /**
     * Remembers one friend id and that friend's intimacy value between startTracking and
     * stopTracking. reportIntimacyOnline reads all three fields.
     */
    object IntimacyOnlineChatTracker {
        private var mToTrackingTargetFriendId = 0

        private var mTaskTrackingIntimacyValue = 0

        private var mTrackingFriendIntimacyValue = false

        fun startTracking(userId: Int, intimacyValue: Int) {
            mTrackingFriendIntimacyValue = true
            mToTrackingTargetFriendId = userId
            mTaskTrackingIntimacyValue = intimacyValue
        }

        /**
         * Sends IntimacyOnlineListChatMsgTrack only when tracking is on, peerId is the tracked
         * friend and the stored intimacy value is exactly 0. For example, startTracking(42, 0)
         * then reportIntimacyOnline(42) sends, while a stored intimacy of 3 sends nothing.
         */
        fun reportIntimacyOnline(peerId: Int) {
            MethodTrace.enter(9769)
            if (mTrackingFriendIntimacyValue && mToTrackingTargetFriendId == peerId && mTaskTrackingIntimacyValue == 0) {
                IntimacyOnlineListChatMsgTrack(peerId.toString()).send()
            }
            MethodTrace.exit(9769)
        }

        /**
         * Leaves mTaskTrackingIntimacyValue unchanged. It has no effect while the flag is false,
         * and the next startTracking overwrites it.
         */
        fun stopTracking() {
            mTrackingFriendIntimacyValue = false
            mToTrackingTargetFriendId = 0
        }
    }

    /**
     * Process-wide recommendation state: the last server bean, the scored list, the ids
     * recommended and connected, and lazily opened ObjectBox storage and preferences keyed by
     * user.
     */
    @SuppressLint("StaticFieldLeak")
    object RecommendFriendHelper {
        private var trackingEnabled = false
        private var pageNum = 0
        /**
         * Read from GlobalContext once, when the object is first initialised.
         */
        private val appContext: Context = GlobalContext.getAppContext()
        /**
         * Rebuilt in place by buildRecommendList and passed to the caller's block as this same
         * instance, not a copy.
         */
        private val recommendList = ArrayList<RecommendFriendData>()
        /**
         * Both sets keep insertion order. This code changes them only inside synchronized blocks
         * on the set, but the getters below return the live sets.
         */
        private val connectedUserIds = LinkedHashSet<Int>()
        private val recommendedUserIds = LinkedHashSet<Int>()

        /**
         * The uid is read once and then fixed for the life of the process, and the cache key and
         * box store derive from it. initCacheKeys, by contrast, reads uid afresh on every refresh.
         */
        private val currentUserIdLazy = lazy {
            MethodTrace.enter(9811)
            val currentUserId = UserManager.ins().uid
            MethodTrace.exit(9811)
            currentUserId
        }

        private val recommendCacheKeyLazy = lazy {
            MethodTrace.enter(9786)
            val key = "User_Recommend_${getCurrentUserId()}"
            MethodTrace.exit(9786)
            key
        }

        /**
         * Opens the ObjectBox store under filesDir/objectbox/User_Recommend_<uid>. If the folder
         * is missing and mkdirs fails, the builder gets only the folder's name instead of the
         * directory.
         */
        private val boxStore = lazy {
            MethodTrace.enter(9737)
            val boxStoreBuilder = EntityModelFactory.createBoxStoreBuilder()
                .androidContext(getAppContext())

            val filesDir = getAppContext().filesDir
            val key = getRecommendCacheKey()

            val boxStoreDir = File(filesDir, "objectbox/$key")
            if (!boxStoreDir.exists() && !boxStoreDir.mkdirs()) {
                boxStoreBuilder.name(boxStoreDir.name)
            } else {
                boxStoreBuilder.directory(boxStoreDir)
            }
            val store = boxStoreBuilder.build()
            MethodTrace.exit(9737)
            store
        }

        fun getConnectedUserIds(): MutableSet<Int> = connectedUserIds

        fun getRecommendedUserIds(): MutableSet<Int> = recommendedUserIds

        fun getAppContext(): Context {
            return appContext
        }

        fun setTrackingEnabled(trackingEnabled: Boolean) {
            this.trackingEnabled = trackingEnabled
        }

        fun setPageNum(pageNum: Int) {
            this.pageNum = pageNum
        }

        fun getPageNum(): Int {
            return pageNum
        }

        fun getCachedRecommendBean(): ApiFriendRecBean? {
            return cachedRecommendBean
        }

        /**
         * Set by refreshFriends and edited in place by the removal methods, which lock on the bean
         * itself while touching its list.
         */
        private var cachedRecommendBean: ApiFriendRecBean? = null

        fun setCachedRecommendBean(value: ApiFriendRecBean?) {
            cachedRecommendBean = value
        }

        /**
         * Reaching either box wrapper first opens the store through getBoxStore. Each wrapper
         * filters by the unique id it is given, or else by getCurrentUserId.
         */
        private val friendConfigBox = lazy {
            MethodTrace.enter(9732)
            val box = getBoxStore().boxFor(FriendRecommendConfigEntity::class.java)
            val supplier =
                FriendConfigQuerySupplier(
                    box,
                    FriendRecommendConfigEntity::class.java
                )
            MethodTrace.exit(9732)
            supplier
        }

        private val friendItemBox = lazy {
            MethodTrace.enter(9759)
            val box = getBoxStore().boxFor(FriendRecommendItemEntity::class.java)
            val supplier =
                FriendItemQuerySupplier(box, FriendRecommendItemEntity::class.java)
            MethodTrace.exit(9759)
            supplier
        }

        /**
         * Holds the per-user fetch time, the friend list JSON and the intimacy JSON under the keys
         * built in initCacheKeys.
         */
        private val preferences = SharedPrefsHelper("RecommendFriendHelper")

        internal val friendCacheStore: SharedPrefsHelper
            get() {
                return preferences
            }

        fun getCurrentUserId(): Int {
            MethodTrace.enter(9824)
            val currentUserId = currentUserIdLazy.value
            MethodTrace.exit(9824)
            return currentUserId
        }

        fun getRecommendCacheKey(): String {
            MethodTrace.enter(9825)
            val key = recommendCacheKeyLazy.value
            MethodTrace.exit(9825)
            return key
        }

        fun getBoxStore(): BoxStore {
            MethodTrace.enter(9842)
            val store = boxStore.value
            MethodTrace.exit(9842)
            return store
        }

        /**
         * The three keys stay empty until initCacheKeys runs at the start of refreshFriends. After
         * that, persistCache and buildRecommendList use whatever keys the last refresh set.
         */
        private var cacheKeyLastTime = ""

        private var cacheKeyFriendList = ""

        private var cacheKeyIntimacyList = ""

        // Time of the last refresh, used to allow at most one refresh per minute
        private var lastTime = 0L

        fun getRecommendList(): List<RecommendFriendData> {
            return recommendList
        }

        /**
         * Runs on Dispatchers.Default in the owner's lifecycle scope, so the work is cancelled
         * with that lifecycle and this method returns before any loading. block is called at most
         * once, on the main thread. It is not called when the refresh is throttled, when the bean
         * is missing or empty, or when intimacy or online data is missing.
         */
        fun refreshFriends(owner: LifecycleOwner, block: (List<RecommendFriendData>) -> Unit) {
            MethodTrace.enter(9878)
            initCacheKeys()
            val lifecycle = owner.lifecycle
            lifecycle.coroutineScope.launch(Dispatchers.Default) {
                MethodTrace.enter(9791)
                val currentTime = System.currentTimeMillis()
                // lastTime is set before any loading. A call 30 s after the previous one therefore
                // returns with no callback, even if that earlier load failed.
                if (currentTime - lastTime < 60 * 1000) {
                    MethodTrace.exit(9791)
                    return@launch
                }
                lastTime = currentTime

                Logger.info(
                    "friend, keyLastTime = $cacheKeyLastTime, " +
                            "keyFriendList = $cacheKeyFriendList, " +
                            "keyIntimacyList = $cacheKeyIntimacyList"
                )
                // Cached data counts as fresh when its stored time falls on the same day as now. A
                // parse failure leaves the cached bean null and is logged only in debug builds.
                if (isCacheFresh()) {
                    val friendListCache = friendCacheStore.getValue<String>(cacheKeyFriendList, "")
                    val bean = try {
                        JsonUtils.getGson().fromJson(friendListCache, ApiFriendRecBean::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg) {
                            Logger.errorLine(e.toString())
                        }
                        null
                    }
                    setCachedRecommendBean(bean)
                } else {
                    // On errorCode 0 the fetch time is always stored, so later refreshes that day
                    // read the stored list instead of calling the server. The list, and an emptied
                    // intimacy entry, are written only when the list has entries; this makes
                    // buildRecommendList fetch intimacy for the new list. The failure handler logs
                    // and yields null.
                    val bean = ApiRequester.execute(
                        IntimacyService::class.java,
                        { it.getFriendsRecommendations() },
                        { result: ApiResponse<ApiFriendRecBean?> ->
                            if (result.errorCode == 0) {
                                friendCacheStore.putValue(cacheKeyLastTime, false, System.currentTimeMillis())
                                val size = result.data?.list?.size ?: 0
                                if (size > 0) {
                                    result.data?.let {
                                        friendCacheStore.putValue(
                                            cacheKeyFriendList,
                                            false,
                                            JsonUtils.toJson(it)
                                        )
                                        friendCacheStore.putValue(cacheKeyIntimacyList, false, "")
                                    }
                                }
                            }
                            result.data
                        },
                        { exception: ApiResponse<ApiFriendRecBean?> ->
                            Logger.info("RecommendFriendHelper, check error, msg = ${exception.errorMsg ?: ""}, code = ${exception.errorCode}")
                            null
                        })
                    setCachedRecommendBean(bean)
                }

                // Any exception while building is logged and reported through CrashReport rather
                // than escaping the coroutine.
                try {
                    buildRecommendList(getCachedRecommendBean(), block)
                } catch (e: Exception) {
                    Logger.info("RecommendFriendHelper, check, exception, e = ${e.message}")
                    CrashReport.postCatchedException(Exception("RecommendFriendHelper, check, exception", e))
                }
                MethodTrace.exit(9791)
            }
            MethodTrace.exit(9878)
        }

        /**
         * Records every connected peer. Only when tracking is enabled and the peer is the id
         * stored by setTrackedUserId does it also send RekindlingMsgTrack.
         */
        fun trackConnectSuccess(peerId: Int) {
            MethodTrace.enter(9880)
            synchronized(connectedUserIds) { connectedUserIds.add(peerId) }
            if (trackingEnabled) {
                if (peerId == trackedUserId) {
                    RekindlingMsgTrack(peerId).send()
                }
            }
            MethodTrace.exit(9880)
        }

        private var trackedUserId = 0

        /**
         * When a bean is loaded, also drops that user from the cached recommendations in the
         * background. With no bean, only the id is stored.
         */
        fun setTrackedUserId(userId: Int) {
            MethodTrace.enter(9885)
            trackedUserId = userId
            cachedRecommendBean?.let {
                removeFriendFromRecommendations(it, userId)
            }
            MethodTrace.exit(9885)
        }

        /**
         * Find and remove run in separate locked blocks on the bean. When the user is found, it
         * also leaves recommendedUserIds, the trimmed bean is written back to the cache, and the
         * server is told through removeFriendRecommendation. A user not in the list changes
         * nothing.
         */
        private fun removeFriendFromRecommendations(bean: ApiFriendRecBean, userId: Int) {
            launchIo {
                MethodTrace.enter(9809)
                val toRemoveUser = synchronized(bean) { bean.list?.find { it.userId == userId } }
                Logger.info("removeFriend helper, toRemoveUser = $toRemoveUser")
                if (toRemoveUser != null) {
                    synchronized(bean) { bean.list?.remove(toRemoveUser) }
                    synchronized(recommendedUserIds) { getRecommendedUserIds().remove(userId) }
                    persistCache()
                    removeFriendRecommendation(userId)
                }
                MethodTrace.exit(9809)
            }
        }

        /**
         * Overwrites the friend list entry with the whole current bean as JSON, keeping the daily
         * cache in step with local removals.
         */
        private fun persistCache() {
            MethodTrace.enter(9888)
            friendCacheStore.putValue(cacheKeyFriendList, false, JsonUtils.toJson(getCachedRecommendBean()))
            MethodTrace.exit(9888)
        }

        /**
         * Runs in the background and reads tmpIdArray there. When at least one listed id is in the
         * cached bean, those entries and ids are removed, the caller's list is emptied, every
         * connected id is cleared, and the cache is rewritten. With no match nothing changes,
         * including the caller's list. Unlike the single removal, this sends nothing to the
         * server.
         */
        fun removeFriends(tmpIdArray: MutableList<Int>) {
            MethodTrace.enter(9890)
            Logger.info("removeFriends, id = $tmpIdArray")
            launchIo {
                MethodTrace.enter(9747)
                val bean = getCachedRecommendBean()
                if (bean != null) {
                    val filter = synchronized(bean) { bean.list?.filter { tmpIdArray.contains(it.userId) } } ?: emptyList()
                    if (filter.isNotEmpty()) {
                        synchronized(bean) { bean.list?.removeAll(filter) }

                        synchronized(recommendedUserIds) { getRecommendedUserIds().removeAll(tmpIdArray) }
                        tmpIdArray.clear()
                        synchronized(connectedUserIds) { getConnectedUserIds().clear() }
                        persistCache()
                    }
                }
                MethodTrace.exit(9747)
            }
            MethodTrace.exit(9890)
        }

        /**
         * Reads uid on each call, so the keys follow whichever user is current at refresh time.
         * For uid 7 they are 7-LastTime, 7-FriendList and 7-IntimacyList.
         */
        private fun initCacheKeys() {
            MethodTrace.enter(9874)
            cacheKeyLastTime = "${UserManager.ins().uid}-LastTime"
            cacheKeyFriendList = "${UserManager.ins().uid}-FriendList"
            cacheKeyIntimacyList = "${UserManager.ins().uid}-IntimacyList"
            MethodTrace.exit(9874)
        }

        /**
         * Returns without touching pageNum or the list when the bean is null or its list is empty.
         * Intimacy comes from the cached JSON when present; otherwise it comes from
         * postIntimacyBatch, whose result is cached, with an empty string when null. Online state
         * is always fetched afresh. Both requests cover every listed user id.
         */
        private fun buildRecommendList(bean: ApiFriendRecBean?, function: (List<RecommendFriendData>) -> Unit) {
            MethodTrace.enter(9915)
            if (bean == null || (bean.list?.size ?: 0) <= 0) {
                MethodTrace.exit(9915)
                return
            }
            pageNum = bean.pageNum

            // The guard at the top ensures list is non-null and non-empty here.
            val allUserIds = synchronized(bean) { bean.list!!.map { it.userId } }
            val intimacyFrom = friendCacheStore.getValue<String>(cacheKeyIntimacyList, "")
            val cachedBean = intimacyFrom.takeIf { it.isNotEmpty() }?.let {
                try {
                    JsonUtils.getGson().fromJson(it, ApiUserIntimacyBatchBean::class.java)
                } catch (e: Exception) {
                    if (InkeConfig.isDebugPkg) {
                        Logger.errorLine(e.toString())
                    }
                    null
                }
            }

            val intimacyParam = ApiUserIntimacyBatchParam(allUserIds)
            val userIntimacyBatchBean = cachedBean
                ?: ApiRequester.execute(
                    IntimacyService::class.java,
                    { it.postIntimacyBatch(intimacyParam) },
                    { result: ApiUserIntimacyBatchBean? -> result },
                    onException = { null }
                ).also { body ->
                    friendCacheStore.putValue(cacheKeyIntimacyList, false, body?.let {
                        JsonUtils.toJson(it)
                    } ?: "")
                }

            val onlinesParam = ApiUserOnlinesParam(allUserIds)
            val userOnlineBean = ApiRequester.execute(
                IntimacyService::class.java,
                { it.postOnlines(onlinesParam) },
                { result: ApiResponse<ApiUserOnlineBean?> -> result.data },
                onException = { null }
            )

            // If either lookup is missing or empty, returns before recommendList is cleared, so
            // the previous list stays and block is not called.
            if (userIntimacyBatchBean == null || userIntimacyBatchBean.data.isNullOrEmpty() || userOnlineBean == null || userOnlineBean.onlines.isNullOrEmpty()) {
                MethodTrace.exit(9915)
                return
            }
            recommendList.clear()
            val onlineScore = bean.onlineScore
            val intimacyScoreList = bean.intimacyScoreList

            // Iterates a copy taken under the bean lock, so background removals cannot change the
            // list during the loop.
            synchronized(bean) { bean.list?.toList() }?.forEach { data ->

                val intimacyValue = userIntimacyBatchBean.data
                    ?.let { data1 ->
                        data1.find {
                                it.userId == data.userId
                        }?.valueNum ?: 0
                    } ?: 0
                // A user missing from the online data counts as offline (0). One missing from the
                // intimacy data above gets intimacy 0.
                val onlineData =
                    userOnlineBean.onlines.find { it.uid == data.userId }
                val online = onlineData?.online ?: 0

                // Score: online bonus plus the score of the highest intimacy tier below the intimacy value
                val targetOnlineWeight = if (online == 1) onlineScore else 0
                // findLast takes the last tier, in list order, whose cut is strictly below the
                // value. For example, cuts 0, 10, 50 with scores 1, 2, 3 and intimacy 30 give 2,
                // plus onlineScore when online is 1. Intimacy 0 matches no tier and gives 0.
                val intimacyWeight = intimacyScoreList
                    .findLast { it.intimacyCut < intimacyValue }?.score ?: 0F
                recommendList.add(
                    RecommendFriendData(
                        data.userId,
                        data.nick,
                        data.portrait,
                        intimacyValue,
                        targetOnlineWeight + intimacyWeight,
                        online
                    )
                )
                // Each scored user joins recommendedUserIds. Ids added by earlier builds are not
                // cleared here.
                synchronized(recommendedUserIds) { recommendedUserIds.add(data.userId) }
            }

            sortAndDeliver(recommendList, function)
            MethodTrace.exit(9915)
        }

        /**
         * Sorts in place on the calling thread, then posts block through launchMain, passing the
         * shared list itself.
         */
        private fun sortAndDeliver(
            recommendFriendDataList: MutableList<RecommendFriendData>,
            block: (List<RecommendFriendData>) -> Unit
        ) {
            MethodTrace.enter(9940)
            recommendFriendDataList.sortWith(RecommendScoreComparator)
            launchMain {
                MethodTrace.enter(9757)
                block(recommendFriendDataList)
                MethodTrace.exit(9757)
            }
            MethodTrace.exit(9940)
        }

        /**
         * Fresh when DateTimeUtils.isSameDay puts the stored fetch time and now on the same day.
         * With nothing stored, the default 0 is compared.
         */
        private fun isCacheFresh(): Boolean {
            MethodTrace.enter(9943)
            val value = friendCacheStore.getValue<Long>(cacheKeyLastTime, 0L)
            val updateTime = value
            val timeInMillis = System.currentTimeMillis()

            val handleMessage = DateTimeUtils.isSameDay(timeInMillis, updateTime)
            MethodTrace.exit(9943)
            return handleMessage
        }

        /**
         * Enqueues the server removal for the current uid and peerId and only logs success or
         * failure. No local state is changed.
         */
        fun removeFriendRecommendation(peerId: Int) {
            MethodTrace.enter(9944)
            val param = ApiRemoveUserParam(UserManager.ins().uid, peerId)
            ApiRequester.enqueue(
                IntimacyService::class.java,
                { it.removeFriendsRecommendation(param) },
                { result: ApiResponse<*> ->
                    Logger.info("RecommendFriendHelper, reportUserRemove peerId = $peerId, code = ${result.errorCode}, msg = ${result.errorMsg}")
                },
                { exception: ApiResponse<*> ->
                    Logger.info("RecommendFriendHelper, reportUserRemove,failure peerId = $peerId, code = ${exception.errorCode}, msg = ${exception.errorMsg}")
                })
            MethodTrace.exit(9944)
        }
    }

}
