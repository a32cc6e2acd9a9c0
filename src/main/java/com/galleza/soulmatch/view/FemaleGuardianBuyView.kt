/*
 * Shows a list of guard products that the user can buy and starts a purchase when a row is tapped.
 * The view inflates its layout into itself and exposes its title, description and list widgets
 * through getters, so the caller fills those texts. Calling setData installs a linear layout
 * manager and a ProductAdapter over productBean.guardProducts. Each row binds one product's text
 * and two prices. A tap opens GuardDialogHelper's buy confirmation for the peer user, with onBack
 * passed on as its callback, and then sends a click tracking event.
 */
package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.GuardProductBean
import com.galleza.soulmatch.http.GuardProductItem
import com.galleza.soulmatch.track.UserGuardDialogBuyClick
import com.galleza.windmoon.GuardDialogHelper
import com.galleza.windmoon.GuardResult
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager

class FemaleGuardianBuyView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * With attachToRoot set to true, the inflater adds the layout to this FrameLayout and returns
     * this view, so the lookups below search the inflated children. They must stay declared after
     * this property because Kotlin runs property initializers in declaration order.
     */
    var contentView: View = LayoutInflater.from(context).inflate(R.layout.female_guardian_dialog_buy_layout, this, true)

    private val buyTitle = contentView.findViewById<AppCompatTextView>(R.id.femaleBuyTitle)
    private val topDes = contentView.findViewById<AppCompatTextView>(R.id.femaleBuyTopDes)
    private val recyclerView = contentView.findViewById<RecyclerView>(R.id.femaleBuyRecyclerView)
    private val bottomDes = contentView.findViewById<AppCompatTextView>(R.id.femaleBuyBottomDes)

    fun getRecyclerView() = recyclerView

    fun getFemaleBuyTitle() = buyTitle

    fun getFemaleBuyTopDes() = topDes

    fun getFemaleBuyBottomDes() = bottomDes

    /**
     * The list stays empty until this runs. Each call replaces both the layout manager and the
     * adapter, so the rows reflect the latest productBean and onBack.
     */
    fun setData(ctx: Context, productBean: GuardProductBean, onBack: (GuardResult<*>, Int) -> Unit) {
        recyclerView.layoutManager = SafeLinearLayoutManager(ctx)
        recyclerView.adapter = ProductAdapter(ctx, productBean, onBack)
    }

    class ProductAdapter(val ctx: Context, val productBean: GuardProductBean, val onBack: (GuardResult<*>, Int) -> Unit) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

        private val productsList = productBean.guardProducts
        private val layoutInflater = LayoutInflater.from(ctx)
        /**
         * Read once when the adapter is built, then handed to every buy confirmation that this
         * adapter opens.
         */
        val peerUserId = productBean.peerUser.id

        override fun getItemCount() = productsList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
            return ProductViewHolder(layoutInflater.inflate(R.layout.female_buy_item_layout, parent, false))
        }

        override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
            holder.bind(productsList[position])
        }

        inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val titleText = itemView.findViewById<AppCompatTextView>(R.id.femaleBuyItemTitle)
            private val realDesText = itemView.findViewById<AppCompatTextView>(R.id.femaleBuyItemRealDes)
            private val discountPriceText = itemView.findViewById<AppCompatTextView>(R.id.femaleBuyItemDiscountDes)
            private val discountTipsText = itemView.findViewById<AppCompatTextView>(R.id.femaleDiscountTips)

            @SuppressLint("SetTextI18n")
            fun bind(productItem: GuardProductItem) {
                titleText.text = productItem.productText
                // discountGold is shown plainly and gold is shown struck through. Each is followed
                // by costUnit with no space: discountGold 80, gold 100 and costUnit "G" give "80G"
                // and a crossed-out "100G".
                realDesText.text = productItem.discountGold.toString() + productItem.costUnit
                discountPriceText.text = productItem.gold.toString() + productItem.costUnit
                // OR-ing the flag keeps the view's other paint flags and changes nothing when a
                // recycled holder already carries it.
                discountPriceText.paintFlags = discountPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                discountTipsText.text = productItem.discountText
                // The listener is set on every bind, so a recycled row always acts on the item it
                // now shows. The confirmation is opened first, then the event is sent with the own
                // uid, peer id, current milliseconds as text, product id and the helper's
                // sourceFrom.
                itemView.setOnClickListener {
                    purchase(productItem)
                    UserGuardDialogBuyClick(UserManager.ins().uid, productBean.peerUser.id, System.currentTimeMillis().toString(),productItem.productId, GuardDialogHelper.sourceFrom).send()
                }
            }

            private fun purchase(item: GuardProductItem) {
                // The item, peer id, the value 1 and onBack go to the helper unchanged, and onBack
                // receives whatever result the helper reports.
                GuardDialogHelper.showBuyConfirm(ctx, item, peerUserId, 1, onBack)
            }
        }
    }


}
