/*
 * Drives the gift wall, the combo controller, the gift player and the synthesis dialogs under
 * Robolectric, against an in-process server whose replies each test seeds. Sending goes through
 * GiftComboController, which calls back with the server's GiftSendBean; server.read then shows
 * what the server recorded, such as the peer's gift statistics and the wallet. Tests idle the main
 * looper before asserting on work posted there, and wait for background replies through
 * StandIn.until. Every test that starts a server stops it in finally, so a failed assertion does
 * not leave it running.
 */
package com.galleza.windmoon

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.GiftChipSyntheticStoreDialog
import com.galleza.soulmatch.bean.GiftBean
import com.galleza.soulmatch.http.GiftSendBean
import com.galleza.soulmatch.http.SynthesizeGiftsBean
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.soulmatch.view.IMGiftWallView
import com.galleza.soulmatch.view.SpineControlView
import com.galleza.soulmatch.view.VideoGiftControlView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A gift sent is paid from the sender's balance and lands on the receiver's wall; a balance too low offers the charge dialog. */
@RunWith(RobolectricTestRunner::class)
class GiftSendTest {

    @Test
    fun giftIsPaidFromTheBalanceAndTooLowABalanceOffersCharging() {
        val server = StandIn.program()
        try {
            // One gift costing 10 gold against a balance of 15: the first send leaves 15 - 10 = 5,
            // and the second needs 10 when only 5 is left.
            server.seed("/stand-in/gifts", """{"gifts":[{"id":1,"name":"玫瑰","gold":10,"image":"","type":1,"busi_type":0}]}""")
            server.seed("/stand-in/balance", """{"uid":0,"gold":15}""")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val rose = GiftBean(id = 1, name = "玫瑰", gold = 10, type = 1).apply { num = 1 }

            // the chat page's gift wall and its presenter, sending to the peer (IMBaseMessageListActivity.showGiftWall)
            var sent: GiftSendBean? = null
            val wall = IMGiftWallView(activity)
            // The callback receives the server's reply to a send; setUsers names peer 1002 as the
            // receiver.
            val presenter = GiftComboController(30000, wall, wall) { sent = it }.apply { setUsers(1002) }
            presenter.sendGift(rose)
            StandIn.until { sent != null }
            assertEquals(1, sent!!.msg.giftId)
            // The receiver's statistics now list the gift with its price.
            assertTrue(server.read("/api/gift/user_statistic?other_uid=1002").contains("\"name\":\"玫瑰\",\"gold\":10"))
            assertTrue(server.read("/stand-in/wallet").contains("\"gold\":5"))

            // 5 left: the server answers the code's "balance too low" and the charge dialog opens.
            presenter.sendGift(rose.safeCopy().apply { num = 1 })
            StandIn.until { activity.supportFragmentManager.fragments.any { it is UserChargeDialog } }
            assertEquals("金币不足，请先充值哦", ShadowToast.getTextOfLatestToast())
            // The rejected send took nothing from the wallet.
            assertTrue(server.read("/stand-in/wallet").contains("\"gold\":5"))
        } finally {
            server.stop()
        }
    }

    @Test
    fun aGiftWithNoAnimationDoesNotHoldUpTheGiftsAfterIt() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the chat page's gift player (IMBaseMessageListActivity.giftPlayPush)
        val player = GiftPlayController(SpineControlView(activity), VideoGiftControlView(activity))
        player.playGift(GiftBean(id = 1, name = "玫瑰", gold = 10, type = 1).apply { num = 1 })
        // Idling the main looper runs the playback steps that the player posted.
        shadowOf(Looper.getMainLooper()).idle()

        // the rose has neither a video nor a spine effect: it is skipped and the queue is free again
        assertFalse(player.playing)
    }

    @Test
    fun theSynthesisStoreAndItsConfirmDialogCloseWhenThePhoneIsTurned() {
        val server = StandIn.program()
        try {
            val screen = Robolectric.buildActivity(FragmentActivity::class.java).setup()
            // the gift wall's store, and the confirm dialog of one of its gifts (SynthesizeClickListener)
            val store = GiftChipSyntheticStoreDialog(screen.get()) {}.apply { show() }
            shadowOf(Looper.getMainLooper()).idle()
            // The confirm dialog is shown through the store's host activity, so both dialogs sit
            // in the fragment manager that the recreate rebuilds.
            GiftChipSyntheticStoreDialog.GiftSyntheticConfirmDialog(SynthesizeGiftsBean(1, "玫瑰", "", 10, 5), 20) {}
                .show(store.hostActivity().supportFragmentManager, "GiftSyntheticConfirmDialog")
            shadowOf(Looper.getMainLooper()).idle()

            // the system rebuilds the screen: the dialogs' callbacks are gone, so they close
            screen.recreate()
            shadowOf(Looper.getMainLooper()).idle()
            // Neither dialog kind may come back in the rebuilt activity's fragment manager.
            assertTrue(screen.get().supportFragmentManager.fragments.none {
                it is GiftChipSyntheticStoreDialog || it is GiftChipSyntheticStoreDialog.GiftSyntheticConfirmDialog
            })
        } finally {
            server.stop()
        }
    }

    @Test
    fun theBagTabSendsTheChosenBagItem() {
        val server = StandIn.program()
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val wall = IMGiftWallView(activity).also { activity.setContentView(it) }
            var picked: GiftBean? = null
            // The combo controller's first callback receives the gift chosen for sending.
            wall.pGiftWall = GiftComboController(30000, wall, wall, { picked = it }) {}
            // The gift tab holds id 1 and the bag tab holds id 2, so the picked id shows which
            // tab's selection was sent.
            wall.giftAdapter.setGifts(listOf(listOf(GiftBean(id = 1, name = "玫瑰", gold = 10, type = 1))))
            wall.bagAdapter.setGiftList(listOf(GiftBean(id = 2, name = "星星", gold = 5, type = 1)))

            wall.findViewById<View>(R.id.giftWallTabPackage).performClick()
            wall.findViewById<View>(R.id.giftWallSend).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(2, picked!!.id)
        } finally {
            server.stop()
        }
    }

    @Test
    fun giftPagesFollowThePeersGiftKindsBackToTheFirstOnes() {
        val server = StandIn.program()
        try {
            // Seeds the gift list with one gift for each id and busi_type pair, each priced at 10.
            fun offer(vararg kinds: Pair<Int, Int>) = server.seed("/stand-in/gifts",
                """{"gifts":[${kinds.joinToString(",") { (id, kind) -> """{"id":$id,"name":"礼物$id","gold":10,"image":"","type":1,"busi_type":$kind}""" }}]}""")
            // Ids 1, 2 and 3, of kinds 0, 6 and 2.
            offer(1 to 0, 2 to 6, 3 to 2)
            // the gift list the login task loads
            ApiRequester.request(GiftApiService::class.java, { it.loadUserGifts() }, NormalGiftSync)
            StandIn.until { GiftResourceManager.giftIdsByType["NORMAL"]?.size == 3 }
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val wall = IMGiftWallView(activity).also { activity.setContentView(it) }.apply { peerUID = 1002 }
            // With every kind allowed, the first page starts at gift 1.
            assertEquals(1, wall.giftAdapter.selectedGift!!.id)

            // the peer may get only kind 6, then kinds 0 and 2 again: each show asks and rebuilds the pages
            offer(2 to 6)
            wall.show()
            // Only gift 2 is left for the peer, so it becomes the selection.
            StandIn.until { wall.giftAdapter.selectedGift!!.id == 2 }
            assertEquals(2, wall.giftAdapter.selectedGift!!.id)
            offer(1 to 0, 3 to 2)
            wall.show()
            // The second show narrows the allowed kinds to 0 and 2; the 200 ms idle then runs the
            // delayed main-looper work before the selection is checked against gift 1 again.
            StandIn.until { wall.canShowBusiTypes.contentEquals(arrayOf(0, 2)) }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            assertEquals(1, wall.giftAdapter.selectedGift!!.id)
        } finally {
            server.stop()
        }
    }
}
