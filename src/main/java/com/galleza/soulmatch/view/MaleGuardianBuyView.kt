/*
 * Shows a list of guard products a user can buy for a peer, plus a clickable invite line under the
 * list. The layout is inflated in a property initializer, and the child views are then looked up
 * from it in declaration order. setData builds a ProductAdapter, and each row it binds shows the
 * product text and gold price. Tapping a row sends a tracking event and opens GuardDialogHelper's
 * buy confirmation, which reports back through the caller's onBack. Tapping the invite phrase
 * calls inviteListener, if one is set.
 */
package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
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
import com.galleza.windmoon.BuyResult
import com.galleza.windmoon.GuardDialogHelper
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager

class MaleGuardianBuyView : FrameLayout {

    /**
     * This is inflated with attachToRoot true, so it becomes this view's child. The lookups below
     * run in declaration order and need it to be set first.
     */
    var contentView: View = LayoutInflater.from(context)
        .inflate(R.layout.male_guardian_dialog_buy_layout, this, true)

    val maleBuyTitle = contentView.findViewById<AppCompatTextView>(R.id.maleBuyTitle)

    val maleBuyDes = contentView.findViewById<AppCompatTextView>(R.id.maleBuyDes)

    val recyclerView = contentView.findViewById<RecyclerView>(R.id.maleBuyRecyclerView)

    val maleBuyInvite = contentView.findViewById<AppCompatTextView>(R.id.maleBuyInvite)


    var inviteListener: InviteListener? = null

    /**
     * Only the XML-inflation constructor exists, so this view can only be built from a layout
     * file.
     */
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)


    init {

        // The init block runs after the property initializers above it, so maleBuyInvite has
        // already been found here.
        maleBuyInvite.text = getBottomInviteStr()
        // Without LinkMovementMethod, the ClickableSpan in this text would not receive taps.
        maleBuyInvite.movementMethod = LinkMovementMethod.getInstance()
    }


    fun setData(
        ctx: Context,
        productBean: GuardProductBean,
        onBack: (BuyResult<*>, userId: Int) -> Unit
    ) {
        // Each call installs a new layout manager and adapter, which replaces any product list set
        // before.
        recyclerView.layoutManager = SafeLinearLayoutManager(ctx)
        recyclerView.adapter = ProductAdapter(ctx, productBean, onBack)
    }

    class ProductAdapter(
        val context: Context,
        val productBean: GuardProductBean,
        val onBack: (BuyResult<*>, userId: Int) -> Unit
    ) :
        RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

        private val products = productBean.guardProducts
        private val layoutInflater = LayoutInflater.from(context)
        /**
         * The peer user's id. It is given to the buy confirmation and matches the peer id sent in
         * the click event.
         */
        val userId = productBean.peerUser.id

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
            val view = layoutInflater.inflate(R.layout.male_buy_item_layout, parent, false)
            return ProductViewHolder(view)
        }

        override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
            // Binds by position, so the position must stay within products; getItemCount keeps it
            // there.
            holder.bindItem(products[position])
        }

        override fun getItemCount(): Int {
            return products.size
        }


        inner class ProductViewHolder(private val rootView: View) :
            RecyclerView.ViewHolder(rootView) {

            private val titleView = rootView.findViewById<AppCompatTextView>(R.id.maleBuyItemTitle)

            private val desView = rootView.findViewById<AppCompatTextView>(R.id.maleBuyItemDes)


            @SuppressLint("SetTextI18n")
            fun bindItem(item: GuardProductItem) {
                titleView.text = item.productText
                // Shows the gold amount followed by a fixed unit word; for example, a gold value
                // of 300 shows as "300金币".
                desView.text = "${item.gold}金币"

                rootView.setOnClickListener {
                    // Each tap first sends a tracking event with the current user's uid, the peer
                    // id, the tap time in milliseconds as a string, the product id and
                    // GuardDialogHelper.sourceFrom. Only then does it open the confirmation.
                    UserGuardDialogBuyClick(
                        UserManager.ins().uid,
                        productBean.peerUser.id,
                        System.currentTimeMillis().toString(), item.productId,
                        GuardDialogHelper.sourceFrom
                    ).send()
                    dispatchBack(item)
                }
            }

            private fun dispatchBack(item: GuardProductItem) {
                // Passes the item, the peer id, the constant 1 and the caller's onBack to
                // showBuyConfirm. The purchase result reaches the caller only through onBack.
                GuardDialogHelper.showBuyConfirm(context, item, userId, 1, onBack)
            }
        }

    }

    private fun getBottomInviteStr(): SpannableStringBuilder {
        val spanableStr = SpannableStringBuilder().apply {
            append("你也可以邀请对方来守护你哦！")
            // start and end enclose only the second appended phrase, so only that part is
            // clickable and recoloured.
            val start = length
            append("点击邀请")
            val end = length
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Does nothing while no inviteListener is set.
                    inviteListener?.onInviteClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#FFE797")
                    // Turns off the default link underline, so the link shows only as a colour
                    // change.
                    ds.isUnderlineText = false
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spanableStr
    }


    interface InviteListener {
        fun onInviteClick()
    }

}
