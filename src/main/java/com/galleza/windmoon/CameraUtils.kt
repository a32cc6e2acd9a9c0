/*
 * Launches the system camera so that it writes a photo into a new MediaStore image entry, then
 * later resolves that entry back to a file path. takePicture creates the entry, stores its Uri in
 * the shared request array under a short code and starts the capture. It returns that code, or -1
 * if no Uri could be made or the launch threw. requestPathWith takes the same code, queries the
 * entry's data column and returns the path, or an empty string.
 */
package com.galleza.windmoon

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import com.galleza.soulmatch.base.BaseActivity
import com.tencent.bugly.crashreport.CrashReport
import java.util.concurrent.atomic.AtomicInteger
import android.util.SparseArray

class CameraUtils {
  companion object {
    private val requestCounter = AtomicInteger(0)
    val request = SparseArray<Uri>()

    fun takePicture(activity: BaseActivity): Int {
      val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
        flags = 0x80000
      }
      createImageUri(activity)?.let { uri ->
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.putExtra("return-data", true)
        // Masking keeps codes within 0..255 and wraps them: a counter of 257 gives 1, which reuses
        // that key and replaces its stored Uri.
        val requestCode = requestCounter.incrementAndGet().and(0xFF)
        AppLog.debug("CameraUtils.takePicture():$requestCode, $uri")
        request.append(requestCode, uri)
        // The launch code is 0xFF00 combined with the short code, so 1 becomes 0xFF01 and stays
        // within 16 bits; callers only get the short code back.
        val errorCode = 0xFF00.or(requestCode)
        try {
          activity.startActivityForResult(intent, errorCode)
          return requestCode
        } catch (e: Exception) {
          AppLog.debug("CameraUtils.takePicture():error=${e.message}")
          PermissionHelper.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 100)
        }
      }
      return -1
    }

    private fun createImageUri(context: Context): Uri? {
      val filePath = FileUtils.getFilesFile(context, "image_${System.currentTimeMillis()}.jpg").absolutePath
      val values = ContentValues().apply {
        put(MediaStore.Images.Media.TITLE, filePath)
      }
      // 外部存储不可用时退回内部存储
      return try {
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
      } catch (e: Exception) {
        try {
          context.contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
          null
        }
      }
    }

    fun requestPathWith(activity: BaseActivity, token: Int): String {
      AppLog.debug("CameraUtils.requestPathWith():$token")
      // An unknown token, a null cursor, an empty cursor or a failed query all end in an empty
      // string.
      return request.get(token)?.run {
        CursorLoader(activity, this, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
            .loadInBackground()?.run {
          var path = ""
          try {
            path = if (moveToFirst()) {
              getString(getColumnIndexOrThrow(MediaStore.Images.Media.DATA))
            } else {
              ""
            }
          } catch (e: Exception) {
            CrashReport.postCatchedException(Exception("拍照后获取照片路径失败", e))
          } finally {
            // The cursor is closed on every path, including after a reported exception.
            close()
          }
          if (FileUtils.isFileNonEmpty(path)) path else ""
        }
      } ?: ""
    }
  }
}
