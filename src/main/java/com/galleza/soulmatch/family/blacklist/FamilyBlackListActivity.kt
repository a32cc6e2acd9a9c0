/*
 * Shows one family's blacklist as a paged, refreshable list and lets the user remove members from
 * it. onCreate wires the views, then readFamilyId takes the family id from the launching Intent
 * and runs the first refreshData. refreshData replaces the whole list from offset 0, and loadMore
 * appends the next page, using the current row count as the offset. MemberAdapter holds the rows
 * and binds each one through MemberViewHolder. A long press on a row opens a dialog whose confirm
 * button calls removeFromBlacklist and then refreshes the list.
 */
package com.galleza.soulmatch.family.blacklist

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.GenderAndAgeView
import com.galleza.soulmatch.MedalView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.view.ErrorView
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.FailureCallback
import com.galleza.windmoon.FamilyApiService
import com.galleza.windmoon.TraceLog
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ageOf
import com.galleza.windmoon.bindJobToView
import com.galleza.windmoon.ellipsize
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.isFastClick
import com.galleza.windmoon.loadAvatar
import com.galleza.windmoon.normalizeText
import com.galleza.windmoon.parseBirthday
import com.galleza.windmoon.prepareClick
import com.galleza.windmoon.request
import com.galleza.windmoon.showToast
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.text.SimpleDateFormat
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FamilyBlackListActivity : BaseActivity() {

    /**
     * Built during construction, but setMembers calls findViewById, so it must only receive data
     * after setContentView has run in onCreate.
     */
    private val adapter = MemberAdapter()

    /**
     * Stays -1 until readFamilyId runs; if the Intent has no "family_id" extra, every request is
     * sent with -1.
     */
    private var familyId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        TraceLog.enter(3351)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_family_blacklist)

        // Gives the Space the status bar's height, so the title below it is pushed clear of the
        // status bar, which isStatusBarColorTransparent makes transparent.
        findViewById<Space>(R.id.titleGuideline).layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(this)
                )

        findViewById<RecyclerView>(R.id.familyBlackRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@FamilyBlackListActivity)
            adapter = this@FamilyBlackListActivity.adapter
        }

        findViewById<SmartRefreshLayout>(R.id.familyBlackRefreshLayout).apply {
            setOnRefreshListener {
                TraceLog.enter(3308)
                refreshData()
                TraceLog.exit(3308)
            }
            setOnLoadMoreListener {
                TraceLog.enter(3302)
                loadMore()
                TraceLog.exit(3302)
            }
        }

        // The retry TextView is looked up inside the error view rather than in the whole layout.
        findViewById<ErrorView>(R.id.familyBlackErrorView).apply {
            findViewById<TextView>(R.id.errorRetry).apply {
                prepareClick(this)
                setOnClickListener(RetryClickListener(this@FamilyBlackListActivity))
            }
        }

        findViewById<FrameLayout>(R.id.back).apply {
            prepareClick(this)
            setOnClickListener(BackClickListener(this@FamilyBlackListActivity))
        }

        // Runs last, so the first refreshData response finds the adapter already attached and all
        // listeners set.
        readFamilyId()
        TraceLog.exit(3351)
    }

    private fun readFamilyId() {
        TraceLog.enter(3353)
        familyId = intent.getIntExtra("family_id", -1)
        refreshData()
        TraceLog.exit(3353)
    }

    private fun refreshData() {
        TraceLog.enter(3354)
        request(
                FamilyApiService::class.java,
                {
                    // Offset 0 always asks for the first page, so a refresh replaces the list
                    // instead of extending it.
                    it.getBlacklist(familyId, 0)
                },
                {
                    findViewById<ErrorView>(R.id.familyBlackErrorView).visibility = View.GONE
                    val apiBean = it.data
                    // The hasMore flag is passed to the refresh layout only when the response
                    // carries a data object.
                    if (apiBean != null) {
                        findViewById<SmartRefreshLayout>(R.id.familyBlackRefreshLayout).XI(apiBean.hasMore())
                    }
                    it.data?.list?.let {
                        // An empty list shows the empty view and hides the tips text; a non-empty
                        // list shows the tips, and setMembers then hides the empty view.
                        if (it.isEmpty()) {
                            findViewById<SoulMatchListEmptyView>(R.id.familyBlackEmptyView).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.familyBlacklistTips).visibility = View.GONE
                        } else {
                            findViewById<TextView>(R.id.familyBlacklistTips).visibility = View.VISIBLE
                        }
                        adapter.setMembers(it)
                    }
                },
                onError = FailureCallback {
                    // The error view appears only when the failure argument is null and no rows
                    // are showing, so a failed refresh never hides a list that is already loaded.
                    if (it == null) {
                        if (adapter.itemCount <= 0) {
                            findViewById<ErrorView>(R.id.familyBlackErrorView).visibility = View.VISIBLE
                        }
                    }
                    findViewById<SmartRefreshLayout>(R.id.familyBlackRefreshLayout).handleMessage(0)
                }
        )
        TraceLog.exit(3354)
    }

    private fun loadMore() {
        TraceLog.enter(3356)
        request(
                FamilyApiService::class.java,
                {
                    // The offset is the number of rows already held; with 20 rows loaded, the next
                    // request asks from offset 20.
                    it.getBlacklist(familyId, adapter.itemCount)
                },
                {
                    val apiBean = it.data
                    if (apiBean != null) {
                        findViewById<SmartRefreshLayout>(R.id.familyBlackRefreshLayout).XI(apiBean.hasMore())
                    }
                    it.data?.list?.let {
                        // Only new rows are appended; rows already in the adapter are left as they
                        // are.
                        adapter.addMembers(it)
                    }
                },
                onError = FailureCallback {
                    findViewById<SmartRefreshLayout>(R.id.familyBlackRefreshLayout).`K0$XI`()
                }
        )
        TraceLog.exit(3356)
    }

    override fun onDestroy() {
        TraceLog.enter(3359)
        super.onDestroy()
        TraceLog.exit(3359)
    }

    override fun isStatusBarColorTransparent(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        TraceLog.onWindowFocus(this, hasFocus)
    }

    /**
     * Keeps the Context it is given and uses it to launch the screen with the family id.
     */
    class Builder(context: Context) {
        private val params: Context

        init {
            TraceLog.enter(3341)
            params = context
            TraceLog.exit(3341)
        }

        fun start(familyId: Int) {
            TraceLog.enter(3340)
            val intent = Intent(params, FamilyBlackListActivity::class.java)
            intent.putExtra("family_id", familyId)
            // An Application context has no task of its own, and Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
            if (params is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            params.startActivity(intent)
            TraceLog.exit(3340)
        }
    }

    class RetryClickListener(private val activity: FamilyBlackListActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            TraceLog.enter(3342)
            // Fast repeat taps are ignored; otherwise the reload is launched on the main thread,
            // and the job is passed to bindJobToView together with the tapped view.
            if (isFastClick(v)) {
                TraceLog.exit(3342)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                activity.refreshData()
            }
            bindJobToView(job, v)
            TraceLog.exit(3342)
        }
    }

    class BackClickListener(private val owner: FamilyBlackListActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            TraceLog.enter(3309)
            // Uses the same fast-click check and main-thread launch as RetryClickListener, then
            // passes the back press to the activity.
            if (isFastClick(v)) {
                TraceLog.exit(3309)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                owner.onBackPressed()
            }
            bindJobToView(job, v)
            TraceLog.exit(3309)
        }
    }

    /**
     * An inner class, so it can reach the activity's views; it owns the members list that every
     * bind and offset calculation reads.
     */
    inner class MemberAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<MemberViewHolder>() {
        private val members: ArrayList<FamilyBlackMember>

        init {
            TraceLog.enter(3335)
            members = ArrayList()
            TraceLog.exit(3335)
        }

        fun setMembers(members: List<FamilyBlackMember>) {
            TraceLog.enter(3311)
            // The list is cleared and refilled, so after these two lines both size checks below
            // see the same count: an empty result makes the empty view VISIBLE, and any rows make
            // it INVISIBLE.
            this.members.clear()
            this.members.addAll(members)
            findViewById<SoulMatchListEmptyView>(R.id.familyBlackEmptyView).visibility = if (this.members.size <= 0 && members.isEmpty()) View.VISIBLE else View.INVISIBLE
            notifyDataSetChanged()
            TraceLog.exit(3311)
        }

        fun addMembers(members: List<FamilyBlackMember>) {
            TraceLog.enter(3318)
            // New rows start where the old list ended: 20 existing rows plus 10 new ones are
            // reported as 10 rows inserted at position 20, which is positions 20 to 29.
            val top = this.members.size
            this.members.addAll(members)
            notifyItemRangeInserted(top, members.size)
            TraceLog.exit(3318)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
            TraceLog.enter(3322)
            val holder = inflateHolder(parent, viewType)
            TraceLog.exit(3322)
            return holder
        }

        fun inflateHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
            TraceLog.enter(3319)
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_family_black, parent, false)
            val holder = MemberViewHolder(view)
            TraceLog.exit(3319)
            return holder
        }

        override fun getItemCount(): Int {
            TraceLog.enter(3323)
            val size = members.size
            TraceLog.exit(3323)
            return size
        }

        override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
            TraceLog.enter(3329)
            bindIfAttached(holder, position)
            TraceLog.exit(3329)
        }

        // Detached holders are bound later in onViewAttachedToWindow.
        fun bindIfAttached(holder: MemberViewHolder, position: Int) {
            TraceLog.enter(3327)
            // A holder bound while detached is skipped here, and onViewAttachedToWindow binds it
            // later from its current position.
            if (!holder.itemView.isAttachedToWindow) {
                TraceLog.exit(3327)
                return
            }
            bindItem(holder)
            TraceLog.exit(3327)
        }

        override fun onViewAttachedToWindow(holder: MemberViewHolder) {
            TraceLog.enter(3333)
            bindItem(holder)
            TraceLog.exit(3333)
        }

        fun bindItem(holder: MemberViewHolder) {
            TraceLog.enter(3331)
            // adapterPosition is NO_POSITION (-1) when the holder has no valid position, and the
            // range check skips that case as well as any stale index past the end of the list.
            val position = holder.adapterPosition
            if (position in 0 until itemCount) {
                holder.bind(members[position])
            }
            TraceLog.exit(3331)
        }
    }

    /**
     * Nested but not inner, so it keeps only the member and opens that user's profile through
     * UserInfoActivity with member.userId.
     */
    private class MemberClickListener(private val member: FamilyBlackMember) : View.OnClickListener {
        override fun onClick(v: View) {
            TraceLog.enter(3310)
            if (isFastClick(v)) {
                TraceLog.exit(3310)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                UserInfoActivity.Builder(v.context, member.userId).start()
            }
            bindJobToView(job, v)
            TraceLog.exit(3310)
        }
    }

    inner class MemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bind(member: FamilyBlackMember) {
            TraceLog.enter(3294)
            itemView.findViewById<SafetySimpleDraweeView>(R.id.familyBlackAvatar).loadAvatar(member.portrait, member.gender)
            // The nickname is normalized, then cut to 8 characters by ellipsize.
            itemView.findViewById<TextView>(R.id.familyBlackName).text = normalizeText(member.nick).ellipsize(8)
            itemView.findViewById<MedalView>(R.id.familyBlackMedal).setMedal(false, member.isAuthentication(), false)
            val birth = member.birth
            // The age is computed only from a non-blank birth string of at least 10 characters;
            // any other value, including an empty one, shows 18.
            itemView.findViewById<MedalView>(R.id.familyBlackMedal).findViewById<GenderAndAgeView>(R.id.userMadelGenderAndAge)
                    .setGenderAndAge(member.gender, if (birth.isNotBlank() && birth.length >= 10) ageOf(parseBirthday(birth)) else 18)
            itemView.findViewById<MedalView>(R.id.familyBlackMedal).findViewById<GenderAndAgeView>(R.id.userMadelGenderAndAge).visibility = View.VISIBLE
            // blackTime is multiplied by 1000 because Date takes milliseconds, so a blackTime of
            // 1000 becomes Date(1,000,000). SimpleDateFormat formats it with the device's default
            // locale and time zone.
            itemView.findViewById<TextView>(R.id.familyBlackTime).text = "拉黑时间: ${SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(Date(member.blackTime * 1000))}"
            // The listeners are replaced on every bind, so a recycled row always acts on the
            // member it currently shows.
            itemView.apply {
                prepareClick(this)
                setOnClickListener(MemberClickListener(member))
                setOnLongClickListener(MemberLongClickListener(member))
            }
            TraceLog.exit(3294)
        }

        private inner class MemberLongClickListener(private val member: FamilyBlackMember) : View.OnLongClickListener {
            /**
             * Returning true consumes the long press, so the row's click listener does not also
             * open the profile.
             */
            override fun onLongClick(v: View): Boolean {
                TraceLog.enter(3300)
                val job = GlobalScope.launch(Dispatchers.Main) {
                    TraceLog.enter(3355)
                    // Cancel passes a null listener, so it only closes the dialog; confirm goes to
                    // RemoveConfirmClickListener.
                    IkAlertDialog.Builder(v.context)
                            .setTitle("提示")
                            .setMessage("是否将${member.nick}从申请拉黑列表中移除")
                            .setNegativeButton(getString(R.string.cancel), null)
                            .setPositiveButton(getString(R.string.confirm), RemoveConfirmClickListener())
                            .show()
                    TraceLog.exit(3355)
                }
                bindJobToView(job, v)
                TraceLog.exit(3300)
                return true
            }

            /**
             * Sees the enclosing listener's member and the activity's familyId, so it removes
             * exactly the row that was long-pressed.
             */
            inner class RemoveConfirmClickListener : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    TraceLog.enter(3299)
                    request(
                            FamilyApiService::class.java,
                            { it.removeFromBlacklist(familyId, UserManager.ins().uid, member.userId) },
                            { refreshData() },
                            {
                                val message = it.errorMsg
                                // Shows the server's errorMsg when it has text; otherwise it shows
                                // the built-in failure message.
                                showToast(if (message.isNullOrBlank()) "移除拉黑列表失败" else message)
                            }
                    )
                    // The dialog closes right after the request is issued, without waiting for the
                    // result.
                    dialog.dismiss()
                    TraceLog.exit(3299)
                }
            }
        }
    }

    companion object {
        init {
            TraceLog.enter(3362)

            TraceLog.exit(3362)
        }
    }
}
