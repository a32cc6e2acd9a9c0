/*
 * Puts header views ahead of a subclass's rows in one adapter; each position maps either to a
 * header index or, after subtracting the header count, to a real-row position, and a header's view
 * type encodes its index.
 */
package com.galleza.windmoon

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter whose header views come before its real rows. Subclasses give the rows through the
 * *Real* methods with positions counted from the first real row; header view types are negative.
 */
abstract class HeaderRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headers = ArrayList<View>()

    abstract fun getRealItemCount(): Int

    abstract fun getRealItemViewType(i: Int): Int

    abstract fun onCreateRealViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder

    abstract fun onBindRealViewHolder(holder: RecyclerView.ViewHolder, position: Int)

    fun containsHeader(view: View): Boolean = headers.contains(view)

    fun addHeader(view: View) {
        headers.add(view)
    }

    fun removeHeader(view: View) {
        headers.remove(view)
    }

    override fun getItemCount(): Int = headers.size + getRealItemCount()

    /**
     * With 2 headers, position 0 gives type -1, position 1 gives -2, and position 3 gives
     * getRealItemViewType(1).
     */
    override fun getItemViewType(position: Int): Int =
        if (position < headers.size) -1 - position else getRealItemViewType(position - headers.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType < 0) {
            // -1 - viewType turns the type back into the header index, so type -2 gives index 1.
            val header = headers[-1 - viewType]
            (header.parent as? ViewGroup)?.removeView(header)
            return object : RecyclerView.ViewHolder(header) {}
        }
        return onCreateRealViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header holders get no binding.
        if (position >= headers.size) onBindRealViewHolder(holder, position - headers.size)
    }
}
