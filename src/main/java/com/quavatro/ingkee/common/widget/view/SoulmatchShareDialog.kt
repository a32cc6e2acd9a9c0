/*
 * Provides a bottom share sheet for an invite link and a full-screen dialog that shows a QR-code
 * poster. SoulmatchShareDialog has buttons that send the ShareData title, content, url and icon to
 * the global share client for a chosen target. The QR button starts a config request instead, and
 * its callbacks receive this dialog. loadImage draws a QR code of data.url onto a background
 * bitmap and writes the result to posterPath. QRCodeDialog takes such a file path and displays
 * that image, with buttons to save it to the album or launch WeChat.
 */
package com.quavatro.ingkee.common.widget.view

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.CloseableImage
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.CachePaths
import com.galleza.windmoon.DialogStateCallback
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.Logger
import com.galleza.windmoon.QRCodeUtils
import com.galleza.windmoon.QRShareConfigService
import com.galleza.windmoon.ShareClient
import com.galleza.windmoon.ShareContent
import com.galleza.windmoon.ShareData
import com.galleza.windmoon.SystemBarStyle
import com.galleza.windmoon.ImageUtils
import com.galleza.windmoon.RequestLauncher
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.getRealScreenHeight
import com.galleza.windmoon.getScreenHeight
import com.galleza.windmoon.getScreenWidth
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.md5Of
import com.galleza.windmoon.postToast
import com.quavatro.ingkee.base.share.core.ShareTarget
import com.quavatro.ingkee.base.share.core.shareparam.ShareImage
import com.quavatro.ingkee.common.widget.http.QRConfigBean
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.newshare.ShareClients
import java.io.File
import java.io.FileOutputStream

/**
 * Share sheet bound to one ShareData; every share button and the poster file are derived from it.
 */
class SoulmatchShareDialog(
    act: FragmentActivity,
    val data: ShareData
) : BottomBaseDialog(act) {
    /**
     * Fresco image reference held by the dialog; onDismiss releases it when it is non-null.
     */
    private var posterReference: CloseableReference<CloseableImage>? = null

    private val titleView: TextView by lazy { rootView().findViewById(R.id.inviteTitle) }

    private val cancelView: TextView by lazy { rootView().findViewById(R.id.inviteCancel) }

    private val qqButton: LinearLayout by lazy { rootView().findViewById(R.id.inviteWithQQ) }

    private val qzoneButton: LinearLayout by lazy { rootView().findViewById(R.id.inviteWithQZone) }

    private val wechatButton: LinearLayout by lazy { rootView().findViewById(R.id.inviteWithWechat) }

    private val momentButton: LinearLayout by lazy { rootView().findViewById(R.id.inviteWithMoment) }

    private val clipboardButton: LinearLayout by lazy { rootView().findViewById(R.id.inviteWithClipboard) }

    private val qrButton: LinearLayout by lazy { rootView().findViewById(R.id.inviteWithQR) }

    /**
     * Poster layout as JSON: a background picture URL, the QR square's x, y, width and height, and
     * the invite text's position, size and color.
     */
    internal val posterConfigJson: String = "{\"poster_pic_url\":\"http://img.example/MTYyOTk3MjAxNTEzMyM5NTgjcG5n.png\",\"qr_code_area\":{\"position_x\":260,\"position_y\":1019,\"width\":230,\"height\":230},\"invite_text\":{\"position_x\":375,\"position_y\":702,\"text_size\":32,\"text_color\":\"#FFFFFF\"}}"

    /**
     * Cache file named by the MD5 of the share URL, so each URL maps to one poster file and later
     * writes replace it.
     */
    internal val posterPath: String by lazy {
        File(CachePaths.cacheDir("Poster"), "${data.url.md5Of()}-v1.png").absolutePath
    }

    /**
     * Inflates the invite layout into the base dialog's frame, then wires each button; the lazy
     * view fields resolve only after this inflate.
     */
    override fun setupContent(layout: FrameLayout) {
        View.inflate(layout.context, R.layout.dialog_invite_user, layout)
        layout.installAccessibilityClick()
        // Consume clicks on the content area
        layout.setOnClickListener { }
        // A null, empty or whitespace-only header hides the title row entirely instead of showing
        // a blank line.
        if (data.header.isNullOrBlank()) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = data.header
        }

        cancelView.installAccessibilityClick()
        cancelView.setOnClickListener { dismissIfCancelable() }
        qqButton.installAccessibilityClick()
        qqButton.setOnClickListener {
            doShare(ShareTarget.QQ)
        }
        qzoneButton.installAccessibilityClick()
        qzoneButton.setOnClickListener {
            doShare(ShareTarget.QZONE)
        }
        wechatButton.installAccessibilityClick()
        wechatButton.setOnClickListener {
            doShare(ShareTarget.WEIXIN)
        }
        momentButton.installAccessibilityClick()
        momentButton.setOnClickListener {
            doShare(ShareTarget.WEIXIN_CIRCLE)
        }
        clipboardButton.installAccessibilityClick()
        clipboardButton.setOnClickListener {
            doShare(ShareTarget.COPY_LINK)
        }

        qrButton.installAccessibilityClick()
        // Unlike the other buttons, this one shares nothing directly; it requests the QR share
        // config first.
        qrButton.setOnClickListener {
            getQRShareConfig()
        }
    }

    /**
     * Releases the held image reference when the sheet goes away so its native memory is not kept.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        posterReference?.let {
            CloseableReference.closeSafely(it)
        }
    }

    /**
     * Sends one share through the global client and maps its result codes to user feedback.
     */
    internal fun doShare(shareTarget: ShareTarget) {
        val message = ShareContent(
            data.title,
            data.content,
            data.url
        )
        message.image = ShareImage(data.icon)
        ShareClients.getGlobalShareClient()
            .share(hostActivity(), shareTarget, message, object : ShareClient.Callback {
                override fun onSuccess(target: ShareTarget) {
                    // Any reported success closes the sheet, if the base dialog allows cancelling.
                    dismissIfCancelable()
                }

                override fun onResult(target: ShareTarget, i: Int, e: Throwable?) {
                    Logger.info("type=$target, code=$i, error=$e".formatLogMessage())
                    // Only 200, 201 and 202 produce feedback (success, cancel, failure); any other
                    // code is just logged above.
                    when (i) {
                        200 -> {
                            // For copy-link, success shows a confirm dialog prompting the user to
                            // send the link on, instead of the toast used for other targets.
                            if (shareTarget == ShareTarget.COPY_LINK) {
                                IkAlertDialog.Builder(hostActivity())
                                    .setMessageWithColor(
                                        "复制成功！\n" + "赶快发送给朋友下载赚钱吧～",
                                        Gravity.CENTER
                                    )
                                    .setNegativeButton("确定") { dialog, _ -> dialog.dismiss() }
                                    .show()
                            } else {
                                "分享成功".postToast()
                            }
                        }
                        201 -> {
                            "分享取消".postToast()
                        }
                        202 -> {
                            "分享失败".postToast()
                        }
                    }
                }
            })
    }

    /**
     * The callback and failure handler both receive this dialog, so they can call back into it
     * with the result.
     */
    private fun getQRShareConfig() {
        RequestLauncher.launchRequest(
            QRShareConfigService::class.java,
            { service -> service.getQRShareConfig() },
            QrConfigCallback(this),
            QRConfigFailureHandler(this)
        )
    }

    /**
     * Builds the poster: a QR code of data.url sized by bean.qrCodeArea (for example 230×230), the
     * launcher icon overlaid on it, and the whole drawn by drawInviteCard onto the given
     * background.
     */
    internal fun loadImage(bean: QRConfigBean, bitmap: Bitmap) {
        Logger.errorLine("loadImage, originBgBitmap, width = ${bitmap.width}, height = ${bitmap.height}")
        val qrCodeConfig = bean.qrCodeArea
        val qrBitmap = QRCodeUtils.generateQrCode(
            data.url,
            qrCodeConfig.width,
            qrCodeConfig.height
        )
        // If QR generation or compositing returns null, nothing is written and any existing poster
        // file stays.
        if (qrBitmap != null) {
            val logo = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher)
            val overlayBitmap = QRCodeUtils.overlayLogo(qrBitmap, logo)
            val compositeBitmap = QRCodeUtils.drawInviteCard(
                requireContext(),
                bitmap,
                overlayBitmap,
                bean
            )
            compositeBitmap?.let {
                // An existing non-empty poster is removed before the new one is written to the
                // same path.
                if (FileUtils.isFileNonEmpty(posterPath)) {
                    File(posterPath).delete()
                }
                FileOutputStream(posterPath).buffered().use { stream ->
                    it.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        stream
                    )
                }
            }
        }
    }

    /**
     * Full-screen dialog showing the poster image stored at path; the state listener is passed
     * through to the base dialog.
     */
    class QRCodeDialog(
        private val path: String,
        act: FragmentActivity,
        listener: DialogStateCallback
    ) : BottomBaseDialog(act, listener) {

        private val dialogBgView: View by lazy { rootView().findViewById(R.id.dialogBg) }

        private val qrImage: SafetySimpleDraweeView by lazy { rootView().findViewById(R.id.qrCode) }

        private val saveInAlbumButton: LinearLayout by lazy { rootView().findViewById(R.id.shareQrCodeWithAlbum) }

        private val shareAlbumButton: ImageView by lazy { rootView().findViewById(R.id.shareAlbum) }

        private val shareWechatButton: LinearLayout by lazy { rootView().findViewById(R.id.shareQrCodeWithWechat) }

        private val shareWxButton: ImageView by lazy { rootView().findViewById(R.id.shareWX) }

        private val shareMomentButton: LinearLayout by lazy { rootView().findViewById(R.id.shareQrCodeWithMoment) }

        private val shareMomentIcon: ImageView by lazy { rootView().findViewById(R.id.shareQRMoment) }

        private val qrDescription: View by lazy { rootView().findViewById(R.id.qrDescription) }

        private val closeButton: ImageView by lazy { rootView().findViewById(R.id.qrClose) }

        /**
         * Applies the host activity's system bar style once the view exists and allows cancelling.
         */
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            val dialog = SystemBarStyle.of(hostActivity())
            isCancelable = true
            dialog.init()
        }

        override fun setupContent(layout: FrameLayout) {
            View.inflate(layout.context, R.layout.dialog_qrcode, layout)
            // Deferred with post so the sizing code runs after the inflated views are attached and
            // laid out.
            layout.post {
                val width = layout.context.getScreenWidth()
                val height = layout.context.getRealScreenHeight()
                Logger.info("QRCodeDialog, screenWidth = $width, screenHeight = ${layout.context.getScreenHeight()}, screenRealHeight = $height")
                // Uses the real screen height including system bars; for example 1920/1080 ≈ 1.78
                // triggers the compact sizes, while 2340/1080 ≈ 2.17 keeps the layout's defaults.
                val aspectRatio = (height / width.toDouble())
                Logger.info("QRCodeDialog, aspectRatio = $aspectRatio")
                // Shrink margins and icons on screens with a low height/width ratio
                if (aspectRatio < 1.8) {
                    (qrImage.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
                        Logger.info("QRCodeDialog, qrImageMargin")
                        layoutParams.leftMargin = 75.dpToPx()
                        layoutParams.rightMargin = 75.dpToPx()
                    }

                    // Compact mode uses 52dp square icons for all three share buttons.
                    val buttonWidth = 52.dpToPx()
                    val buttonHeight = 52.dpToPx()
                    shareAlbumButton.layoutParams.width = buttonWidth
                    shareAlbumButton.layoutParams.height = buttonHeight
                    shareWxButton.layoutParams.width = buttonWidth
                    shareWxButton.layoutParams.height = buttonHeight
                    shareMomentIcon.layoutParams.width = buttonWidth
                    shareMomentIcon.layoutParams.height = buttonHeight
                    (qrDescription.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
                        Logger.info("QRCodeDialog, qrDescriptionMargin")
                        layoutParams.topMargin = 16.dpToPx()
                    }
                    // requestLayout is skipped while the background view is in a layout pass.
                    if (!dialogBgView.isInLayout) {
                        Logger.info("QRCodeDialog, requestLayout")
                        shareAlbumButton.requestLayout()
                        shareMomentIcon.requestLayout()
                        shareWxButton.requestLayout()
                    }
                }
            }
            val dialogBgView = layout.findViewById<ConstraintLayout>(R.id.dialogBg)
            // Top padding equal to the status bar height keeps content below the status bar.
            dialogBgView.setPadding(0, layout.context.getStatusBarHeight(), 0, 0)
            closeButton.installAccessibilityClick()
            closeButton.setOnClickListener { dismissIfCancelable() }
            saveInAlbumButton.installAccessibilityClick()
            saveInAlbumButton.setOnClickListener { saveQrCodeToAlbum() }
            shareWechatButton.installAccessibilityClick()
            shareWechatButton.setOnClickListener { openWeChat() }
            shareMomentButton.installAccessibilityClick()
            // The moment button does the same as the WeChat button: it launches the WeChat app,
            // and the poster is not passed to it.
            shareMomentButton.setOnClickListener {
                openWeChat()
            }
            // Loads the poster as a file URI, so the path must already hold the written image.
            qrImage.setImageURI("file://${path}")
        }

        /**
         * Launches WeChat's launcher activity in a new task when the package is found, otherwise
         * shows a toast asking the user to install it.
         */
        internal fun openWeChat() {
            val packageManager = requireContext()
            if (isAppInstalled(packageManager, "com.tencent.mm")) {
                val intent = Intent(Intent.ACTION_MAIN)
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                val cmp = ComponentName(
                    "com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI"
                )
                intent.component = cmp
                requireContext().startActivity(intent)
            } else {
                "您没有安装微信，请先安装".postToast()
            }
        }

        /**
         * Linear scan of every installed package, comparing names exactly; returns false if none
         * match.
         */
        private fun isAppInstalled(context: Context, packageName: String): Boolean {
            for (info in context.packageManager.getInstalledPackages(0)) {
                if (info.packageName == packageName) {
                    return true
                }
            }
            return false
        }

        /**
         * Dismisses first, then copies the file at path into the album; the toast is posted right
         * after the save call returns.
         */
        internal fun saveQrCodeToAlbum() {
            dismissIfCancelable()
            ImageUtils.saveImageFromPath(context, path)
            "邀请码已保存至系统相册".postToast()
        }

        /**
         * Centers the window with 60% dimming and sizes it from the smaller and larger screen
         * sides, so it stays portrait-shaped. On a 2340×1080 landscape screen this still gives
         * width 1080 and height 2340.
         */
        override fun configureDialog(dialog: Dialog) {
            val window = dialog.window
            if (window != null) {
                val decorView = window.decorView
                decorView.setPadding(0, 0, 0, 0)
                val attributes = window.attributes
                attributes.gravity = Gravity.CENTER
                attributes.dimAmount = 0.6f
                val width = window.context.getScreenWidth()
                val height = window.context.getRealScreenHeight()
                attributes.width = if (width < height) width else height
                attributes.height = if (width < height) height else width
                window.attributes = attributes
            }
        }

        /**
         * Enter and exit both load the no_anim resource.
         */
        override fun getEnterAnimation(): Animation {
            return AnimationUtils.loadAnimation(context, R.anim.no_anim)
        }

        override fun getExitAnimation(): Animation {
            return AnimationUtils.loadAnimation(context, R.anim.no_anim)
        }

        /**
         * Returns false, so the base dialog is told not to dismiss on taps outside the content.
         */
        override fun isOutsideClickDismissEnabled(): Boolean {
            return false
        }

        override fun isCancelableByUser(): Boolean {
            return true
        }
    }

    companion object Statics {
    }
}
