/*
 * Pages a two-level gift list: each inner list becomes one page shown as a four-column grid of
 * GiftItemViewHolder cells. Selection is shared across all pages through selectedGift and
 * selectedHolder; every cell reports taps to onSelectItem, which moves the highlight and passes
 * the gift to onGiftSelected. setGifts supplies the data and preselects the first gift, and the
 * grid adapter re-selects that gift when its cell is bound.
 */
package com.galleza.windmoon

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.bean.GiftBean

class GiftPagerAdapter(private val onGiftSelected: (GiftBean) -> Unit) : PagerAdapterBase() {

    /**
     * One entry per page; getCount and instantiateItem index into it by pager position.
     */
    private val gifts = ArrayList<List<GiftBean>>()
    /**
     * The last highlighted holder, kept so the next selection can clear its highlight.
     */
    private var selectedHolder: GiftItemViewHolder? = null
    var selectedGift: GiftBean? = null
        private set

    init{MethodTrace.enter(9446)
    MethodTrace.exit(9446)}

    fun setGifts(giftList: List<List<GiftBean>>){
        MethodTrace.enter(9439)
        gifts.clear()
        gifts.addAll(giftList)
        try {
            // Preselects the first gift of the first page; if the outer list or the first page is
            // empty, the exception is swallowed and selectedGift keeps its previous value.
            selectedGift = giftList[0][0]
        }catch (e: IndexOutOfBoundsException){}
        notifyDataSetChanged()

        MethodTrace.exit(9439)
    }

    override fun getItemPosition(obj: Any): Int {
        MethodTrace.enter(9440)
        MethodTrace.exit(9440)
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every existing page is
        // destroyed and rebuilt from the new gifts.
        return -2
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        MethodTrace.enter(9441)
        // Page keys are the RecyclerViews themselves, as returned by instantiateItem, so comparing
        // references identifies the page.
        val result = view == any
        MethodTrace.exit(9441)
        return result
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        MethodTrace.enter(9442)
        // Each page gets its own four-column grid; overscroll effects are turned off below.
        val layoutManager = GridLayoutManager(container.context, 4)
        val recyclerView = RecyclerView(container.context)
        recyclerView.run {
            this.layoutManager = layoutManager
            layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }
        recyclerView.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        val giftList = gifts[position]

        // Binding ::onSelectItem routes the cells of every page to the same selection handler.
        val adapter = GiftGridAdapter(giftList, ::onSelectItem)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
        container.addView(recyclerView)
        MethodTrace.exit(9442)
        return recyclerView
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        MethodTrace.enter(9443)
        // The key is the page view returned by instantiateItem, so it is cast back to View and
        // detached.
        container.removeView(view as View)
        MethodTrace.exit(9443)
    }

    override fun getCount(): Int {
        MethodTrace.enter(9444)
        val size = gifts.size
        MethodTrace.exit(9444)
        return size
    }

    private fun onSelectItem(bean: GiftBean, query: GiftItemViewHolder) {
        MethodTrace.enter(9445)
        selectedGift = bean
        // The old holder is cleared before the new one is highlighted, so selecting the same
        // holder again leaves it highlighted. Example: tapping B while A is selected stops A's
        // animation, starts B's and reports B.
        selectedHolder?.updateSelection(false)
        query.updateSelection(true)
        selectedHolder = query
        onGiftSelected(bean)
        MethodTrace.exit(9445)
    }

    /**
     * Declared inner so onBindViewHolder can read the outer selectedGift; its gifts parameter
     * shadows the outer page list and holds just this page.
     */
    inner class GiftGridAdapter(private val gifts: List<GiftBean>, private val onSelect: (GiftBean, GiftItemViewHolder) -> Unit) : RecyclerView.Adapter<GiftItemViewHolder>() {

        init {
            MethodTrace.enter(9530)
            MethodTrace.exit(9530)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftItemViewHolder {
            MethodTrace.enter(9521)
            val query = GiftItemViewHolder.create(parent, onSelect)
            MethodTrace.exit(9521)
            return query
        }

        override fun getItemCount(): Int {
            MethodTrace.enter(9524)
            val size = gifts.size
            MethodTrace.exit(9524)
            return size
        }

        override fun onBindViewHolder(holder: GiftItemViewHolder, position: Int) {
            MethodTrace.enter(9527)
            // notify is true for the gift matching selectedGift by id, so bind calls onSelectItem,
            // which re-highlights that cell and reports the gift to onGiftSelected again each time
            // it is bound.
            holder.bind(gifts[position], gifts[position].id == selectedGift?.id)
            MethodTrace.exit(9527)
        }
    }
}

/** The pager adapter base, under the name the gift pager extends. */
typealias PagerAdapterBase = androidx.viewpager.widget.PagerAdapter
