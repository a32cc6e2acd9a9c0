package com.galleza.windmoon

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Job

/** A list row's holder, the base the notification rows share. */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

/** Ties [job] to [view]: it is cancelled when the view is detached. */
fun attachJobToView(job: Job, view: View): NodeHost = job.attachNodeHost(view)
