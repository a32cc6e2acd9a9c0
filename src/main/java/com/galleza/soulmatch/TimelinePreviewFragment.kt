/*
 * Shows a full-screen, swipeable preview of a user's timeline posts, copied from the
 * activity-shared view model, with one extra trailing page that leads to the full timeline. When a
 * page is selected, the fragment rebinds the bottom action area (post text, comment, like) and
 * pauses the old video before starting the new one. The adapter saves each page view it inflates
 * in an array indexed by position, which is how the fragment finds a video page's render view. One
 * VideoPlayer field is replaced on each bind. Pause, resume and view destruction pause, rebind or
 * release that player.
 */
package com.galleza.soulmatch

import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.zoom.zoomable.ZoomableDraweeView
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.custom.TextureRenderView
import com.galleza.soulmatch.repository.entity.TimelineVideoContent
import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.soulmatch.repository.user.UserRelationWrapper
import com.galleza.soulmatch.viewmodel.UserInfoViewModel
import com.galleza.windmoon.SimplePagerAdapter
import com.galleza.windmoon.StatusBarHelper
import com.galleza.windmoon.TimelinePreviewDirections
import com.galleza.windmoon.VideoPlayer
import com.galleza.windmoon.dpToPx
import androidx.navigation.fragment.NavHostFragment
import com.galleza.windmoon.prepareForClick
import com.galleza.windmoon.bindGreetClick
import androidx.lifecycle.Observer
import com.quavatro.ingkee.base.ui.viewpager.InkeViewPager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class TimelinePreviewFragment : BaseFragment() {

    /**
     * The view model is scoped to the activity, so this fragment reads the same
     * timelinePreviewData and userId as the fragment that opened it.
     */
    val viewModel: UserInfoViewModel by activityViewModels { ViewModelProvider.NewInstanceFactory() }

    private lateinit var previewPageAdapter: PreviewPageAdapter

    /**
     * This is the entity on the page being shown. Before it is overwritten, onPageSelected reads
     * it to decide whether the old page's video must be paused.
     */
    internal lateinit var currentData: UserTimelineEntity

    /**
     * The first value is the image URI for an image page, or the MORE marker for the last page.
     * The second value is the post entity. The last entry is always the marker page added in
     * onViewCreated.
     */
    private val timelinePreviewData = ArrayList<Pair<String, UserTimelineEntity>>()

    /**
     * This is only the page that was opened first. It is not updated while swiping, so onResume
     * reads the pager's currentItem instead.
     */
    private var currentPosition: Int = 0

    /**
     * A new player is created on every bindVideoPlayer call. Outside code can read it but cannot
     * replace it.
     */
    var videoPlayer = VideoPlayer()
        private set

    /**
     * This is true between onPause and onResume. It stops a delayed play from starting while the
     * fragment is in the background, and tells onResume that the video needs rebinding.
     */
    private var paused = false

    /**
     * onPageScrolled fires many times during one drag, so this flag makes the navigation to the
     * full timeline happen only once.
     */
    private var loadingMore = false

    /**
     * While this is false, the action area is on screen, so the first tap hides it.
     * toggleActionArea flips it on every call.
     */
    private var actionAreaShown = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_timeline_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let { activity ->
            StatusBarHelper.with(activity).apply {
                darkFont(false)
                init()
            }
        }

        // The index must be smaller than the list size built below, or the lookup of currentData
        // throws.
        currentPosition = arguments?.getInt("previewPosition", 0) ?: 0

        timelinePreviewData.addAll(viewModel.timelinePreviewData)
        // The marker is added after the copy, so 5 posts give 6 pages. The adapter is created
        // later, so its views array has room for all 6.
        timelinePreviewData.add(Pair(UserInfoFragment.TimelinePreviewAction.MORE.value, UserTimelineEntity()))

        requireView().findViewById<ImageView>(R.id.btnBack).let {
            it.prepareForClick()
            it.setOnClickListener { activity?.onBackPressed() }
        }

        // This must be set before bindContent and before the page listener, because both read it.
        currentData = timelinePreviewData[currentPosition].second

        requireView().findViewById<InkeViewPager>(R.id.vpImageAndVideo).let { viewPager ->
            viewPager.offscreenPageLimit = 3
            previewPageAdapter = PreviewPageAdapter()
            viewPager.adapter = previewPageAdapter
            // The listener is added after this line, so onPageSelected does not fire for the first
            // page. The first page is bound by hand below.
            viewPager.currentItem = currentPosition
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Swiping towards the trailing "more" page opens the full timeline
                    if (position == timelinePreviewData.size - 2 && positionOffset > 0.4f) {
                        if (!loadingMore) {
                            loadingMore = true
                            // The preview is popped first, so going back from the full timeline
                            // does not return here.
                            NavHostFragment.findNavController(this@TimelinePreviewFragment).popBackStack()
                            NavHostFragment.findNavController(this@TimelinePreviewFragment).navigate(TimelinePreviewDirections.actionMore())
                        }
                    }
                }

                override fun onPageSelected(position: Int) {
                    val pair = timelinePreviewData[position]
                    // This checks the entity being left, because currentData still holds it at
                    // this point.
                    if (currentData.isVideo) {
                        videoPlayer.pause()
                    }
                    currentData = pair.second
                    bindContent(pair.second)
                    if (pair.second.isVideo) {
                        pair.second.content?.video?.let { video ->
                            previewPageAdapter.getViews()[position]?.let { view ->
                                bindVideoPlayer(view, video)
                            }
                        }
                    }
                }
            })
        }

        // This covers the first page, because setting currentItem above did not trigger
        // onPageSelected.
        bindContent(currentData)
        if (currentData.isVideo) {
            currentData.content?.video?.let { video ->
                requireView().findViewById<InkeViewPager>(R.id.vpImageAndVideo).post {
                    previewPageAdapter.getViews()[currentPosition]?.let { view ->
                        bindVideoPlayer(view, video)
                    }
                }
            }
        }

        if (viewModel.isWatchOther) {
            // Relation updates for other users are ignored. Only the viewed user's greet state
            // restyles the tease button.
            viewModel.me.observeRelation(viewModel.userId, this, Observer<UserRelationWrapper> { wrapper ->
                if (wrapper != null && wrapper.relation.targetId == viewModel.userId) {
                    updateTeaseButton(wrapper.relation.greet)
                }
            })
        } else {
            // When viewing your own timeline there is no one to greet, so the button is hidden.
            requireView().findViewById<TextView>(R.id.btnTease).let {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * The text and comment listener come from the entity, but the counts come from currentData.
     * Both callers set currentData to the same entity first, so they agree.
     */
    private fun bindContent(entity: UserTimelineEntity) {
        requireView().findViewById<TextView>(R.id.tvTimelineContent).let {
            it.text = entity.content?.text ?: ""
            // An empty post text hides the text view entirely.
            requireView().findViewById<TextView>(R.id.tvTimelineContent).visibility = if (it.text.isNotEmpty()) View.VISIBLE else View.GONE
        }
        updateCommentButton(currentData.commentNum)
        updateLikeButton(currentData.likeNum, currentData.likeStatus)

        requireView().findViewById<TextView>(R.id.btnComment).let {
            it.prepareForClick()
            // A new listener is set on each bind, replacing the one for the previously shown post.
            it.setOnClickListener(PreviewPostClickListener(this, entity))
        }
        requireView().findViewById<TextView>(R.id.tvTimelineContent).let {
            it.prepareForClick()
            // Tapping the text acts exactly like tapping the comment button, because it simply
            // forwards the click.
            it.setOnClickListener { requireView().findViewById<TextView>(R.id.btnComment).performClick() }
        }
        requireView().findViewById<TextView>(R.id.btnLike).let {
            it.prepareForClick()
            it.setOnClickListener(PreviewLikeClickListener(this))
        }
    }

    /**
     * A greetStatus of 1 gives the chat styling, and its click opens the message list. Any other
     * value gives the greet styling. A successful greet calls this again with 1, so the button
     * switches to chat without waiting for a relation update.
     */
    private fun updateTeaseButton(greetStatus: Int) {
        requireView().findViewById<TextView>(R.id.btnTease).setVisibility(View.VISIBLE)
        requireView().findViewById<TextView>(R.id.btnTease).text = if (greetStatus == 1) "私信" else "搭讪"
        context?.getDrawable(if (greetStatus == 1) R.mipmap.icon_timeline_preview_chat else R.mipmap.icon_timeline_preview_tease)?.let {
            // setCompoundDrawables draws using the drawable's own bounds, so they are set here:
            // 12x12 dp for chat and 14x12 dp for greet.
            it.setBounds(0, 0, dpToPx(if (greetStatus == 1) 12 else 14), dpToPx(12))
            requireView().findViewById<TextView>(R.id.btnTease).setCompoundDrawables(it, null, null, null)
        }
        if (greetStatus == 1) {
            requireView().findViewById<TextView>(R.id.btnTease).setBackgroundResource(R.drawable.bg_timeline_preview_chat)
            requireView().findViewById<TextView>(R.id.btnTease).setTextColor(Color.parseColor("#F0CCFF"))
            requireView().findViewById<TextView>(R.id.btnTease).let {
                it.prepareForClick()
                it.setOnClickListener { context?.let { c -> IMMessageListActivity.Starter(c, viewModel.userId, fromTag = "UserMoments").start() } }
            }
        } else {
            requireView().findViewById<TextView>(R.id.btnTease).setBackgroundResource(R.drawable.bg_timeline_preview_tease)
            requireView().findViewById<TextView>(R.id.btnTease).setTextColor(Color.WHITE)
            requireView().findViewById<TextView>(R.id.btnTease).bindGreetClick(viewModel.userId, pageSource = "UserMoments") {
                updateTeaseButton(1)
            }
        }
    }

    /**
     * A count of zero or less shows the fixed label instead of a number.
     */
    internal fun updateCommentButton(commentCount: Int) {
        requireView().findViewById<TextView>(R.id.btnComment).let {
            it.text = if (commentCount > 0) {
                commentCount.toString()
            } else {
                "评论"
            }
        }
    }

    /**
     * A likeStatus of 1 shows the selected heart. Any other value shows the normal one. Both icons
     * are drawn at 24x24 dp.
     */
    internal fun updateLikeButton(likeCount: Int, likeStatus: Int) {
        requireView().findViewById<TextView>(R.id.btnLike).let {
            it.text = if (likeCount > 0) {
                likeCount.toString()
            } else {
                "点赞"
            }
        }
        context?.getDrawable(if (likeStatus == 1) R.mipmap.icon_timeline_preview_like_selected else R.mipmap.icon_timeline_preview_like_normal)?.let {
            it.setBounds(0, 0, dpToPx(24), dpToPx(24))
            requireView().findViewById<TextView>(R.id.btnLike).setCompoundDrawables(it, null, null, null)
        }
    }

    /**
     * The animations are loaded again on each call. fillAfter keeps each one at its final frame
     * after it ends.
     */
    private fun toggleActionArea() {
        val current2Bottom = AnimationUtils.loadAnimation(requireContext(), R.anim.current_to_bottom)
        val bottom2Current = AnimationUtils.loadAnimation(requireContext(), R.anim.bottom_to_current)
        current2Bottom.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // The area is only set to GONE after the slide-out finishes, so it stays visible
                // while it moves.
                requireView().findViewById<ConstraintLayout>(R.id.actionArea).visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {

            }
        })
        current2Bottom.fillAfter = true
        bottom2Current.fillAfter = true
        // The back button is hidden together with the action area and shown again with it.
        requireView().findViewById<ImageView>(R.id.btnBack).visibility = if (actionAreaShown) View.VISIBLE else View.GONE
        if (actionAreaShown) {
            // The area must be visible before the slide-in starts, or the animation would not be
            // seen.
            requireView().findViewById<ConstraintLayout>(R.id.actionArea).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.actionArea).startAnimation(bottom2Current)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.actionArea).startAnimation(current2Bottom)
        }
        actionAreaShown = !actionAreaShown
    }

    fun bindVideoPlayer(videoView: View, videoData: TimelineVideoContent) {
        // The old player is released before being replaced, so two videos never decode at once.
        videoPlayer.release() // 停止上一次播放

        videoPlayer = VideoPlayer().apply {
            // View.post runs the cover change on the UI thread, whichever thread the player
            // callback arrives on.
            setOnPrepared {
                videoView.post {
                    videoView.findViewById<SafetySimpleDraweeView>(R.id.video_cover).setVisibility(View.VISIBLE)
                }
            }
            setOnStart(BindVideoPlayerAction(this@TimelinePreviewFragment, videoView))
            setOnEnded {
                videoView.post {
                    videoView.findViewById<SafetySimpleDraweeView>(R.id.video_cover).setVisibility(View.VISIBLE)
                }
            }
        }

        // The field is read when the runnable runs, not when it is posted. It only plays if this
        // bind is still the current one, the page still shows this video and the fragment is active.
        val boundPlayer = videoPlayer
        // After a swipe from video A to video B within 500 ms, B's bind has already replaced
        // videoPlayer. A's runnable then fails the identity check, so A never starts.
        videoView.postDelayed(Runnable {
            if (!paused && boundPlayer === videoPlayer && currentData.content?.video === videoData) {
                videoPlayer.play(videoData.url, videoView.findViewById<TextureRenderView>(R.id.video_render), true)
            }
        }, 500L)
    }

    override fun onPause() {
        super.onPause()
        // This pauses only. onResume rebinds with a fresh player instead of resuming this one.
        if (currentData.isVideo) {
            videoPlayer.pause()
        }
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // The paused check skips the first onResume, because the first video was already bound in
        // onViewCreated.
        if (currentData.isVideo && paused) {
            currentData.content?.video?.let {
                previewPageAdapter.getViews()[requireView().findViewById<InkeViewPager>(R.id.vpImageAndVideo).currentItem]?.let { view ->
                    bindVideoPlayer(view, it)
                }
            }
        }
        paused = false
    }

    override fun onDestroyView() {
        // The player is released before the views it renders into are torn down.
        videoPlayer.release()
        super.onDestroyView()
    }

    inner class PreviewPageAdapter : SimplePagerAdapter() {

        /**
         * The array is sized once, from the list as it is when the adapter is built. Entries are
         * written in instantiateItem and are not cleared in destroyItem, so a lookup returns the
         * last view made for that position.
         */
        private val views = arrayOfNulls<View>(timelinePreviewData.size)

        fun getViews() = views

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = timelinePreviewData[position]
            return when {
                // The marker page returns the entity rather than a View. isViewFromObject is false
                // for it and nothing is added to the container, so the page stays blank.
                item.first == UserInfoFragment.TimelinePreviewAction.MORE.value -> {
                    item.second
                }
                item.second.isVideo -> {
                    item.second.content?.video?.let {
                        val view = View.inflate(container.context, R.layout.view_timeline_conten_video, null)
                        view.findViewById<SafetySimpleDraweeView>(R.id.video_cover).setImageURI(it.getCover())
                        view.findViewById<ImageView>(R.id.video_back).visibility = View.GONE
                        view.findViewById<ImageView>(R.id.video_status).visibility = View.GONE
                        view.findViewById<TextureRenderView>(R.id.video_render).widthBase = false
                        container.addView(view)
                        view.prepareForClick()
                        view.setOnClickListener { toggleActionArea() }
                        views[position] = view

                        // This label returns the view from instantiateItem itself, skipping the
                        // fallback below.
                        return@instantiateItem view
                    }
                    // A video post without video content gets a plain object, which gives an empty
                    // page.
                    Any()
                }
                item.second.isImage -> {
                    // Image pages can be zoomed, and a single tap toggles the action area, just as
                    // on video pages.
                    val photoView = ZoomableDraweeView(container.context).apply {
                        setIsLongpressEnabled(true)
                        setTapListener(object : GestureDetector.SimpleOnGestureListener() {
                            override fun onSingleTapUp(e: MotionEvent): Boolean {
                                toggleActionArea()

                                return super.onSingleTapUp(e)
                            }
                        })
                        controller = Fresco.newDraweeControllerBuilder()
                                .setUri(item.first)
                                .build()
                        hierarchy.setPlaceholderImage(R.mipmap.ic_post_cover, ScalingUtils.ScaleType.FIT_CENTER)
                        // A zero fade makes the image replace the placeholder at once, with no
                        // crossfade.
                        hierarchy.fadeDuration = 0
                        container.addView(this)
                    }
                    views[position] = photoView

                    photoView
                }
                else -> {
                    Any()
                }
            }
        }

        override fun getCount() = timelinePreviewData.size

        /**
         * Keys are compared by identity, so only a View key returned from instantiateItem matches
         * its page.
         */
        override fun isViewFromObject(view: View, obj: Any) = view == obj

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Only View keys were ever added to the container, so the plain-object keys for empty
            // pages are skipped.
            if (obj is View) container.removeView(obj)
        }
    }

}
