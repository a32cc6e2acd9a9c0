/*
 * Each test builds one helper on hand-made input and checks a single behaviour. The helpers are:
 * cancelling a Job when its lifecycle ends, delivering a background task's result, reading a
 * cancellation source, reusing cached items per position, a scene's exit action, a view's lasting
 * scope, a panel deferring to the keyboard, profile-row diffing, message-list JSON round trips and
 * the double-tap zoom cycle. Android pieces come from Robolectric, and the looper is idled where
 * delivery may go through the main thread.
 */
package com.galleza.windmoon

import android.graphics.RectF
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import bolts.CancellationTokenSource
import com.galleza.soulmatch.DiffCallback
import com.galleza.soulmatch.UserInfoEditFragment
import com.galleza.soulmatch.http.ApiV2MessageListBean
import com.galleza.soulmatch.util.LifecycleJob
import java.util.concurrent.Executor
import kotlinx.coroutines.Job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Small helpers, each made and used once on plain input. */
@RunWith(RobolectricTestRunner::class)
class SmallHelpersTest {

    @Test
    fun lifecycleJobCancelsItsJobOnDestroy() {
        lateinit var registry: LifecycleRegistry
        // The owner lambda returns registry itself; lateinit lets the registry be named inside its
        // own owner.
        registry = LifecycleRegistry(LifecycleOwner { registry })
        val job = Job()
        val lifecycleJob = LifecycleJob(job, registry)
        assertTrue(lifecycleJob.isActive)
        // destroy cancels the Job given to the constructor, so checking the original job shows the
        // same job is used.
        lifecycleJob.destroy()
        assertTrue(job.isCancelled)
    }

    @Test
    fun finishedTaskGetsItsResultInOnPostExecute() {
        val seen = mutableListOf<String>()
        val task = object : BackgroundTask<Void, Void, String>() {
            override fun doInBackground(vararg params: Void?) = "done"
            override fun onPostExecute(result: String?) { seen += "post $result" }
            override fun onCancelled() { seen += "cancelled" }
        }
        // The inline Executor runs doInBackground on the calling thread; the idle below runs
        // queued main-thread work so onPostExecute has been called before the check.
        task.executeOnExecutor(Executor { it.run() })
        shadowOf(Looper.getMainLooper()).idle()
        // Only onPostExecute fired, with the background result; onCancelled did not.
        assertEquals(listOf("post done"), seen)
    }

    @Test
    fun cancellationHandleReadsItsSource() {
        val source = CancellationTokenSource()
        // The handle reads the source live: cancelling the source after wrapping turns the
        // handle's flag to true.
        val handle = CancellationHandle(source)
        assertFalse(handle.isCancellationRequested)
        source.cancel()
        assertTrue(handle.isCancellationRequested)
        // toString ends with the flag in brackets, as read at that moment.
        assertTrue(handle.toString().endsWith("[cancellationRequested=true]"))
    }

    /**
     * The key is the position, so a test can tell which position an item was made for.
     */
    private class Item(val position: Int) : PositionItemCache.CachedItem {
        override fun key() = position
        override fun bind(scrolling: PositionItemCache.ScrollInfo) {}
    }

    @Test
    fun enabledCacheCreatesAnItemOnceAPosition() {
        val cache = PositionItemCache(PositionItemCache.ItemFactory { Item(it) }, true)
        // A layout state that answers 3.
        val third = PositionItemCache.ItemLayoutState { 3 }
        val item = cache.getOrCreate(third, null)
        assertEquals(3, item.key())
        // With the cache enabled, a second lookup for position 3 returns the same item instead of
        // calling the factory again.
        assertSame(item, cache.getOrCreate(third, null))
    }

    @Test
    fun currentSceneRunsItsExitAction() {
        val root = FrameLayout(RuntimeEnvironment.getApplication())
        var exits = 0
        val scene = TransitionScene(root) { exits++ }
        // exit is called on the scene registered as root's current one, and the action runs
        // exactly once.
        TransitionScene.setCurrent(root, scene)
        scene.exit()
        assertEquals(1, exits)
    }

    @Test
    fun viewWithoutLifecycleOwnerKeepsOneScope() {
        val view = View(RuntimeEnvironment.getApplication())
        // The view has no LifecycleOwner, yet two calls return the same scope object.
        assertSame(view.lifecycleScope(), view.lifecycleScope())
    }

    @Test
    fun panelSkipsShowWhileKeyboardIsShowing() {
        // The panel starts GONE. With the keyboard flagged as showing, handleVisibility for
        // VISIBLE returns true, which the test name reads as skipping the show.
        val panel = View(RuntimeEnvironment.getApplication()).apply { visibility = View.GONE }
        val handler = PanelLayoutHandler(panel, null)
        handler.setIsKeyboardShowing(true)
        assertTrue(handler.handleVisibility(View.VISIBLE))
    }

    @Test
    fun profileRowWithAnotherValueCountsAsChanged() {
        // Builds a TEXT row keyed nick whose data holds the given value with hasValue set.
        fun nick(value: String) = UserInfoEditFragment.InfoKV("nick", UserInfoEditFragment.Type.TEXT, "昵称",
            UserInfoEditFragment.InfoData().apply { this.value = value; hasValue = true })
        val diff = DiffCallback()
        // The same key with different values counts as the same item with changed contents, and
        // equal values compare equal.
        assertTrue(diff.areItemsTheSame(nick("小明"), nick("小红")))
        assertFalse(diff.areContentsTheSame(nick("小明"), nick("小红")))
        assertTrue(diff.areContentsTheSame(nick("小明"), nick("小明")))
    }

    @Test
    fun messageListWrittenBackReadsTheSame() {
        val gson = GsonProvider.getGson()
        // The assertion below shows that each chats entry is kept as the JSON text of its object,
        // not as a parsed object.
        val read = gson.fromJson("""{"dm_error":0,"error_msg":"","next_version_id":1,"has_more":0,"chats":[{"uid":1002},{"uid":1003}]}""",
            ApiV2MessageListBean::class.java)
        assertEquals(listOf("""{"uid":1002}""", """{"uid":1003}"""), read.chats)
        // Writing back and reading again gives the same strings, so that text form survives
        // serialization both ways.
        assertEquals(read.chats, gson.fromJson(gson.toJson(read), ApiV2MessageListBean::class.java).chats)
    }

    @Test
    fun doubleTapAtMaximumScaleGoesBackToMinimum() {
        // A minimal ZoomAttacher whose setScale only stores the value, so the scale after each tap
        // can be read back.
        val attacher = object : ZoomAttacher {
            override val imageView: ImageView? = null
            override val viewTapListener: ViewTapListener? = null
            override val photoTapListener: PhotoTapListener? = null
            override val displayRect: RectF? = null
            override var scale = 1f
            override val minimumScale = 1f
            override val mediumScale = 1.75f
            override val maximumScale = 3f
            override fun setScale(scale: Float, focalX: Float, focalY: Float, animate: Boolean) {
                this.scale = scale
            }
        }
        val listener = GestureTapListener(attacher)
        val tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50f, 50f, 0)
        // Starting from 1, taps go to 1.75 (medium), then 3 (maximum), then back to 1 (minimum),
        // then 1.75 again, so the cycle restarts from the minimum.
        assertEquals(listOf(1.75f, 3f, 1f, 1.75f), (1..4).map { listener.onDoubleTap(tap); attacher.scale })
    }
}
