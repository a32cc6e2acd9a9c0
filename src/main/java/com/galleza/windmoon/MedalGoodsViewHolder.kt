/*
 * Fills one reusable list row with a medal goods entry. The row's views are looked up once in
 * init. Each bind then sets the badge image, name, price or gain text and button, and for type 2 a
 * progress bar and a grey-out filter. Every branch writes each view it touches, so nothing carries
 * over from the item the row showed before.
 */
package com.galleza.windmoon

import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.ClipDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.ApiUserMedalGoodsBean
import com.galleza.soulmatch.http.PrivilegeGoodsPricesBean
import okhttp3.internal.format

class MedalGoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val name: TextView
    private val expireTime: TextView
    private val noLimitTime: TextView
    private val expireTimeEnd: TextView
    private val btnGet: TextView
    private val progressView: FrameLayout
    private val tvGetProgress: TextView
    private val image: SimpleDraweeView

    init {
        image = itemView.findViewById(R.id.ivPrivilegeItem)
        name = itemView.findViewById(R.id.tvPrivilegeItemName)
        expireTime = itemView.findViewById(R.id.tvPrivilegeItemExpireTime)
        noLimitTime = itemView.findViewById(R.id.tvPrivilegeItemNoLimitTime)
        expireTimeEnd = itemView.findViewById(R.id.tvPrivilegeItemExpireTimeEnd)
        btnGet = itemView.findViewById(R.id.btnGet)
        progressView = itemView.findViewById(R.id.progressView)
        tvGetProgress = itemView.findViewById(R.id.tvGetProgress)
    }

    fun bind(data: ApiUserMedalGoodsBean) {
        // The badge is fixed at 90 by 20 dp with no padding before the image load starts.
        image.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.CENTER_CROP
        image.layoutParams.width = AppUtils.dpToPx(90)
        image.layoutParams.height = AppUtils.dpToPx(20)
        image.setPadding(0, 0, 0, 0)
        loadImageFitHeight(image, data.url)

        name.text = data.name
        when (data.type) {
            1 -> {
                // The price text comes from the first entry in prices, which is cast to
                // PrivilegeGoodsPricesBean.
                val privilegeGoodsPricesBean = data.prices[0] as PrivilegeGoodsPricesBean
                noLimitTime.text = "${privilegeGoodsPricesBean.price}金币起"
            }
            2 -> {
                noLimitTime.text = data.gainWay
            }
            else -> noLimitTime.text = ""
        }
        btnGet.text = when (data.type) {
            1 -> "去购买"
            2 -> "可获得"
            else -> ""
        }
        btnGet.visibility = if (data.isActive) View.VISIBLE else View.GONE
        if (data.type == 2) {
            // The bar shows only while the item is partly collected; zero progress or a reached
            // target hides it.
            if (data.existsNum > 0 && data.existsNum < data.targetNum) {
                val progressDrawable = tvGetProgress.background as ClipDrawable
                // Multiplying by 1.0f avoids integer division. ClipDrawable levels run 0 to 10000,
                // so 3 of 4 gives 0.75, level 7500 and the text 75%. 1 of 20 gives level 500 and a
                // space-padded " 5%".
                val currentLevel = data.existsNum * 1.0f / data.targetNum
                progressDrawable.level = (currentLevel * 10000).toInt()
                tvGetProgress.text = "${format("%2d", (currentLevel * 100).toInt())}%"
                progressView.visibility = View.VISIBLE
            } else {
                progressView.visibility = View.GONE
            }
            if (data.hadObtain == 0) {
                // grayscale the image while it has not been obtained
                image.colorFilter = ColorMatrixColorFilter(floatArrayOf(
                        0.33f, 0.59f, 0.11f, 0f, 0f,
                        0.33f, 0.59f, 0.11f, 0f, 0f,
                        0.33f, 0.59f, 0.11f, 0f, 0f,
                        0f, 0f, 0f, 1f, 0f
                ))
            } else {
                image.clearColorFilter()
            }
        } else {
            // Items other than type 2 never show progress or grey-out, so both are reset for the
            // reused row.
            progressView.visibility = View.GONE
            image.clearColorFilter()
        }
    }
}
