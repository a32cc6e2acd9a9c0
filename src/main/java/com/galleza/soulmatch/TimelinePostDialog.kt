/*
 * Builds a full-height side panel for writing a timeline post with up to 140 characters of text, a
 * grid of picked media and an optional city tag. It then uploads it in one of three ways: images,
 * video, or text only. setupContent inflates the layout before the lazily found views are used.
 * Text edits, media changes and removals all go through refreshCounter, which updates the
 * character counter and the send button. Location updates flow from LocationPairFunc into
 * bindLocation, which sets the selected state of the location row. createPost reads that state
 * when it sends the request.
 */
package com.galleza.soulmatch

import android.annotation.SuppressLint
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.view.doOnAttach
import androidx.core.view.doOnDetach
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.SMLocation
import com.galleza.soulmatch.bean.TimelinePostBean
import com.galleza.soulmatch.http.ApiPostCreateBean
import com.galleza.soulmatch.http.ApiPostCreateMediasBean
import com.galleza.soulmatch.track.PostStageResultTrack
import com.galleza.soulmatch.util.AbsMediaBean
import com.galleza.soulmatch.util.ImageMediaBean
import com.galleza.soulmatch.util.MediaType
import com.galleza.soulmatch.util.VideoMediaBean
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.view.TimelineTitleBar
import com.galleza.soulmatch.voice.widget.UploadProgressDialog
import com.galleza.windmoon.ApiResponse
import com.galleza.windmoon.CompleteCallback
import com.galleza.windmoon.DialogStateCallback
import com.galleza.windmoon.EditTextUtils
import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.GridSpacingItemDecoration
import com.galleza.windmoon.LocationPairFunc
import com.galleza.windmoon.LocationSettings
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.PermissionHelper
import com.galleza.windmoon.PreferenceStore
import com.galleza.windmoon.ResUtils
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.StatusBarUtils
import com.galleza.windmoon.TimelineApi
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.launchRequest
import com.galleza.windmoon.lifecycleCoroutineScope
import com.galleza.windmoon.makeClickableForAccessibility
import com.galleza.windmoon.workAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A bottom dialog that also receives permission results. Once location permission is granted, the
 * location row is shown as selected on every later bind.
 */
internal class TimelinePostDialog constructor(activity: FragmentActivity, containerParams: DialogStateCallback) : BottomBaseDialog(activity, containerParams), PermissionHelper.PermissionCallbacks {
    init {
        MethodTrace.enter(24723)
    }

    /**
     * Taps outside never close the panel, so unsaved text or media can only be dropped through
     * confirmClose.
     */
    override fun isOutsideClickDismissEnabled(): Boolean = false

    /**
     * Resolved once, on first access. It is first touched from setupContent's helpers, after the
     * layout has been inflated into parent.
     */
    private val titleBar: TimelineTitleBar by lazy {
        MethodTrace.enter(19428)
        MethodTrace.enter(19429)
        val it = parent.findViewById<TimelineTitleBar>(R.id.timelinePostTitle)
        MethodTrace.exit(19429)
        MethodTrace.exit(19428)
        it
    }

    private val recyclerView: RecyclerView by lazy {
        MethodTrace.enter(24187)
        MethodTrace.enter(24188)
        val it = parent.findViewById<RecyclerView>(R.id.timelinePostRecyclerView)
        MethodTrace.exit(24188)
        MethodTrace.exit(24187)
        it
    }

    private val postContent: EditText by lazy {
        MethodTrace.enter(4966)
        MethodTrace.enter(4968)
        val it = parent.findViewById<EditText>(R.id.timelinePostContent)
        MethodTrace.exit(4968)
        MethodTrace.exit(4966)
        it
    }

    private val postContentLength: TextView by lazy {
        MethodTrace.enter(10824)
        MethodTrace.enter(10826)
        val it = parent.findViewById<TextView>(R.id.timelinePostContentLength)
        MethodTrace.exit(10826)
        MethodTrace.exit(10824)
        it
    }

    /**
     * Holds the picked media. updateMedia and removeMediaAt lock on this object while they change
     * its list.
     */
    internal val adapter = PostImageAdapter()

    /**
     * Stores the useLocation choice that bindLocation reads and createPost writes.
     */
    private var prefs = PreferenceStore("timelinePost")

    init {
        MethodTrace.exit(24723)
    }

    private var permissionGranted = false

    /**
     * True when the last bound location had a non-blank city with location enabled. It decides
     * between the city text and the hint.
     */
    internal var hasLocation = false

    /**
     * With half the screen width at 540 and a real screen height of 2340, the window becomes 540
     * wide and 2340 tall. The smaller value is always the width and the larger the height. Dimming
     * is removed, so the content behind stays fully visible.
     */
    override fun configureDialog(dialog: Dialog) {
        MethodTrace.enter(24672)
        dialog.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            window.setDimAmount(0f)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val params = window.attributes
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            val min = ScreenUtils.getHalfScreenWidth(window.context)
            val max = ScreenUtils.getRealScreenHeight(window.context)
            params.width = if (min < max) min else max
            params.height = if (min < max) max else min
            window.attributes = params
        }
        MethodTrace.exit(24672)
    }

    /**
     * The status bar spacer is sized to the status bar height so the title bar sits below it. The
     * three setup steps come after inflation because they look up views inside the inflated
     * layout.
     */
    override fun setupContent(parent: FrameLayout) {
        MethodTrace.enter(24681)
        val root = View.inflate(context, R.layout.dialog_post_timeline, parent)
        root.findViewById<Space>(R.id.postSpaceStatusBar)?.layoutParams = LinearLayout.LayoutParams(0, StatusBarUtils.getStatusBarHeight(parent.context))
        initTitleBar()
        setupRecycler()
        setupListeners()
        MethodTrace.exit(24681)
    }

    override fun getEnterAnimation(): Animation? {
        MethodTrace.enter(24682)
        val anim = AnimationUtils.loadAnimation(hostContext, R.anim.slide_right_in)
        MethodTrace.exit(24682)
        return anim
    }

    override fun getExitAnimation(): Animation? {
        MethodTrace.enter(24684)
        val anim = AnimationUtils.loadAnimation(hostContext, R.anim.slide_right_out)
        MethodTrace.exit(24684)
        return anim
    }

    /**
     * Back or cancel goes through the same confirmation as the title bar's left button, instead of
     * closing right away.
     */
    override fun dismissIfCancelable() {
        MethodTrace.enter(24685)
        confirmClose()
        MethodTrace.exit(24685)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        MethodTrace.enter(24687)
        // PermissionHelper sorts the results and calls back onPermissionsGranted or
        // onPermissionsDenied on this dialog.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        MethodTrace.exit(24687)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        MethodTrace.enter(24689)
        permissionGranted = true
        // Asks for a fresh location now that access is allowed. The result arrives through the
        // observer set up in setupListeners.
        LocationPairFunc.refresh()
        MethodTrace.exit(24689)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
    }

    private fun initTitleBar() {
        MethodTrace.enter(24690)
        titleBar.setLeftClick {
            MethodTrace.enter(23148)
            confirmClose()
            MethodTrace.exit(23148)
        }
        titleBar.setRightView(SendButtonStyler(this))
        MethodTrace.exit(24690)
    }

    /**
     * With any media or text present, an alert asks first. "Cancel" only closes the alert, while
     * "give up" closes both the alert and this panel. If the context is already gone, the method
     * returns and nothing closes. With no content, the panel closes at once.
     */
    private fun confirmClose() {
        MethodTrace.enter(24693)
        if (hasContent()) {
            val context = context ?: run {
                MethodTrace.exit(24693)
                return
            }
            IkAlertDialog.Builder(context).setCancelable(false)
                .setMessage(resources.getString(R.string.timeline_post_tips))
                .setPositiveButton(resources.getString(R.string.cancel), null)
                .setNegativeButton(resources.getString(R.string.give_up)) { dialog, _ ->
                    MethodTrace.enter(19372)
                    dialog.dismiss()
                    dismiss()
                    MethodTrace.exit(19372)
                }.show()
        } else {
            dismiss()
        }
        MethodTrace.exit(24693)
    }

    private fun setupRecycler() {
        MethodTrace.enter(24694)
        recyclerView.apply {
            // The qualified adapter below is needed because a bare adapter inside apply would
            // refer to RecyclerView's own property.
            layoutManager = GridLayoutManager(context, MEDIA_SPAN_COUNT)
            addItemDecoration(GridSpacingItemDecoration(MEDIA_SPAN_COUNT, 2, 2))
            adapter = this@TimelinePostDialog.adapter
        }
        MethodTrace.exit(24694)
    }

    private fun setupListeners() {
        MethodTrace.enter(24697)
        // Caps the text at MAX_CONTENT_LENGTH. Pasting 150 characters deletes the range 140 to
        // 150. The watcher is removed around the delete so the edit does not call it again, then
        // it is re-added.
        postContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                MethodTrace.enter(22738)
                s?.let { editable ->
                    editable.length.takeIf { length -> length > MAX_CONTENT_LENGTH }?.let { length ->
                        postContent.removeTextChangedListener(this)
                        ToastUtils.postToast("最多输入140个字符")
                        editable.delete(MAX_CONTENT_LENGTH, length)
                        postContent.addTextChangedListener(this)
                    }
                }
                refreshCounter()
                MethodTrace.exit(22738)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                MethodTrace.enter(22740)
                MethodTrace.exit(22740)
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                MethodTrace.enter(22741)
                MethodTrace.exit(22741)
            }

        })
        // Binds the current location once right away, then again on every update from the
        // observer.
        bindLocation(LocationPairFunc.currentLocation())
        val sub = LocationPairFunc.observe { location -> bindLocation(location) }
        // Unsubscribe once the dialog's view has been attached and detached again
        parent.doOnAttach { it.doOnDetach { sub.unsubscribe() } }
        parent.findViewById<LinearLayout>(R.id.timelinePostLocationLayout).apply {
            makeClickableForAccessibility()
            // Tapping the location row is handled by LocationSelectClickListener, which gets this
            // dialog.
            setOnClickListener(LocationSelectClickListener(this@TimelinePostDialog))
        }
        refreshCounter()
        MethodTrace.exit(24697)
    }

    /**
     * A null location leaves the row unchanged. The city counts only while location is enabled in
     * settings. Because && binds tighter than ||, the row is selected when a city exists and the
     * saved useLocation is true (default true), or whenever permission was granted.
     */
    private fun bindLocation(location: SMLocation?) {
        MethodTrace.enter(24698)
        location?.let {
            lifecycleCoroutineScope.launch(Dispatchers.Main) {
                var locationCity: String = if (LocationSettings.getInstance().isLocationEnabled()) {
                    location.city
                } else {
                    ""
                }
                hasLocation = locationCity.isNotBlank()
                val view = parent
                val locationLayout = view.findViewById<LinearLayout>(R.id.timelinePostLocationLayout)
                locationLayout.isSelected = hasLocation && prefs.getValue("useLocation", true) || permissionGranted
                view.findViewById<TextView>(R.id.timelinePostLocationText).apply {
                    text = if (hasLocation.not()) {
                        ResUtils.getString(R.string.location_timeline_hint)
                    } else {
                        locationCity
                    }
                }
            }
        }
        MethodTrace.exit(24698)
    }

    /**
     * IMAGE appends to the list. With 2 images and 3 new ones, start is 2 and oldCount is 3 (two
     * images plus the add slot). Position 2 is re-bound as an image, and three items are inserted
     * from position 3. VIDEO replaces the whole list and redraws it. Other types and empty lists
     * change nothing.
     */
    fun updateMedia(mediaList: List<AbsMediaBean>, type: MediaType) {
        MethodTrace.enter(24701)
        if (mediaList.isEmpty()) {
            MethodTrace.exit(24701)
            return
        }
        synchronized(adapter) {
            when (type) {
                MediaType.IMAGE -> {
                    val start = adapter.mediaList.size
                    val oldCount = adapter.itemCount
                    adapter.mediaList.addAll(mediaList)
                    adapter.notifyItemRangeChanged(start, oldCount - start)
                    adapter.notifyItemRangeInserted(oldCount, adapter.itemCount - oldCount)
                }
                MediaType.VIDEO -> {
                    adapter.mediaList.clear()
                    adapter.mediaList.addAll(mediaList)
                    adapter.notifyDataSetChanged()
                }
                else -> {
                }
            }
        }
        MethodTrace.exit(24701)
    }

    /**
     * The limit is read before the removal. When the list was full (9 images, or 1 video), the
     * grid had no add slot. After removing, the add slot comes back at limit - 1, for example
     * position 8 after removing one of 9 images.
     */
    internal fun removeMediaAt(position: Int) {
        MethodTrace.enter(24702)
        if (position in 0 until adapter.itemCount) {
            synchronized(adapter) {
                val limit = if (isImageFirst()) 9 else 1
                val notifyInsert = adapter.mediaList.size >= limit
                adapter.mediaList.removeAt(position)
                adapter.notifyItemRemoved(position)
                if (notifyInsert) {
                    adapter.notifyItemInserted(limit - 1)
                }
                refreshCounter()
            }
        }
        MethodTrace.exit(24702)
    }

    @SuppressLint("SetTextI18n")
    internal fun refreshCounter() {
        MethodTrace.enter(24704)
        val length = postContent.length()
        postContentLength.text = "$length/140"
        // Sending is enabled only by the media list; text alone leaves the button off.
        setPostEnabled(adapter.mediaList.isNotEmpty())
        MethodTrace.exit(24704)
    }

    private fun hasContent(): Boolean {
        MethodTrace.enter(24705)
        val b = adapter.mediaList.isNotEmpty() || postContent.length() > 0
        MethodTrace.exit(24705)
        return b
    }

    private fun setPostEnabled(enabled: Boolean) {
        MethodTrace.enter(24706)
        titleBar.setRightView { isEnabled = enabled }
        MethodTrace.exit(24706)
    }

    /**
     * The path depends on the first media item. Images are checked on disk and uploaded by
     * TimelinePostUploadWork. A video is uploaded by uploadVideoPost on the IO dispatcher. Text
     * alone goes straight to createPost on the main thread. The progress dialog is shown before
     * any of these paths start.
     */
    internal fun postTimeline() {
        MethodTrace.enter(24711)
        moveCursorToEnd()
        val content = postContent.text.toString()
        val uploadDialog = UploadProgressDialog(requireActivity())
        uploadDialog.showIfValid()
        val progressListener = { progress: Int -> uploadDialog.setProgress(progress) }
        if (isImageFirst()) {
            // Records stage 1 for an image post before the files are checked.
            PostStageResultTrack().apply {
                stage = 1
                type = MediaType.IMAGE.ordinal
                code = 0
            }.send()
            // Each item's cover file must exist and be non-empty. If even one is missing, the
            // progress dialog closes, a not-found dialog is shown and nothing is uploaded.
            val coverList = adapter.mediaList.map { it.cover() }.filter { FileUtils.isFileNonEmpty(it) }
            // Some picked files are no longer available on disk
            if (coverList.size < adapter.mediaList.size) {
                uploadDialog.dismiss()
                activity?.let { FileUtils.showImageNotFoundDialog(it) }
                MethodTrace.exit(24711)
                return
            }
            // Each file's upload progress (bytes sent of its length) drives the dialog.
            val uploadProgress = { sent: Any?, length: Any?, _: Any?, _: Any? ->
                val total = length as Long
                if (total > 0) progressListener(((sent as Long) * 100 / total).toInt())
            }
            workAsync {
                TimelinePostUploadWork(this, coverList, this@TimelinePostDialog, uploadDialog, content, uploadProgress).run()
            }
        } else if (adapter.mediaList.firstOrNull() is VideoMediaBean) {
            // A video post: the cover and the (compressed) video are uploaded first.
            lifecycleCoroutineScope.launch(Dispatchers.IO) {
                uploadVideoPost(this, uploadDialog, content)
            }
        } else {
            lifecycleCoroutineScope.launch(Dispatchers.IO) {
                val postBean = ApiPostCreateBean()
                postBean.text = content
                withContext(Dispatchers.Main) {
                    createPost(uploadDialog, postBean)
                }
            }
        }
        MethodTrace.exit(24711)
    }

    internal fun moveCursorToEnd() {
        MethodTrace.enter(24712)
        EditTextUtils.moveCursorToEnd(postContent)
        MethodTrace.exit(24712)
    }

    /**
     * Runs after an upload that may outlast the panel. A detached dialog or a null view ends the
     * call early, so resources and parent are not touched.
     */
    internal fun createPost(uploadDialog: UploadProgressDialog, postBean: ApiPostCreateBean) {
        MethodTrace.enter(24718)
        if (isDetached || view == null) {
            MethodTrace.exit(24718)
            return
        }
        uploadDialog.setState(resources.getString(R.string.timeline_posting))
        // The row's selected state is passed to prefs under useLocation. It also decides whether
        // the current location is added to the request.
        val enabled = parent.findViewById<LinearLayout>(R.id.timelinePostLocationLayout).isSelected
        prefs.putValue(
            "useLocation",
            false,
            enabled
        )
        val location = if (enabled) LocationPairFunc.currentLocation() else null
        postBean.location = location?.getLocationParam()
        // On success: a toast, closing the panel, a timeline refresh and a stage 3 track with code
        // 0. On failure: a stage 3 track with code -1. The completion callback closes the progress
        // dialog.
        launchRequest(
            TimelineApi::class.java,
            { postCreate(postBean) },
            { _: ApiResponse<TimelinePostBean> ->
                MethodTrace.enter(10042)
                ToastUtils.postToast(resources.getString(R.string.timeline_post_success))
                dismiss()
                UserRepository.getInstance().refreshTimelines()
                PostStageResultTrack().apply {
                    stage = 3
                    type = postBean.type
                    code = 0
                }.send()
                MethodTrace.exit(10042)
            },
            {
                PostStageResultTrack().apply {
                    stage = 3
                    type = postBean.type
                    code = -1
                }.send()
            },
            CompleteCallback { uploadDialog.dismiss() }
        )
        MethodTrace.exit(24718)
    }

    /**
     * An empty list counts as not image-first. This gives removeMediaAt a limit of 1 and makes the
     * adapter treat the grid as non-image.
     */
    private fun isImageFirst(): Boolean {
        MethodTrace.enter(24720)
        val b = if (adapter.mediaList.isNotEmpty()) {
            (adapter.mediaList[0] is ImageMediaBean)
        } else {
            false
        }
        MethodTrace.exit(24720)
        return b
    }

    /**
     * Lays out picked media followed by one trailing add slot when more can be picked. The list
     * itself is changed only by the dialog's methods, which then send the matching notify calls.
     */
    inner class PostImageAdapter() : RecyclerView.Adapter<PostImageAdapter.MediaViewHolder>() {
        init {
            MethodTrace.enter(24529)
            MethodTrace.exit(24529)
        }

        val mediaList = ArrayList<AbsMediaBean>()
        val dialog get() = this@TimelinePostDialog

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder {
            MethodTrace.enter(24518)
            MethodTrace.enter(24517)
            // Any view type other than TYPE_IMAGE gets the add layout.
            val result = when (viewType) {
                TYPE_IMAGE -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_post_image, parent, false)
                    ImageViewHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_post_add, parent, false)
                    AddViewHolder(view)
                }
            }
            MethodTrace.exit(24517)
            MethodTrace.exit(24518)
            return result
        }

        override fun onBindViewHolder(holder: MediaViewHolder, position: Int) {
            MethodTrace.enter(24528)
            bindMedia(holder, position)
            MethodTrace.exit(24528)
        }

        /**
         * For example: 0 items gives 1 (only the add slot), 3 images give 4, 9 images give 9, and
         * 1 video gives 1. The add slot shows only while the list is empty or holds up to 8
         * images.
         */
        override fun getItemCount(): Int {
            MethodTrace.enter(24520)
            val total = mediaList.size
            // One extra slot for the "add" item
            val count = if (total == 0 || total <= 8 && isImageFirst()) {
                total + 1
            } else {
                total
            }
            MethodTrace.exit(24520)
            return count
        }

        /**
         * Positions inside the list are media and the single position after them is the add slot.
         * This matches the extra count from getItemCount.
         */
        override fun getItemViewType(position: Int): Int {
            MethodTrace.enter(24522)
            val type = if (position < mediaList.size) {
                TYPE_IMAGE
            } else {
                TYPE_ADD
            }
            MethodTrace.exit(24522)
            return type
        }

        /**
         * The add slot has no data, so only media holders read mediaList at this position.
         */
        fun bindMedia(holder: MediaViewHolder, position: Int) {
            MethodTrace.enter(24526)
            when (holder) {
                is AddViewHolder -> { }
                else -> {
                    val item = mediaList[position]
                    holder.bind(item)
                }
            }
            MethodTrace.exit(24526)
        }

        internal inner class ImageViewHolder(itemView: View) : MediaViewHolder(itemView) {
            init {
                MethodTrace.enter(7431)
                MethodTrace.exit(7431)
            }

            /**
             * Videos use this holder too, so the local path is shown as a file URI in the cover
             * view. Tapping delete is handed to PostItemClickListener with this holder.
             */
            override fun bind(bean: AbsMediaBean) {
                MethodTrace.enter(7429)
                coverView?.setImageURI("file://${bean.path}")
                deleteView?.also { del ->
                    del.makeClickableForAccessibility()
                    del.setOnClickListener(PostItemClickListener(this))
                }
                MethodTrace.exit(7429)
            }
        }

        /**
         * Both views are found by id in whichever layout was inflated, so either may be null when
         * that layout lacks the id.
         */
        abstract inner class MediaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val coverView: SimpleDraweeView? = itemView.findViewById(R.id.postCover)
            val deleteView: View? = itemView.findViewById(R.id.postDel)
            val adapter get() = this@PostImageAdapter

            abstract fun bind(bean: AbsMediaBean)
        }

        internal inner class AddViewHolder(itemView: View) : MediaViewHolder(itemView) {
            /**
             * Holds the media picker dialog this slot opens. It is null until a pick dialog is
             * assigned.
             */
            var pickDialog: MediaPickDialog? = null

            init {
                MethodTrace.enter(9009)
                itemView.makeClickableForAccessibility()
                // Tapping the add slot is handed to MediaPickClickListener with this holder.
                itemView.setOnClickListener(MediaPickClickListener(this))
                MethodTrace.exit(9009)
            }

            override fun bind(bean: AbsMediaBean) {
                MethodTrace.enter(9007)
                MethodTrace.exit(9007)
            }
        }

    }

    companion object {
        /**
         * TYPE_IMAGE and TYPE_ADD are the adapter's two view types: media items and the trailing
         * add slot.
         */
        private const val TYPE_IMAGE = 1
        private const val TYPE_ADD = 10
        /**
         * The grid has 3 columns, so 9 images fill three rows.
         */
        private const val MEDIA_SPAN_COUNT = 3
        /**
         * This limit matches the "/140" shown by refreshCounter and the truncation message.
         */
        private const val MAX_CONTENT_LENGTH = 140

        init {
            MethodTrace.enter(24726)
            MethodTrace.exit(24726)
        }
    }

}
