/*
 * Uploads local images and then registers their uploaded URLs as user photos, showing progress in
 * an upload dialog. uploadWorkAsync prepares each file on the IO dispatcher, then switches to Main
 * to start a multi-file upload attached to viewLifecycleOwner. On success it hands the URLs and
 * the dialog to addPhoto; on failure it posts a toast and dismisses the dialog. Nested helpers
 * forward progress to the dialog, navigate back on click, and supply factories.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.http.ApiUserAddPhotoList
import com.galleza.soulmatch.networkretrofit.UploadType
import com.galleza.soulmatch.repository.entity.UserPhotoEntity
import com.galleza.soulmatch.voice.widget.UploadProgressDialog
import com.galleza.windmoon.BaseModel
import com.galleza.windmoon.ImageFiles
import com.galleza.windmoon.ModelProvider
import com.galleza.windmoon.attachLifecycle
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.findNavController
import com.galleza.windmoon.postToast
import com.galleza.windmoon.prepareForUpload
import com.galleza.windmoon.safeDismiss
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserAlbumFragment : BaseFragment() {

	private fun uploadWorkAsync(
		scope: CoroutineScope,
		uploadImageList: List<String>,
		loading: UploadProgressDialog,
		progressListener: (uploadedBytes: Long, totalBytes: Long, percent: Float, speed: Long) -> Unit
	) {
		scope.launch(Dispatchers.IO) {
			// If preparing any one file throws, the whole list becomes null, so the upload is
			// abandoned.
			val resources: List<String>? = try {
				uploadImageList.map {
					ImageFiles.prepareForUpload(it)
				}
			} catch (e: Exception) {
				null
			}

			// upload the images on the main thread
			scope.launch(Dispatchers.Main) {
				// Covers both a failed preparation (null) and an empty input list.
				if (resources.isNullOrEmpty()) {
					postToast("网络错误")
					loading.safeDismiss()
					return@launch
				}

				UploadType.IMAGE.uploadMultiFile(
					onUploadComplete = { result ->

						if (result.lastOrNull()?.isSuccess == true) {
							addPhoto(loading, ApiUserAddPhotoList(result.map { it.uploadedUrl() }))
						} else {
							postToast("网络错误")
							loading.safeDismiss()
						}
					},
					progressListener = progressListener,
					fileIds = *resources.toTypedArray()
				).attachLifecycle(viewLifecycleOwner)

			}
		}
	}

	class ProgressListener(
		private val loading: UploadProgressDialog
	) : Function4<Long, Long, Float, Long, Unit> {
		override fun invoke(
			uploadedBytes: Long,
			totalBytes: Long,
			percent: Float,
			speed: Long
		) {
			// Percent is truncated and capped, e.g. 100.7 becomes 100.
			loading.setProgress(percent.toInt().coerceAtMost(100))
		}
	}

	object ViewModelSupplier : Function0<ModelProvider.Factory> {
		override fun invoke(): ModelProvider.Factory {
			return object : ModelProvider.Factory {
				override fun <T : BaseModel?> createModel(modelClass: Class<T>): T {
					// Every createModel call throws, so this factory is usable only while no model
					// is requested through it.
					throw IllegalStateException("parentViewModel does not init")
				}
			}
		}
	}

	class ClickListener(
		private val fragment: UserAlbumFragment
	) : View.OnClickListener {
		override fun onClick(v: View) {
			// Taps inside the throttle window are ignored, so navigateUp is not triggered twice.
			if (v.shouldThrottle()) return

			GlobalScope.launch(Dispatchers.Main) {
				fragment.findNavController().navigateUp()
			}.attachNodeHost(v)
		}
	}

	object DragPhotoListFactory : Function0<ArrayList<UserPhotoEntity>> {
		override fun invoke(): ArrayList<UserPhotoEntity> {
			// Each call returns a new, empty list.
			return createPhotoList()
		}

		private fun createPhotoList() = ArrayList<UserPhotoEntity>()
	}
}
