/*
 * Shows a user's voice cards in a three-column grid, fed by the card LiveData of a
 * UserInfoViewModel taken from the hosting Context. The view is its own LifecycleOwner: before the
 * first attach its registry is INITIALIZED, so the observer set up in init gets nothing until the
 * view is attached. Each emitted list is mapped to VoiceCardBean models and passed to the inner
 * adapter. On the owner's own page, the adapter appends an "add card" placeholder while there are
 * fewer than nine cards. Tapping a card opens CardActivity with all real cards, and tapping the
 * placeholder opens card creation after link checks.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.CardActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.BackgroundType
import com.galleza.soulmatch.bean.CardBean
import com.galleza.soulmatch.bean.CardStatus
import com.galleza.soulmatch.bean.VoiceCardBean
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.viewmodel.UserInfoViewModel
import com.galleza.soulmatch.voice.VoiceCardCreateActivity
import com.galleza.windmoon.LinkChecker
import com.galleza.windmoon.UserInfoScreen.UserInfoViewModelProvider
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.debug
import com.galleza.windmoon.dp
import com.galleza.windmoon.errorLine
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.toModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The host Context must implement UserInfoViewModelProvider. init reads viewModel, so building
 * this view in any other context throws IllegalStateException during construction.
 */
class UserInfoVoiceCardView @JvmOverloads constructor(
        context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attr, defStyleAttr), LifecycleOwner {
    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    private val lifecycleRegistry = LifecycleRegistry(this)
    private val voiceCardRecyclerView: RecyclerView
    private val adapter: VoiceCardAdapter
    /**
     * This is a getter, not a cached field, so the provider is looked up again on every access.
     */
    private val viewModel: UserInfoViewModel
        get() = (context as? UserInfoViewModelProvider)?.userInfoViewModel ?: throw IllegalStateException("UserInfoVoiceCardView: context use this view need implement " +
                "UserInfoViewModelProvider")

    init {
        // Inflating with this as the root attaches the layout's children to this FrameLayout,
        // which must happen before the findViewById calls below.
        View.inflate(context, R.layout.view_user_page_voice_card, this)
        voiceCardRecyclerView = findViewById(R.id.voiceCardRecyclerView)
        voiceCardRecyclerView.run {
            // The span count of 3 must match SpacingItemDecoration, which picks each column from
            // position % 3.
            layoutManager = GridLayoutManager(context, 3)
            addItemDecoration(SpacingItemDecoration())
        }
        adapter = VoiceCardAdapter()
        voiceCardRecyclerView.adapter = adapter

        viewModel.card.observe(this) {
            // An empty list never calls showList, so the RecyclerView keeps whatever visibility it
            // already had.
            if (it.isEmpty()) {
                refreshEmptyState()
            } else {
                showList()
                adapter.setCards(it.map { card ->
                    card.toModel()
                })
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // RESUMED makes the LiveData observer active once the view is on a window.
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDetachedFromWindow() {
        // Dropping only to STARTED keeps the observer active even while detached, because LiveData
        // treats STARTED as active.
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        super.onDetachedFromWindow()
    }

    private fun refreshEmptyState() {
        // On someone else's page, the empty view is shown and the adapter is emptied with no
        // placeholder. On the user's own page, setCards with an empty list leaves just the add
        // item, because 0 < 9.
        if (viewModel.isWatchOther) {
            findViewById<SoulMatchListEmptyView>(R.id.voiceCardEmptyView)
                    .visibility = View.VISIBLE
            adapter.clearCards()
            findViewById<SoulMatchListEmptyView>(R.id.voiceCardEmptyView)
                    .setTitle(resources.getString(R.string.user_page_no_voice_card_other_text))
            findViewById<SoulMatchListEmptyView>(R.id.voiceCardEmptyView)
                    .setSubTitle(resources.getString(R.string.user_page_no_voice_card_other_sub_text))
        } else {
            adapter.setCards(listOf())
        }
    }

    private fun showList() {
        voiceCardRecyclerView.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the empty view's space in the layout.
        findViewById<SoulMatchListEmptyView>(R.id.voiceCardEmptyView).visibility = View.INVISIBLE
    }

    private inner class VoiceCardAdapter : RecyclerView.Adapter<ViewHolder>() {
        /**
         * May end with one createDefault() sentinel that stands for the add item.
         */
        private val items = ArrayList<VoiceCardBean>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Type 0 is a voice card, and any other type inflates the add item.
            return when (viewType) {
                0 -> {
                    VoiceCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout
                            .item_user_page_voice, parent, false))
                }
                else -> {
                    AddCardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout
                            .item_user_page_add, parent, false))
                }
            }
        }

        override fun getItemCount(): Int {
            return items.count()
        }

        // 1 marks the trailing "add card" item, 0 a voice card
        override fun getItemViewType(position: Int): Int {
            // The placeholder is matched with == against a freshly created default bean, so any
            // item equal to that default renders as the add item.
            return when (items[position]) {
                VoiceCardBean.createDefault() -> {
                    1
                }
                else -> {
                    0
                }
            }
        }

        fun setCards(list: List<VoiceCardBean>) {
            items.clear()
            items.addAll(list)
            // Example: 8 cards on the user's own page give 9 items including the placeholder,
            // while 9 cards give no placeholder. Another user's page never gets one.
            if (items.size < 9 && !viewModel.isWatchOther) {
                items.add(VoiceCardBean.createDefault())
            }
            notifyDataSetChanged()
        }

        fun clearCards() {
            items.clear()
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            when (holder) {
                is VoiceCardViewHolder -> {
                    // The add item has nothing to bind.
                    holder.bind(items[position])
                }
                else -> {
                    // Nop
                }
            }
        }

        private inner class VoiceCardViewHolder(itemView: View) : ViewHolder(itemView) {
            private val backgroundView: SimpleDraweeView = itemView.findViewById(R.id.voice_card_background)
            private val checkingView: View = itemView.findViewById(R.id.voice_card_checking)
            private val tagView: TextView = itemView.findViewById(R.id.voice_card_tag)
            private val recommendView: TextView = itemView.findViewById(R.id.voice_card_recommend)
            private val playIcon: View = itemView.findViewById(R.id.voice_card_play_icon)

            init {
                itemView.installAccessibilityClick()
                itemView.setOnClickListener { view ->
                    if (view.shouldThrottle()) {
                        return@setOnClickListener
                    }
                    // The coroutine runs on the main thread and is tied to the clicked view
                    // through bindToView. Rapid repeat taps are dropped by shouldThrottle first.
                    GlobalScope.launch(Dispatchers.Main) {
                        // The placeholder is filtered out, and it only ever sits last, so
                        // adapterPosition is also this card's index in toList. That is why it
                        // works as CardActivity's start index.
                        val toList =
                                items.filter { it != VoiceCardBean.createDefault() }.map {
                                    CardBean(it)
                                }
                        debug("isEmpty=${toList.size}".formatLogMessage())
                        if (toList.isNotEmpty()) {
                            CardActivity.CardLauncher(view.context, viewModel.userId, toList.toTypedArray(), viewModel.glue.getUserModel()?.toModel(), adapterPosition).start()
                        }
                    }.bindToView(view)
                }
            }

            fun bind(bean: VoiceCardBean) {
                playIcon.visibility = View.VISIBLE
                tagView.visibility = View.VISIBLE

                // The recommend badge needs isRecommend == 1, the user's own page, and a status
                // other than CHECKING.
                if (bean.isRecommend == 1 && !viewModel.isWatchOther && bean.status != CardStatus.CHECKING.type) {
                    // 推荐卡片
                    recommendView.visibility = View.VISIBLE
                } else {
                    recommendView.visibility = View.GONE
                }

                // Video backgrounds show their cover image rather than backgroundUrl.
                if (bean.backgroundType == BackgroundType.VIDEO.type) {
                    backgroundView.setImageURI(bean.coverUrl)
                } else {
                    backgroundView.setImageURI(bean.backgroundUrl)
                }

                if (bean.status == CardStatus.CHECKING.type) {
                    checkingView.visibility = View.VISIBLE
                } else {
                    // INVISIBLE keeps the overlay's layout space, so cards keep the same size
                    // whether checking or not.
                    checkingView.visibility = View.INVISIBLE
                }
                checkingView.requestLayout()
                tagView.text = bean.tagTitle
                // A gradient is built only when both tag colors are present.
                if (!(bean.tagStartColor == null || bean.tagEndColor == null)) {
                    // Index 0 takes tagStartColor and index 1 takes tagEndColor. If either string
                    // fails Color.parseColor, both fall back to 0, which is fully transparent.
                    val colors = try {
                        (0..1).map { i ->
                            when (i) {
                                1 -> {
                                    Color.parseColor(bean.tagEndColor)
                                }
                                else -> Color.parseColor(bean.tagStartColor)
                            }
                        }.toIntArray()
                    } catch (e: Exception) {
                        errorLine("color parse fail", e)
                        IntArray(2) {
                            0
                        }
                    }
                    tagView.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                            colors).apply {
                        // GradientDrawable reads eight radii as x/y pairs for top-left, top-right,
                        // bottom-right and bottom-left. Indices 2, 3, 6 and 7 round only the
                        // top-right and bottom-left corners, by 5dp.
                        cornerRadii = (0..7).map { i ->
                            when (i) {
                                2, 3, 6, 7 -> 5.dp.toFloat()
                                else -> 0f
                            }
                        }.toFloatArray()
                    }

                } else {
                    // When either color is missing, the background is cleared so that a recycled
                    // holder does not keep the previous card's gradient.
                    tagView.background = null
                    errorLine("c: ${bean.tagStartColor} tagEndColor: ${bean.tagEndColor}".formatLogMessage())
                }
            }
        }

        private inner class AddCardViewHolder(itemView: View) : ViewHolder(itemView) {
            init {
                itemView.installAccessibilityClick()
                itemView.setOnClickListener { view ->
                    if (view.shouldThrottle()) {
                        return@setOnClickListener
                    }
                    GlobalScope.launch(Dispatchers.Main) {
                        // Card creation opens only when LinkChecker.linkCheck() returns true and
                        // VideoLinkOne2OneActivity.ensureNotLinking() returns false.
                        if (LinkChecker.linkCheck() && !VideoLinkOne2OneActivity.ensureNotLinking()) {
                            VoiceCardCreateActivity.Builder(view.context, true).show()
                        }
                    }.bindToView(view)
                }
            }
        }
    }

    private class SpacingItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
        ) {
            // A view being removed can report NO_POSITION (-1). In Kotlin, -1 % 3 is -1, so no
            // branch below matches and only the bottom offset is applied.
            val position = parent.getChildAdapterPosition(view)
            //item 位于第1项的位置为 position = 0（从0开始计算）
            //咱们这个项目中一行有3个item，所以position % 3 包含了 0、1、2这三个值
            outRect.bottom = 15.dp
            // Every column gets 8dp of horizontal inset in total: the left column takes it all on
            // the right, the middle splits it 4dp and 4dp, and the right column takes it all on
            // the left. This keeps the three item widths equal.
            when(position % 3) {
                0 -> {
                    //0 代表着第1项，是最左边的item
                    outRect.right = 4.dp*2
                }
                1 -> {
                    //1 代表着第2项，是中间的item
                    outRect.left = 4.dp
                    outRect.right = 4.dp
                }
                2 -> {
                    //2 代表着第3项，是最右边的item
                    outRect.left = 4.dp*2
                }
            }
        }
    }
}
