package com.galleza.soulmatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galleza.soulmatch.http.AccessTimeBean
import com.galleza.soulmatch.track.MyPrivilegeClickTrack
import com.galleza.soulmatch.track.TaskCenterClickTrack
import com.galleza.windmoon.AppContext
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.ViewJobBinder
import com.galleza.windmoon.formatLogMessage
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.android.synthetic.main.activity_home_mine_fragment.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MinePageFragment : Fragment() {

    // Each listener skips throttled taps, then runs its action on the main thread
    // in a job that is bound to the clicked view.
    class OrderRecordClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTrace.enter(22836)
            if (ClickThrottle.shouldThrottle(v)) {
                // Every enter needs a matching exit with the same number, so the early return for
                // a throttled tap must close the trace too.
                MethodTrace.exit(22836)
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                AppLog.debug(formatLogMessage("userPageOrderRecord.onClick"))
                UserOrderRecordActivity.Launcher(v.context).launch()
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.exit(22836)
        }
    }

    class PaymentProtocolClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTrace.enter(11005)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(11005)
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                AppLog.debug(formatLogMessage("userPagePaymentProtocol.onClick"))
                InKeWebActivity.openLink(v.context, WebKitParam(AppContext.getString(R.string.url_user_score_protocol), true))
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.exit(11005)
        }
    }

    /**
     * Holds the fragment so the job can reach its view model and its views when it runs.
     */
    class MinePageFragmentClickListener(private val fragment: MinePageFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTrace.enter(24224)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(24224)
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(24648)
                // The flag is set before the tip is hidden, so the tip is hidden only on the first
                // tap; later taps go straight to the task page.
                if (!fragment.viewModel.didDailyTask) {
                    fragment.viewModel.didDailyTask = true
                    val taskTips = fragment.userPageTasksTip
                    taskTips.visibility = View.GONE
                }
                TaskCenterClickTrack().send()
                InKeWebActivity.openLink(v.context, WebKitParam(AppContext.getString(R.string.url_user_task), true))
                MethodTrace.exit(24648)
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.exit(24224)
        }
    }

    class NoActionClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTrace.enter(24057)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(24057)
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(3071)
                MethodTrace.exit(3071)
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.exit(24057)
        }
    }

    var isVip = false
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.activity_home_mine_fragment, container, false)
    }

    /**
     * The synthetic view references resolve only once the view exists, so listeners are set here
     * and not in onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userPageSetting.setOnClickListener(SettingClickListener())
        userPageTasks.setOnClickListener(MinePageFragmentClickListener(this))
        userPageWatchMe.setOnClickListener(
                WatchMeClickListener(this)
        )
        userPageOrderRecord.setOnClickListener(OrderRecordClickListener())
        userPagePaymentProtocol.setOnClickListener(PaymentProtocolClickListener())
        userPagePrivilege.setOnClickListener(
                PrivilegeClickListener()
        )
    }
}
