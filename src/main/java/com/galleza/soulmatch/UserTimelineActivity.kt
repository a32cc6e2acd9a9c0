/*
 * Screen that shows a user's timeline for a user id and an optional MiddleGroundParam, both passed
 * as intent extras. onCreate reads the extras and finishes on a non-positive id. Otherwise it gets
 * a UserInfoViewModel built from them through ModelProvider and serves it to UserInfoScreen
 * through the provider interface. Builder packs the extras under the same keys the activity reads
 * back.
 */
package com.galleza.soulmatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.viewmodel.UserInfoViewModel
import com.galleza.windmoon.BaseViewModel
import com.galleza.windmoon.UserInfoScreen
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ModelProvider

class UserTimelineActivity : BaseActivity(), UserInfoScreen.UserInfoViewModelProvider {
    override fun isStatusBarColorTransparent(): Boolean = true

    lateinit var viewModel: UserInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTracer.begin(23296)
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0, so an absent id and a non-positive id both finish the
        // activity. viewModel then stays unset, and reading userInfoViewModel would throw
        // UninitializedPropertyAccessException, though the layout is still set.
        if (getUserIdExtra() <= 0) {
            finish()
        } else {
            viewModel = ModelProvider(viewModelStore, object : ModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : BaseViewModel> create(modelClass: Class<T>): T {
                    MethodTracer.begin(22430)
                    val userInfoViewModel = UserInfoViewModel(getUserIdExtra(), getExtraParam()) as T
                    MethodTracer.end(22430)
                    return userInfoViewModel
                }
            }).get(UserInfoViewModel::class.java)
        }
        setContentView(R.layout.activity_user_timeline)
        MethodTracer.end(23296)
    }

    override val userInfoViewModel: UserInfoViewModel get() {
        MethodTracer.begin(23299)
        val viewModel = viewModel
        MethodTracer.end(23299)
        return viewModel
    }

    private fun getUserIdExtra(): Int {
        MethodTracer.begin(23301)
        val intExtra = intent.getIntExtra("user_id", 0)
        MethodTracer.end(23301)
        return intExtra
    }

    fun getExtraParam(): MiddleGroundParam? {
        MethodTracer.begin(23303)
        val parcelableExtra = intent.getParcelableExtra<MiddleGroundParam>("extra_param")
        MethodTracer.end(23303)
        return parcelableExtra
    }

    class Builder @JvmOverloads constructor(
            private val context: Context,
            private val userId: Int = 0,
            private val param: MiddleGroundParam? = null
    ) {

        init {
            MethodTracer.begin(2874)
            MethodTracer.end(2874)
        }

        fun start(function: ((Int, Bundle?) -> Unit)? = null) {
            MethodTracer.begin(2872)
            var intent = Intent(context, UserTimelineActivity::class.java)
            // The keys must match those read in getUserIdExtra and getExtraParam. The default
            // userId of 0 makes the activity finish right away.
            intent.putExtra("user_id", userId)
            param?.let {
                intent.putExtra("extra_param", it)
            }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and
            // CLEAR_TOP is added alongside it in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
            MethodTracer.end(2872)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTracer.onFocusChanged(this, hasFocus)
    }
}
