/*
 * Shows a ranked list of entries for the user whose id arrives in the intent, under a title built
 * from that user's nickname. onCreate checks the id, then posts onChange, which sizes the status
 * bar spacer, wires the back button, registers a user-info callback and calls loadCavaliers.
 * loadCavaliers attaches the adapter and registers a callback that sorts each delivered list by
 * point, highest first, and hands it to the adapter. The adapter keeps at most 20 entries plus a
 * footer entry, and the view holder styles the first three rows differently. CavalierLauncher
 * builds the intent this activity reads.
 */
package com.galleza.soulmatch.user.cavalier

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.repository.entity.UserCavalierEntity
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.avatar
import com.galleza.windmoon.cavaliers
import com.galleza.windmoon.dpToPxFloat
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.prepareForClick
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.user
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CavalierActivity : BaseActivity() {

    companion object

    /**
     * Created on first access, which happens in onChange, so it only ever sees an id that passed
     * the positive-id check in onCreate.
     */
    val viewModel by lazy { UserRepository.getInstance(userIdExtra()) }

    private val layoutManager by lazy { SafeLinearLayoutManager(this) }

    private val adapter by lazy { CavalierAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // userIdExtra returns 0 when the extra is missing. A missing or non-positive id finishes
        // before any layout is set, and the lazy viewModel is never created.
        if (userIdExtra() <= 0) {
            finish()
        } else {
            setContentView(R.layout.activity_cavalier)
            // Posting defers onChange until the decor view's queue runs it, after setContentView,
            // so every findViewById in onChange and loadCavaliers finds the inflated layout.
            window.decorView.post { onChange() }
        }
    }

    override fun isStatusBarColorTransparent() = true

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTracer.windowFocusChanged(this, hasFocus)
    }

    /**
     * The key must match the one CavalierLauncher.start writes with putExtra.
     */
    private fun userIdExtra() = intent.getIntExtra("user_id", 0)

    @SuppressLint("SetTextI18n")
    private fun onChange() {

        // set status-bar height
        findViewById<Space>(R.id.statusBarSpace).apply {
            // Pairs with isStatusBarColorTransparent returning true: the spacer takes the status
            // bar's height by changing the existing layout params in place.
            layoutParams.height = getStatusBarHeight()
        }

        // binding back image listener
        findViewById<ImageView>(R.id.titleBack).apply {
            prepareForClick()
            setOnClickListener(TitleBackClickListener(this@CavalierActivity))
        }

        // binding user info change
        viewModel.user(this) {
            // A null value is ignored, so the title keeps whatever text it had.
            it?.let {
                // binding user info
                findViewById<TextView>(R.id.titleName).apply {
                    // The nickname goes through ellipsizeWith(12) before the fixed suffix is
                    // appended.
                    text = "${it.user.nick.ellipsizeWith(12)}的亲密榜单"
                }
            }
        }

        loadCavaliers()
    }

    private fun loadCavaliers() {
        findViewById<SmartRefreshLayout>(R.id.cavalierRefreshLayout).apply {
            XI(false)
            onServiceConnected(false)
        }
        findViewById<RecyclerView>(R.id.cavalierRecyclerView).apply {
            layoutManager = this@CavalierActivity.layoutManager
            adapter = this@CavalierActivity.adapter
        }
        viewModel.cavaliers(this) {
            // A null list is ignored and the adapter keeps its current rows.
            it?.let { wrapper ->
                findViewById<SmartRefreshLayout>(R.id.cavalierRefreshLayout).apply {
                    if (`XI$K0`()) {
                        handleMessage(0)
                    }
                }
                // Sorting must happen before setCavaliers, because that method keeps only the
                // first 20 entries. For example, points 5, 9 and 7 arrive as 9, 7, 5, so the cap
                // keeps the 20 highest.
                adapter.setCavaliers(wrapper.cavaliers.sortedWith(PointComparator()))
                // A full refresh is used because setCavaliers replaces the whole list.
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Both arguments are cast to UserCavalierEntity, so any other element type throws. Comparing
     * o2 against o1 reverses the natural order, which gives a descending sort by point.
     */
    private class PointComparator<T> : Comparator<T> {
        override fun compare(o1: T, o2: T) =
            compareValues((o2 as UserCavalierEntity).point, (o1 as UserCavalierEntity).point)
    }

    class CavalierLauncher(private val context: Context, private val userId: Int) {

        fun start() {
            Intent(context, CavalierActivity::class.java).apply {
                putExtra("user_id", userId)
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                // CLEAR_TOP is added only in that same case.
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
            }.let {
                context.startActivity(it)
            }
        }
    }

    /**
     * Holds the activity so the click can call onBackPressed on it.
     */
    private class TitleBackClickListener(private val activity: CavalierActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            // When shouldThrottle returns true, the click is dropped.
            if (view.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                activity.onBackPressed()
            }.attachNodeHost(view)
        }
    }

    inner class CavalierAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val items = arrayListOf<UserCavalierEntity>()

        override fun getItemCount() = items.size

        // -1 marks the footer row
        override fun getItemViewType(position: Int): Int {
            // A row whose targetId is zero or below gets type -1. setCavaliers appends such a row
            // as the last item.
            val item = items[position]
            return if (item.targetId <= 0) -1 else 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Every type other than -1 gets the ranked-row holder.
            return if (viewType != -1) {
                CavalierViewHolder.createViewHolder(parent)
            } else {
                FooterViewHolder.createViewHolder(parent)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is CavalierViewHolder) {
                holder.bind(position, items[position]);
            } else if (holder is FooterViewHolder) {
                holder.bind(items[position].total)
            }
        }

        /**
         * Replaces the contents each time it is called. For 25 input entries, the first 20 are
         * kept and a footer is appended, giving getItemCount 21. An empty input leaves zero items,
         * adds no footer and shows the empty view.
         */
        fun setCavaliers(cavaliers: List<UserCavalierEntity>) {
            items.clear()
            if (cavaliers.size <= 20) {
                items.addAll(cavaliers)
            } else {
                items.addAll(cavaliers.subList(0, 20))
            }
            if (items.isNotEmpty()) {
                // The appended entry is the footer row. It copies total from the first kept entry.
                items.add(UserCavalierEntity().also {
                    it.total = items[0].total
                })
                findViewById<SoulMatchListEmptyView>(R.id.cavalierEmptyView).visibility = View.GONE
            } else {
                findViewById<SoulMatchListEmptyView>(R.id.cavalierEmptyView).visibility = View.VISIBLE
            }
        }
    }

    class CavalierViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Views are looked up once per holder and reused across binds.
         */
        private val crownView: ImageView = itemView.findViewById(R.id.cavalierCrown)

        private val rankCrownView: ImageView = itemView.findViewById(R.id.rankCrown)

        private val rankText: TextView = itemView.findViewById(R.id.cavalierRank)

        private val ringView: View = itemView.findViewById(R.id.cavalierRing)

        private val avatarView: SafetySimpleDraweeView = itemView.findViewById(R.id.cavalierAvatar)

        private val nickText: TextView = itemView.findViewById(R.id.cavalierNick)

        private val valueText: TextView = itemView.findViewById(R.id.cavalierValue)

        companion object {
            fun createViewHolder(parent: ViewGroup) = CavalierViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_user_cavalier, parent, false)
            )
        }

        @SuppressLint("SetTextI18n")
        fun bind(position: Int, cavalier: UserCavalierEntity) {
            avatarView.avatar(cavalier.portrait, cavalier.gender, true)
            val roundingParams = (avatarView.hierarchy as GenericDraweeHierarchy).roundingParams
            // If roundingParams is null, the border step is skipped.
            roundingParams?.setBorder(Color.parseColor("#66999999"), 0.5f.dpToPxFloat())

            // Positions 0, 1 and 2 get gold, silver and copper art. Every other position clears
            // both views, because recycled holders would otherwise keep a medal from an earlier
            // bind.
            when (position) {
                0 -> {
                    rankCrownView.setImageResource(R.drawable.ic_rank_crown_gold)
                    ringView.setBackgroundResource(R.drawable.shape_cavalier_ring_gold)
                }
                1 -> {
                    rankCrownView.setImageResource(R.drawable.ic_rank_crown_silver)
                    ringView.setBackgroundResource(R.drawable.shape_cavalier_ring_silver)
                }
                2 -> {
                    rankCrownView.setImageResource(R.drawable.ic_rank_crown_copper)
                    ringView.setBackgroundResource(R.drawable.shape_cavalier_ring_copper)
                }
                else -> {
                    rankCrownView.setImageDrawable(null)
                    ringView.background = null
                }
            }
            // The first three rows get white 12sp regular text. Only position 0 gets the rank_1
            // crown. Later rows reset to dark 20sp bold text with no crown. Both branches set
            // every property so that recycled holders carry nothing over.
            if (position < 3) {
                rankText.setTextColor(Color.WHITE)
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                rankText.typeface = Typeface.DEFAULT
                crownView.setImageResource(if (position == 0) R.drawable.ic_cavalier_rank_1
                else R.drawable.ic_cavalier_rank_default)
            } else {
                rankText.setTextColor(Color.parseColor("#ff333333"))
                rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                rankText.typeface = Typeface.DEFAULT_BOLD
                crownView.setImageDrawable(null)
            }
            // The shown rank is 1-based, so position 4 displays "5".
            rankText.text = "${position + 1}"
            nickText.text = cavalier.nick.ellipsizeWith(12)
            valueText.text = "亲密度 ${cavalier.value}"

            itemView.prepareForClick()
            // The listener is replaced on every bind so it captures this row's targetId rather
            // than a recycled row's.
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (view.shouldThrottle()) return
                    GlobalScope.launch(Dispatchers.Main) {
                        // Opens the user page for the clicked row's targetId on the main
                        // dispatcher.
                        UserInfoActivity.Builder(
                            view.context,
                            cavalier.targetId
                        ).start()
                    }.attachNodeHost(view)
                }
            })
        }
    }

    class FooterViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        companion object {
            fun createViewHolder(parent: ViewGroup) = FooterViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.footer_cavalier_list, parent, false)
            )
        }

        /**
         * Looked up after the companion is declared, but property initializers still run when each
         * holder is constructed.
         */
        private val textView: TextView = itemView.findViewById(R.id.footerText)

        fun bind(total: Int) {
            // The text is fixed and matches the 20-entry cap in setCavaliers.
            textView.text = "最多展示前20名"
        }
    }
}
