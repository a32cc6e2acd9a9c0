/*
 * Lists the users who visited the profile in a RecyclerView backed by items. loadPage fetches the
 * next page, using the current row count as the offset, and appends what it gets. Binding the last
 * row posts another loadPage. The loading and hasMore flags turn that call into a no-op while a
 * request is running, and after the server reports no more pages. Tapping a row checks the vip
 * extra that Launcher put in the intent.
 */
package com.galleza.soulmatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.bean.UserAccessBean
import com.galleza.windmoon.AccessApi
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.requestApi

/**
 * Who visited me: the users who opened my profile, newest first, loaded page by page as the list
 * is scrolled to its end. Only a VIP can open a visitor's profile from here.
 */
class UserWatchMeActivity : BaseActivity() {

    private val items = ArrayList<UserAccessBean>()
    private val adapter = VisitorAdapter()
    /**
     * Starts true so the first load runs; a page without more, or a null page, sets it false and
     * no further page is requested.
     */
    private var hasMore = true
    /**
     * Set before the request and cleared in onComplete, so the last row's posted loadPage cannot
     * start a second request meanwhile.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_watch_me)
        findViewById<RecyclerView>(R.id.userWatchMeRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@UserWatchMeActivity)
            adapter = this@UserWatchMeActivity.adapter
        }
        loadPage()
    }

    /** Asks for the page after the rows already shown; one request at a time, none after the last page. */
    private fun loadPage() {
        if (loading || !hasMore) return
        loading = true
        // The offset is items.size: after a first page of 20 rows, the next request asks from 20.
        requestApi(AccessApi::class.java, { apiUserAccessList(UserManager.ins().uid, items.size) }, { result ->
            val page = result.data
            hasMore = page?.hasMore() == true
            page?.accessList?.let { rows ->
                val start = items.size
                items.addAll(rows)
                // Only the new range is notified: 20 existing rows plus 15 new ones insert
                // positions 20 to 34.
                adapter.notifyItemRangeInserted(start, rows.size)
            }
            // Checked on every result, so the empty view shows only when no rows exist at all,
            // including after a null first page.
            findViewById<View>(R.id.userWatchMeEmpty).visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        }, onComplete = { loading = false })
    }

    private fun onVisitorClick(visitor: UserAccessBean) {
        // A missing extra counts as not VIP.
        if (intent.getBooleanExtra(EXTRA_VIP, false)) {
            UserInfoActivity.Builder(this, visitor.user.userId).start()
        } else {
            ToastUtils.show("开通会员后可查看访客主页")
        }
    }

    private inner class VisitorAdapter : RecyclerView.Adapter<VisitorHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            VisitorHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_watch_me, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VisitorHolder, position: Int) {
            val visitor = items[position]
            holder.avatar.setImageURI(visitor.user.portrait)
            holder.nick.text = visitor.user.nick
            holder.times.text = "看过你${visitor.times}次 · ${visitor.lastAccessTime}"
            holder.itemView.setOnClickListener { onVisitorClick(visitor) }
            if (position == items.size - 1) {
                // Posted instead of called during binding, so inserts are not notified while
                // RecyclerView is still laying out.
                holder.itemView.post { loadPage() }
            }
        }
    }

    private class VisitorHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: SimpleDraweeView = view.findViewById(R.id.userWatchMeAvatar)
        val nick: TextView = view.findViewById(R.id.userWatchMeNick)
        val times: TextView = view.findViewById(R.id.userWatchMeTimes)
    }

    /** Opens the page; [vip] decides whether visitors' profiles can be opened from it. */
    class Launcher(private val context: Context, private val vip: Boolean) {
        fun launch() {
            val intent = Intent(context, UserWatchMeActivity::class.java).putExtra(EXTRA_VIP, vip)
            // A context that is not an activity has no task to start into, so the new-task flag is
            // required.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    companion object {
        private const val EXTRA_VIP = "vip"
    }
}
