package com.galleza.windmoon

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.galleza.common.appupdate.entity.DownloadEntity
import java.io.File

/** The app facts that the update prompt, download and notification use. */
object AppHelper {
    private const val PREFS = "xupdate_prefs"
    private const val KEY_IGNORE_VERSION = "xupdate_ignore_version"

    @JvmStatic
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    fun getAppIcon(context: Context): Drawable = context.applicationInfo.loadIcon(context.packageManager)

    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val width = drawable.intrinsicWidth.coerceAtLeast(1)
        val height = drawable.intrinsicHeight.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    /** Only a system app installs without asking the user. */
    @JvmStatic
    fun canInstallSilently(context: Context): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0

    /** The folder under the app's cache (external if mounted) where a download named [name] goes. */
    @JvmStatic
    fun getDownloadFolder(context: Context, name: String): String {
        val cache = context.externalCacheDir ?: context.cacheDir
        return File(cache, name).absolutePath
    }

    /** Whether the user chose to skip this version. */
    @JvmStatic
    fun isVersionIgnored(context: Context, versionName: String?): Boolean {
        if (versionName.isNullOrEmpty()) return false
        return versionName == context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_IGNORE_VERSION, null)
    }
}

/** The intent that opens the package installer on a downloaded apk. */
object ApkIntents {
    @JvmStatic
    fun createInstallIntent(context: Context, file: File): Intent {
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + ".updateFileProvider", file)
        } else {
            Uri.fromFile(file)
        }
        return Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
}

/** The update check's install step and its error reports. */
object UpdateUtils {
    @JvmStatic
    fun installApk(context: Context, file: File, downloadEntity: DownloadEntity?) {
        if (!file.exists()) {
            report(UpdateSdk.ERROR_INSTALL, "apk missing: ${downloadEntity?.downloadUrl ?: file.path}")
            return
        }
        context.startActivity(ApkIntents.createInstallIntent(context, file))
    }

    /** Hands an update error to the error listener that the update config holds. */
    @JvmStatic
    @JvmOverloads
    fun report(code: Int, message: String? = null) {
        UpdateSdk.error(code, message, null)
    }
}
