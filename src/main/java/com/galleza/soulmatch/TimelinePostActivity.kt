/*
 * Shows one moments post as a list: the first row is the post itself, and the rows below are its
 * comments, paged in as the list reaches its bottom. onCreate reads the post and an optional
 * recommendation param from the extras that Launcher writes, then wires the title bar, like,
 * comment, chat and tease controls. Comment changes go through the shared comments list, the
 * comment count held in bean, and the needsSave flag. finish() writes the post back to the stored
 * timeline when that flag is set. Video playback uses one lazily built player, whose callbacks
 * reach the current VideoController through holder().
 */
package com.galleza.soulmatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.bean.TimelinePost
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.http.ApiPostCommentBean
import com.galleza.soulmatch.http.ApiPostCommentCreateBean
import com.galleza.soulmatch.http.ApiPostCommentReplyBean
import com.galleza.soulmatch.view.CommentActionDialog
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.soulmatch.track.PostChatClickTrack
import com.galleza.windmoon.BasePagerAdapter
import com.galleza.windmoon.BaseResult
import com.galleza.windmoon.CommentApi
import com.galleza.windmoon.LogMessage
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.BehaviorTracker
import com.galleza.windmoon.buildPostRecommendParam
import com.galleza.windmoon.reportEvent
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.avatar
import com.galleza.windmoon.launchRequest
import com.galleza.windmoon.tease
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.VideoPlayer
import com.galleza.windmoon.attachLifecycle
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.fragmentViewModel
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.showSoftInput
import com.galleza.windmoon.toPeerIdJson
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

// Focuses the comment input and brings up the keyboard, ignoring repeated quick clicks
internal fun TimelinePostActivity.DebouncedClickListener(): View.OnClickListener =
        View.OnClickListener { view ->
            if (view.shouldThrottle()) return@OnClickListener
            // Focus is requested before showSoftInput so the keyboard opens for the comment box;
            // both run on the main dispatcher because they touch views.
            GlobalScope.launch(Dispatchers.Main) {
                findViewById<AppCompatEditText>(R.id.comment_input_text).requestFocus()
                showSoftInput(findViewById<AppCompatEditText>(R.id.comment_input_text))
            }.bindTo(view)
        }

// Opens the user page of the given uid, ignoring repeated quick clicks
internal fun TimelinePostActivity.userPageClickListener(uid: Int): View.OnClickListener =
        View.OnClickListener { view ->
            if (view.shouldThrottle()) return@OnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                UserInfoActivity.Builder(this@userPageClickListener, uid, source = "momentsDetails_UserPage").start()
            }.bindTo(view)
        }

/**
 * One moments post: its author, text, pictures or video, likes and comments. The comment box at
 * the bottom writes a comment on the post or, after a comment was tapped, a reply to it.
 */
class TimelinePostActivity : BaseActivity() {
    /**
     * Set only in onCreate from the intent; when the extra is missing the page finishes with this
     * still unset, which is why finish() checks isInitialized.
     */
    lateinit var post: TimelinePost

    /**
     * The JVM getter is renamed to bean, which leaves the JVM name getBean free for the explicit
     * method below; without the rename the two would clash. Both return post.post, so counts
     * changed through bean are the ones finish() stores.
     */
    @get:JvmName("bean")
    val bean: TimelinePostBean
        get() = post.post

    fun getBean(): TimelinePostBean = post.post

    /** The post as the track events take it. */
    val trackInfo: TimelinePost
        get() = post

    /** The recommendation this post was opened from; null for the other entries. */
    var param: MiddleGroundParam? = null

    /**
     * Same value as the param property, as a method; CommentMenuCallback reads it to decide
     * whether a deletion job runs.
     */
    fun param(): MiddleGroundParam? = param

    /** The post's likes or comments changed: the stored timeline takes it when the page closes. */
    @set:JvmName("markNeedsSave")
    var needsSave = false

    /**
     * Exists beside the property because its setter is renamed markNeedsSave on the JVM; otherwise
     * both would be setNeedsSave. sendComment and DeleteCommentSucceeded set the flag, while
     * removeComment alone leaves it unchanged.
     */
    fun setNeedsSave(needsSave: Boolean) {
        this.needsSave = needsSave
    }

    /** The post was deleted: nothing of it is stored again when the page closes. */
    private var postDeleted = false

    /**
     * Stores whether the post was deleted; true makes finish() skip writing the post back even
     * when needsSave is set.
     */
    fun setHasFocus(deleted: Boolean) {
        postDeleted = deleted
    }

    /**
     * Loaded comments in list order; the comment at index i is adapter row i + 1 because row 0 is
     * the post header, so every notify call adds one.
     */
    private val comments = ArrayList<CommentData>()
    private val adapter = PostAdapter()
    /**
     * The comment the next send answers; null means a plain comment on the post. Set by
     * replyComment and cleared by clearCommentInput after a successful send.
     */
    private var replyTo: CommentData? = null
    /**
     * Built by HeaderHolder.bind only for a video post and replaced on each rebind, so it stays
     * null for picture posts and the player callbacks then do nothing.
     */
    private var videoController: VideoController? = null
    /**
     * Turns false for good once a page is last or empty, which ends all further comment requests.
     */
    private var hasMoreComments = true
    /**
     * Blocks a second request while one is in flight; both the result and the failure path clear
     * it.
     */
    private var loadingComments = false
    /**
     * Built on first use; onPause calls stop, so the player is created by the first pause at the
     * latest even if nothing played.
     */
    private val player by lazy { PlayerBehaviourFactory(this).invoke() }

    /**
     * Gives the player callbacks the current VideoController, which is null for a post without
     * video.
     */
    fun holder(): VideoController? = videoController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The post must come from Launcher's extra; without it the page closes at once and none of
        // the views are wired.
        val data = intent.getParcelableExtra<TimelinePost>(Launcher.EXTRA_POST)
        if (data == null) {
            finish()
            return
        }
        post = data
        // Only a recommended entry passes this extra, so param stays null otherwise and every
        // BehaviorTracker report on this page is skipped.
        param = intent.getParcelableExtra(Launcher.EXTRA_PARAM)
        setContentView(R.layout.activity_timeline_post)
        findViewById<View>(R.id.title_back).setOnClickListener(TimelinePostActivityGetDefaultImpl(this))
        findViewById<View>(R.id.title_more).setOnClickListener(ActionClickListener(this))
        // Avatar and name are filled only when the post carries its user; the avatar click below
        // is set either way and uses the post's uid.
        post.user?.let { user ->
            findViewById<SafetySimpleDraweeView>(R.id.title_user_avatar).avatar(user.portrait, user.gender, true)
            findViewById<TextView>(R.id.title_user_name).text = user.nick
        }
        findViewById<View>(R.id.title_user_avatar).setOnClickListener(userPageClickListener(bean.uid))
        findViewById<TextView>(R.id.title_user_follow).setOnClickListener(TimelinePostActivityAsInterface(this))
        // For the signed-in user's own post the follow and chat buttons are hidden; the tease
        // button is hidden then too, and also whenever greed is 1.
        val mine = bean.uid == UserManager.ins().uid
        findViewById<View>(R.id.title_user_follow).visibility = if (mine) View.GONE else View.VISIBLE
        findViewById<View>(R.id.post_chat).apply {
            visibility = if (mine) View.GONE else View.VISIBLE
            setOnClickListener(ChatClickListener(this@TimelinePostActivity))
        }
        findViewById<View>(R.id.post_tease).apply {
            visibility = if (mine || post.greed == 1) View.GONE else View.VISIBLE
            // tease wires this view with the author's uid and a source tag; UpdateGreet2 receives
            // the view and a result code when it is called back.
            tease(bean.uid, "momentsDetails", UpdateGreet2(this@TimelinePostActivity))
        }
        findViewById<ImageView>(R.id.like_icon).apply {
            // likeStatus 1 shows the selected icon; any other value shows the unselected one.
            setImageResource(if (bean.likeStatus == 1) R.mipmap.icon_timeline_like_selected else R.mipmap.icon_timeline_like_unselected)
            setOnClickListener(PostLikeClickListener(this@TimelinePostActivity))
        }
        findViewById<TextView>(R.id.like_count).apply {
            text = "${bean.likeCount}"
            setOnClickListener(LikeIconClickListener(this@TimelinePostActivity))
        }
        findViewById<View>(R.id.comment_icon).setOnClickListener(DebouncedClickListener())
        findViewById<TextView>(R.id.comment_count).apply {
            text = "${bean.commentCount}"
            setOnClickListener(CommentClickListener(this@TimelinePostActivity))
        }
        findViewById<View>(R.id.comment_send).setOnClickListener { sendComment() }
        findViewById<RecyclerView>(R.id.post_recycler_view).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
            // canScrollVertically(1) is false once the list cannot move further down; loadComments
            // then asks for the next page, and its own flags stop the repeated scroll events from
            // sending more than one request.
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!recyclerView.canScrollVertically(1)) loadComments()
                }
            })
        }
        // The first page is requested right away, with offset 0 since comments is still empty.
        loadComments()
    }

    /** The next page of comments, after the ones shown. */
    private fun loadComments() {
        if (loadingComments || !hasMoreComments) return
        loadingComments = true
        // The offset is the number of comments already held; for example, with 20 loaded the next
        // request starts at 20.
        launchRequest(CommentApi::class.java, { commentList(bean.postId, comments.size) }, { result ->
            loadingComments = false
            // A result without data leaves hasMoreComments as it was, so the next scroll to the
            // bottom tries again.
            val page = result.data ?: return@launchRequest
            // An empty page also ends paging, so a server that keeps answering with no comments is
            // not asked again and again.
            hasMoreComments = !page.isLast && page.comments.isNotEmpty()
            // Taken before the add: with 20 comments held and 10 new ones, rows 21 to 30 are
            // inserted, row 0 being the header.
            val start = comments.size + 1
            comments += page.comments.map { CommentData(it) }
            adapter.notifyItemRangeInserted(start, page.comments.size)
        }, {
            // On failure only the busy flag is cleared, so the same offset is requested again on
            // the next scroll.
            loadingComments = false
        })
    }

    /** Writes the comment box's text on the post, or as a reply to the comment picked before. */
    private fun sendComment() {
        val input = findViewById<AppCompatEditText>(R.id.comment_input_text)
        // Blank or whitespace-only text sends nothing and leaves both the box and the reply target
        // as they are.
        val text = input.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) return
        // Read once, so the body is built from one reply target even if the field changes later.
        val reply = replyTo
        // With a reply target the body carries that comment's id and its author's uid and nick;
        // without one, the reply fields take their empty forms.
        val body = ApiPostCommentCreateBean(
            bean.postId, bean.uid, reply?.comment?.commentId ?: "",
            ApiPostCommentBean(text, reply?.let { ApiPostCommentReplyBean(it.user.uid, it.user.nick) } ?: ApiPostCommentReplyBean.getEmpty())
        )
        launchRequest(CommentApi::class.java, { createComment(body) }, { result ->
            val comment = result.data ?: return@launchRequest
            // The new comment goes to index 0, which is row 1 directly under the header, not to
            // the end of the paged list.
            comments.add(0, CommentData(comment))
            adapter.notifyItemInserted(1)
            // The count lives in bean, so raising it here also changes what finish() stores once
            // needsSave is set.
            bean.commentCount++
            findViewById<TextView>(R.id.comment_count).text = "${bean.commentCount}"
            needsSave = true
            // Clearing after success also drops replyTo; on failure the text and the target stay
            // in place for another try.
            clearCommentInput()
        }, { result ->
            ToastHelper.postToast(result.errorMsg.takeUnless { it.isNullOrBlank() } ?: "评论失败")
        })
    }

    /**
     * Finds the comment by equality; one not in the list changes nothing, count included. Row
     * index + 1 is notified because of the header, and the count never goes below zero.
     */
    fun removeComment(data: CommentData) {
        val index = comments.indexOf(data)
        if (index < 0) return
        comments.removeAt(index)
        adapter.notifyItemRemoved(index + 1)
        if (bean.commentCount > 0) bean.commentCount--
        findViewById<TextView>(R.id.comment_count).text = "${bean.commentCount}"
    }

    /** The comment box now answers [data]'s author. */
    fun replyComment(data: CommentData) {
        replyTo = data
        val input = findViewById<AppCompatEditText>(R.id.comment_input_text)
        // The hint names the answered user, so the box shows who the next send replies to until
        // clearCommentInput restores the default hint.
        input.hint = "回复 ${data.user.nick}"
        input.requestFocus()
        showSoftInput(input)
    }

    /**
     * Resets the box to a plain comment on the post: the target, the text and the hint all go back
     * together.
     */
    fun clearCommentInput() {
        replyTo = null
        findViewById<AppCompatEditText>(R.id.comment_input_text).apply {
            setText("")
            setHint(R.string.timeline_comment_hint)
        }
    }

    fun showCommentActions(data: CommentData) {
        // Showing a dialog for an activity that is finishing or destroyed can fail with a bad
        // window token, so such calls are dropped.
        if (isFinishing || isDestroyed) return
        // The dialog reports the picked item's index to CommentMenuCallback, which acts on index 2
        // only.
        CommentActionDialog(this, CommentMenuCallback(this, data)).show()
    }

    /**
     * Opens the post's content page at the tapped picture's position.
     */
    fun openImage(data: ImageData, position: Int) {
        TimelinePostContentActivity.Launcher(this, bean.content, position).start()
    }

    /**
     * Opens the same content page without a start position.
     */
    fun openVideo(data: VideoData) {
        TimelinePostContentActivity.Launcher(this, bean.content).start()
    }

    /**
     * Suspending, so it must run in a coroutine, as ActionClickListener does; only the title more
     * button is handled, and other ids do nothing.
     */
    suspend fun handleViewClick(view: View) {
        when (view.id) {
            R.id.title_more -> showPostActions(view)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stopping on pause keeps the video from playing behind another page; the stop callback
        // then shows the cover again.
        player.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    override fun finish() {
        // Lists that show this post read it from the stored timeline.
        if (needsSave && !postDeleted && ::post.isInitialized) {
            // Cleared before storing, so a second finish() call does not store the post twice.
            needsSave = false
            // bean.toEntity() carries the likes and comment count changed on this page into the
            // stored timeline.
            UserRepository.getCurrent().handleTimeline(bean.toEntity())
        }
        // super.finish() runs in every case, including when post was never set.
        super.finish()
    }

    /** Opens the post page of [post]; [param] when it was recommended. */
    class Launcher @JvmOverloads constructor(
        private val context: Context,
        private val post: TimelinePost,
        private val param: MiddleGroundParam? = null
    ) {
        /**
         * Both extras go on one intent; a null param is put as a null extra, which onCreate reads
         * back as null.
         */
        fun start() {
            val intent = Intent(context, TimelinePostActivity::class.java)
                .putExtra(EXTRA_POST, post)
                .putExtra(EXTRA_PARAM, param)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK; from an Activity the page joins that activity's task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        companion object {
            /**
             * Keys shared by start() and onCreate(); changing one side alone breaks the page's
             * launch.
             */
            const val EXTRA_POST = "post"
            const val EXTRA_PARAM = "param"
        }
    }

    /**
     * Each forwarder takes the activity and calls the instance member of the same name, so callers
     * that hold only the activity can reach it.
     */
    companion object {
        /** [Launcher] under the names other pages start it by. */
        fun Starter(context: Context, post: TimelinePost) = Launcher(context, post)

        fun TimelinePostLauncher(context: Context, post: TimelinePost) = Launcher(context, post)

        fun getBean(activity: TimelinePostActivity) = activity.bean

        fun removeComment(activity: TimelinePostActivity, data: CommentData) = activity.removeComment(data)

        fun setNeedsSave(activity: TimelinePostActivity, needsSave: Boolean) = activity.setNeedsSave(needsSave)

        fun showCommentActions(activity: TimelinePostActivity, data: CommentData) = activity.showCommentActions(data)

        fun replyComment(activity: TimelinePostActivity, data: CommentData) = activity.replyComment(data)

        fun clearCommentInput(activity: TimelinePostActivity) = activity.clearCommentInput()

        fun openVideo(activity: TimelinePostActivity, data: VideoData) = activity.openVideo(data)

        /**
         * Returns the lazily built player, creating it if this is its first use.
         */
        fun player(activity: TimelinePostActivity): VideoPlayer = activity.player
    }

    /** The follow button's answer goes to the page of [host]. */
    class FollowObserver(val host: TimelinePostActivityAsInterface)

    /** A row of the page: the post itself (1) or one comment (5). */
    class ListItem<T>(val type2: Int, val data: T)

    /**
     * Rows are the header plus one row per comment, read live from comments, so every list change
     * must be notified with the header offset.
     */
    private inner class PostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = comments.size + 1

        /**
         * Row 0 is type 1, the post; every other row is type 5, a comment, the same numbers
         * ListItem names.
         */
        override fun getItemViewType(position: Int) = if (position == 0) 1 else 5

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = android.view.LayoutInflater.from(parent.context)
            return if (viewType == 1) {
                HeaderHolder(inflater.inflate(R.layout.item_timeline_post_header, parent, false))
            } else {
                CommentHolder(this@TimelinePostActivity, inflater.inflate(R.layout.item_timeline_post_comment, parent, false))
            }
        }

        /**
         * Comment rows map back with position - 1; for example, row 3 binds comments[2].
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is HeaderHolder -> holder.bind(this@TimelinePostActivity)
                is CommentHolder -> holder.bind(comments[position - 1])
            }
        }
    }

    /** The post: its text, time and pictures or video. */
    class HeaderHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(activity: TimelinePostActivity) {
            val bean = activity.bean
            view.findViewById<TextView>(R.id.post_content).apply {
                text = bean.content.text
                // Blank text hides the text view entirely rather than leaving an empty line.
                visibility = if (bean.content.text.isBlank()) View.GONE else View.VISIBLE
            }
            view.findViewById<TextView>(R.id.post_time).text = bean.timestamp
            val images = view.findViewById<LinearLayout>(R.id.post_images)
            // Pictures are removed before adding, so a rebind of this header does not stack a
            // second set.
            images.removeAllViews()
            val video = view.findViewById<View>(R.id.post_video)
            // A post shows either its video or its pictures, never both.
            if (bean.isVideo) {
                video.visibility = View.VISIBLE
                val videoData = bean.content.video?.let { VideoData(it) }
                // Each bind builds a new controller and stores it in the activity, so the player
                // callbacks always reach the latest header views.
                activity.videoController = VideoController(activity, video, videoData)
            } else {
                video.visibility = View.GONE
                // A post without a picture list gets an empty one, so no picture views are added.
                val data = ImageData(bean.content.images.orEmpty())
                data.images.forEachIndexed { index, image ->
                    val item = android.view.LayoutInflater.from(view.context)
                        .inflate(R.layout.timeline_item_image_view, images, false)
                    item.findViewById<SafetySimpleDraweeView>(R.id.timeline_images_view).setImageURI(image.url)
                    // The index is captured per picture, so a tap opens the content page at that
                    // picture.
                    item.setOnClickListener { activity.openImage(data, index) }
                    images.addView(item)
                }
            }
        }
    }

    /** One comment: a tap answers it, a long tap offers to delete it. */
    class CommentHolder(val activity: TimelinePostActivity, val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(data: CommentData) {
            view.findViewById<SafetySimpleDraweeView>(R.id.comment_avatar).apply {
                avatar(data.user.portrait, data.user.gender, true)
                // The avatar opens the commenter's page; the row's own click, set below, answers
                // the comment instead.
                setOnClickListener { openUserPage(this@CommentHolder, data.user.uid) }
            }
            view.findViewById<TextView>(R.id.comment_name).text = data.user.nick
            view.findViewById<TextView>(R.id.comment_time).text = data.timestamp
            view.findViewById<TextView>(R.id.comment_content).apply {
                // A reply names the answered user as a link to their page.
                text = data.comment.content?.getContent(activity) ?: ""
                // Without LinkMovementMethod the clickable spans in the text would not react to
                // taps.
                movementMethod = android.text.method.LinkMovementMethod.getInstance()
            }
            // The row position is read at bind time and passed to the reply listener together with
            // this holder and the comment.
            view.setOnClickListener(CommentReplyClickListener(adapterPosition, this, data))
            view.setOnLongClickListener(CommentLongClickListener(data.user.uid, this, data))
        }
    }

    /** The post's video: its cover until it plays; the status icon starts and stops it. */
    class VideoController(val activity: TimelinePostActivity, val itemView: View, val videoData: VideoData?) {
        /**
         * Set to false by PlayerCallbackEnd when playback ends.
         */
        private var autoPlay = false

        init {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.video_cover).setImageURI(videoData?.cover ?: "")
            // The status icon and the cover each get their own click listener, and both listeners
            // receive this controller.
            itemView.findViewById<View>(R.id.video_status).setOnClickListener(StatusClickListener(this))
            itemView.findViewById<View>(R.id.video_cover).setOnClickListener(VideoClickListener(this))
        }

        /** [playing]: the video shows and its cover and status icon are hidden. */
        fun showCover(playing: Boolean) {
            // INVISIBLE rather than GONE keeps the cover and the icon in the layout, so the video
            // area keeps its size while playing.
            itemView.findViewById<View>(R.id.video_cover).visibility = if (playing) View.INVISIBLE else View.VISIBLE
            itemView.findViewById<View>(R.id.video_status).visibility = if (playing) View.INVISIBLE else View.VISIBLE
        }

        fun setAutoPlay(autoPlay: Boolean) {
            this.autoPlay = autoPlay
        }
    }
    /**
     * Gets the delete request's result from fragmentViewModel. A toast is posted in every case:
     * the server's message when it is not blank, otherwise a fixed fallback.
     */
    class DeleteCommentSucceeded(private val activity: TimelinePostActivity, private val data: CommentData) : Function1<BaseResult<*>, Unit> {
        override fun invoke(baseResult: BaseResult<*>) {
            MethodTracer.enter(19374)
            // Error code 1103: drop the comment from the local list
            if (baseResult.errorCode == 1103) {
                activity.removeComment(data)
                // removeComment does not mark the post, so the change is flagged here for finish()
                // to store.
                activity.setNeedsSave(true)
            }
            val message = baseResult.errorMsg
            ToastHelper.postToast(if (message.isNullOrBlank()) "该评论已被TA删除了" else message)
            MethodTracer.exit(19374)
        }
    }

    /**
     * One shared instance, passed as onError for every comment deletion; its init runs once, when
     * the object is first used.
     */
    object DeleteFailureHandler : Function1<Exception, Unit> {
        init {
            MethodTracer.enter(24916)
            MethodTracer.exit(24916)
        }

        override fun invoke(e: Exception) {
            MethodTracer.enter(24914)
            ToastHelper.postToast("删除评论失败")
            MethodTracer.exit(24914)
        }
    }


    /**
     * Opens the content page at its own picture from the gallery pager; there is one listener per
     * page, holding that page's position.
     */
    class ImageClickListener(private val adapter: ImageGallery.ImageSliderAdapter, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTracer.enter(18367)
            // The early return also calls exit, so each enter stays paired with an exit.
            if (v.shouldThrottle()) {
                MethodTracer.exit(18367)
                return
            }
            // The block captures the listener and the view before launching; it runs on the main
            // dispatcher because it starts an activity.
            val uLaunchBlock = ImageClickLaunchBlock(this, v)
            GlobalScope.
            launch(Dispatchers.Main) {
                uLaunchBlock(this)
            }.
            attachNodeHost(v)
            MethodTracer.exit(18367)
        }

        class ImageClickLaunchBlock(private val listener: ImageClickListener, private val view: View) : suspend CoroutineScope.() -> Unit {
            override suspend fun invoke(scope: CoroutineScope) {
                MethodTracer.enter(23492)
                // The adapter's gallery leads to the activity and to data; a page to click exists
                // only after data is set, since getCount returns 0 before that.
                val connected = listener.adapter.connected
                connected.activity.openImage(connected.data, listener.position)
                MethodTracer.exit(23492)
            }
        }

    }

    /**
     * Builds the page's single player and wires its four callbacks to whatever controller holder()
     * returns; each callback does nothing when holder() is null.
     */
    class PlayerBehaviourFactory(private val activity: TimelinePostActivity) : Function0<VideoPlayer> {
        override fun invoke(): VideoPlayer {
            MethodTracer.enter(24500)
            val behaviour = VideoPlayer()
            // Start hides the cover and the status icon; error and stop show them again.
            behaviour.setOnStart(PlayerCallbackShow(activity))
            behaviour.setOnError(PlayerCallbackHide(activity))
            behaviour.setOnStop(PlayerCallbackStop(activity))
            behaviour.setOnEnded(PlayerCallbackEnd(behaviour, activity))
            MethodTracer.exit(24500)
            return behaviour
        }

        class PlayerCallbackShow(private val activity: TimelinePostActivity) : Function0<Unit> {
            override fun invoke() {
                MethodTracer.enter(20409)
                activity.holder()?.showCover(true)
                MethodTracer.exit(20409)
            }
        }

        class PlayerCallbackHide(private val activity: TimelinePostActivity) : Function0<Unit> {
            override fun invoke() {
                MethodTracer.enter(19461)
                activity.holder()?.showCover(false)
                MethodTracer.exit(19461)
            }
        }

        class PlayerCallbackStop(private val activity: TimelinePostActivity) : Function0<Unit> {
            override fun invoke() {
                MethodTracer.enter(4917)
                activity.holder()?.showCover(false)
                MethodTracer.exit(4917)
            }
        }

        class PlayerCallbackEnd(private val behaviour: VideoPlayer, private val activity: TimelinePostActivity) : Function0<Unit> {
            override fun invoke() {
                MethodTracer.enter(9573)
                // Once playback has ended autoplay is turned off, so an ended video does not
                // restart by itself; the cover shows again.
                activity.holder()?.setAutoPlay(false)
                activity.holder()?.showCover(false)
                MethodTracer.exit(9573)
            }
        }
    }

    class CommentMenuCallback(private val activity: TimelinePostActivity, private val data: CommentData) : Function1<Int, Unit> {
        override fun invoke(index: Int) {
            MethodTracer.enter(22852)
            // Only menu index 2 starts a deletion; any other index does nothing here.
            if (index == 2) {
                // The delete runs through fragmentViewModel with the request, two result handlers
                // and the shared failure handler.
                activity.fragmentViewModel(CommentApi::class.java, DeleteCommentRequest(activity, data), CommentDeletedCallback(activity, data), DeleteCommentSucceeded(activity, data), onError = DeleteFailureHandler)
                // Only a recommended post has a param, so only then does DeleteCommentJob run on
                // the IO dispatcher, passed to attachLifecycle with the activity.
                val param = activity.param()
                if (param != null) {
                    GlobalScope.
                    launch(Dispatchers.IO) {
                        DeleteCommentJob(this, param, activity).run()
                    }.
                    attachLifecycle(activity)
                }

            }
            MethodTracer.exit(22852)
        }
    }

    /**
     * Holds the pictures for a pager; data must be set before the adapter shows pages, and
     * ImageItemHolderCountRef reads and writes this same field.
     */
    class ImageGallery(val activity: TimelinePostActivity) {
        lateinit var data: ImageData

        class ImageSliderAdapter(val connected: ImageGallery) : BasePagerAdapter() {
            override fun instantiateItem(collection: ViewGroup, position: Int): Any {
                MethodTracer.enter(20188)
                // Each page inflates the same picture item the header uses, and loads the URI that
                // data gives for its position.
                val view = android.view.LayoutInflater
                        .from(collection.context)
                        .inflate(R.layout.timeline_item_image_view, collection, false)

                val imageView = view.findViewById<SafetySimpleDraweeView>(R.id.timeline_images_view)
                imageView.setImageURI(connected.data.getValue(position))
                view.installAccessibilityClick()
                view.setOnClickListener(ImageClickListener(this, position))

                // The page view is added to the pager and returned as its key, which
                // isViewFromObject compares and destroyItem removes.
                collection.addView(view)
                MethodTracer.exit(20188)
                return view
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                MethodTracer.enter(20183)
                // The key returned by instantiateItem is the view itself, so plain equality
                // identifies the page.
                val areEqual = view == `object`
                MethodTracer.exit(20183)
                return areEqual
            }

            override fun getCount(): Int {
                MethodTracer.enter(20185)
                // No pages until the data has been set
                val iCount = if (connected::data.isInitialized) connected.data.images.count() else 0
                MethodTracer.exit(20185)
                return iCount
            }

            override fun destroyItem(collection: ViewGroup, position: Int, `object`: Any) {
                MethodTracer.enter(20186)
                // Removes the view that instantiateItem added; the cast holds because every key it
                // returns is a View.
                collection.removeView(`object` as View)
                MethodTracer.exit(20186)
            }

        }

    }

    /**
     * Its invoke only records the MethodTracer pair.
     */
    class PostCommentLaunchBlock(private val result: Any?) : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            MethodTracer.enter(22830)
            MethodTracer.exit(22830)
        }

    }

    class UpdateGreet2(private val activity:TimelinePostActivity): (View, Int)->Unit{
        override fun invoke(view: View, resultCode: Int) {
            // Refreshes the author's stored user data whatever the result code.
            UserRepository.getCurrent().refreshUser(activity.bean.uid)

            Logger.log(LogMessage.of("tease click:${activity.bean.uid}"))

            val scope = GlobalScope
            // Tracking runs on the IO dispatcher, and any exception inside the try is swallowed so
            // a failed report does not reach the caller.
            scope.launch(Dispatchers.IO) {
                try {
                    PostChatClickTrack("dynaDetails").run {
                        bind(activity.trackInfo)
                        tap = 2
                        send()
                    }

                    // sayHello is reported only for resultCode 0 and only for a recommended post,
                    // with the author's uid as peer id JSON.
                    if(resultCode == 0){
                        activity.param?.let {
                            BehaviorTracker.sayHello(it.sceneId, it.itemId, it.position, activity.bean.uid.toPeerIdJson(), it.token, it.expr)
                        }
                    }
                }catch (e:Exception){}
                // Switch back to the main thread; the result needs no handling there
                scope.launch(Dispatchers.Main) {}
            }

            // The recommend event is sent on the calling thread, outside the IO block, and also
            // only for resultCode 0.
            if (resultCode == 0) {
                reportEvent(buildPostRecommendParam(activity.bean.postId))
            }

        }

    }

    /**
     * Runs handleViewClick in a main-thread coroutine because that method suspends; a throttled
     * click does nothing.
     */
    class ActionClickListener(private val activity: TimelinePostActivity): View.OnClickListener {
        override fun onClick(view: View) {
            if(view.shouldThrottle()) return

            GlobalScope.launch(Dispatchers.Main) {
                activity.handleViewClick(view)
            }.attachNodeHost(view)
        }
    }

    /**
     * Opens the chat list with the post's author; for a recommended post it also reports the chat
     * click.
     */
    class ChatClickListener(private val activity: TimelinePostActivity): View.OnClickListener {
        override fun onClick(view: View) {
            if(view.shouldThrottle()) return

            GlobalScope.launch(Dispatchers.Main) {
                // The chat opens before any report is sent, with from naming the post page as the
                // entry.
                IMMessageListActivity.Launcher(view.context, activity.bean.uid, from = "momentsDetails").start()
                activity.param?.let {
                    val scope = GlobalScope
                    scope.launch(Dispatchers.IO) {
                        try {
                            // Report errors are swallowed, so they do not affect the chat that is
                            // already open.
                            BehaviorTracker.clickChat(it.sceneId, it.itemId, it.position, activity.bean.uid.toPeerIdJson(), it.token, it.expr)
                        } catch (e: Exception) {}
                        // Switch back to the main thread; the result needs no handling there
                        scope.launch(Dispatchers.Main) {}
                    }
                }
            }.attachNodeHost(view)
        }
    }
}
