/*
 * Shows a list of guard products to invite a peer with and offers a tappable phrase for buying
 * instead. The view inflates its layout into itself and exposes its title, description, list and
 * bottom text widgets through getters. At construction the bottom text gets a sentence plus a
 * clickable phrase that calls buyListener. setData installs a linear layout manager and an
 * InviteAdapter over productBean.guardProducts. Each row shows the product's invite texts. Tapping
 * a row sends a tracking event and asks GuardDialogHelper to invite the peer for that product. The
 * result is then passed to onInviteCallback together with the tapped item.
 */
package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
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
import com.galleza.soulmatch.track.UserGuardInviteDialogClick
import com.galleza.windmoon.GuardDialogHelper
import com.galleza.windmoon.GuardResult
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager

class FemaleGuardianInviteView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    var contentView: View = LayoutInflater.from(context).inflate(R.layout.female_guardian_dialog_invite_layout, this, true)

    private val inviteTitle = contentView.findViewById<AppCompatTextView>(R.id.femaleInviteTitle)
    private val inviteDes = contentView.findViewById<AppCompatTextView>(R.id.femaleInviteDes)
    private val recyclerView = contentView.findViewById<RecyclerView>(R.id.femaleInviteRecyclerView)
    private val inviteButton = contentView.findViewById<AppCompatTextView>(R.id.femaleInvite)

    /**
     * This block runs after the four lookups above, so inviteButton is already set. The
     * buyListener initializer further down runs after this block, which does no harm because the
     * span reads the listener only at tap time.
     */
    init {

        inviteButton.text = getBottomInviteStr()
        // A ClickableSpan receives taps only when its TextView has a link movement method; without
        // this line, the phrase would be inert.
        inviteButton.movementMethod = LinkMovementMethod.getInstance()

    }

    fun getRecyclerView() = recyclerView

    fun getFemaleInviteTitle() = inviteTitle

    fun getFemaleInviteDes() = inviteDes

    fun getFemaleInvite() = inviteButton

    /**
     * Builds the fixed sentence followed by a tappable phrase. The span covers only the appended
     * phrase, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at its edges outside the span.
     */
    private fun getBottomInviteStr(): SpannableStringBuilder {
        val str = "互相守护，爱情更长久哦！"

        return SpannableStringBuilder(str).append("点击购买", object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Nothing happens while buyListener is null, so the owner must assign it after
                // construction for the phrase to do anything.
                buyListener?.onBuyClick()
            }

            // Keeps the default link drawing but overrides the color and removes the underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#FFE797")
                ds.isUnderlineText = false
            }
        }, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    }

    fun setData(ctx: Context, productBean: GuardProductBean, onInviteCallback: (GuardResult<*>, GuardProductItem) -> Unit) {
        recyclerView.layoutManager = SafeLinearLayoutManager(ctx)
        recyclerView.adapter = InviteAdapter(ctx, productBean, onInviteCallback)
    }

    /**
     * Read at tap time by the bottom phrase; replacing it takes effect on the next tap.
     */
    var buyListener: BuyListener? = null

    interface BuyListener {
        fun onBuyClick()
    }

    class InviteAdapter(private val ctx: Context, val productBean: GuardProductBean, private val onInviteCallback: ((GuardResult<*>, GuardProductItem) -> Unit)) : RecyclerView.Adapter<InviteAdapter.InviteViewHolder>() {

        private val productsList = productBean.guardProducts
        private val layoutInflater = LayoutInflater.from(ctx)
        /**
         * Captured once at construction and used as the invited peer for every row.
         */
        val peerUserId = productBean.peerUser.id


        override fun getItemCount() = productsList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InviteViewHolder {
            return InviteViewHolder(layoutInflater.inflate(R.layout.female_invite_item_layout, parent, false))
        }

        override fun onBindViewHolder(holder: InviteViewHolder, position: Int) {
            holder.bind(productsList[position], onInviteCallback)
        }

        inner class InviteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val titleText = itemView.findViewById<AppCompatTextView>(R.id.femaleInviteItemTitle)
            private val contentText = itemView.findViewById<AppCompatTextView>(R.id.femaleInviteItemContent)

            @SuppressLint("SetTextI18n")
            fun bind(item: GuardProductItem, onInviteCallback: ((GuardResult<*>, GuardProductItem) -> Unit)) {
                titleText.text = item.inviteText
                contentText.text = item.invAdditionalText
                // The listener is reassigned on each bind, so recycled rows act on their current
                // item. The tracking event goes out before the invite request. The request's
                // result arrives in the lambda, paired with the tapped item, so the caller knows
                // which product it answers.
                itemView.setOnClickListener {
                    UserGuardInviteDialogClick(UserManager.ins().uid,productBean.peerUser.id, System.currentTimeMillis().toString(),item.productId, GuardDialogHelper.sourceFrom).send()
                    GuardDialogHelper.inviteGuard(UserManager.ins().uid, peerUserId, item.productId) { onInviteCallback(it, item) }
                }
            }
        }
    }

}
