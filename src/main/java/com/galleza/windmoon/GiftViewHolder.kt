/*
 * Shows one bag gift in a fixed-size RecyclerView cell and reports taps through a callback.
 * GiftViewHolderFactory.create inflates the layout and builds the holder, whose init loads the
 * breath animation and sizes the cell. bindGift fills the views along one of two paths, chosen by
 * whether bean.id is zero, and installs a click listener that runs the callback in a
 * main-dispatcher coroutine. bindGift can also fire the callback at once for default selection.
 * setSelectedState starts or stops the breath animation; the holder never calls it itself, so the
 * owner of the callback decides which holder is selected.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.bean.GiftType
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances come only from create, which supplies the inflated
 * item_gift_bag view.
 */
class GiftViewHolder private constructor(
    itemView: View,
    private val selectCallback: (gift: GiftBean, holder: GiftViewHolder) -> Unit
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Loaded once per holder and reused across rebinds; setSelectedState starts it on the picture
     * and cancels it on deselection.
     */
    private val breathAnimation: Animation

    init {
        MethodTracer.enter(9413)
        breathAnimation = AnimationUtils.loadAnimation(itemView.context, R.anim.gift_breath_anim)
        // For example, if dp2px(8) returns 24 on a 1080px-wide screen, this gives 1056, so the
        // cell width becomes 1056/4 + 0.5 = 264.5, truncated to 264.
        val screenWidth = ScreenUtils.getScreenWidth(itemView.context) - DensityUtils.dp2px(8)
        val imageHeight = ScreenUtils.dpToPx(120)
        // A quarter of the usable width, rounded
        val imageWidth = (screenWidth.toFloat() / 4 + 0.5).toInt()
        // Assigns plain ViewGroup.LayoutParams, replacing whatever params the inflated layout
        // carried.
        itemView.layoutParams = ViewGroup.LayoutParams(imageWidth, imageHeight)
        MethodTracer.exit(9413)
    }

    /**
     * Every view is reset on each bind, because recycled holders keep the visibility and text set
     * by the previous gift.
     */
    @SuppressLint("SetTextI18n", "CheckResult")
    fun bindGift(bean: GiftBean, needDefaultSelected: Boolean) {
        MethodTracer.enter(9410)
        // A zero id takes the else path, which shows the chip icon with padding instead of a
        // remote image.
        if (bean.id != 0) {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.giftItemPic).setPadding(0, 0, 0, 0)
            itemView.findViewById<SafetySimpleDraweeView>(R.id.giftItemPic).setImageURI(bean.image)
            itemView.findViewById<TextView>(R.id.giftItemName).text = bean.name
            itemView.findViewById<TextView>(R.id.giftItemGoldNum).text = bean.gold.toString()
            ClickHelper.prepareClickable(itemView)
            // The listener is replaced on every bind, so a tap always reports the bean bound most
            // recently.
            itemView.setOnClickListener { view ->
                MethodTracer.enter(9466)
                // When ClickGuard rejects the tap, the method returns before any coroutine is
                // launched.
                if (ClickGuard.shouldIgnoreClick(view)) {
                    MethodTracer.exit(9466)
                    return@setOnClickListener
                }
                // The callback runs in a coroutine on the main dispatcher, so it executes after
                // this listener returns, not inline; the job is then handed to ClickHelper
                // together with the view.
                val job = GlobalScope.launch(Dispatchers.Main) {
                    MethodTracer.enter(9295)
                    selectCallback.invoke(bean, this@GiftViewHolder)
                    MethodTracer.exit(9295)
                }
                ClickHelper.bindJobToView(job, view)
                MethodTracer.exit(9466)
            }

            itemView.findViewById<TextView>(R.id.giftUserCount).text = "×${bean.count}"
            // formatExpireTime returns an empty string when endTime is zero or negative, and that
            // case is hidden just below.
            itemView.findViewById<TextView>(R.id.giftItemExpireTime).text = formatExpireTime(bean.endTime)
            if (bean.endTime > 0) {
                itemView.findViewById<TextView>(R.id.giftItemExpireTime).visibility = View.VISIBLE
                itemView.findViewById<SimpleDraweeView>(R.id.giftItemBadge).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.giftItemExpireTime).visibility = View.INVISIBLE
                // Only the first badge id is used; a null or blank text from GiftResourceManager
                // hides the badge.
                val id = bean.giftBadgeId[0]
                val icon = GiftResourceManager.getGiftText(id) ?: ""
                if (icon.isNotBlank()) {
                    itemView.findViewById<SimpleDraweeView>(R.id.giftItemBadge).setImageURI(icon)
                    itemView.findViewById<SimpleDraweeView>(R.id.giftItemBadge).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<SimpleDraweeView>(R.id.giftItemBadge).visibility = View.INVISIBLE
                }
            }

            // Compares the raw type against the COMBO constant's value.
            if (bean.type == GiftType.COMBO.value) {
                itemView.findViewById<TextView>(R.id.giftItemCombo).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.giftItemCombo).visibility = View.INVISIBLE
            }

            // Unlike the tap path, this calls the callback synchronously while binding.
            if (needDefaultSelected) {
                selectCallback.invoke(bean, this)
            }
        } else {
            val tmpPadding = DensityUtils.dp2px(7)
            itemView.findViewById<SafetySimpleDraweeView>(R.id.giftItemPic).setPadding(tmpPadding, tmpPadding, tmpPadding, tmpPadding)
            itemView.findViewById<SafetySimpleDraweeView>(R.id.giftItemPic).setImageResource(R.mipmap.ic_giftchip)
            itemView.findViewById<SimpleDraweeView>(R.id.giftItemBadge).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.giftItemCombo).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.giftItemExpireTime).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.giftItemName).text = bean.name
            itemView.findViewById<TextView>(R.id.giftUserCount).text = "×${bean.count}"
            // The gold label is derived from the count, not from bean.gold: a count of 25 gives
            // 2.5, shown as "2.5".
            itemView.findViewById<TextView>(R.id.giftItemGoldNum).text = String.format("%.1f", bean.count * 0.1)
            ClickHelper.prepareClickable(itemView)
            itemView.setOnClickListener { view ->
                MethodTracer.enter(9472)
                if (ClickGuard.shouldIgnoreClick(view)) {
                    MethodTracer.exit(9472)
                    return@setOnClickListener
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    MethodTracer.enter(9578)
                    selectCallback.invoke(bean, this@GiftViewHolder)
                    MethodTracer.exit(9578)
                }
                ClickHelper.bindJobToView(job, view)
                MethodTracer.exit(9472)
            }
            if (needDefaultSelected) {
                selectCallback.invoke(bean, this)
            }
        }
        MethodTracer.exit(9410)
    }

    fun setSelectedState(isSelected: Boolean) {
        MethodTracer.enter(9411)
        // Sets the view's selected flag, which the layout's selector states can react to.
        itemView.isSelected = isSelected
        if (isSelected) {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.giftItemPic).startAnimation(breathAnimation)
        } else {
            // Cancelling and then clearing stops the animation and detaches it from the picture.
            breathAnimation.cancel()
            itemView.findViewById<SafetySimpleDraweeView>(R.id.giftItemPic).clearAnimation()
        }
        MethodTracer.exit(9411)
    }

    /**
     * endTime is in seconds, so it is multiplied by 1000 to compare with milliseconds. With 2.5
     * days left, day is 2 and the label reads "3天"; with 5 hours left it reads "5小时"; under an
     * hour, or past the end time, it reads "<1小时".
     */
    private fun formatExpireTime(endTime: Long): String {
        MethodTracer.enter(9412)
        return if (endTime > 0) {
            // Integer division truncates, which is why a full day or more adds one to the count.
            val day = (endTime * 1000 - System.currentTimeMillis()) / 1000 / 3600 / 24
            if (day >= 1) {
                MethodTracer.exit(9412)
                "${day + 1}天"
            } else {
                val hour = (endTime * 1000 - System.currentTimeMillis()) / 1000 / 3600
                if (hour >= 1) {
                    MethodTracer.exit(9412)
                    "${hour}小时"
                } else {
                    MethodTracer.exit(9412)
                    "<1小时"
                }
            }
        } else {
            MethodTracer.exit(9412)
            ""
        }
    }

    /**
     * Inflates with attachToRoot false, leaving it to the RecyclerView to attach the item view.
     */
    companion object GiftViewHolderFactory {
        fun create(parent: ViewGroup, selectCallback: (gift: GiftBean, holder: GiftViewHolder) -> Unit): GiftViewHolder {
            MethodTracer.enter(9364)
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_gift_bag, parent, false)
            val viewHolder = GiftViewHolder(itemView, selectCallback)
            MethodTracer.exit(9364)
            return viewHolder
        }
    }
}
