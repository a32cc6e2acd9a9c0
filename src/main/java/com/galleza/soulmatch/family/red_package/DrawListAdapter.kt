/*
 * Feeds the dialog's draw records to a RecyclerView: getItemCount reports the size of
 * bean.drawList, createHolder inflates a row into a RecordViewHolder, and bindHolder hands that
 * holder the entry at each position. viewType is never read, so all rows share one layout.
 */
package com.galleza.soulmatch.family.red_package

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.family.http.ApiChatGroupRedPackInfoBean
import com.galleza.windmoon.MethodTrace

class DrawListAdapter(
    private val layout: FrameLayout,
    private val dialog: RedPackageOpenDialog,
    private val bean: ApiChatGroupRedPackInfoBean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        MethodTrace.enter(3520)
        return createHolder(parent, viewType).apply {
            MethodTrace.exit(3520)
        }
    }

    override fun getItemCount(): Int {
        MethodTrace.enter(3522)
        // apply returns the Int unchanged, so the exit trace runs after the size has been read.
        return bean.drawList.size.apply {
            MethodTrace.exit(3522)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        MethodTrace.enter(3528)
        // The cast holds because onCreateViewHolder only ever returns the RecordViewHolder built
        // by createHolder.
        bindHolder(holder as RedPackageOpenDialog.RecordViewHolder, position)
        MethodTrace.exit(3528)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): RedPackageOpenDialog.RecordViewHolder {
        MethodTrace.enter(3519)
        // Rows are inflated with the layout's context; the detail container found inside it only
        // supplies layout params, and RecyclerView attaches the row itself.
        return RedPackageOpenDialog.RecordViewHolder(
            LayoutInflater.from(layout.context)
                .inflate(
                    R.layout.item_red_package_draw,
                    layout.findViewById<ConstraintLayout>(R.id.redPackageDetailLayout),
                    false
                )
        ).apply {
            MethodTrace.exit(3519)
        }
    }

    fun bindHolder(holder: RedPackageOpenDialog.RecordViewHolder, position: Int) {
        MethodTrace.enter(3526)
        // The index comes from the range set by getItemCount.
        holder.bindDraw(bean.drawList[position])
        MethodTrace.exit(3526)
    }
}
