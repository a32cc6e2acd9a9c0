/*
 * Checks that VideoDateEndEvaluateViewModel.reqEvaluateInfo fills in the evaluated user and splits
 * the seeded tag lists into likeTags and dislikeTags. The evaluated user is signed in through
 * OtherPhone and the caller is set to 1002. The test polls evaluateInfo because the request
 * completes asynchronously.
 */
package com.galleza.soulmatch.link

import com.galleza.soulmatch.discover.OtherPhone
import com.galleza.soulmatch.link.viewmodel.VideoDateEndEvaluateViewModel
import com.galleza.windmoon.LoginManager
import com.galleza.windmoon.StandIn
import com.quavatro.ingkee.entity.account.LoginResultModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The evaluation page at a date's end: the user evaluated, and the tags the operator offers to pick from. */
@RunWith(RobolectricTestRunner::class)
class VideoDateEvaluateTest {

    @Test
    fun thePageShowsTheUserAndTheOfferedTags() {
        val server = StandIn.start().asHosts()
        try {
            val b = OtherPhone.signIn(server.baseUrl, "13900000001", "小美")
            server.seed("/stand-in/evaluate_tags", """{"like_tags":["有趣","温柔"],"dislike_tags":["冷淡"]}""")
            val login = LoginResultModel()
            login.uid = 1002
            login.session = "s-1002"
            LoginManager.getInstance().setLoginResult(login)

            val model = VideoDateEndEvaluateViewModel()
            // userId and liveId are set before reqEvaluateInfo is called; the user is the second
            // account created above.
            model.userId = b.uid.toInt()
            model.liveId = "l1"
            model.reqEvaluateInfo()
            StandIn.until { model.evaluateInfo.value != null }

            assertEquals("小美", model.evaluateInfo.value!!.user.nick)
            // The two like tags and the one dislike tag come back in their seeded order.
            assertEquals(listOf("有趣", "温柔"), model.likeTags)
            assertEquals(listOf("冷淡"), model.dislikeTags)
        } finally {
            server.stop()
        }
    }
}
