package com.galleza.soulmatch

import android.os.CountDownTimer
import android.view.View
import com.galleza.soulmatch.http.ApiSelectIdParam
import com.galleza.soulmatch.http.ApiUserMedalBean
import com.galleza.windmoon.CallTrace
import com.galleza.windmoon.VideoCaptureConfigProvider
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.formatDuration
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserPrivilegePageFragment {
    private suspend fun VideoCaptureConfigProvider.fetchMedal(): Any? {
        // All four fetches send the same selected id, each to a different select endpoint.
        return selectHeadFrame(ApiSelectIdParam(getSelectedId()))
    }

    private suspend fun VideoCaptureConfigProvider.fetchMedalList(): Any? {
        return selectMedalUser(ApiSelectIdParam(getSelectedId()))
    }

    private suspend fun VideoCaptureConfigProvider.fetchMedalDetail(): Any? {
        return selectVehicleUser(ApiSelectIdParam(getSelectedId()))
    }

    private suspend fun VideoCaptureConfigProvider.fetchMedalStatus(): Any? {
        return selectJoinEffectUser(ApiSelectIdParam(getSelectedId()))
    }

    class PrivilegeItemAdapter {

        class ClickUpdateListener(
            private val adapter: PrivilegeItemAdapter,
            private val currentPos: Int,
            private val data: Any
        ) : View.OnClickListener {

            override fun onClick(v: View) {
                CallTrace.enter(18187)
                // Repeated clicks that shouldThrottle rejects do nothing.
                if (v.shouldThrottle()) {
                    // Every return path calls CallTrace.exit with the same id as enter, so this
                    // exit keeps the trace balanced when a throttled click leaves early.
                    CallTrace.exit(18187)
                    return
                }
                // Selection runs on the main thread, so selectItem can touch views; the job is
                // handed to attachNodeHost together with the clicked view.
                GlobalScope.launch(Dispatchers.Main) {
                    adapter.selectItem(currentPos, data)
                }.attachNodeHost(v)
                CallTrace.exit(18187)
            }
        }

        /**
         * 通用点击监听
         *
         */
        class ItemClickListener(
            private val adapter: PrivilegeItemAdapter,
            private val position: Int,
            private val data: Any
        ) : View.OnClickListener {

            override fun onClick(view: View) {
                CallTrace.enter(22109)
                if (view.shouldThrottle()) {
                    CallTrace.exit(22109)
                    return
                }

                GlobalScope.launch(Dispatchers.Main) {
                    adapter.selectItem(position, data)
                }.attachNodeHost(view)
                CallTrace.exit(22109)
            }
        }

        /**
         * 通用点击监听
         *
         */
        class DebouncedClickListener(
            private val adapter: PrivilegeItemAdapter,
            private val position: Int,
            private val data: Any
        ) : View.OnClickListener {

            override fun onClick(view: View) {
                CallTrace.enter(19453)
                if (view.shouldThrottle()) {
                    CallTrace.exit(19453)
                    return
                }

                GlobalScope.launch(Dispatchers.Main) {
                    adapter.selectItem(position, data)
                }.attachNodeHost(view)
                CallTrace.exit(19453)
            }

        }
    }

    class PrivilegeViewHolder(private val fragment: UserPrivilegePageFragment) {

        /**
         * 自定义倒计时更新器
         *
         */
        class MedalCountdownTimer(
            private val handler: PrivilegeViewHolder,
            private val data: ApiUserMedalBean,
            duration: Long,
            interDuration: Long
        ) : CountDownTimer(duration, interDuration) {

            /**
             * Called every interDuration milliseconds; for example, a 60000 ms duration with a
             * 1000 ms interval gives about 60 updates of the expiry text.
             */
            override fun onTick(millisUntilFinished: Long) {
                CallTrace.enter(19729)
                handler.getExpireTimeView().text = millisUntilFinished.formatDuration()
                CallTrace.exit(19729)
            }

            override fun onFinish() {
                CallTrace.enter(19730)
                val current = handler.fragment
                // The privilege type is read from the fragment when the timer ends, not when it
                // was created.
                current.onMedalExpired(current.getPrivilegeType())
                CallTrace.exit(19730)
            }
        }
    }
}
