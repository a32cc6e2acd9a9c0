/*
 * Builds a user's profile page and the click handlers it sets on that page's layout. onViewCreated
 * reads the arguments through getUserInfoParams and gets the activity-scoped UserInfoViewModel. It
 * sets the listeners and observes the view model's user, timeline, post count and, for another
 * user, the follow relation, then loads the aggregation data. AvatarClickListener,
 * UserInfoChatClickListener and UserProfileClickListener each drop a tap when shouldThrottle
 * returns true, then launch a main-thread coroutine passed to attachNodeHost with the tapped view.
 * The avatar expand fades the timeline group out when the avatar is still invisible, then runs a
 * 250 ms reveal; a tap on the partly faded timeline group is forwarded to the mask and takes the
 * same path.
 */
package com.galleza.soulmatch

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.dialog.MessageLinkDialog
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.http.ApiLinkFinancialBean
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.soulmatch.viewmodel.UserInfoViewModel
import com.galleza.windmoon.LinkGate
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.UserRelation
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.BehaviorReporter
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.IntimacyService
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Set on the avatar mask in onViewCreated. Each step reads the fragment's view through
 * requireView, which throws if it runs after the view is gone.
 */
class AvatarClickListener(private val fragment: UserInfoFragment) : View.OnClickListener {

    /**
     * Observes timelineNum and writes the count into the userTimelineTitle text found under the
     * root view it was built with.
     */
    internal class LatestActivityTitleUpdater<in T>(private val view: View) : DataObserver<Int> {

        override fun onChanged(o: Int) {
            MethodTrace.enter(24473)
            updateTitle(o)
            MethodTrace.exit(24473)
        }

        @SuppressLint("SetTextI18n")
        fun updateTitle(integer: Int) {
            MethodTrace.enter(24477)
            // A count of 0 or below leaves the title text as it was.
            if (integer > 0) {
                // 5 gives 最新动态(5) and 99 gives 最新动态(99); 150 is above 99, so it gives 最新动态(99+).
                view.findViewById<TextView>(R.id.userTimelineTitle).text = when {
                    integer > 99 -> "最新动态(99+)"
                    else -> "最新动态($integer)"
                }
            }
            MethodTrace.exit(24477)
        }
    }

    override fun onClick(v: View) {
        MethodTrace.enter(20609)
        if (v.shouldThrottle()) {
            MethodTrace.exit(20609)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            showAvatar()
        }.attachNodeHost(v)
        MethodTrace.exit(20609)
    }

    /**
     * When the avatar is INVISIBLE, the timeline group fades from 1 to 0 and is hidden only when
     * the fade ends, and then the avatar is expanded. In any other case, such as an avatar already
     * shown or no avatar view found, the group is hidden at once and the expand replays.
     */
    private fun showAvatar() {
        val view = fragment.requireView()
        val avatar = view.findViewById<SafetySimpleDraweeView>(R.id.userProfileAvatar)
        val userTimelineGroup = view.findViewById<View>(R.id.userTimelineGroup)
        if (avatar != null && avatar.visibility == View.INVISIBLE) {
            ObjectAnimator.ofFloat(
                userTimelineGroup,
                "alpha",
                1f,
                0f
            ).apply {
                addListener(object :
                    AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // It is hidden after the fade rather than before, so the fade stays
                        // visible. INVISIBLE keeps the group's space in the layout.
                        view.findViewById<View>(R.id.userTimelineGroup).visibility = View.INVISIBLE
                        showAvatarImpl(view)
                    }

                })
                start()
            }
        } else {
            userTimelineGroup.visibility = View.INVISIBLE
            showAvatarImpl(view)
        }
    }

    /**
     * Starts from the mask's current alpha so a partly faded mask goes on from where it is. For
     * example, 0.6 animates 0.6 to 0, while both effect layers and the avatar go from 0 to 1 and
     * the avatar grows from 30% to full size.
     */
    private fun showAvatarImpl(view: View) {
        val avatarMask = view.findViewById<View>(R.id.userProfileAvatarMask)
        val avatar = view.findViewById<View>(R.id.userProfileAvatar)
        val alpha = avatarMask.alpha
        // 展开头像
        view.findViewById<SafetySimpleDraweeView>(R.id.userProfileAvatar).visibility =
            View.VISIBLE
        val group = view.findViewById<View>(R.id.userProfileAvatarEffect)
        val groupStep2 = view.findViewById<View>(R.id.userProfileAvatarEffectStep2)
        // playTogether starts all six animators at once, and the set's 250 ms duration is applied
        // to each of them.
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(
                    avatarMask,
                    "alpha",
                    alpha,
                    0f
                ),
                ObjectAnimator.ofFloat(
                    group,
                    "alpha",
                    0f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    groupStep2,
                    "alpha",
                    0f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    avatar,
                    "alpha",
                    0f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    avatar,
                    "scaleX",
                    0.3f,
                    1f
                ),
                ObjectAnimator.ofFloat(
                    avatar,
                    "scaleY",
                    0.3f,
                    1f
                )
            )
            duration = 250
            start()
        }
    }


}

/**
 * Set on userInfoCall in onViewCreated. It fetches the call prices for the profile's user and
 * opens the call sheet with them.
 */
class UserInfoChatClickListener(private val fragment: UserInfoFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        MethodTrace.enter(12630)
        if (v.shouldThrottle()) {
            MethodTrace.exit(12630)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(12620)
            ApiRequester.request(
                IntimacyService::class.java,
                {
                    MethodTrace.enter(9218)
                    // The userId comes from a fresh read of the fragment's arguments at the moment
                    // the request runs.
                    val result = it.getLinkFinancialInfo(fragment.getUserInfoParams().userId)
                    MethodTrace.exit(9218)
                    result
                },
                {
                    MethodTrace.enter(19716)
                    // A null data or an empty items list opens nothing. The sheet opens only with
                    // at least one item, and bean.showCost() is passed as its showCost flag.
                    it.data?.let { bean ->
                        if (bean.items.isNotEmpty()) {
                            fragment.showLinkFinancialInfo(bean, bean.showCost())
                        }
                    }
                    MethodTrace.exit(19716)
                }
            )
            MethodTrace.exit(12620)
        }.attachNodeHost(v)
        MethodTrace.exit(12630)
    }

}

/**
 * Set on userTimelineGroup. When the group is fully opaque, the tap does nothing beyond the
 * throttle check.
 */
class UserProfileClickListener(private val fragment: UserInfoFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(10519)
        if (v.shouldThrottle()) {
            MethodTrace.exit(10519)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(18212)
            // A view that is not fully opaque forwards the tap to the avatar mask, which runs the
            // same expand path.
            if (v.alpha < 1f) {
                fragment.requireView().findViewById<View>(R.id.userProfileAvatarMask)
                    .performClick()
            }
            MethodTrace.exit(18212)
        }.attachNodeHost(v)
        MethodTrace.exit(10519)
    }

}

/**
 * Opens the message list for the profile's user with msgFrom as its source. Then, only when the
 * arguments carry a MiddleGroundParam, it reports the chat click on a separate IO coroutine. The
 * screen therefore opens without waiting for the report.
 */
class ChatOpenCoroutine(private val fragment: UserInfoFragment, private val view: View) {
    suspend fun run() {
        MethodTrace.enter(23283)
        val context = fragment.requireContext()
        IMMessageListActivity.Launcher(
            context,
            fragment.getUserInfoParams().userId,
            source = fragment.getUserInfoParams().msgFrom
        ).start()
        fragment.getUserInfoParams().param?.let {
            val scope = GlobalScope
            // It uses GlobalScope rather than a scope tied to the page, so the report can still
            // finish after the page is closed.
            scope.launch(Dispatchers.IO) {
                MethodTrace.enter(20303)
                // Reporting failures are ignored
                try {
                    BehaviorReporter.clickChat(
                        it.sceneId,
                        it.itemId,
                        it.position,
                        it.behaviorValue,
                        it.token,
                        it.expr
                    )
                } catch (e: Exception) {
                }
                scope.launch(Dispatchers.Main) {
                    MethodTrace.enter(9700)
                    MethodTrace.exit(9700)
                }
                MethodTrace.exit(20303)
            }
        }
        MethodTrace.exit(23283)
    }
}

/**
 * A user's profile page, the content of UserInfoActivity: the portrait header with the latest
 * posts row, nick, distance, voice signature, guardian and vehicle, and the follow / chat / call
 * bar (own profile: the post button instead). Its arguments are UserInfoActivity's extras.
 */
class UserInfoFragment : BaseFragment() {

    /** The page's arguments: whose profile, where the visit came from, the recommendation it came through. */
    class UserInfoParams(val userId: Int, val msgFrom: String, val param: MiddleGroundParam?)

    /** The action cells of the latest posts row, keyed by the value they carry instead of a picture. */
    enum class TimelinePreviewAction(val value: String) { MORE("action_more"), ADD("action_add") }

    /**
     * This is lazy, so the first access must come after the fragment is attached, because
     * requireActivity throws before that. The factory is used only when the activity's store has
     * no UserInfoViewModel yet. An existing one is returned as it is, with whatever userId and
     * param it was built with.
     */
    val viewModel: UserInfoViewModel by lazy {
        val params = getUserInfoParams()
        // Kept by the activity: the moments preview and list pages of the profile share it.
        ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                modelClass.cast(UserInfoViewModel(params.userId, params.param).apply { msgFrom = params.msgFrom })!!
        }).get(UserInfoViewModel::class.java)
    }

    /** The latest posts row: (picture url or action value, its post). */
    val timelinePreviews = ArrayList<Pair<String, UserTimelineEntity>>()

    private var blockReport: PBlockReport? = null

    /**
     * Holds the bottom sheet currently open from this page, set through setCurrentDialog, so that
     * onDestroyView can close it.
     */
    private var dialog: BottomBaseDialog? = null

    /**
     * A new object is built from the arguments on every call. A missing bundle or key gives userId
     * 0, an empty msgFrom and a null param.
     */
    fun getUserInfoParams(): UserInfoParams {
        val args = arguments
        return UserInfoParams(
            args?.getInt(UserInfoActivity.EXTRA_USER_ID) ?: 0,
            args?.getString(UserInfoActivity.EXTRA_MSG_FROM) ?: "",
            args?.getParcelable(UserInfoActivity.EXTRA_PARAM)
        )
    }

    /** The user this page shows. */
    fun currentUser(): UserInfoParams = getUserInfoParams()

    fun profileViewModel(): UserInfoViewModel = viewModel

    /** The block / report menu of another user's profile; none on one's own. */
    fun findBlockReport(): PBlockReport? = blockReport

    fun setCurrentDialog(dialog: BottomBaseDialog?) {
        this.dialog = dialog
    }

    fun currentDialog(): BottomBaseDialog? = dialog

    /** The call sheet (video or audio) with the prices the server gave for this user. */
    fun showLinkFinancialInfo(bean: ApiLinkFinancialBean, showCost: Boolean) {
        // The lambda receives the type picked in the sheet and starts the link for
        // viewModel.userId, the id the view model was created with.
        MessageLinkDialog(requireActivity(), bean, showCost) { type ->
            LinkGate.instance.startLink(viewModel.userId, type = type)
        }.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_info, container, false)

    /**
     * watchOther decides which controls are set up. Another user's profile gets the action bar,
     * the more menu, follow, chat and call. One's own profile gets only the create-post button,
     * with the actions bar hidden.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val watchOther = viewModel.isWatchOther
        view.findViewById<View>(R.id.userInfoBack).setOnClickListener { requireActivity().finish() }
        view.findViewById<View>(R.id.userProfileAvatarMask).setOnClickListener(AvatarClickListener(this))
        view.findViewById<View>(R.id.userTimelineGroup).setOnClickListener(UserProfileClickListener(this))
        view.findViewById<View>(R.id.userInfoActions).visibility = if (watchOther) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.btnUserInfoCreateTimeline).apply {
            visibility = if (watchOther) View.GONE else View.VISIBLE
            setOnClickListener(UserInfoMediaPickClickListener(this@UserInfoFragment))
        }
        if (watchOther) {
            // A new PBlockReport is made each time the view is created, and it loads its block
            // status right away.
            blockReport = PBlockReport(viewModel.userId, requireActivity()).also { it.loadBlockStatus() }
            view.findViewById<View>(R.id.userInfoMore).apply {
                visibility = View.VISIBLE
                setOnClickListener(ReportClickListener(this@UserInfoFragment))
            }
            view.findViewById<View>(R.id.userInfoFollow).setOnClickListener(FollowClickListener(this))
            // Each tap launches a new ChatOpenCoroutine on the main dispatcher, passed to
            // attachNodeHost with the tapped view.
            view.findViewById<View>(R.id.userInfoChat).setOnClickListener { v ->
                GlobalScope.launch(Dispatchers.Main) { ChatOpenCoroutine(this@UserInfoFragment, v).run() }.attachNodeHost(v)
            }
            view.findViewById<View>(R.id.userInfoCall).setOnClickListener(UserInfoChatClickListener(this))
        }
        // The observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // added again for each new view.
        viewModel.userInfo.observe(viewLifecycleOwner) { user ->
            view.findViewById<SafetySimpleDraweeView>(R.id.userProfileAvatar).setImageURI(user.portrait)
            view.findViewById<TextView>(R.id.userProfileNick).text = user.nick
        }
        // Every timeline emission is handled by a newly created TimelineResultHandler.
        viewModel.timeline.observe(viewLifecycleOwner) { TimelineResultHandler<Any>(this).loadTimeline(it) }
        viewModel.timelineNum.observe(viewLifecycleOwner, AvatarClickListener.LatestActivityTitleUpdater<Int>(view))
        if (watchOther) {
            viewModel.me.observeRelation(viewModel.userId, viewLifecycleOwner) { wrapper ->
                val followed = UserRelation(wrapper?.relation?.relation ?: "").isFollowingOrMutual()
                view.findViewById<View>(R.id.userInfoFollow).isSelected = followed
                view.findViewById<TextView>(R.id.userInfoFollowText)
                    .setText(if (followed) R.string.user_followed else R.string.user_follow)
            }
        }
        // Runs on every view creation, so a recreated view fetches the aggregation data again.
        loadAggregation()
    }

    /** Distance, voice signature, family, gifts, vehicle and guardian of the user (api/user/info/aggregation). */
    internal fun loadAggregation() {
        val userId = viewModel.userId
        // The request is tied to viewLifecycleOwner, which throws when there is no view. So this
        // must only be called while the view exists.
        viewLifecycleOwner.requestApi(UserApi::class.java, { apiUserAggregation(userId) }, UserAggregationCallback(this))
    }

    /**
     * The dialog is dismissed before super so that no sheet outlives the view it was opened from.
     * Clearing the field drops the reference to it.
     */
    override fun onDestroyView() {
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    /** The "more posts" cell of the latest posts row. */
    inner class PostsSection {
        val fragment: UserInfoFragment
            get() = this@UserInfoFragment
    }

    /** The latest posts row: the posts' pictures, then "more", and first "add" on one's own profile. */
    inner class PictureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val fragment: UserInfoFragment
            get() = this@UserInfoFragment

        /**
         * Reads the fragment's timelinePreviews directly and keeps no copy, so the row always
         * reflects that list's current contents.
         */
        override fun getItemCount(): Int = timelinePreviews.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_user_info_timeline_preview, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = timelinePreviews[position].first
            val image = holder.itemView.findViewById<SafetySimpleDraweeView>(R.id.userTimelinePreviewImage)
            val text = holder.itemView.findViewById<TextView>(R.id.userTimelinePreviewText)
            // An item equal to an action value ("action_more" or "action_add") becomes a text
            // cell, and the image is hidden. Any other string is loaded as a picture url, and the
            // text is hidden.
            val action = TimelinePreviewAction.values().firstOrNull { it.value == item }
            image.visibility = if (action == null) View.VISIBLE else View.GONE
            text.visibility = if (action == null) View.GONE else View.VISIBLE
            when (action) {
                TimelinePreviewAction.MORE -> {
                    text.setText(R.string.user_info_more_posts)
                    // PostsSection gives the listener a way back to the fragment that owns this
                    // row.
                    holder.itemView.setOnClickListener(ViewMoreClickListener(PostsSection()))
                }
                TimelinePreviewAction.ADD -> {
                    text.setText(R.string.user_info_add_post)
                    holder.itemView.setOnClickListener(CreateTimelineClickListener(this))
                }
                null -> {
                    image.setImageURI(item)
                    // position is captured at bind time, so the listener keeps the index the cell
                    // had when it was bound.
                    holder.itemView.setOnClickListener(PostPictureClickListener(this, position))
                }
            }
        }
    }

    companion object {
        /**
         * Returns the same value as findBlockReport, which is null on one's own profile or before
         * onViewCreated has run.
         */
        fun getPBlockReport(fragment: UserInfoFragment): PBlockReport? = fragment.findBlockReport()

        /** The user was just chosen as one's guardian match: the guardian area is loaded again. */
        fun notifyMatched(fragment: UserInfoFragment) {
            // Skipped when the fragment has no view, because loadAggregation needs
            // viewLifecycleOwner.
            if (fragment.view != null) fragment.loadAggregation()
        }
    }
}
