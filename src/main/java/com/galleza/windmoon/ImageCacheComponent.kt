/*
 * Clears cached image crops when the app is created and gives access to per-user image records.
 * Creation runs an Rx chain on the IO scheduler. It turns the crop directory path into a File,
 * keeps it only if it is an existing directory, and emits its .png children. It then deletes each
 * file and removes the MediaStore image rows for that file's path. At startup, when the debug
 * switch is on, a background coroutine logs a video count. Image records go through a lazily built
 * UserImageStore that acts only for a logged-in user.
 */
package com.galleza.windmoon

import android.content.Context
import android.provider.MediaStore
import com.galleza.soulmatch.repository.entity.UserImageCacheEntity
import com.quavatro.ingkee.network.http.DefaultSubscriber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers
import java.io.File

object ImageCacheComponent : AppTaskProvider() {
    /**
     * Built on the first getStore call, so the repository is fetched only when image records are
     * first used.
     */
    private val cacheStore = lazy { UserImageStore(UserDataRepository.getInstance().getImageCache()) }

    override fun onAppCreateTask(): AppTask<Unit> = ContextTask.create(ImageCacheComponent::class.java.canonicalName + ":create") { context -> cleanCropCacheDirs(context) }

    // Deletes the cached .png crops and their MediaStore entries in the background
    private fun cleanCropCacheDirs(appContext: Context) {
        // The work after just runs on the IO scheduler because of observeOn, and any error in the
        // chain ends up in DefaultSubscriber.
        Observable.just(StoragePaths.getCropDir(appContext))
            .observeOn(Schedulers.io())
            .map(FileFromPath)
            .filter(DirectoryFilter)
            .concatMap(FileChildrenLister)
            .filter(FileDeleter)
            .doOnNext(CropCacheFileDeleter(appContext))
            .subscribe(DefaultSubscriber("clear crop catch error."))
    }

    private object FileFromPath : Func1<String, File> {
        override fun call(path: String): File = toFile(path)

        private fun toFile(path: String): File = File(path)
    }

    private object DirectoryFilter : Func1<File, Boolean> {
        override fun call(dir: File): Boolean = endure(dir)

        private fun endure(dir: File) = dir.exists() && dir.isDirectory
    }

    private object FileChildrenLister : Func1<File, Observable<out File>> {
        override fun call(cropCacheDir: File): Observable<out File> = listPngFiles(cropCacheDir)

        // Emits the directory's .png files, or nothing when the directory is empty or unreadable
        private fun listPngFiles(cropCacheDir: File): Observable<out File> =
            cropCacheDir.listFiles().takeUnless { it.isNullOrEmpty() }?.let { Observable.from(cropCacheDir.listFiles { file -> file.name.endsWith(".png") }) } ?: Observable.empty()
    }

    /**
     * Serves as a test and an action at once: a file passes only if it existed and delete()
     * succeeded, so MediaStore rows are removed only for files actually deleted.
     */
    private object FileDeleter : Func1<File, Boolean> {
        override fun call(cropCacheDir: File): Boolean = deleteExistingFile(cropCacheDir)

        private fun deleteExistingFile(cropCacheDir: File): Boolean = cropCacheDir.exists() && cropCacheDir.delete()
    }

    private class CropCacheFileDeleter(private val appContext: Context) : Action1<File> {
        override fun call(file: File) = clearCropCacheFile(file)

        private fun clearCropCacheFile(file: File) =
            deleteMediaByPrefix(appContext, file.absolutePath)
    }

    /**
     * The pattern is the path followed by %, so it matches every row whose DATA starts with that
     * path: for /c/a.png it removes /c/a.png and also /c/a.png2. Exceptions are logged and
     * swallowed, so one failed delete does not stop the stream.
     */
    private fun deleteMediaByPrefix(appContext: Context, filter: String) {
        val where = "${MediaStore.Images.ImageColumns.DATA} like ?"
        try {
            appContext.contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, arrayOf("$filter%"))
        } catch (e: Exception) {
            AppLogger.e("clear crop cache error." + e.message)
        }
    }

    /**
     * Marked blocking, but the body only launches a coroutine and returns at once, and with the
     * debug switch off it does nothing.
     */
    override fun onAppStartUpTask(): AppTask<Unit> = ContextTask.create(ImageCacheComponent::class.java.canonicalName + ":startup", blocking = true) {
        if (DebugSwitch.isEnabled()) {
            GlobalScope.launch(Dispatchers.IO) {
                val videos = queryVideos(GlobalContext.getAppContext())
                AppLogger.e(LogFormatter.formatLogMessage("cursoring video size ${videos.size}"))
            }
        }
    }

    fun clearImageCache() = getStore().clearUserImages()

    fun getStore(): UserImageStore = cacheStore.value

    /**
     * When no user is logged in, findByPath returns null and the save and clear calls do nothing.
     * Records are keyed by the logged-in user's uid.
     */
    class UserImageStore(private val repository: UserImageCache) {
        fun findByPath(path: String): UserImageCacheEntity? = LoggedInUser.getInstance().takeIf { it.isLoggedIn() }?.let {
            repository.findEntity(it.uid, path)
        }

        fun saveImage(path: String, width: Int, height: Int, url: String) {
            LoggedInUser.getInstance().takeIf { it.isLoggedIn() }?.let {
                repository.saveEntity(UserImageCacheEntity().apply {
                    this.uid = it.uid
                    this.path = path
                    this.width = width
                    this.height = height
                    this.url = url
                })
            }
        }

        fun clearUserImages() {
            LoggedInUser.getInstance().takeIf { it.isLoggedIn() }?.let {
                repository.clearForUid(it.uid)
            }
        }
    }
}
