/*
 * Renders one gift cell of a gift grid and reports taps through the onSelect callback. bind fills
 * the picture, name, gold count, badge and combo marker from a GiftBean and wires the click
 * handler. updateSelection toggles the view's selected state and a breath animation on the
 * picture. Instances come only from create, which inflates the cell layout.
 */
package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.bean.GiftType
import kotlinx.android.synthetic.main.item_gift_wall.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Private so that create is the only way to build a holder; onSelect receives the bound gift
 * together with this holder so the caller can track which holder is highlighted.
 */
class GiftItemViewHolder private constructor(itemView: View, private val onSelect: (GiftBean, GiftItemViewHolder) -> Unit) : RecyclerView.ViewHolder(itemView) {

    /**
     * Loaded once per holder and reused by every updateSelection call, so starting or cancelling
     * it touches only this cell.
     */
    private val breathAnim: Animation = AnimationUtils.loadAnimation(itemView.context, R.anim.gift_breath_anim)
    init{
        MethodTrace.enter(9559)
        MethodTrace.exit(9559)
    }

    /**
     * Runs on every bind or rebind, so the click listener is replaced each time and captures the
     * current giftData; when notify is true the selection callback fires at once, synchronously,
     * without waiting for a tap.
     */
    fun bind(giftData: GiftBean, notify: Boolean) {
        MethodTrace.enter(9556)
        val giftItemPic = itemView.giftItemPic
        giftItemPic.setImageURI(giftData.image)
        itemView.giftItemName.text = giftData.name
        itemView.giftItemGoldNum.text = giftData.gold.toString()
        ClickHelper.prepare(itemView)
        itemView.setOnClickListener { view ->
            if (ClickThrottle.shouldThrottle(view)) {
                return@setOnClickListener
            }
            // The callback is posted to the main dispatcher rather than run inline, and the
            // resulting job is handed to ClickHelper along with the view.
            val job = GlobalScope.launch(Dispatchers.Main) {
                onSelect(giftData, this@GiftItemViewHolder)
            }
            ClickHelper.attachJob(job, view)
        }

        val badgeView = itemView.giftItemBadge
        // Only the first entry of giftBadgeId is looked up; a null result becomes an empty string
        // so the blank check below covers both cases.
        val badgeUrl = GiftResourceManager.getGiftText(giftData.giftBadgeId[0].toInt())?:""
        if (!badgeUrl.isBlank()) {
            badgeView.setImageURI(badgeUrl)
            badgeView.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            badgeView.visibility = View.INVISIBLE
        }        

        // The combo marker shows only when the gift's type equals GiftType.COMBO.value.
        if (giftData.type == GiftType.COMBO.value) {
            itemView.giftItemCombo.visibility = View.VISIBLE
        } else {
            itemView.giftItemCombo.visibility = View.INVISIBLE
        }

        // Lets the adapter restore a highlight while binding: in GiftPagerAdapter this is true for
        // the gift whose id matches selectedGift.
        if(notify){
            onSelect(giftData, this)
        }
        MethodTrace.exit(9556)
    }

    fun updateSelection(isSelected: Boolean){
        MethodTrace.enter(9557)
        itemView.isSelected = isSelected
        if(isSelected){
            itemView.giftItemPic.startAnimation(breathAnim)
        }else{
            // The animation is cancelled and then cleared from the picture so it stops and the
            // picture returns to its unanimated state.
            breathAnim.cancel()
            itemView.giftItemPic.clearAnimation()
        }
        MethodTrace.exit(9557)
    }

    companion object GiftItemViewHolderFactory{
        init {
            MethodTrace.enter(9560)
            MethodTrace.exit(9560)
        }

        fun create(parent: ViewGroup, selectCallback: (GiftBean, GiftItemViewHolder) -> Unit): GiftItemViewHolder {
            MethodTrace.enter(9571)
            val layout = R.layout.item_gift_wall
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val query = GiftItemViewHolder(inflater.inflate(layout, parent, false), selectCallback)
            MethodTrace.exit(9571)
            return query
        }
    }

}
