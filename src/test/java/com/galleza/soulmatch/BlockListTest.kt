package com.galleza.soulmatch

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.http.ApiUserBlackParam
import com.galleza.soulmatch.viewmodel.BlockNetType
import com.galleza.soulmatch.viewmodel.BlockUserViewModel
import com.galleza.windmoon.BlacklistApi
import com.galleza.windmoon.HeaderRecyclerAdapter
import com.galleza.windmoon.RequestManager
import com.galleza.windmoon.StandIn
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Settings' block list, as its refresh loads it: the users the user put on the blacklist (as the profile's block action does). */
@RunWith(RobolectricTestRunner::class)
class BlockListTest {

    @Test
    fun blockedUsersAreLoaded() {
        val server = StandIn.start().asHosts()
        try {
            val api = RequestManager.createService(BlacklistApi::class.java, "APP_HOST")
            runBlocking { api.addToBlacklist(ApiUserBlackParam(listOf(7, 8))) }
            runBlocking { api.removeFromBlacklist(ApiUserBlackParam(listOf(8))) }
            val model = BlockUserViewModel()
            model.loadList()
            StandIn.until { model.notify.value != null }

            assertEquals(BlockNetType.SUCCESS.ordinal, model.notify.value)
            assertEquals(7, model.takeBlockList().single().id)
            assertTrue(model.isBlock(7))
            assertFalse(model.isBlock(8))
            assertFalse(model.hasMore)
        } finally {
            server.stop()
        }
    }

    @Test
    fun afterUnblockingOneTheNextPageShowsEveryOtherBlockedUser() {
        val server = StandIn.start().asHosts()
        try {
            // 25 blocked users: more than the first page (21 rows).
            val api = RequestManager.createService(BlacklistApi::class.java, "APP_HOST")
            runBlocking { api.addToBlacklist(ApiUserBlackParam((1..25).toList())) }
            val activity = Robolectric.buildActivity(BlockListActivity::class.java).setup().get()
            val list = activity.findViewById<RecyclerView>(R.id.black_list_recyclerview)
            val rows = list.adapter as HeaderRecyclerAdapter
            StandIn.until { rows.getRealItemCount() == 21 && firstRow(list) != null }
            assertEquals(21, rows.getRealItemCount())

            // The user unblocks the first one (long press, confirm).
            firstRow(list)!!.performLongClick()
            StandIn.until { ShadowDialog.getLatestDialog()?.isShowing == true }
            textView(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.confirm))!!.performClick()
            StandIn.until { rows.getRealItemCount() == 20 }
            assertEquals(20, rows.getRealItemCount())

            // Then scrolls to the end to load the next page. The stand-in server answers at most the
            // 21 rows asked for, never the extra row that tells the list there is more, and the
            // refresh kernel the 1.x layout stands on has no default footer: both as with a longer list.
            val refresh = activity.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.black_list_smartrefreshlayout)
            refresh.setRefreshFooter(com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper(View(activity)))
            refresh.XI(true)
            assertTrue(refresh.autoLoadMore())
            StandIn.until { rows.getRealItemCount() > 20 && !refresh.onChange() }

            // Every one of the 24 still blocked is listed; none is skipped.
            assertEquals(24, rows.getRealItemCount())
        } finally {
            server.stop()
        }
    }

    @Test
    fun firstPageUsersStayBlockedAfterTheNextPageLoads() {
        val server = StandIn.start().asHosts()
        try {
            // 25 blocked users: more than the first page (21 rows).
            val api = RequestManager.createService(BlacklistApi::class.java, "APP_HOST")
            runBlocking { api.addToBlacklist(ApiUserBlackParam((1..25).toList())) }
            val model = BlockUserViewModel()
            model.loadList()
            StandIn.until { model.takeBlockList().size == 21 }
            val firstPageUser = model.takeBlockList().first().id

            model.loadList(21)
            StandIn.until { model.takeBlockList().size != 21 }

            // The profile menu's first guess still knows the user as blocked.
            assertTrue(model.isBlock(firstPageUser))
        } finally {
            server.stop()
        }
    }

    /** The first user row the list shows (the tips header, while shown, is no user row). */
    private fun firstRow(list: RecyclerView): View? =
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<View>(R.id.blockListName) != null }

    private fun textView(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text && view.isShown) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                textView(view.getChildAt(i), text)?.let { return it }
            }
        }
        return null
    }
}
