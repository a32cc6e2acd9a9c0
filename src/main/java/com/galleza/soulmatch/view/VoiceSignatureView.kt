/*
 * Shows a user's voice signature as a compact pill. Before data arrives it offers a record or
 * invite action; once a like record and a signature are supplied, it shows the clip length, a like
 * count with an icon, and a status icon that plays or pauses the clip. setUserUid resets the view
 * for a uid and must come first, since setLikeAndSignature, setSignature and restoreState compare
 * that uid with the logged-in user's uid to choose width, visibility and tap behaviour. The
 * player's event listener, the tap handlers and pause all drive one shared state: the status
 * icon's selection and the frame animation. The nested click listeners hold the owning view, drop
 * throttled taps, and run their work in a main-thread coroutine bound to the tapped view.
 */
package com.galleza.soulmatch.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.UserLikeBean
import com.galleza.soulmatch.http.UserSignatureBean
import com.galleza.soulmatch.voice.VoiceCardCreateActivity
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.IconImageSpan
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ViewClickHelpers
import androidx.lifecycle.OnLifecycleEvent
import com.galleza.windmoon.ToastHelper
import androidx.lifecycle.LifecycleObserver
import com.galleza.windmoon.VoicePlayer
import com.galleza.windmoon.ApiRequester
import com.quavatro.meelivevideo.VideoEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Also a LifecycleObserver, so onViewResume and onViewPause run only once this view is added to a
 * Lifecycle.
 */
class VoiceSignatureView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr), LifecycleObserver {

    /**
     * Compared with LoggedInUser's uid throughout to tell the user's own card from another user's
     * card.
     */
    var uid = 0
    private val status: ImageView
    private val recordView: TextView
    private val durationView: TextView
    private val likesView: TextView
    /**
     * Taken from the voice_animation image in init; the cast throws if that image holds any other
     * drawable type. Every stop path also selects frame 0 so the icon rests on its first frame.
     */
    private val voiceAnimation: AnimationDrawable
    /**
     * Stored only for signatures not in review, so a review-status signature never matches the
     * equality check in setSignature and is reapplied on each call.
     */
    private var signature: UserSignatureBean? = null
    private var autoPlay = false
    /**
     * Lets updateLike skip an equal bean; cleared in setUserUid so the first like after a reset
     * always renders.
     */
    private var currentLike: UserLikeBean? = null
    private var lifecycleState = Lifecycle.State.INITIALIZED

    init {
        MethodTracer.enter(5376)
        // Inflating with this view as the root adds the layout's children directly here, which is
        // why the findViewById calls below find them.
        View.inflate(context, R.layout.view_voice_signature, this)
        setBackgroundResource(R.drawable.shape_voice_signature)
        status = findViewById(R.id.status)
        recordView = findViewById(R.id.record)
        durationView = findViewById(R.id.duration)
        likesView = findViewById(R.id.likes)
        voiceAnimation = findViewById<ImageView>(R.id.voice_animation).drawable as AnimationDrawable
        MethodTracer.exit(5376)
    }

    /**
     * A var so onDetachedFromWindow can swap in a fresh Lazy after release; the next read of
     * player then builds a new VoicePlayer with its own listener.
     */
    private var playerLazy = lazy { createPlayer() }

    private val player: VoicePlayer
        get() = playerLazy.value

    /**
     * The listener captures this view's status icon and animation, so player events reset this
     * view's indicator.
     */
    private fun createPlayer(): VoicePlayer {
        MethodTracer.enter(6679)
        val voicePlayer = VoicePlayer().apply {
            setEventListener(object : VideoEvent.EventListener {
                override fun onVideoEvent(i: Int) {
                    MethodTracer.enter(7292)
                    Logger.log(LogFormatter.format("play voice event.$i"))
                    // Event 19 resets the playing indicator
                    if (i == 19) {
                        status.isSelected = false
                        voiceAnimation.stop()
                        voiceAnimation.selectDrawable(0)
                    }
                    MethodTracer.exit(7292)
                }
            })
        }
        MethodTracer.exit(6679)
        return voicePlayer
    }

    /**
     * Returns the view to its pre-signature state: hidden, disabled, record label shown, duration
     * and likes hidden. It also clears the cached like and signature so the next
     * setLikeAndSignature is not skipped by their equality checks. Another user's card gets 101dp
     * and a tap that does nothing; the user's own card gets 84dp and a tap that opens card
     * creation.
     */
    fun setUserUid(uid: Int) {
        MethodTracer.enter(5341)
        this.uid = uid
        visibility = View.GONE
        recordView.visibility = View.VISIBLE
        status.visibility = View.VISIBLE
        status.setImageResource(R.mipmap.ic_voice_signature)
        status.isSelected = false
        durationView.visibility = View.GONE
        likesView.visibility = View.GONE
        currentLike = null
        this.signature = null
        isEnabled = false
        val listener = if (uid != LoggedInUser.getInstance().uid) {
            // Writes into the existing layout params, so the view must already have them;
            // otherwise this access fails.
            layoutParams.width = ViewHolderHelpers.dpToPx(101)
            recordView.text = "邀请录制"
            ViewClickHelpers.installAccessibilityClick(this)
            ReviewToastClickListener.NoopClickListener()
        } else {
            layoutParams.width = ViewHolderHelpers.dpToPx(84)
            recordView.text = "录制语音"
            ViewClickHelpers.installAccessibilityClick(this)
            ReviewToastClickListener.NoopClickListener.CreateCardClickListener(this)
        }
        setOnClickListener(listener)
        MethodTracer.exit(5341)
    }

    /**
     * Re-enables the view after setUserUid. Only the user's own card becomes visible here; another
     * user's card stays hidden until setLikeAndSignature supplies a signature.
     */
    fun restoreState() {
        MethodTracer.enter(5342)
        if (uid == LoggedInUser.getInstance().uid) {
            visibility = View.VISIBLE
        }
        isEnabled = true
        MethodTracer.exit(5342)
    }

    /**
     * Applies the like before the signature and then shows the view whatever the signature's
     * status.
     */
    fun setLikeAndSignature(like: UserLikeBean, signature: UserSignatureBean) {
        MethodTracer.enter(5343)
        updateLike(like)
        setSignature(signature)
        visibility = View.VISIBLE
        // Reapplies the 85dp width even when setSignature returned early for an unchanged
        // signature. A signature in review keeps the 96dp width that setSignature set.
        if (uid != LoggedInUser.getInstance().uid && signature.status != 2) {
            layoutParams.width = ViewHolderHelpers.dpToPx(85)
        }
        // For the matching uid and a signature not in review this clears the whole-view listener
        // that setSignature just installed. Tapping the background then does nothing, while the
        // status icon still toggles playback.
        if (uid == LoggedInUser.getInstance().uid && signature.status != 2) {
            setOnClickListener(null)
        }
        MethodTracer.exit(5343)
    }

    /**
     * Status 1 counts as already liked and picks the filled icon. The listener captures this bean
     * and flag, so each change installs a new one. Tapping the duration is forwarded to the likes
     * view.
     */
    private fun updateLike(like: UserLikeBean) {
        MethodTracer.enter(5344)
        if (currentLike == like) {
            MethodTracer.exit(5344)
            return
        }
        currentLike = like

        val isLiked = like.status == 1
        val likeText = ViewHolderHelpers.formatCount(like.total)
        val likeResId = if (isLiked) R.drawable.ic_voice_signature_like else R.drawable.ic_voice_signature_dislike
        // The icon span covers the leading label with exclusive bounds, so the count appended
        // after it stays plain text.
        val likesText = SpannableStringBuilder()
            .append("点赞", IconImageSpan(context, likeResId), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(" $likeText")
        likesView.text = likesText
        likesView.visibility = View.VISIBLE
        ViewClickHelpers.installAccessibilityClick(likesView)
        likesView.setOnClickListener(LikeClickListener(this, isLiked, like))

        ViewClickHelpers.installAccessibilityClick(durationView)
        durationView.setOnClickListener(SignatureClickListener.LikesForwardClickListener(this))
        MethodTracer.exit(5344)
    }

    @SuppressLint("SetTextI18n")
    fun setSignature(signature: UserSignatureBean) {
        MethodTracer.enter(5364)
        if (this.signature == signature) {
            MethodTracer.exit(5364)
            return
        }

        if (signature.status == 2) {
            layoutParams.width = ViewHolderHelpers.dpToPx(96)
            recordView.text = "语音审核中"
            setBackgroundResource(R.drawable.shape_voice_signature_disable)
            ViewClickHelpers.installAccessibilityClick(this)
            setOnClickListener(ReviewToastClickListener())
        } else {
            setBackgroundResource(R.drawable.shape_voice_signature_enable)
            visibility = View.VISIBLE
            findViewById<ImageView>(R.id.voice_animation).visibility = View.VISIBLE
            if (uid != LoggedInUser.getInstance().uid) {
                layoutParams.width = ViewHolderHelpers.dpToPx(85)
            }
            if (uid == LoggedInUser.getInstance().uid) {
                setOnClickListener(null)
            }

            this.signature = signature

            // roundToInt rounds to the nearest whole second, e.g. 7.6 shows as 8'' and 7.4 as 7'';
            // it throws for NaN.
            durationView.text = "${signature.duration.roundToInt()}''"
            durationView.visibility = View.VISIBLE

            recordView.visibility = View.GONE

            visibility = View.VISIBLE
            status.setImageResource(R.drawable.selector_voice_signature_status)
            if (uid != LoggedInUser.getInstance().uid) {
                // If the player already holds this URL, it resumes only when idle. If it holds a
                // new URL, the old clip is stopped first. In both cases the indicator is then
                // marked as playing.
                if (player.url == signature.url) {
                    if (!player.isPlaying) player.play(autoPlay)
                } else {
                    if (player.isPlaying) player.stop()
                    player.url = signature.url
                    player.play(autoPlay)
                }
                status.isSelected = true
                voiceAnimation.start()
            }
            ViewClickHelpers.installAccessibilityClick(status)
            // The listener captures this signature, so status taps toggle its URL.
            status.setOnClickListener(SignatureClickListener(this, signature))

            ViewClickHelpers.installAccessibilityClick(this)
            // A whole-view tap is forwarded to the status icon, so any tap on the pill toggles
            // playback.
            setOnClickListener(StatusClickListener(this))
        }
        MethodTracer.exit(5364)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onViewResume() {
        lifecycleState = Lifecycle.State.RESUMED
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onViewPause() {
        // The stop runs on the IO dispatcher within the view's scope, while the icon and animation
        // reset right away on the calling thread. If the player was never created, reading player
        // in that block creates one.
        MethodTracer.enter(5350)
        lifecycleState = Lifecycle.State.CREATED
        ViewClickHelpers.viewScope(this).launch(Dispatchers.IO) {
            MethodTracer.enter(6347)
            if (player.isPlaying) player.stop()
            MethodTracer.exit(6347)
        }
        status.isSelected = false
        voiceAnimation.stop()
        voiceAnimation.selectDrawable(0)
        MethodTracer.exit(5350)
    }

    /**
     * Releases only a player that already exists, so a view that never played doesn't build one
     * just to free it. The fresh Lazy gives a reattached view a new player.
     */
    override fun onDetachedFromWindow() {
        MethodTracer.enter(5351)
        Logger.log(LogFormatter.format("voice signature detached."))
        lifecycleState = Lifecycle.State.DESTROYED
        super.onDetachedFromWindow()
        if (playerLazy.isInitialized()) {
            player.release()
            playerLazy = lazy { createPlayer() }
        }
        MethodTracer.exit(5351)
    }

    /**
     * If a clip is playing, it pauses it and resets the indicator. Otherwise it resumes s if the
     * player already holds that URL, or loads s and plays it, then marks the indicator as playing.
     */
    private fun togglePlayback(s: String) {
        MethodTracer.enter(5370)
        if (player.isPlaying) {
            player.pause()
            status.isSelected = false
            voiceAnimation.stop()
            voiceAnimation.selectDrawable(0)
        } else {
            if (player.url == s) {
                if (!player.isPlaying) {
                    player.play(autoPlay)
                }
            } else {
                if (player.isPlaying) {
                    player.pause()
                }
                player.url = s
                player.play(autoPlay)
            }
            status.isSelected = true
            voiceAnimation.start()
        }
        MethodTracer.exit(5370)
    }

    /**
     * Uses pause rather than stop, so the URL is kept and a later toggle with the same URL takes
     * the resume branch. It does nothing when no clip is playing.
     */
    fun stopPlayback() {
        MethodTracer.enter(5372)
        if (player.isPlaying) {
            player.pause()
            status.isSelected = false
            voiceAnimation.stop()
            voiceAnimation.selectDrawable(0)
        }
        MethodTracer.exit(5372)
    }

    /**
     * Bound to the status icon by setSignature. bindJob ties the toggle coroutine to the tapped
     * view.
     */
    class SignatureClickListener(
        private val owner: VoiceSignatureView,
        private val signature: UserSignatureBean
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTracer.enter(6621)
            if (ClickThrottle.shouldThrottle(view)) {
                MethodTracer.exit(6621)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(5473)
                owner.togglePlayback(signature.url)
                MethodTracer.exit(5473)
            }
            ViewClickHelpers.bindJob(job, view)
            MethodTracer.exit(6621)
        }

        /**
         * Replays the tap as a click on the likes view, so tapping the duration behaves like
         * tapping the like count.
         */
        class LikesForwardClickListener(
            private val owner: VoiceSignatureView
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                MethodTracer.enter(6281)
                if (ClickThrottle.shouldThrottle(view)) {
                    MethodTracer.exit(6281)
                    return
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    MethodTracer.enter(5621)
                    owner.likesView.performClick()
                    MethodTracer.exit(5621)
                }
                ViewClickHelpers.bindJob(job, view)
                MethodTracer.exit(6281)
            }
        }
    }

    /**
     * performClick passes the forwarded tap through the status listener's own throttle check as
     * well.
     */
    class StatusClickListener(
        private val owner: VoiceSignatureView
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTracer.enter(6173)
            if (ClickThrottle.shouldThrottle(view)) {
                MethodTracer.exit(6173)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(6815)
                owner.status.performClick()
                MethodTracer.exit(6815)
            }
            ViewClickHelpers.bindJob(job, view)
            MethodTracer.exit(6173)
        }
    }

    /**
     * The liked flag is a snapshot from when updateLike built this listener. If it is false, a tap
     * sends likeUser for the owner's uid, and on success the view redraws as liked with one more,
     * e.g. total 41 becomes 42. If it is true, a tap only shows a toast.
     */
    class LikeClickListener(private val owner: VoiceSignatureView, private val liked: Boolean, private val likeBean: UserLikeBean) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTracer.enter(5988)
            if (ClickThrottle.shouldThrottle(view)) {
                MethodTracer.exit(5988)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(7009)
                if (!liked) {
                    ApiRequester.request(
                        UserApi::class.java,
                        { e ->
                            MethodTracer.enter(5780)
                            val result = e.likeUser(owner.uid)
                            MethodTracer.exit(5780)
                            result
                        },
                        {
                            MethodTracer.enter(7142)
                            // The new bean differs from currentLike, so updateLike redraws and
                            // installs a listener with liked set to true, and a second tap reaches
                            // the toast branch.
                            owner.updateLike(UserLikeBean(1, likeBean.total + 1))
                            MethodTracer.exit(7142)
                        }
                    )
                } else {
                    ToastHelper.root("你今天已经赞过啦，明天再来点赞吧~")
                }
                MethodTracer.exit(7009)
            }
            ViewClickHelpers.bindJob(job, view)
            MethodTracer.exit(5988)
        }
    }

    /**
     * Installed by setSignature while a signature is in review; a tap only shows a toast.
     */
    class ReviewToastClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTracer.enter(6971)
            if (ClickThrottle.shouldThrottle(view)) {
                MethodTracer.exit(6971)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(5896)
                ToastHelper.root("语音签名正在审核中")
                MethodTracer.exit(5896)
            }
            ViewClickHelpers.bindJob(job, view)
            MethodTracer.exit(6971)
        }

        /**
         * Setting this listener still makes another user's card clickable, so its taps are taken
         * here and do nothing.
         */
        class NoopClickListener : View.OnClickListener {
            override fun onClick(view: View) {
                MethodTracer.enter(7179)
                if (ClickThrottle.shouldThrottle(view)) {
                    MethodTracer.exit(7179)
                    return
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    // Noop.
                    MethodTracer.enter(7206)
                    MethodTracer.exit(7206)
                }
                ViewClickHelpers.bindJob(job, view)
                MethodTracer.exit(7179)
            }

            /**
             * Installed for the user's own card by setUserUid; opens the card-creation screen from
             * the owner's context.
             */
            class CreateCardClickListener(private val owner: VoiceSignatureView) : View.OnClickListener {
                override fun onClick(view: View) {
                    MethodTracer.enter(6143)
                    if (ClickThrottle.shouldThrottle(view)) {
                        MethodTracer.exit(6143)
                        return
                    }
                    val job = GlobalScope.launch(Dispatchers.Main) {
                        MethodTracer.enter(6822)
                        VoiceCardCreateActivity.Builder(owner.context).show()
                        MethodTracer.exit(6822)
                    }
                    ViewClickHelpers.bindJob(job, view)
                    MethodTracer.exit(6143)
                }
            }
        }
    }
}
