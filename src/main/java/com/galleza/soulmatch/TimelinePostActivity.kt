package com.galleza.soulmatch

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.soulmatch.track.PostChatClickTrack
import com.galleza.windmoon.BasePagerAdapter
import com.galleza.windmoon.BaseResult
import com.galleza.windmoon.CommentApi
import com.galleza.windmoon.LogMessage
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.MiddleGroundReport
import com.galleza.windmoon.PostRecommendReport
import com.galleza.windmoon.PushToUpdate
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
            // Runs on the main thread because it touches views; the job is passed to bindTo with
            // the clicked view.
            GlobalScope.launch(Dispatchers.Main) {
                // Focus comes first so the keyboard opened next is attached to this field.
                findViewById<AppCompatEditText>(R.id.comment_input_text).requestFocus()
                showSoftInput(findViewById<AppCompatEditText>(R.id.comment_input_text))
            }.bindTo(view)
        }

// Opens the user page of the given uid, ignoring repeated quick clicks
internal fun TimelinePostActivity.userPageClickListener(uid: Int): View.OnClickListener =
        View.OnClickListener { view ->
            if (view.shouldThrottle()) return@OnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                // this@userPageClickListener is the activity, not the clicked view; the source
                // string tags this entry point.
                UserInfoActivity.Builder(this@userPageClickListener, uid, source = "momentsDetails_UserPage").start()
            }.bindTo(view)
        }

class TimelinePostActivity {
    class DeleteCommentSucceeded(private val activity: TimelinePostActivity, private val data: CommentData) : Function1<BaseResult<*>, Unit> {
        override fun invoke(baseResult: BaseResult<*>) {
            MethodTracer.enter(19374)
            // Error code 1103: drop the comment from the local list
            if (baseResult.errorCode == 1103) {
                activity.removeComment(data)
                // After the local removal the state is flagged as changed.
                activity.setNeedsSave(true)
            }
            val message = baseResult.errorMsg
            // The toast appears whatever the error code is, and it falls back to the fixed text
            // when the server message is null or blank.
            ToastHelper.postToast(if (message.isNullOrBlank()) "该评论已被TA删除了" else message)
            MethodTracer.exit(19374)
        }
    }

    /**
     * A single shared handler is used for every delete failure, so it must hold no per-comment
     * state.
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


    class ImageClickListener(private val adapter: ImageGallery.ImageSliderAdapter, private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTracer.enter(18367)
            // A throttled tap returns early, but the tracer exit still runs so that every enter
            // stays paired with an exit.
            if (v.shouldThrottle()) {
                MethodTracer.exit(18367)
                return
            }
            val uLaunchBlock = ImageClickLaunchBlock(this, v)
            // The image opens on the Main dispatcher because it starts UI work from a click.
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
                val connected = listener.adapter.connected
                // The position is the pager page this listener was created for in instantiateItem.
                connected.activity.openImage(connected.data, listener.position)
                MethodTracer.exit(23492)
            }
        }

    }

    class PlayerBehaviourFactory(private val activity: TimelinePostActivity) : Function0<VideoPlayer> {
        override fun invoke(): VideoPlayer {
            MethodTracer.enter(24500)
            val behaviour = VideoPlayer()
            behaviour.onShow = PlayerCallbackShow(activity)
            behaviour.onHide = PlayerCallbackHide(activity)
            behaviour.onStop = PlayerCallbackStop(activity)
            behaviour.onEnd = PlayerCallbackEnd(behaviour, activity)
            MethodTracer.exit(24500)
            return behaviour
        }

        class PlayerCallbackShow(private val activity: TimelinePostActivity) : Function0<Unit> {
            override fun invoke() {
                MethodTracer.enter(20409)
                // The cover is shown when the player shows and hidden on both hide and stop.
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
                // restart by itself.
                activity.holder()?.setAutoPlay(!behaviour.isEnded)
                MethodTracer.exit(9573)
            }
        }
    }

    class CommentMenuCallback(private val activity: TimelinePostActivity, private val data: CommentData) : Function1<Int, Unit> {
        override fun invoke(index: Int) {
            MethodTracer.enter(22852)
            // Only menu entry 2 deletes the comment, and every other index does nothing.
            if (index == 2) {
                activity.fragmentViewModel(CommentApi::class.java, DeleteCommentRequest(activity, data), DeleteCommentFailed(activity, data), DeleteCommentSucceeded(activity, data), onError = DeleteFailureHandler)
                val param = activity.param()
                // Without a param no delete job is launched, though the result handlers above are
                // still registered.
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

    class ImageGallery(val activity: TimelinePostActivity) {
        lateinit var data: ImageData

        class ImageSliderAdapter(val connected: ImageGallery) : BasePagerAdapter() {
            override fun instantiateItem(collection: ViewGroup, position: Int): Any {
                MethodTracer.enter(20188)
                // The page is inflated without attaching it and added by hand below, so the view
                // itself can be returned as the page key.
                val view = android.view.LayoutInflater
                        .from(collection.context)
                        .inflate(R.layout.timeline_item_image_view, collection, false)

                val imageView = view.findViewById<SafetySimpleDraweeView>(R.id.timeline_images_view)
                // This is only reached for positions below getCount, which is zero until data is
                // set, so the lateinit data is initialised here.
                imageView.setImageURI(connected.data.getValue(position))
                view.installAccessibilityClick()
                view.setOnClickListener(ImageClickListener(this, position))

                collection.addView(view)
                MethodTracer.exit(20188)
                return view
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                MethodTracer.enter(20183)
                // The key returned by instantiateItem is the page view itself, so identity of view
                // and key marks the same page.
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
                // The key is always the View returned by instantiateItem, which makes this cast
                // hold.
                collection.removeView(`object` as View)
                MethodTracer.exit(20186)
            }

        }

    }

    class PostCommentLaunchBlock(private val result: Any?) : suspend CoroutineScope.() -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            MethodTracer.enter(22830)
            MethodTracer.exit(22830)
        }

    }

    /**
     * The user update and log run for every result code.
     */
    class UpdateGreet2(private val activity:TimelinePostActivity): (view: View, resultCode:Int)->Unit{
        override fun invoke(view: View, resultCode: Int) {
            PushToUpdate.instance.emitUserPerantUpdate(activity.bean.uid)

            Logger.log(LogMessage.of("tease click:${activity.bean.uid}"))

            val scope = GlobalScope
            scope.launch(Dispatchers.IO) {
                // Any exception from tracking or reporting is swallowed here; a GlobalScope
                // coroutine has no parent job to pass it to.
                try {
                    PostChatClickTrack("dynaDetails").run {
                        bind(activity.trackInfo)
                        setTap(2)
                        send()
                    }

                    // Only a result code of 0 sends the greeting report, and only when param is
                    // set.
                    if(resultCode == 0){
                        activity.param?.let {
                            MiddleGroundReport.sayHello(it.sceneId, it.itemId, it.position, toPeerIdJson(activity.bean.uid), it.token, it.expr)
                        }
                    }
                }catch (e:Exception){}
                // Switch back to the main thread; the result needs no handling there
                scope.launch(Dispatchers.Main) {}
            }

            // The recommend report also needs result code 0, but it runs on the calling thread
            // rather than on IO.
            if (resultCode == 0) {
                PostRecommendReport.reportEvent(PostRecommendReport.buildPostRecommendParam(activity.bean.postId))
            }

        }

    }

    class ActionClickListener(private val activity: TimelinePostActivity): View.OnClickListener {
        override fun onClick(view: View) {
            // A throttled view drops the tap before any coroutine starts.
            if(view.shouldThrottle()) return

            GlobalScope.launch(Dispatchers.Main) {
                activity.handleViewClick(view)
            }.attachNodeHost(view)
        }
    }

    class ChatClickListener(private val activity: TimelinePostActivity): View.OnClickListener {
        override fun onClick(view: View) {
            if(view.shouldThrottle()) return

            GlobalScope.launch(Dispatchers.Main) {
                // The chat screen opens whether or not param is set; only the report depends on
                // it.
                IMMessageListActivity.Launcher(view.context, activity.bean.uid, from = "momentsDetails").start()
                activity.param?.let {
                    val scope = GlobalScope
                    scope.launch(Dispatchers.IO) {
                        try {
                            MiddleGroundReport.clickChat(it.sceneId, it.itemId, it.position, toPeerIdJson(activity.bean.uid), it.token, it.expr)
                        } catch (e: Exception) {}
                        // Switch back to the main thread; the result needs no handling there
                        scope.launch(Dispatchers.Main) {}
                    }
                }
            }.attachNodeHost(view)
        }
    }
}
