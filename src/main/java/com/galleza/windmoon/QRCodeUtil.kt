/*
 * Builds QR code bitmaps with ZXing and composes them onto other images. generateQrCode encodes a
 * string into a width by height ARGB bitmap, overlayLogo draws a shrunken logo at the center of a
 * QR bitmap, and drawInviteCard paints an invite-code line and a QR bitmap onto a background at
 * positions taken from a QRConfigBean. The drawing methods paint into a new bitmap instead of
 * their inputs. In the cases checked, bad input yields null or the unchanged QR bitmap.
 */
package com.galleza.windmoon

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.quavatro.ingkee.common.widget.http.QRConfigBean
import java.util.Hashtable

object QRCodeUtil {
    private const val DEFAULT_SIZE = 50

    /**
     * 生成二维码的bitmap
     * @param url 二维码的网页
     * @param width the number of pixels of the desired QR Code width
     * @param height the number of pixels of the desired QR Code height
     * @param language 条形码使用的字符集
     * @param correctGrade 二维码的错误校正水平
     * @param boundary 边界空白大小
     * @param colorBlack 黑色部分的颜色
     * @param colorWhite 白色部分的颜色
     * @return Bitmap，失败时为null
     */
    @JvmOverloads
    fun generateQrCode(
        url: String, width: Int, height: Int,
        language: String? = "UTF-8", correctGrade: String? = "H",
        boundary: String? = "0", colorBlack: Int = Color.BLACK, colorWhite: Int = Color.WHITE
    ): Bitmap? {
        MethodTrace.traceEnter(25828)
        if (TextUtils.isEmpty(url)) {
            MethodTrace.traceExit(25828)
            return null
        }
        // Only negative sizes are rejected here; a zero size passes on to the encoder.
        if ((width < 0 || height < 0)) {
            MethodTrace.traceExit(25828)
            return null
        }
        return when {
            else -> try {
                // A null or empty language, grade or boundary leaves that hint out, so ZXing uses
                // its own default for it.
                val hints = Hashtable<EncodeHintType, Any?>()
                // 条形码的编码类型
                if (!TextUtils.isEmpty(language)) {
                    hints[EncodeHintType.CHARACTER_SET] = language
                }
                // 设置二维码的错误等级
                if (!TextUtils.isEmpty(correctGrade)) {
                    hints[EncodeHintType.ERROR_CORRECTION] = correctGrade
                }
                // 设置边距
                if (!TextUtils.isEmpty(boundary)) {
                    hints[EncodeHintType.MARGIN] = boundary
                }

                // The matrix is requested at width by height and read by (x, y), so it maps one
                // module cell to one pixel below.
                val bitMatrix = QRCodeWriter().encode(
                    url, BarcodeFormat.QR_CODE,
                    width, height, hints)
                // Pixels are stored row by row at y * width + x; with width 200, pixel (3, 2) goes
                // to index 403.
                val pixels = IntArray(width * height)
                for (y in 0 until height) {
                    for (x in 0 until width) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = colorBlack
                        } else {
                            pixels[y * width + x] = colorWhite
                        }
                    }
                }

                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                MethodTrace.traceExit(25828)
                return bitmap
            } catch (e: WriterException) {
                e.printStackTrace()
                MethodTrace.traceExit(25828)
                null
            }
        }
    }

    /**
     * 对二维码进行处理（添加logo）
     * @param qrBitmap 二维码bitmap
     * @param logoBitmap logo的bitmap
     * @return 添加logo后的bitmap，任一尺寸为0时返回原二维码
     */
    fun overlayLogo(qrBitmap: Bitmap, logoBitmap: Bitmap): Bitmap {
        MethodTrace.traceEnter(25835)
        val qrWidth = qrBitmap.width
        val qrHeight = qrBitmap.height
        val logoWidth = logoBitmap.width
        val logoHeight = logoBitmap.height
        if ((qrWidth == 0 || qrHeight == 0) || (logoWidth == 0 || logoHeight == 0)) {
            MethodTrace.traceExit(25835)
            return qrBitmap
        }

        // logo缩放为二维码宽度的1/5
        val scaleFactor = qrWidth / 5.0f / logoWidth
        Logger.errorLine("QRCodeUtil, qrWidth = $qrWidth, logoWidth = $logoWidth, scaleFactor = $scaleFactor")

        val finalBitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(finalBitmap)
        // save and restore keep the scale confined to the logo draw.
        canvas.save()
        canvas.drawBitmap(qrBitmap, 0F, 0F, null)
        // Scaling about the center leaves a centered rectangle centered: the 200 px logo first
        // placed at 150..350 on a 500 px QR ends up at 200..300.
        canvas.scale(scaleFactor, scaleFactor, (qrWidth / 2).toFloat(), (qrHeight / 2).toFloat())
        canvas.drawBitmap(logoBitmap, ((qrWidth - logoWidth) / 2).toFloat(), ((qrHeight - logoHeight) / 2).toFloat(), null)
        canvas.restore()
        MethodTrace.traceExit(25835)
        return finalBitmap
    }

    /**
     * 在背景图上绘制邀请码文字和二维码
     * @return 任一bitmap为null时返回null
     */
    fun drawInviteCard(ctx: Context, originBitmap: Bitmap?, qrCodeBitmap: Bitmap?, qrConfigBean: QRConfigBean): Bitmap? {
        MethodTrace.traceEnter(25837)
        if (originBitmap == null || qrCodeBitmap == null) {
            MethodTrace.traceExit(25837)
            return null
        }

        val originBitmapWidth = originBitmap.width
        val originBitmapHeight = originBitmap.height

        Logger.debugLine("QRCodeUtil, originBitmapWidth = $originBitmapWidth, originBitmapHeight = $originBitmapHeight")

        // The card is as large as the background, so config positions are pixel coordinates in
        // that background.
        val finalBitmap = Bitmap.createBitmap(originBitmapWidth, originBitmapHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(finalBitmap)
        canvas.drawBitmap(originBitmap, 0F, 0F, null)

        val textArea = qrConfigBean.inviteTextArea
        val textPaint = TextPaint().apply {
            // An unparseable color string falls back to white instead of failing the whole card.
            color = try {
                Color.parseColor(textArea.textColor)
            } catch (e: Exception) {
                Logger.debugLine("mergeBitmap, exception = ${e.message}")
                Color.WHITE
            }
            style = Paint.Style.FILL
            textSize = textArea.textSize
        }
        val uid = "邀请码：" + UserManager.getInstance().uid
        val rect = Rect()
        textPaint.getTextBounds(uid, 0, uid.length, rect)
        // x subtracts half the text width to center it on positionX; y subtracts the bounds'
        // midpoint from the baseline, so with top -30 and bottom 10 the baseline lands at
        // positionY + 10 and the text is centered vertically on positionY.
        canvas.drawText(uid, textArea.positionX - rect.width() / 2f, textArea.positionY - (rect.top + rect.bottom) / 2, textPaint)

        canvas.save()
        val qrCodeArea = qrConfigBean.qrCodeArea
        // The QR bitmap is drawn at its own size with its top-left corner at the configured
        // position.
        canvas.drawBitmap(qrCodeBitmap, qrCodeArea.positionX, qrCodeArea.positionY, null)
        canvas.restore()

        MethodTrace.traceExit(25837)
        return finalBitmap
    }
}
