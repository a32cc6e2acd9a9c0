/*
 * Shows one video date handed over in an intent extra: its user's avatar and nick, its price, its
 * video and a barrage of tag names loaded by the view model. The detail is stored in the view
 * model, and the click listeners read it from there later. Each listener holds the activity. It
 * drops throttled clicks and runs its work in a main-thread coroutine bound to the clicked view.
 * playHolder wraps the VideoView and is created in onCreate before any listener is attached.
 */
package com.galleza.soulmatch.link

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.link.model.VideoAppointmentInfoBean
import com.galleza.soulmatch.link.track.VideoDateDateStartTrack
import com.galleza.soulmatch.link.view.VideoDateDetailBarrageView
import com.galleza.soulmatch.link.viewmodel.VideoDateDetailViewModel
import com.galleza.soulmatch.link.viewmodel.VideoDateMainPageViewModel
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.galleza.windmoon.LinkChecker
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ViewModel
import com.galleza.windmoon.ViewModelProvider
import com.galleza.windmoon.avatar
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.sendTrack
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class VideoDateDetailActivity : AppCompatActivity() {

    /**
     * The factory ignores modelClass and always builds a VideoDateDetailViewModel. That is why the
     * cast to T is unchecked.
     */
    private val viewModel: VideoDateDetailViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = VideoDateDetailViewModel() as T
        }
    }

    /**
     * This stays null until onCreate creates it. Listeners reach it with ?. so a null holder makes
     * their call do nothing.
     */
    private var playHolder: VideoPlayHolder? = null

    /** Shows the date the list handed over (its user, price and video) and its barrage. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_date_detail)
        // Without the extra the activity finishes and returns at once. No views are bound, and
        // videoDetail is left unset.
        val detail = intent.getParcelableExtra<VideoAppointmentInfoBean>(VIDEO_DETAIL) ?: return finish()
        viewModel.videoDetail = detail
        val videoView = findViewById<VideoView>(R.id.videoDateDetailVideo)
        playHolder = VideoPlayHolder(videoView)
        // An empty video string skips setVideoPath, so the VideoView gets no source.
        if (detail.getVideo().isNotEmpty()) videoView.setVideoPath(detail.getVideo())
        videoView.setOnClickListener(HolderActionClickListener(this))
        findViewById<SimpleDraweeView>(R.id.videoDateDetailAvatar).apply {
            avatar(detail.getUser().portrait, detail.getUser().gender, true)
            setOnClickListener(ProfileClickListener(this@VideoDateDetailActivity))
        }
        findViewById<TextView>(R.id.videoDateDetailNick).text = detail.getUser().nick
        findViewById<TextView>(R.id.videoDateDetailPrice).text =
            if (detail.isHidePrice()) "" else getString(R.string.video_date_price, detail.getPrice())
        findViewById<View>(R.id.videoDateDetailClose).setOnClickListener(FinishClickListener(this))
        findViewById<View>(R.id.videoDateDetailDate).setOnClickListener(DateClickListener(this))
        val barrage = findViewById<VideoDateDetailBarrageView>(R.id.videoDateDetailBarrage)
        // A null tag list becomes an empty list, and only each tag's name reaches the barrage
        // view.
        viewModel.barrage.observe(this) { tags -> barrage.setBarrages(tags.orEmpty().map { it.name }) }
        viewModel.reqBarrage()
    }

    private fun dateSuccess(bean: VideoAppointmentInfoBean) {
    }

    private fun dateFail(bean: VideoAppointmentInfoBean, code: Int, message: String) {
    }

    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
    }

    private class FinishClickListener(private val activity: VideoDateDetailActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return

            // The launched job is tied to the clicked view
            GlobalScope.launch(Dispatchers.Main) { activity.finish() }.bindTo(view)
        }
    }

    private class HolderActionClickListener(private val activity: VideoDateDetailActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return

            // A holder or clickAction that is null yields Unit, so the click does nothing.
            GlobalScope.launch(Dispatchers.Main) { activity.playHolder?.clickAction?.invoke() ?: Unit }.bindTo(view)
        }
    }

    private class DateClickListener(private val activity: VideoDateDetailActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return

            GlobalScope.launch(Dispatchers.Main) {
                // The coroutine stops silently if linkCheck() returns false or if
                // ensureNotLinking() returns true. The track is sent only after both checks pass.
                if (!LinkChecker.instance.linkCheck()) return@launch
                if (VideoLinkOne2OneActivity.ensureNotLinking()) return@launch

                activity.viewModel.videoDetail?.apply {
                    val id = UserManager.ins().uid
                    // The current user's uid goes first and the date owner's id second. The price
                    // is sent as its string form.
                    sendTrack(VideoDateDateStartTrack(id, getUserId(), "video_detail", getCover(), getVideo(), getPrice().toString()))

                    // A result of 0 is PERMISSION_GRANTED, and both RECORD_AUDIO and CAMERA must
                    // be granted. The video is paused before the date request is made.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == 0 &&
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == 0
                    ) {
                        activity.playHolder?.pause()
                        VideoDateMainPageViewModel.requestDate(activity, this, activity::dateSuccess, activity::dateFail)
                    } else {
                        // If either permission is missing, both are requested together with
                        // request code 2, and no date request is made on this click.
                        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA), 2)
                    }
                }
            }.bindTo(view)
        }
    }

    private class ProfileClickListener(private val activity: VideoDateDetailActivity) : View.OnClickListener {
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return

            GlobalScope.launch(Dispatchers.Main) {
                // When no detail is set, -1 is passed as the user id.
                UserInfoActivity.Builder(activity, activity.viewModel.videoDetail?.getUserId() ?: -1).show()
            }.bindTo(view)
        }
    }

    companion object {
        private const val VIDEO_DETAIL = "video_detail"

        /**
         * The bean is put under VIDEO_DETAIL, the same key onCreate reads back. If it is absent
         * there, the activity closes itself.
         */
        fun start(context: Context, detail: VideoAppointmentInfoBean) {
            context.startActivity(Intent(context, VideoDateDetailActivity::class.java).putExtra(VIDEO_DETAIL, detail))
        }
    }
}
