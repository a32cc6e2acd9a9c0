/*
 * Keeps the gift catalogue in memory and mirrors each gift's resource onto disk under the app's
 * files/gift folder, with one folder per gift id. Resource descriptors from the startup and retry
 * tasks fill resourceMap. enqueueDownloads then queues every descriptor whose folder is missing or
 * fails its md5 check, and processDownloadQueue works through that queue one item at a time in a
 * single IO coroutine. Each download lands in "<id>-downloading", is unzipped there and renamed to
 * "<id>", and its outcome is emitted on downloadChannel. getGiftFile waits on that channel when a
 * gift's files are not on disk yet.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.http.ApiResourceUserGiftsBean
import com.galleza.soulmatch.http.GiftResource
import com.galleza.soulmatch.http.MultiGiftResource
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam
import java.io.File
import java.util.HashMap
import java.util.LinkedList
import java.util.TreeMap
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
object GiftResourceManager : BaseManager() {

    /**
     * Application context used here only to find filesDir for the gift folder.
     */
    private val appContext = GlobalContext.getContext()

    /**
     * Store named gift_resource; the type getters fall back to JSON saved in it under keys 1002
     * and 1001.
     */
    internal val preferences = KeyValueStore("gift_resource")

    // 礼物资源信息
    internal var giftBeans: MutableMap<Int, GiftBean> = TreeMap() // key=giftId

    /**
     * Gift ids grouped by list kind ("NORMAL", "1002", "1001"); when a kind's key is missing, the
     * getters fall back to stored or configured JSON.
     */
    internal var giftIdsByType: MutableMap<String, List<Int>> = HashMap()

    /**
     * Replaced as a whole by runRefreshTask; getGiftText returns null for ids absent here.
     */
    internal var giftIdToText: Map<Int, String> = HashMap() // key=giftId

    // giftId => GiftResource
    internal var resourceMap: MutableMap<Int, MultiGiftResource> = HashMap()

    /**
     * Every background coroutine of this object runs on this dispatcher, built over the shared IO
     * thread pool.
     */
    private val ioDispatcher = ThreadPools.IO_THREAD_POOL.get().asCoroutineDispatcher()

    /**
     * Descriptors still to download, head first; the head stays queued while it downloads, so
     * enqueueDownloads does not add it a second time.
     */
    internal val pendingQueue = LinkedList<GiftResource>()

    /**
     * The descriptor being downloaded now; null between items.
     */
    internal var pendingResource: GiftResource? = null

    /**
     * Stays -1 until getNormalGifts parses the app config's gift JSON and copies its maxGold.
     */
    var maxGold = -1

    /**
     * Set under the object's lock in processDownloadQueue so that only one drain loop runs at a
     * time; cleared when that loop finds the queue empty.
     */
    internal var isDownloading = false

    // Delivers (giftId, unzipped folder or null) after each download attempt to every waiter; a
    // waiter that starts later sees the newest pair
    private var downloadChannel = MutableSharedFlow<Pair<Int, File?>>(replay = 1)

    /**
     * With no "1002" id list held, parses the JSON stored under key 1002, and a parse error or
     * missing gifts field gives an empty list. With a list held, even an empty one, maps each id
     * to its bean and drops ids that have no bean.
     */
    fun getGiftsType1002(): Collection<GiftBean> {
        val giftIds = giftIdsByType["1002"]
        val response = if (giftIds == null) {
            val string = preferences.getValue("1002", "")
            try {
                GsonProvider.getGson().fromJson(string, ApiResourceUserGiftsBean::class.java)
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg)
                    Logger.error(e.toString())
                null
            }?.gifts
        } else {
            giftIds.mapNotNull { giftBeans[it] }
        }
        return response ?: emptyList<GiftBean>()
    }

    /**
     * Unlike the type getters, an empty NORMAL list also triggers the fallback, which reads the
     * app config's gift JSON. A blank string or a parse failure yields an empty list, and a
     * successful parse also sets maxGold.
     */
    fun getNormalGifts(): Collection<GiftBean> {
        val ids = giftIdsByType["NORMAL"]
        if (!ids.isNullOrEmpty()) {
            return ids.mapNotNull { giftBeans[it] }
        }
        return UserRepository.getInstance().getAppConfig()?.gift?.takeIf { it.isNotBlank() }?.let { giftJson ->
            try {
                GsonProvider.getGson().fromJson(giftJson, ApiResourceUserGiftsBean::class.java)
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg)
                    Logger.error(e.toString())
                null
            }?.let { response ->
                maxGold = response.maxGold
                response.gifts
            }
        } ?: emptyList<GiftBean>()
    }

    /**
     * Same lookup as getGiftsType1002, using the 1001 id list and preference key.
     */
    fun getGiftsType1001(): Collection<GiftBean> {
        val giftIds = giftIdsByType["1001"]
        val response = if (giftIds == null) {
            val string = preferences.getValue("1001", "")
            try {
                GsonProvider.getGson().fromJson(string, ApiResourceUserGiftsBean::class.java)
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg)
                    Logger.error(e.toString())
                null
            }?.gifts
        } else {
            giftIds.mapNotNull { giftBeans[it] }
        }
        return response ?: emptyList<GiftBean>()
    }

    fun getGiftBean(giftId: Int): GiftBean? {
        return giftBeans[giftId]
    }

    fun getGiftText(giftId: Int): String? {
        return giftIdToText[giftId]
    }

    /**
     * Returns an empty string when resourceMap holds no descriptor for the id.
     */
    fun getGiftPic(giftId: Int): String {
        return resourceMap[giftId]?.pic ?: ""
    }

    /**
     * Returns 0 for an unknown id; getGiftFile returns no file for aid 0 or for any aid other than
     * 101, 107, 202 and 203.
     */
    fun getGiftAid(giftId: Int): Int {
        return resourceMap[giftId]?.aid ?: 0
    }

    /**
     * Returns whether valid files are already on disk. When they are not, it starts
     * checkGiftResourceDownload on the IO dispatcher and returns false at once, so callers must
     * ask again later.
     */
    fun ensureGiftDownloaded(giftId: Int): Boolean {
        val hasRes = internalHasRes(giftId)
        if (!hasRes) {
            GlobalScope.launch(ioDispatcher) {
                checkGiftResourceDownload(giftId)
            }
        }
        return hasRes
    }

    /**
     * Picks the finder by aid, and 202 and 203 share one. Example: gift 17 with aid 107 already in
     * gift/17 goes straight to findAid107File; otherwise the call suspends until a download result
     * for 17 arrives.
     */
    suspend fun getGiftFile(giftId: Int): File? {
        if (internalHasRes(giftId)) {
            return when (getGiftAid(giftId)) {
                101 -> GiftResFileFinder.findAid101File(File(getGiftDir(), "$giftId"))
                107 -> GiftResFileFinder.findAid107File(File(getGiftDir(), "$giftId"))
                202, 203 -> GiftResFileFinder.findAid202File(File(getGiftDir(), "$giftId"))
                else -> null
            }
        }
        // Wait until the download of this gift has delivered its result; every waiter sees every
        // pair and takes its own gift's.
        val (downloadResId, resFile) = downloadChannel.first { it.first == giftId }
        Logger.info(GiftUtils.formatLog("getRes downloadChannel receive downloadResId: $downloadResId, resFile: ${resFile?.absolutePath}"))
        // A null folder (the download failed) ends the wait with null.
        if (resFile == null) return null
        return when (getGiftAid(giftId)) {
            101 -> GiftResFileFinder.findAid101File(resFile)
            107 -> GiftResFileFinder.findAid107File(resFile)
            202, 203 -> GiftResFileFinder.findAid202File(resFile)
            else -> null
        }
    }

    /**
     * Root of all gift folders; each finished resource lives in a child folder named by its gift
     * id.
     */
    fun getGiftDir(): File = File(appContext.filesDir, "gift")

    /**
     * Written from their one caller (loadGiftResources, before a reload): nothing in the build
     * watches the gift resources' loading state or change, so they tell no one; the balance is
     * fetched again as the gift panels fetch it.
     */
    fun notifyLoadingState() {}

    fun notifyChanged() {}

    fun refreshUserBalance() = WalletManager.fetchWalletInfo { }

    /**
     * Replaces resourceMap with the fetched descriptors keyed by resId, so gifts missing from the
     * response are dropped, then queues downloads.
     */
    fun runStartupTask() {
        ApiRequester.request(
            GiftApiService::class.java,
            { it.getGiftResources() },
            { resources: List<MultiGiftResource> ->
                resourceMap = resources.associateBy { it.resId }.toMutableMap()
                enqueueDownloads()
            },
            onComplete = { },
            onFailure = { }
        )
    }

    /**
     * Merges the fetched descriptors into resourceMap instead of replacing it, so entries the
     * response omits are kept.
     */
    fun runRetryTask() {
        ApiRequester.request(
            GiftApiService::class.java,
            { it.getGiftResources() },
            { resources: List<MultiGiftResource> ->
                resourceMap.putAll(resources.associateBy { it.resId })
                enqueueDownloads()
            },
            onComplete = { },
            onFailure = { }
        )
    }

    /**
     * Swaps in the fetched id-to-text map; onFailure does nothing, so a failed request leaves the
     * previous map.
     */
    fun runRefreshTask() {
        ApiRequester.request(
            GiftApiService::class.java,
            { it.getGiftTexts() },
            { texts: Map<Int, String> ->
                giftIdToText = texts.toMutableMap()
            },
            onComplete = { },
            onFailure = { }
        )
    }

    /**
     * Runs startResourceLoader after both ready prerequisites; the task name is the class's
     * canonical name plus ":ready".
     */
    override fun onAppReadyTask(): LaunchTask<Unit> {
        return SimpleLaunchTask.create(GiftResourceManager::class.java.canonicalName + ":ready", listOf(ReadyPrerequisite::class.java, ReadyDependency::class.java)) {
            startResourceLoader()
        }
    }

    override fun onLoginTask(): LaunchTask<Unit> {
        return SimpleLaunchTask.create(GiftResourceManager::class.java.canonicalName + ":login", listOf(LoginPrerequisite::class.java)) {
            // The user's gift lists: the panel's gifts, the 1002 kind and the 1001 kind.
            ApiRequester.request(GiftApiService::class.java, { it.loadUserGifts() }, NormalGiftSync)
            ApiRequester.request(GiftApiService::class.java, { it.loadGiftsType1002() }, GiftType1002Sync)
            ApiRequester.request(GiftApiService::class.java, UserGiftsFetcher, { UserGiftsResultHandler(it as ApiResourceUserGiftsBean) })
        }
    }

    /**
     * Clears leftovers before queueing, so a stale "<id>-downloading" folder from an interrupted
     * run is gone before the same gift downloads into it again.
     */
    private fun startResourceLoader() {
        GlobalScope.launch(ioDispatcher) {
            deleteInvalidFiles()
            enqueueDownloads()
        }
    }

    /**
     * A descriptor is queued when internalHasRes finds no valid folder for it and it is not
     * already in pendingQueue; the drain starts only if the queue is non-empty.
     */
    internal fun enqueueDownloads() {
        // find downloads
        val downloadList = resourceMap.values
            .filter { !internalHasRes(it.resId) && !pendingQueue.contains(it) }
        Logger.info(GiftUtils.formatLog("addResourceInfo2Queue downloadList: ${downloadList.map { it.resId }}"))
        pendingQueue.addAll(downloadList)

        // run download
        if (pendingQueue.isNotEmpty())
            processDownloadQueue()
    }

    /**
     * Deletes every entry of the gift folder whose name is not an integer, e.g. "17-downloading"
     * is removed while "17" stays. A missing folder gives null and nothing is logged; only names
     * that failed to delete are logged.
     */
    internal fun deleteInvalidFiles() {
        // remove leftover files; keep only those whose deletion failed
        val problemFiles = getGiftDir().listFiles { file: File ->
            file.name.toIntOrNull() == null
        }?.filterNot { GiftUtils.deleteFile(it) }
            ?.map { it.name }

        if (!problemFiles.isNullOrEmpty())
            Logger.error(GiftUtils.formatLog("checkFiles delete fail list: $problemFiles"))
    }

    /**
     * A folder with no descriptor in resourceMap counts as present. Otherwise it counts only if it
     * holds a file whose name contains the md5, or any file when md5 is null. A folder that fails
     * this check is deleted so the gift can download again.
     */
    private fun internalHasRes(giftId: Int): Boolean {
        val file = File(getGiftDir(), "$giftId")
        if (file.exists()) {
            val resource = resourceMap[giftId] ?: return true
            val md5 = resource.extra.md5

            val files = file.listFiles { _: File, name: String ->
                md5?.let { name.contains(it) } ?: true
            }
            val downloadSuccess = !files.isNullOrEmpty()
            if (!downloadSuccess) {
                if (!GiftUtils.deleteFile(file))
                    Logger.error(GiftUtils.formatLog("internalHasRes delete file fail file: ${file.name}"))
            }
            return downloadSuccess
        }
        return false
    }

    /**
     * Only the check-and-set of isDownloading runs under the lock; the loop itself runs in the
     * coroutine after this method returns.
     */
    @Synchronized
    internal fun processDownloadQueue() {
        if (isDownloading)
            return
        isDownloading = true

        GlobalScope.launch(ioDispatcher) {
            while (pendingQueue.isNotEmpty()) {
                // element() peeks without removing, so the head stays visible to enqueueDownloads
                // while it downloads.
                val gitResource = pendingQueue.element()
                pendingResource = gitResource
                val giftId = gitResource.resId
                val zipUrl = gitResource.pic
                // A resource with an empty pic is removed without any download; its result is null.
                if (!zipUrl.isNullOrEmpty()) {
                    // Example: a pic ending in "/fire.zip" gives zipName "fire.zip".
                    getGiftIcon(giftId, zipUrl, zipUrl.substring(zipUrl.lastIndexOf(File.separator) + 1))
                } else {
                    downloadChannel.emit(Pair(giftId, null))
                }
                // Removed after the attempt whether it succeeded or not, so a failed gift is
                // retried only when enqueueDownloads queues it again.
                pendingQueue.remove(pendingResource)
                pendingResource = null
            }
            isDownloading = false
        }
    }

    /**
     * Downloads the zip into gift/<id>-downloading, unzips it in place and renames the folder to
     * gift/<id>. Every failure path emits (giftId, null), so callers waiting in getGiftFile return
     * null.
     */
    suspend fun getGiftIcon(giftId: Int, zipUrl: String, zipName: String): Unit {
        val request = ReqDonwloadParam(zipUrl)
        val downloadFolder = getGiftFolder(giftId)
        // The requested name appends .zip to zipName, so "fire.zip" becomes "fire.zip.zip"; the
        // unzip below uses the name the response reports.
        request.fileName = "$zipName.zip" // 文件名
        request.folder = downloadFolder.absolutePath

        DownloadWorker.download(request)
            .getSingle()
            .let { response1: DownloadResult? ->
                if (response1 != null && response1.connectSuccess()) {
                    val extraName = response1.fileName ?: ""
                    val zipPath = "${downloadFolder}${File.separator}$extraName"
                    val unzipPath = downloadFolder.absolutePath
                    if (GiftUtils.unzip(zipPath, unzipPath)) {
                        Logger.info(GiftUtils.formatLog("gift unzip success gift Id $giftId"))
                        // Removes the marker from the path, e.g. .../gift/17-downloading becomes
                        // .../gift/17.
                        val fileNew = File(downloadFolder.absolutePath.replace("-downloading", ""))
                        if (downloadFolder.renameTo(fileNew)) {
                            if (downloadFolder.exists())
                                GiftUtils.deleteFile(downloadFolder)
                            downloadChannel.emit(Pair(giftId, fileNew))
                        } else {
                            Logger.error(GiftUtils.formatLog("GiftResourceManager rename file fail"))
                            downloadChannel.emit(Pair(giftId, null))
                        }
                    } else {
                        Logger.error(GiftUtils.formatLog("gift unzip fail gift Id $giftId zipUrl: $zipUrl"))
                        downloadChannel.emit(Pair(giftId, null))
                    }
                } else {
                    Logger.error(GiftUtils.formatLog("gift download fail gift Id $giftId"))
                    downloadChannel.emit(Pair(giftId, null))
                }
            }
    }

    /**
     * Creates gift/<id>-downloading when it is missing and reuses it otherwise.
     */
    private fun getGiftFolder(giftId: Int): File {
        val giftDir = getGiftDir()
        val folder = File(giftDir, "$giftId-downloading")
        if (!folder.exists())
            folder.mkdir()
        return folder
    }
}
