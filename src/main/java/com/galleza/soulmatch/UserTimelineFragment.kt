/*
 * Shows one user's timeline of posts in a vertical list, either the viewer's own or another
 * user's, based on viewModel.isWatchOther from the activity-scoped UserInfoViewModel. The fragment
 * hands viewModel.timeline to TimelineListObserver and uses TimelineAdapter, which computes list
 * diffs off the main thread and binds each PostViewHolder when its view attaches to the window. A
 * holder fills the post's text, media, time line and counts directly. It also observes the shared
 * user, family and relation LiveData through its own ItemLifecycle, so those observers follow the
 * item view. When scrolling stops, the posts then laid out are reported through PostPresentTrack.
 */
package com.galleza.soulmatch

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.family.bean.FamilyDetailModel
import com.galleza.soulmatch.family.bean.FamilyLevelBean
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.soulmatch.repository.user.UserRelationWrapper
import com.galleza.soulmatch.track.PostBasic
import com.galleza.soulmatch.track.PostPresentTrack
import com.galleza.soulmatch.view.NoScrollGridView
import com.galleza.soulmatch.viewmodel.UserInfoViewModel
import com.galleza.windmoon.AdapterUpdateCallback
import com.galleza.windmoon.CenteredImageSpan
import com.galleza.windmoon.DiffExecutors
import com.galleza.windmoon.DifferConfig
import com.galleza.windmoon.ItemLifecycle
import com.galleza.windmoon.ListDiffer
import com.galleza.windmoon.PostActionHelper
import com.galleza.windmoon.SystemBarStyle
import com.galleza.windmoon.applyVipStyle
import com.galleza.windmoon.bind
import com.galleza.windmoon.bindGreetClick
import com.galleza.windmoon.clear
import com.galleza.windmoon.AgeUtil
import com.galleza.windmoon.ItemSelector
import com.galleza.windmoon.UserModelMapper
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.ellipsize
import com.galleza.windmoon.ScreenUtils.getScreenWidth
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.ViewHolderHelpers.formatCount as getWan
import com.galleza.windmoon.prepareForClick as guardClick
import com.galleza.windmoon.logText
import com.galleza.windmoon.parseBirthday
import com.galleza.windmoon.printLog
import com.galleza.windmoon.toDisplayName as toDisplayText
import com.galleza.windmoon.toBean
import com.galleza.soulmatch.family.details.FamilyDetailActivity
import com.quavatro.ingkee.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.ingkee.base.ui.view.heartpraise.StrokeTextView
import com.quavatro.ingkee.common.widget.view.ExpandableTextView
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

/**
 * Mode follows viewModel.isWatchOther: the own timeline gets a post button and a fixed title, and
 * another user's timeline gets a nickname title and the chat/greet buttons on each post.
 */
class UserTimelineFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so this fragment shares one UserInfoViewModel with the activity
     * and its other fragments; the factory builds it with its no-argument constructor.
     */
    val viewModel: UserInfoViewModel by activityViewModels { ViewModelProvider.NewInstanceFactory() }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Does nothing when the fragment has no activity; otherwise it asks for dark status bar
        // icons and applies the style.
        activity?.let { SystemBarStyle.of(it) }?.apply {
            statusBarDarkFont(true)
            commit()
        }

        // Pushes the title bar down by the status bar height, so the title sits below the status
        // bar rather than under it.
        requireView().findViewById<Guideline>(R.id.titleGuideline).setGuidelineBegin(getStatusBarHeight(context))

        requireView().findViewById<RecyclerView>(R.id.userInfoRecyclerView).layoutManager = SafeLinearLayoutManager(context, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(R.id.userInfoRecyclerView).adapter = timelineAdapter

        // Reports only when the list comes to rest, so posts passing by during a fling or drag are
        // not counted as presented.
        requireView().findViewById<RecyclerView>(R.id.userInfoRecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return
                }
                reportVisiblePosts()
            }
        })

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // is not added twice when the view is recreated.
        viewModel.timeline.observe(viewLifecycleOwner, TimelineListObserver<Any?>(this))

        requireView().findViewById<ImageView>(R.id.barBack).apply {
            guardClick(this)
            setOnClickListener { activity?.onBackPressed() }
        }

        // The post button is made visible only on the viewer's own timeline.
        if (!viewModel.isWatchOther) {
            requireView().findViewById<ImageView>(R.id.barRightBtn).apply {
                visibility = View.VISIBLE
                guardClick(this)
                setOnClickListener {
                    // The picked media open the post dialog, which closes the picker once it is shown.
                    mediaPickDialog = MediaPickDialog(requireActivity()) { mediaList, type ->
                        TimelinePostDialog(requireActivity(), object : ItemSelector {
                            override fun onSelect(position: Int) {
                                mediaPickDialog?.dismiss()
                            }
                        }).apply { updateMedia(mediaList, type) }.show()
                    }.also { dialog -> dialog.show(childFragmentManager, null) }
                }
            }
        }

        // For another user the title follows userInfo and is rebuilt from the nickname, cut by
        // ellipsize(12), each time the entity changes; for the own timeline it is a fixed text.
        if (viewModel.isWatchOther) {
            viewModel.userInfo.observe(viewLifecycleOwner, Observer<UserModelEntity> { entity ->
                requireView().findViewById<TextView>(R.id.barTitle).text = entity.nick.toDisplayText().ellipsize(12) + "的动态"
            })
        } else {
            requireView().findViewById<TextView>(R.id.barTitle).text = "我的动态"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_user_timeline, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // The picker may still be open when the view goes away, possibly after state has been
        // saved, so it is dismissed in a way that does not throw in that case.
        mediaPickDialog?.dismissAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including on return from screens opened from this list.
        viewModel.glue.refresh()
    }

    // Reports the posts currently laid out in the list as presented
    internal fun reportVisiblePosts() {
        if (!isAdded) {
            return
        }
        // Returns quietly when the view is gone or nothing is laid out yet, so an empty list sends
        // no track event.
        val recyclerView = view?.findViewById<RecyclerView>(R.id.userInfoRecyclerView) ?: return
        val childCount = recyclerView.childCount
        if (childCount <= 0) {
            return
        }
        // One event collects every post laid out at this moment, partly visible ones included,
        // since it walks the RecyclerView's children and not the fully visible range.
        val presentTrack = PostPresentTrack("dynaUser")
        for (i in 0 until childCount) {
            val childView = recyclerView.getChildAt(i)
            if (childView != null) {
                val holder = recyclerView.getChildViewHolder(childView)
                // Only PostHolder children contribute, each as a pair of post id and poster uid in
                // string form.
                if (holder is TimelineAdapter.PostHolder) {
                    holder.bean?.let { b ->
                        presentTrack.list.add(PostBasic(b.postId, b.uid.toString()))
                    }
                }
            }
        }
        printLog(logText("present track now:size=${presentTrack.list.size}, list=${presentTrack.list}"))
        presentTrack.send()
    }

    /**
     * One adapter instance lives as long as the fragment and is attached again to each new
     * RecyclerView in onViewCreated.
     */
    internal val timelineAdapter = TimelineAdapter()

    /**
     * Kept so the post dialog's callback can close the picker and onDestroyView can dismiss it.
     */
    var mediaPickDialog: MediaPickDialog? = null

    companion object {}

    /**
     * Items come from ListDiffer, which keeps currentList. Binding happens in
     * onViewAttachedToWindow, not on a plain bind call.
     */
    inner class TimelineAdapter : RecyclerView.Adapter<TimelineAdapter.PostHolder>() {

        val fragment get() = this@UserTimelineFragment

        /**
         * Never changed, so every item has the same view type and uses the one post layout.
         */
        private var itemType = 0

        /**
         * Both checks use entity equality, so an entity whose fields changed is handled as a
         * removal plus an insertion, not as an in-place change.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<UserTimelineEntity>() {
            override fun areItemsTheSame(oldItem: UserTimelineEntity, newItem: UserTimelineEntity) = oldItem == newItem

            override fun areContentsTheSame(oldItem: UserTimelineEntity, newItem: UserTimelineEntity) = oldItem == newItem
        }

        /**
         * Diffs run on the background executor, and the result is sent to this adapter through
         * AdapterUpdateCallback.
         */
        private val mDiffer = ListDiffer<UserTimelineEntity>(AdapterUpdateCallback(this),
                DifferConfig.Builder(diffCallback).setBackgroundExecutor(DiffExecutors.DEFAULT.get()).build())

        /**
         * The list is diffed against the current one; getCurrentList and getItemCount see it only
         * once the differ has applied it.
         */
        fun submitList(list: List<UserTimelineEntity>) {
            mDiffer.submitList(list)
        }

        fun getCurrentList(): List<UserTimelineEntity> {
            return mDiffer.currentList
        }

        /**
         * Counts the differ's applied list, the same list binding reads from, so positions and
         * count stay consistent.
         */
        override fun getItemCount(): Int {
            return mDiffer.currentList.size
        }

        override fun getItemViewType(position: Int) = itemType

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostHolder {
            return PostViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_page_timeline_falls, parent, false))
        }

        override fun onBindViewHolder(holder: PostHolder, position: Int) {
            // Detached holders are bound once they get attached
            if (!holder.itemView.isAttachedToWindow) {
                return
            }
            // A holder that is already attached is bound at once through the attach path, so both
            // cases run the same code.
            onViewAttachedToWindow(holder)
        }

        /**
         * Runs on every attach, so a recycled or reattached holder is always filled again from the
         * current list.
         */
        override fun onViewAttachedToWindow(holder: PostHolder) {
            // adapterPosition can be -1 while updates are pending, or past the end after a shrink;
            // such holders are left as they are.
            if (holder.adapterPosition >= 0 && holder.adapterPosition < itemCount) {
                holder.bind(mDiffer.currentList[holder.adapterPosition])
            }
        }

        /**
         * Views are looked up once per holder; bind then fills them and registers observers for
         * each post.
         */
        inner class PostViewHolder(itemView: View) : PostHolder(itemView) {

            private val avatarView: FramedAvatarViewOpt = itemView.findViewById(R.id.userPageAvatar)

            private val nameView: TextView = itemView.findViewById(R.id.userPageName)

            private val contentView: ExpandableTextView = itemView.findViewById(R.id.userPageContent)

            private val medalView: MedalView = itemView.findViewById(R.id.userPageMedal)

            private val genderAgeView: GenderAndAgeView = itemView.findViewById(R.id.userPageGenderAndAge)

            private val familyGroup: ConstraintLayout = itemView.findViewById(R.id.userPageFamily)

            private val familyLevelIcon: ImageView = itemView.findViewById(R.id.userPageFamilyLevel)

            /**
             * Assigned in init, where its typeface and stroke are also set.
             */
            private val familyLevelNumView: StrokeTextView

            private val familyNameView: TextView = itemView.findViewById(R.id.userPageFamilyName)

            private val timeView: TextView = itemView.findViewById(R.id.userPageTime)

            private val likeView: TextView = itemView.findViewById(R.id.userPageLike)

            internal val likeAnimView: SafetySimpleDraweeView = itemView.findViewById(R.id.userPageLikeAnim)

            /** A new like animation player on the like view ([LikeAnimationProvider]). */
            internal val likeAnimation get() = LikeAnimationProvider(this).invoke()

            private val commentView: TextView = itemView.findViewById(R.id.userPageComment)

            private val teaseLayout: LinearLayout = itemView.findViewById(R.id.userPageTease)

            private val teaseIcon: ImageView = itemView.findViewById(R.id.userPageTeaseIcon)

            private val teaseText: TextView = itemView.findViewById(R.id.userPageTeaseText)

            private val singleImage: SafetySimpleDraweeView = itemView.findViewById(R.id.userPageSingle)

            private val videoTag: ImageView = itemView.findViewById(R.id.userPageVideoTag)

            private val multipleGrid: NoScrollGridView = itemView.findViewById(R.id.userPageMultiple)

            /**
             * Taken from the view model when the holder is created; it is the target for chat,
             * greeting and relation filtering.
             */
            internal var userId = viewModel.userId

            internal var postLiveData: LiveData<UserTimelineEntity>? = null

            /**
             * Serves as the lifecycle owner for this item's observers and holds named LiveData
             * bindings; bind clears it first so the observers of a previous post are not kept.
             */
            internal val viewState = ItemLifecycle(itemView)

            /** The poster's tap (PosterClickListener): opens the poster's profile page. */
            internal fun posterClick(view: View, userId: Int) {
                UserInfoActivity.Builder(view.context, userId).start()
            }

            /**
             * Mode 1 shows the chat button. Any other value shows the greet button, and a
             * successful greeting switches it to mode 1 in place.
             */
            private fun bindTeaseMode(mode: Int) {
                if (mode == 1) {
                    teaseIcon.setImageResource(R.mipmap.tease_icon_im)
                    teaseText.text = "私信"
                    teaseLayout.setBackgroundResource(R.drawable.chat_switch_button)
                    guardClick(teaseLayout)
                    teaseLayout.setOnClickListener { helper.openChat(userId) }
                } else {
                    teaseIcon.setImageResource(R.mipmap.tease_icon_package)
                    teaseText.text = "搭讪"
                    teaseLayout.setBackgroundResource(R.drawable.tease_switch_button)
                    teaseLayout.bindGreetClick(userId, pageSource = "UserMoments") { bindTeaseMode(1) }
                }
            }

            @SuppressLint("SetTextI18n")
            override fun bind(entity: UserTimelineEntity) {
                // Sets bean from the entity; everything below reads that converted post.
                super.bind(entity)

                postLiveData = null

                viewState.clear()

                val post = bean

                // A blank text hides the text view. Otherwise a tap on the text is passed on to
                // the item's own click listener.
                if (post.content.text.isBlank()) {
                    contentView.visibility = View.GONE
                } else {
                    contentView.visibility = View.VISIBLE
                    contentView.setExpandableText(post.content.text)
                    guardClick(contentView)
                    contentView.setOnClickListener { itemView.performClick() }
                }

                // A video, or a post with zero or one image, uses the single cover view; for
                // example, three images go to the grid and a video with images shows only its
                // cover.
                val showSingle = post.isVideo || post.imageList.size <= 1

                if (showSingle) {
                    singleImage.setImageURI(post.coverUrl)
                    guardClick(singleImage)
                    singleImage.setOnClickListener { helper.preview(post, 0) }
                } else {
                    val imageList = post.imageList.toMutableList()
                    val maxSize = imageList.size
                    // Pad the grid to full rows of three
                    while (imageList.size % 3 != 0) {
                        imageList.add("")
                    }
                    val horizontalSpacing = multipleGrid.requestedHorizontalSpacing
                    val verticalSpacing = multipleGrid.verticalSpacing
                    // Cell side for three columns: screen width minus two horizontal spacings and
                    // 30dp, divided by 3 with integer division. With a width of 1080px, spacing 10
                    // and 30dp at 90px, that is (1080-20-90)/3 = 323.
                    val size = (getScreenWidth(this@UserTimelineFragment.requireContext()) - horizontalSpacing * 2 - 30.dpToPx()) / 3
                    printLog(logText("columns=3, space=$horizontalSpacing, size=$size"))
                    // Padded cells are empty strings, so taps with an index at or past the real
                    // image count are ignored.
                    multipleGrid.adapter = GridImageAdapter(imageList, size) { index ->
                        if (index < maxSize) {
                            helper.preview(post, index)
                        }
                    }

                    // Rows are rounded up, but after padding the size is already a multiple of
                    // three: 4 images pad to 6, giving 2 rows.
                    val rows = ((imageList.size) + 3 - 1) / 3

                    // Height is rows of cells plus the spacing between rows, for example 2*323 +
                    // spacing. It is set explicitly because the grid cannot scroll on its own.
                    val gridHeight = (size * rows) + (verticalSpacing * (rows - 1))
                    printLog(logText("rows=$rows, space=$verticalSpacing, height=$gridHeight"))
                    multipleGrid.layoutParams.height = gridHeight
                }

                // Exactly one of the single view and the grid is shown, and the video tag appears
                // only on the single view of a video.
                singleImage.visibility = if (showSingle) View.VISIBLE else View.GONE
                videoTag.visibility = if (showSingle && post.isVideo) View.VISIBLE else View.GONE
                multipleGrid.visibility = if (showSingle) View.GONE else View.VISIBLE

                // The time line is the timestamp, then the visit count only when above zero, then
                // the city only when not blank, joined with a dot separator.
                val timeFormat = StringBuilder("${post.timestamp}发布")

                if (post.visitCount > 0) {
                    timeFormat.append(" · 浏览了${getWan(post.visitCount)}次")
                }

                if (post.city.isNotBlank()) {
                    timeFormat.append(" · ${post.city}")
                }

                timeView.text = timeFormat.toString()

                bindLikeCount(post)

                guardClick(likeView)
                likeView.setOnClickListener(PostLikeHandler(this, post))

                bindCommentCount(post)

                // Relation observing happens only for another user's timeline; the handle it
                // returns is bound under "relations" so it stays with this item.
                if (viewModel.isWatchOther) {
                    val local = viewModel.me.observeRelation(userId, viewState, Observer<UserRelationWrapper> { wrapper ->
                        wrapper ?: return@Observer
                        // Updates for other targets are skipped, so only this poster's greet state
                        // changes the button.
                        if (wrapper.relation.targetId != userId) {
                            return@Observer
                        }
                        bindTeaseMode(wrapper.relation.greet)
                    })

                    viewState.bind("relations", local)
                }

                // The chat/greet button shows only on another user's timeline; on the own timeline
                // the observer above is not registered.
                teaseLayout.visibility = if (viewModel.isWatchOther) View.VISIBLE else View.GONE

                // Each post shows the same profile, taken from the shared userInfo, and is updated
                // whenever it changes while the item is active.
                viewModel.userInfo.observe(viewState, Observer<UserModelEntity?> { entity ->
                    entity?.let {
                        avatarView.setAvatar(it.portrait, it.gender)
                        medalView.setUser(UserModelMapper.toUserModel(it))
                        nameView.text = it.nick.toDisplayText().ellipsize(12)
                        nameView.applyVipStyle(it.isVip)
                        // A birth string must be non-blank and at least 10 characters to be
                        // parsed; otherwise the age shown is 18.
                        genderAgeView.setGenderAndAge(it.gender, if (!it.birth.isBlank() && it.birth.length >= 10)
                            AgeUtil.calculateAge(AgeUtil.parseBirth(it.birth)) else 18)
                    }
                })
                viewState.bind("user", viewModel.userInfo)

                // Hidden on each bind; either observer below shows it again only when the family
                // name is non-blank and the level is above 0.
                familyGroup.visibility = View.GONE
                // Family and level arrive from separate LiveData, so each observer reads the
                // other's current value, and the group appears whichever of the two comes last.
                viewModel.family.observe(viewState, Observer<FamilyDetailModel> { model ->
                    val name = model.name
                    val level = viewModel.familyLevel.value?.level ?: 0
                    if (!name.isNullOrBlank() && level > 0) {
                        familyGroup.visibility = View.VISIBLE
                        familyLevelNumView.text = level.toString()
                        familyNameView.text = name.ellipsize()
                        model.fid.let { fid ->
                            guardClick(familyGroup)
                            familyGroup.setOnClickListener { view -> FamilyDetailActivity.start(view.context, fid) }
                        }
                    }
                })
                // Here the family id comes from family.value and falls back to 0 when family has
                // no value.
                viewModel.familyLevel.observe(viewState, Observer<FamilyLevelBean> { levelBean ->
                    val name = viewModel.family.value?.name
                    val level = levelBean.level
                    if (!name.isNullOrBlank() && level > 0) {
                        familyGroup.visibility = View.VISIBLE
                        familyLevelNumView.text = level.toString()
                        familyNameView.text = name.ellipsize()
                        (viewModel.family.value?.fid ?: 0).let { fid ->
                            guardClick(familyGroup)
                            familyGroup.setOnClickListener { view -> FamilyDetailActivity.start(view.context, fid) }
                        }
                    }
                })
            }

            /**
             * The leading space carries the like icon as an image span. The selected icon is used
             * when likeStatus is 1, and a count of 0 or less shows the placeholder label instead
             * of a number.
             */
            internal fun bindLikeCount(bean: TimelinePostBean, isScrollIdle: Boolean = false) {
                val likeFormat = SpannableStringBuilder()
                val span = CenteredImageSpan(this@UserTimelineFragment.requireContext(), if (bean.likeStatus == 1) R.mipmap.icon_timeline_like_selected else R.mipmap.icon_timeline_like_unselected)
                // The icon is fully transparent when isScrollIdle is true and opaque otherwise,
                // which includes the default call from bind.
                span.drawable.alpha = if (isScrollIdle) 0 else 255
                likeFormat.append(" ", span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                likeFormat.append(" ${
                    if (bean.likeCount > 0) {
                        bean.likeCount.toString()
                    } else {
                        "点赞"
                    }
                }")
                likeView.text = likeFormat
            }

            /**
             * Same layout as the like text, with a fixed comment icon and a placeholder label when
             * the count is 0 or less.
             */
            internal fun bindCommentCount(bean: TimelinePostBean) {
                val commentFormat = SpannableStringBuilder()
                commentFormat.append(" ", CenteredImageSpan(this@UserTimelineFragment.requireContext(), R.mipmap.icon_timeline_comment), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                commentFormat.append(" ${
                    if (bean.commentCount > 0) {
                        bean.commentCount.toString()
                    } else {
                        "评论"
                    }
                }")
                commentView.text = commentFormat
            }

            /**
             * Created on first use, and shared by chat, preview and the other actions of this
             * holder.
             */
            val helper by lazy {
                PostActionHelper(this@UserTimelineFragment)
            }

            init {
                // The level number uses a bundled font with a colored stroke, set once per holder
                // rather than on each bind.
                familyLevelNumView = itemView.findViewById<StrokeTextView>(R.id.userPageFamilyLevelNum).apply {
                    val fontName = "fonts/DIN Alternate Bold.ttf"
                    typeface = Typeface.createFromAsset(context.assets, fontName)
                    setBorderColor(Color.parseColor("#8A00B2"))
                    setBorderSize(3.5f)
                }

                // One listener per holder covers item taps and taps forwarded from the text; it
                // reads the holder's state when it runs.
                guardClick(itemView)
                itemView.setOnClickListener(TimelineClickListener(this))
            }
        }

        /**
         * Backs the image grid. list may contain blank padding entries, itemSize is the cell side,
         * and call receives the tapped position.
         */
        inner class GridImageAdapter(private val list: List<String>, private val itemSize: Int, val call: (Int) -> Unit) : BaseAdapter() {

            override fun getCount() = list.size

            override fun getItem(position: Int): String = list[position]

            override fun getItemId(position: Int) = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var view = convertView

                // Size is set only on a new view; a reused convertView keeps the size it was
                // given.
                if (view == null) {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.item_timeline_multiple, parent, false)
                    view.layoutParams.height = itemSize
                    view.layoutParams.width = itemSize
                }

                val cover = view!!.findViewById<SafetySimpleDraweeView>(R.id.cover)

                val imageUrl = getItem(position)
                // Blank entries are padding cells and are filled with plain white instead of an
                // image.
                if (imageUrl.isBlank()) {
                    cover.setImageResource(R.color.white)
                } else {
                    cover.setImageURI(imageUrl)
                }

                guardClick(cover)
                // Set on every getView, so a reused view always reports its current position.
                cover.setOnClickListener { call(position) }

                return view
            }
        }

        /**
         * The base for all list holders; reportVisiblePosts reads bean from it.
         */
        abstract inner class PostHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val adapter get() = this@TimelineAdapter

            /**
             * Set only by bind, so it holds the last post bound to this holder.
             */
            lateinit var bean: TimelinePostBean

            /**
             * Subclasses call this first so bean matches the entity before they fill their views.
             */
            open fun bind(entity: UserTimelineEntity) {
                bean = entity.toBean()
            }

        }

    }
}
