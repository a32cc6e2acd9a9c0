package com.galleza.soulmatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.AccessApi
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.UserManager

/**
 * A user's profile page. The page itself is UserInfoFragment, which gets this screen's extras
 * (user id, where the visit came from, the recommendation it came through) as its arguments.
 */
class UserInfoActivity : BaseActivity() {

    /** The recommendation the profile was opened from, if any; reported with gifts and chats. */
    val middleGroundParam: MiddleGroundParam?
        get() = intent.getParcelableExtra(EXTRA_PARAM)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The profile navigates to its moments preview and list (TimelinePreviewDirections).
        val host = supportFragmentManager.findFragmentById(android.R.id.content) as? NavHostFragment
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, it)
                    .setPrimaryNavigationFragment(it)
                    .commitNow()
            }
        val navController = host.navController
        navController.setGraph(navController.createGraph(startDestination = R.id.userInfoFragment) {
            fragment<UserInfoFragment>(R.id.userInfoFragment) {
                action(R.id.action_userInfoFragment_to_TimelinePreviewFragment) { destinationId = R.id.timelinePreviewFragment }
                action(R.id.action_userInfoFragment_to_userTimelineFragment) { destinationId = R.id.userTimelineFragment }
            }
            fragment<TimelinePreviewFragment>(R.id.timelinePreviewFragment) {
                action(R.id.action_timelinePreviewFragment_to_userTimelineFragment) { destinationId = R.id.userTimelineFragment }
            }
            fragment<UserTimelineFragment>(R.id.userTimelineFragment)
        }, intent.extras)
        // A visit to another user's profile is reported for their who-watched-me list.
        val userId = intent.getIntExtra(EXTRA_USER_ID, 0)
        if (userId != UserManager.ins().uid) ApiRequester.request(AccessApi::class.java, { it.uploadAccess(UserManager.ins().uid, userId) })
    }

    /** The profile's sections; the view model keeps the shown one's ordinal. */
    enum class UserInfoTab {
        TAB_INFO
    }

    /** Opens the profile of userId; enterFrom / source name the entry for the chat it may open. */
    class Builder @JvmOverloads constructor(
        private val context: Context,
        private val userId: Int,
        private val param: MiddleGroundParam? = null,
        enterFrom: String = "",
        private val source: String = enterFrom,
    ) {
        fun start() {
            val intent = Intent(context, UserInfoActivity::class.java)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_MSG_FROM, source)
                .putExtra(EXTRA_PARAM, param)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        fun show() = start()

        fun build() = start()
    }

    companion object {
        const val EXTRA_USER_ID = "userId"
        const val EXTRA_MSG_FROM = "msgFrom"
        const val EXTRA_PARAM = "param"

        @JvmStatic
        fun start(context: Context, userId: Int) = Builder(context, userId).start()
    }
}
