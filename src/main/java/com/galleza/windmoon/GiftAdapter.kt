/*
 * Shows a fixed list of intimacy-progress gifts in a RecyclerView, inflating the gift item layout
 * per row and handing each position's gift to GiftHolder.bind.
 */
package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.IntimacyProgressGift

class GiftAdapter(private val gifts: List<IntimacyProgressGift>) :
    RecyclerView.Adapter<GiftHolder>() {

   override fun onBindViewHolder(holder: GiftHolder, position: Int) {
      holder.bind(gifts[position])
   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder {
      // attachToRoot is false because RecyclerView attaches the returned view itself.
      val view = LayoutInflater.from(parent.context)
         .inflate(R.layout.item_im_intimacy_progress_gift, parent, false)
      return GiftHolder(view)
   }

   override fun getItemCount(): Int {
      return gifts.size
   }
}
