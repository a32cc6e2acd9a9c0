/*
 * Handles taps on the follow button by toggling the follow state of viewModel.userId and sending a
 * matching behaviour report. A coroutine on the main dispatcher reads the selected state of the
 * userInfoFollow layout: selected means unfollow plus SpanTracker.unsubscribe, otherwise follow
 * plus SpanTracker.subscribe. The report runs on the IO dispatcher only when viewModel.param is
 * set. The follow result is observed for the fragment's view lifecycle to dismiss the loading
 * dialog and refresh the user.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.SpanTracker
import com.galleza.windmoon.ViewJobBinder
import com.galleza.windmoon.follow
import com.galleza.windmoon.unfollow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 关注按钮点击：切换关注状态，并上报关注行为
 */
class FollowClickListener(private val fragment: UserInfoFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.enter(11106)
        // A throttled click returns here, so no coroutine is launched and no follow request is
        // made.
        if (ClickThrottle.shouldThrottle(v)) {   // 防抖
            MethodTrace.exit(11106)
            return
        }
        val job = GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.enter(18317)
            val loadingDialog = IkLoadingDialog.Builder(fragment.requireActivity())
                    .setCancelable(true)
                    .create()
            // The selected state serves as the current follow flag: selected true sends unfollow,
            // false sends follow.
            val livef = if ((fragment.findCachedViewById(R.id.userInfoFollow) as LinearLayout).isSelected) {
                unfollow(fragment.viewModel.userId)
            } else {
                follow(fragment.viewModel.userId)
            }
            // When param is null no report is sent, but the follow request above is still made and
            // observed.
            fragment.viewModel.param?.let { param ->
                if ((fragment.findCachedViewById(R.id.userInfoFollow) as LinearLayout).isSelected) {
                    GlobalScope.launch(Dispatchers.IO) {
                        MethodTrace.enter(23171)
                        // Any exception from the report is caught and dropped, so a failed report
                        // does not affect the follow result or the dialog.
                        try {
                            SpanTracker.unsubscribe(param.sceneId, param.itemId, param.position, param.behaviorValue, param.token, param.expr)
                        } catch (e: Exception) {
                            // 忽略上报失败
                        }
                        GlobalScope.launch(Dispatchers.Main) {
                            MethodTrace.enter(9174)
                            MethodTrace.exit(9174)
                        }
                        MethodTrace.exit(23171)
                    }
                } else {
                    GlobalScope.launch(Dispatchers.IO) {
                        MethodTrace.enter(10278)
                        try {
                            SpanTracker.subscribe(param.sceneId, param.itemId, param.position, param.behaviorValue, param.token, param.expr)
                        } catch (e: Exception) {
                            // 忽略上报失败
                        }
                        GlobalScope.launch(Dispatchers.Main) {
                            MethodTrace.enter(18431)
                            MethodTrace.exit(18431)
                        }
                        MethodTrace.exit(10278)
                    }
                }
            }
            // Observed with viewLifecycleOwner, so updates stop reaching this observer once the
            // fragment's view is destroyed.
            livef.observe(fragment.viewLifecycleOwner, Observer {
                MethodTrace.enter(5131)
                MethodTrace.enter(5134)
                // The dialog is dismissed for every emitted value, including null or false.
                loadingDialog.dismiss()
                if (it != null) {
                    // Only a true result refreshes the user through me.refreshUser; null and false
                    // skip the refresh.
                    if (it) {
                        fragment.viewModel.me.refreshUser(fragment.viewModel.userId)
                    }
                }
                MethodTrace.exit(5134)
                MethodTrace.exit(5131)
            })
            MethodTrace.exit(18317)
        }
        ViewJobBinder.bind(job, v)
        MethodTrace.exit(11106)
    }
}
