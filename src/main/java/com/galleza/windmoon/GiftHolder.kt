package com.galleza.windmoon

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.IntimacyProgressGift

/** One unlocked gift of an intimacy stage: its icon and how many there are. */
class GiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(gift: IntimacyProgressGift) {
        itemView.findViewById<SimpleDraweeView>(R.id.ivIntimacyGift).setImageURI(gift.image)
        itemView.findViewById<TextView>(R.id.tvIntimacyGiftCount).text = "x${gift.count}"
    }
}
