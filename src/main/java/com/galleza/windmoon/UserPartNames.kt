package com.galleza.windmoon

import android.content.Context
import android.net.Uri
import java.io.File

/* Names the profile, login and settings screens call, each joined to the class that does that work. */

/** The tip shown after a permission was refused for good: an alert that opens the app's settings. */
typealias PermissionToast = PermissionTip.Prompt
typealias PermissionTipDialog = PermissionTip.Prompt

object SelfPermission {
    /** PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
    fun check(context: Context, permission: String): Int = Permissions.checkSelfPermission(context, permission)
}

object CameraFileHelper {
    /** A new file in the app's files folder for the camera to write the photo to. */
    fun createImageUri(): Uri =
        Uri.fromFile(FileUtils.getFilesFile(GlobalContext.getContext(), "image_${System.currentTimeMillis()}.jpg"))
}

object LogFileProvider {
    /** The paths of the log files in the log folder, for an upload. */
    @JvmStatic
    fun getLogFiles(): ArrayList<String> =
        ArrayList(File(StorageDirs.getLogDir() ?: "").listFiles()?.filter { it.isFile }?.map { it.path } ?: emptyList())
}

/** The per-user holders by uid, under the name the profile screens reach them by. */
object UserModelRepository {
    fun get(uid: Int): UserRepository = UserRepository.getInstance(uid)

    /** The holders' registry itself, as the chat's more-actions menu reaches it (`forUser`). */
    val instance get() = UserRepository
}

/** The invite code the app was opened with; none is ever handed in here, so it stays unset. */
class InviteCodeHolder private constructor() {
    private val code = androidx.lifecycle.MutableLiveData<String>()

    fun inviteCode(): androidx.lifecycle.LiveData<String> = code

    companion object {
        val instance = InviteCodeHolder()
    }
}

/** The nickname as typed, less control characters (line breaks, tabs). */
fun filterNick(nick: String): String = nick.filterNot { Character.isISOControl(it) }

/** The track event annotation under the name the login track classes give it. */
typealias LogModel = TrackEvent

/** Fresco's image caches on disk: their size and clearing. */
object ImageCacheUtil {
    fun computeTotalSize(): Long = com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().run {
        mainFileCache.size + smallImageFileCache.size
    }

    fun clearImageCache() = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearCaches()
}
typealias ImageCacheHelper = ImageCacheUtil
