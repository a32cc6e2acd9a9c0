package com.galleza.windmoon

import android.app.Activity
import android.app.Fragment
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.quavatro.ingkee.photoselector.album.PhotoInfo
import com.quavatro.ingkee.photoselector.album.PhotoSelectorActivity
import java.io.File

/**
 * Picks a photo from the gallery (PhotoSelectorActivity, the system picker) or takes one with the
 * camera for an activity, and hands it on as a PhotoInfo with its file path. The system picker
 * returns one picture, which always meets the callers' maximum counts; crop and ratio ask for no
 * cropping step, since neither screen has one. A cancelled pick hands on an empty list. The user
 * screens' photo picker calls stand here too; a call with no activity (its fragment detached) picks nothing.
 */
object PhotoSelector {
    fun interface Callback {
        fun onResult(list: List<PhotoInfo>?)
    }

    fun interface PickCallback {
        fun onPhotoPicked(photos: MutableList<PhotoInfo>?)
    }

    fun interface OnPhotosSelectedListener {
        fun onPhotosSelected(list: List<PhotoInfo>?)
    }

    /** Takes a photo with the camera into [output]. */
    @JvmStatic
    fun capture(activity: Activity, output: Uri, crop: Boolean, ratio: Float, callback: Callback) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
        ResultFragment.start(activity, intent) { ok, _ ->
            callback.onResult(if (ok) listOfNotNull(photoOf(activity, output)) else emptyList())
        }
    }

    /** Takes a photo with the camera into the file at [path], through a media store entry that is dropped after. */
    fun takePhoto(activity: Activity?, path: String, crop: Boolean, ratio: Float, callback: Callback) {
        activity ?: return
        val resolver = activity.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
            ?: return callback.onResult(emptyList())
        ResultFragment.start(activity, Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)) { ok, _ ->
            val saved = ok && runCatching {
                resolver.openInputStream(uri)!!.use { input -> File(path).outputStream().use { input.copyTo(it) } }
            }.isSuccess
            resolver.delete(uri, null, null)
            callback.onResult(if (saved) listOf(PhotoInfo(path, System.currentTimeMillis().toString())) else emptyList())
        }
    }

    @JvmStatic
    fun pick(activity: Activity, crop: Boolean, ratio: Float, max: Int, callback: Callback) =
        pickFromGallery(activity) { callback.onResult(it) }

    @JvmStatic
    fun selectPhotos(activity: Activity, max: Int, pickCount: Int, callback: Callback) =
        pickFromGallery(activity) { callback.onResult(it) }

    fun selectPhotos(activity: Activity?, crop: Boolean, ratio: Float, max: Int, callback: (List<PhotoInfo>?) -> Unit) {
        activity?.let { pickFromGallery(it, callback) }
    }

    /** [path] is where a cropped copy would go; with no cropping step the picked file is handed on. */
    fun pick(activity: Activity, path: String, crop: Boolean, ratio: Float, callback: PickCallback) =
        pickFromGallery(activity) { callback.onPhotoPicked(it.toMutableList()) }

    fun openPhotoSelector(activity: Activity, crop: Boolean, ratio: Float, max: Int, listener: OnPhotosSelectedListener) =
        pickFromGallery(activity) { listener.onPhotosSelected(it) }

    private fun pickFromGallery(activity: Activity, callback: (List<PhotoInfo>) -> Unit) {
        ResultFragment.start(activity, Intent(activity, PhotoSelectorActivity::class.java)) { ok, data ->
            val photo = if (ok) data?.data?.let { photoOf(activity, it) } else null
            callback(listOfNotNull(photo))
        }
    }

    private fun photoOf(activity: Activity, uri: Uri): PhotoInfo? {
        val path = if (uri.scheme == "file") uri.path else ImageUtil.getRealPath(activity, uri)
        return path?.let { PhotoInfo(it, System.currentTimeMillis().toString()) }
    }

    /** A view-less fragment that starts one activity for its result and removes itself when it comes back. */
    class ResultFragment : Fragment() {
        private var onResult: ((Boolean, Intent?) -> Unit)? = null

        @Deprecated("Deprecated in Java")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            onResult?.invoke(resultCode == Activity.RESULT_OK, data)
            onResult = null
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        }

        companion object {
            fun start(activity: Activity, intent: Intent, onResult: (Boolean, Intent?) -> Unit) {
                val fragment = ResultFragment().also { it.onResult = onResult }
                activity.fragmentManager.beginTransaction().add(fragment, "photo_selector").commitNow()
                @Suppress("DEPRECATION")
                fragment.startActivityForResult(intent, 1)
            }
        }
    }
}
