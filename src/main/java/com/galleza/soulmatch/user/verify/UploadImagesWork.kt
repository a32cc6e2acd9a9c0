package com.galleza.soulmatch.user.verify

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.networkretrofit.UploadType
import com.galleza.soulmatch.voice.widget.UploadProgressDialog
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.ImagePreprocessor
import androidx.lifecycle.MutableLiveData
import com.galleza.windmoon.attachLifecycle
import com.galleza.windmoon.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Image upload work of UserVerifyInputFragment.
 *
 * - Prepares each selected image file
 * - Uploads the prepared files via UploadType.IMAGE
 * - Stores the uploaded URLs in the model and hands them on
 * - Shows an error message on failure
 */
internal fun UserVerifyInputFragment.uploadImagesWork(
    scope: CoroutineScope,
    list: List<String>,
    loading: UploadProgressDialog,
    progressListener: (Long, Long, Float, Long) -> Unit
) {
    // Prepare each image file; any failure yields null
    val optimized = try {
        // Runs on the caller's thread before launching. One failing file discards the whole list,
        // not just that file.
        list.map { file -> ImagePreprocessor.process(file) }
    } catch (e: Exception) {
        null
    }

    // Switch to Main thread for UI operations
    scope.launch(Dispatchers.Main) {
        // The fragment may be detached or its view destroyed before this runs; requireView below
        // would then throw.
        if (isDetached || view == null) return@launch

        // Error case: preparation failed or produced no files
        if (optimized.isNullOrEmpty()) {
            uploading = false
            loading.dismiss()
            "网络不给力".showToast()
            return@launch
        }

        // Failure state: show the error text
        if (isFailureShown()) {
            uploading = false
            loading.dismiss()
            val error = requireView().findViewById<TextView>(R.id.error)
            error.text.toString().showToast()

            // Track specific failure types
            when {
                // The case with both failures shown must come first, or a single-failure branch
                // would match and report "2".
                requireView().findViewById<TextView>(R.id.fail4001).visibility == View.VISIBLE &&
                requireView().findViewById<TextView>(R.id.fail4002).visibility == View.VISIBLE -> {
                    com.galleza.soulmatch.track.AuthenticationResultTrack("4").send()
                }
                requireView().findViewById<TextView>(R.id.fail4001).visibility == View.VISIBLE -> {
                    com.galleza.soulmatch.track.AuthenticationResultTrack("2").send()
                }
                requireView().findViewById<TextView>(R.id.fail4002).visibility == View.VISIBLE -> {
                    com.galleza.soulmatch.track.AuthenticationResultTrack("3").send()
                }
            }
            return@launch
        }

        // Upload images to server
        UploadType.IMAGE.uploadMultiFile({ result ->
            if (isDetached) return@uploadMultiFile
            if (view == null) return@uploadMultiFile

            // Only the last result decides failure. An empty result gives null here and carries
            // on.
            val lastResult = result.lastOrNull()

            // Last upload failed
            if (lastResult?.isSuccess == false) {
                uploading = false
                loading.dismiss()
                "网络不给力".showToast()
                return@uploadMultiFile
            }

            // Failure state: show the error text
            if (isFailureShown()) {
                uploading = false
                loading.dismiss()
                val error = requireView().findViewById<TextView>(R.id.error)
                error.text.toString().showToast()
                return@uploadMultiFile
            }

            // Extract URLs
            val urls = result.map { it.urlOrEmpty }.toList()

            // Track and cleanup
            optimized.forEachIndexed { index, file ->
                com.galleza.soulmatch.track.UploadImageTrack.upload(3, file, urls[index])
                // Deleting the file does not affect the path comparison below.
                FileUtils.deleteFile(file)
                when (file) {
                    // The model holds the local path, which is replaced by its uploaded URL. If
                    // both values hold the same path, only portrait is updated.
                    model.portrait.value -> (model.portrait as MutableLiveData<String>).value = urls[index]
                    model.verify.value -> (model.verify as MutableLiveData<String>).value = urls[index]
                }
            }

            loading.dismiss()

            // Prepare URLs for submission
            val portrait = model.portrait.value ?: ""
            // Missing values become empty strings so the list always has two entries, portrait
            // first.
            val verify = model.verify.value ?: ""
            uploadImages(arrayListOf(portrait, verify))
        }, progressListener, *optimized.toTypedArray()
        ).attachLifecycle(viewLifecycleOwner)
    }
}
