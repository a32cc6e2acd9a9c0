/*
 * Shows gifts in a paged grid of two rows by four columns and tracks one selected gift along with
 * its highlighted holder. setGiftList reorders the flat list into pages padded with nulls, and
 * allGifts keeps the unpadded list so pages can be rebuilt. updateGiftBagItem applies a send
 * result to the selected gift, dropping it at zero count, and otherwise reloads the bag from the
 * server. Empty view and indicator toggle only after setEmptyAndIndicator.
 */
package com.galleza.windmoon

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.http.GiftBagSendItem
import com.galleza.soulmatch.view.recyclerview.gridpager.indicator.BasePageIndicator

/**
 * select receives the gift each time a cell is tapped, after the highlight has moved to that cell.
 */
class GiftBagAdapter(val select: (GiftBean) -> Unit) :
    RecyclerView.Adapter<GiftItemViewHolder>() {
    /**
     * Holder currently drawn as selected; cleared on rebinding or when the selected gift is
     * removed.
     */
    private var curHolder: GiftItemViewHolder? = null
    var indicatorView: BasePageIndicator? = null
        private set
    var noDataView: View? = null
        private set
    var curGift: GiftBean? = null
    /**
     * Page-ordered cells the adapter shows, with null slots padding the last page.
     */
    private val gifts = arrayListOf<GiftBean?>()
    private val allGifts = arrayListOf<GiftBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftItemViewHolder {
        val gridPagerViewHolder = GiftItemViewHolder.create(parent) { giftBean, holder ->
            curGift = giftBean

            // The previous holder is cleared before the tapped one is marked, so only one cell
            // stays highlighted.
            curHolder?.updateSelection(false)
            holder.run {
                updateSelection(true)
                curHolder = this
            }
            select(giftBean)
        }
        return gridPagerViewHolder
    }

    override fun getItemCount(): Int {
        return gifts.size
    }

    fun setGiftList(data: List<GiftBean>) {
        allGifts.clear()
        allGifts.addAll(data)
        // An empty list leaves the previous selection untouched.
        if (data.size > 0) {
            curGift = data[0]
        }
        gifts.clear()
        gifts.addAll(toGridPages(data, 2, 4))

        notifyDataSetChanged()
    }

    fun updateGiftBagItem(giftBagItem: GiftBagSendItem) {
        val id = giftBagItem.id
        val gift = curGift
        gift?.run {
            if (id == this.id) {
                //update
                this.startTime = giftBagItem.startTime
                this.endTime = giftBagItem.endTime
                this.count = giftBagItem.count
                // A remaining count only redraws the selected cell; at zero the gift is dropped
                // and pages are rebuilt from allGifts.
                if (giftBagItem.count > 0) {
                    this@GiftBagAdapter.curHolder?.bind(this, true)
                } else {
                    //remove this gift

                    allGifts.remove(this)

                    //reset the select gift
                    curGift = null
                    curHolder = null

                    //reset the gifts list
                    if (allGifts.size == 0) {
                        noDataView?.visibility = View.VISIBLE
                        indicatorView?.visibility = View.INVISIBLE
                        gifts.clear()
                    } else {
                        gifts.clear()
                        gifts.addAll(toGridPages(allGifts, 2, 4))
                    }
                    notifyDataSetChanged()
                    indicatorView?.refresh()
                }

            } else {
                // A result for any gift other than the selected one falls back to a full reload.
                loadGifts()
            }
        }

        if (gift == null) {
            loadGifts()
        }
    }

    private fun loadGifts() {
        ApiRequester.request(GiftService::class.java, {
            it.getBagUserGifts()
        }, {
            it.data!!.gifts.run {
                indicatorView?.visibility =
                        if (this.isEmpty()) View.INVISIBLE else View.VISIBLE


                noDataView?.visibility =
                        if (this.isNotEmpty()) View.INVISIBLE else View.VISIBLE

                // Selection is cleared here; setGiftList then picks the first returned gift, if
                // any.
                curGift = null
                curHolder = null

                setGiftList(this)
                indicatorView?.refresh()
            }
        })
    }

    fun setEmptyAndIndicator(
        emptyView: View,
        indicatorView: BasePageIndicator
    ) {
        this.noDataView = emptyView
        this.indicatorView = indicatorView
    }

    override fun onBindViewHolder(holder: GiftItemViewHolder, position: Int) {
        val gift = gifts[position]
        // A recycled holder drops the highlight of the gift it showed; binding the selected gift
        // below highlights it again and makes it curHolder through the select callback.
        if (curHolder === holder) {
            holder.updateSelection(false)
            curHolder = null
        }
        if (gift != null) {
            holder.itemView.visibility = View.VISIBLE
            holder.bind(gift, gift.id == curGift?.id)
        } else {
            holder.itemView.visibility = View.INVISIBLE
        }
    }

    companion object {
        /**
         * 将传统竖向排列, 转变为横向排列
         */
        @JvmStatic
        fun toGridPages(items: List<GiftBean>, rows: Int, columns: Int): List<GiftBean?> {
            val gridPages = mutableListOf<GiftBean?>()
            // The total is rounded up to whole pages with at least one page, so 10 gifts give 16
            // cells.
            val clipCount = rows * columns
            val srcCount = items.size
            val paddingCount = when {
                srcCount < clipCount -> clipCount// padding 不足一组
                srcCount % clipCount == 0 -> srcCount //正好是整数倍数
                else -> (srcCount / clipCount + 1) * clipCount // padding 多余一组
            }

            for (i in 0 until paddingCount) {
                val pageIndex = i / clipCount
                val innerIndex = i % clipCount

                // With 2 rows and 4 columns, page offsets 0 to 7 take source items
                // 0,4,1,5,2,6,3,7.
                val rawIndex = if (innerIndex % rows == 0) {
                    (pageIndex * clipCount + (innerIndex / 2))
                } else {
                    (pageIndex * clipCount + (innerIndex / 2 + columns))
                }

                // With 10 gifts, page two gets items 8 and 9 at cells 8 and 10 and null everywhere
                // else.
                if (rawIndex in 0 until srcCount) {
                    gridPages.add(items[rawIndex])
                } else {
                    gridPages.add(null)
                }
            }
            return gridPages
        }
    }
}
