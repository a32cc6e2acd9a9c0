/*
 * Handles the answer to a QR config request and turns it into a shareable poster. A successful
 * result with data starts a fetch of the background image at the bean's URL. When that fetch
 * reports back, an IO coroutine tied to the dialog's lifecycle builds the poster with
 * dialog.loadImage, unless a non-empty poster file already exists. It then switches to the main
 * thread to show a QRCodeDialog or a failure toast. Any other result only passes through the trace
 * calls.
 */
package com.quavatro.ingkee.common.widget.view

import android.graphics.BitmapFactory
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.galleza.soulmatch.R
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.Callbacks
import com.galleza.windmoon.ImageFetcher
import com.galleza.windmoon.attachLifecycle
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.OnSelectListener
import com.galleza.windmoon.ToastHelper
import com.quavatro.ingkee.common.widget.http.QRConfigBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class QrConfigCallback(val dialog: SoulmatchShareDialog) : (ApiResult<QRConfigBean>) -> Unit {
    override fun invoke(result: ApiResult<QRConfigBean>) {
        MethodTrace.enter(2289)
        // Only a zero error code together with non-null data goes on. Any other result returns
        // without fetching an image, showing anything or dismissing the dialog.
        if (result.errorCode == 0 && result.data != null) {
            val bean = result.data!!
            ImageFetcher.fetchDecodedImage(bean.url, dialog, object : Callbacks.ResultCallback<CloseableReference<CloseableImage>> {
                override fun onResult(reference: CloseableReference<CloseableImage>?) {
                    MethodTrace.enter(2151)
                    GlobalScope.launch(
                            Dispatchers.IO
                    ) {
                        MethodTrace.enter(2273)
                        try {
                            // A poster file that already has content is reused as is, so the
                            // fetched image is not decoded again.
                            if (!FileUtils.isFileNonEmpty(dialog.posterPath)) {
                                val bitmap = reference?.get() as? CloseableBitmap
                                // Falls back to the bundled poster background when nothing was loaded
                                val originBgBitmap = if (reference != null) {
                                    bitmap!!.underlyingBitmap
                                } else {
                                    Logger.debugMessage("qr code background image load failure. use default")
                                    BitmapFactory.decodeResource(dialog.resources, R.drawable.local_haibao_logo)
                                }
                                // The main-thread step below judges success only by whether
                                // posterPath holds a non-empty file afterwards.
                                dialog.loadImage(bean, originBgBitmap)
                            }
                        } catch (e: Exception) {
                        } finally {
                            // Closing in finally releases the fetched image whether poster
                            // building finished, threw or was skipped. The underlying bitmap is
                            // only used before this point.
                            reference?.let { CloseableReference.closeSafely(it) }
                        }
                        // Because this launch comes after the try/finally, it sees the file state
                        // after the poster attempt, whatever that attempt's outcome.
                        GlobalScope.launch(Dispatchers.Main) {
                            MethodTrace.enter(2215)
                            if (FileUtils.isFileNonEmpty(dialog.posterPath)) {
                                SoulmatchShareDialog.QRCodeDialog(dialog.posterPath,
                                        dialog.hostActivity(),
                                        object : OnSelectListener {
                                            override fun onSelect(position: Int) {
                                                MethodTrace.enter(2153)
                                                // Any selection in the QR dialog dismisses the share
                                                // dialog, and position is not used.
                                                dialog.dismiss()
                                                MethodTrace.exit(2153)
                                            }

                                        }).show()
                            } else {
                                ToastHelper.postToast("邀请码生成失败")
                            }
                            // Runs after both the dialog and the toast branch.
                            dialog.dismissIfCancelable()
                            MethodTrace.exit(2215)
                        }
                        MethodTrace.exit(2273)
                    }.attachLifecycle(dialog)
                    // This is logged right after the launch, so the path can be printed before the
                    // poster file is written.
                    Logger.debugMessage("share, path = ${dialog.posterPath}")
                    MethodTrace.exit(2151)
                }
            })
        }
        MethodTrace.exit(2289)
    }
}
