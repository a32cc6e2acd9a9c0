/*
 * Builds the share poster from the dialog's stored JSON config and the bundled background image,
 * unless a non-empty poster file already exists. On the main dispatcher it then shows a
 * QRCodeDialog for the poster or a failure toast, and dismisses the share dialog if it is
 * cancelable. The flow matches QrConfigCallback, but there is no network fetch.
 */
package com.quavatro.ingkee.common.widget.view

import android.graphics.BitmapFactory
import com.galleza.soulmatch.R
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.GsonProvider
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.OnSelectListener
import com.galleza.windmoon.ToastHelper
import com.quavatro.ingkee.common.widget.http.QRConfigBean
import com.quavatro.ingkee.mechanism.config.InkeConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun CoroutineScope.loadQrPoster(dialog: SoulmatchShareDialog) {
    MethodTrace.enter(2232)
    try {
        if (!FileUtils.isFileNonEmpty(dialog.posterPath)) {
            val json = dialog.posterConfigJson
            // If parsing fails, config becomes null, and the exception text is logged only in
            // debug packages.
            val config = try {
                GsonProvider.getGson().fromJson(json, QRConfigBean::class.java)
            } catch (e: Exception) {
                if (InkeConfig.isDebugPkg) {
                    Logger.errorLine(e.toString())
                }
                null
            }
            // If decodeResource returns null, loadImage is not called and no poster is written.
            BitmapFactory.decodeResource(dialog.resources, R.drawable.local_haibao_logo)?.let {
                dialog.loadImage(config!!, it)
            }
        }
    } catch (e: Exception) {
    }
    // This is launched in the receiver scope, so the UI step is a child of the caller's scope. The
    // poster work above runs synchronously on the caller's thread before it.
    launch(Dispatchers.Main) {
        MethodTrace.enter(2209)
        if (FileUtils.isFileNonEmpty(dialog.posterPath)) {
            SoulmatchShareDialog.QRCodeDialog(dialog.posterPath,
                    dialog.hostActivity(),
                    object : OnSelectListener {
                        override fun onSelect(position: Int) {
                            MethodTrace.enter(2123)
                            dialog.dismiss()
                            MethodTrace.exit(2123)
                        }

                    }).show()
        } else {
            ToastHelper.postToast("邀请码生成失败")
        }
        dialog.dismissIfCancelable()
        MethodTrace.exit(2209)
    }
    MethodTrace.exit(2232)
}
