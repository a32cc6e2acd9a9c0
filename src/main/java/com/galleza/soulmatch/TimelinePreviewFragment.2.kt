package com.galleza.soulmatch

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.galleza.soulmatch.repository.entity.TimelineVideoContent
import com.galleza.windmoon.ClickFilter
import com.galleza.windmoon.TimelineActions
import com.galleza.windmoon.ViewJobBinder
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimelinePreviewFragment : Fragment() {

    companion object {
        private class ActivityViewModelStoreProvider(
            private val fragment: Fragment
        ) : () -> ViewModelStore {
            /**
             * The store is resolved on each call, so view models are shared at activity scope.
             * This throws if the fragment is not attached.
             */
            override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
        }

        private class ActivityViewModelFactoryProvider(
            private val fragment: Fragment
        ) : () -> ViewModelProvider.Factory {
            override operator fun invoke(): ViewModelProvider.Factory =
                fragment.requireActivity().defaultViewModelProviderFactory
        }
    }

    inner class MomentsClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            // Rejected clicks are dropped; the launched job is bound to the clicked view
            if (ClickFilter.shouldIgnore(view)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                // The fragment may be detached by the time the coroutine runs. A null context
                // skips the chat screen.
                context?.let {
                    IMMessageListActivity.Starter(it, timeline.userId, source = "UserMoments").start()
                }
            }
            ViewJobBinder.bind(job, view)
        }
    }

    inner class PreviewPageAdapter {

        inner class VideoClickListener : View.OnClickListener {
            override fun onClick(view: View) {
                if (ClickFilter.shouldIgnore(view)) return
                val job = GlobalScope.launch(Dispatchers.Main) {
                    onVideoClick()
                }
                ViewJobBinder.bind(job, view)
            }
        }
    }

    private class VideoCoverLambda(
        private val fragment: TimelinePreviewFragment,
        private val videoView: View
    ) : () -> Unit {
        override fun invoke() {
            // The cover check waits 300 ms so the player has time to start. It runs on the video
            // view's queue, so it never runs off the main thread.
            videoView.postDelayed(VideoCoverRunnable(this), 300L)
        }

        private class VideoCoverRunnable(
            private val owner: VideoCoverLambda
        ) : Runnable {
            override fun run() {
                // The player state is read when the runnable fires. The cover stays if the player
                // still needs it.
                if (!owner.fragment.videoPlayer().shouldKeepCover()) {
                    owner.videoView.findViewById<SafetySimpleDraweeView>(R.id.video_cover).visibility = View.GONE
                }
            }
        }
    }

    class CommentClickListener(private val fragment: TimelinePreviewFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            if (ClickFilter.shouldIgnore(view)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                // Forwards to the comment button so both paths share its handler. requireView
                // throws if the view is gone.
                fragment.requireView().findViewById<TextView>(R.id.btnComment).performClick()
            }
            ViewJobBinder.bind(job, view)
        }

        class ItemSelectRunnable(
            private val content: TimelineVideoContent,
            private val fragment: TimelinePreviewFragment
        ) : Runnable {
            override fun run() {
                // The page is looked up by the current index when this runs, not when it was
                // posted, so the content binds to whatever page is showing then. A page with no
                // view yet is skipped.
                val view = fragment.pageAdapter.views[fragment.currentIndex]
                if (view != null) {
                    fragment.bindVideoContent(view, content)
                }
            }

            class ReplyClickListener(private val fragment: TimelinePreviewFragment) : View.OnClickListener {
                override fun onClick(view: View) {
                    if (ClickFilter.shouldIgnore(view)) return
                    val job = GlobalScope.launch(Dispatchers.Main) {
                        TimelineActions.of(fragment).perform()
                    }
                    ViewJobBinder.bind(job, view)
                }
            }
        }
    }
}
