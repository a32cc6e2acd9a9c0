/*
 * Registers an anonymous object with the app's EventBus, the way a page would, through an
 * onEventMainThread(PushModel) method. Two pushes are then fed through
 * PassThroughPushCenter.handlePushMessage. The first is sent after StandIn.home(); it must reach
 * the bus and then survive serialization with ObjectOutputStream, which throws if any part of the
 * model is not Serializable. The second comes after a new NotifySettingActivity is set up, and
 * must become a notification whose content intent carries the push's link. push builds each
 * message's JSON with its own task id and body.
 */
package com.galleza.soulmatch

import android.app.NotificationManager
import com.galleza.soulmatch.business.push.passthrough.PushModel
import com.galleza.windmoon.AppStatus
import com.galleza.windmoon.EventBus
import com.galleza.windmoon.PassThroughPushCenter
import com.galleza.windmoon.StandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream

/**
 * A private-message push from another user on the long connection (PrivateMessageHandler): while
 * the app is in front it becomes a notification that opens its link; while every screen of the app
 * is stopped it shows none. The push the pages get, live info and all, can be Java-serialized.
 */
@RunWith(RobolectricTestRunner::class)
class MessagePushTest {

    @Test
    fun messagePushIsNotifiedInFrontOnly() {
        val server = StandIn.program()
        val handled = mutableListOf<PushModel>()
        val page = object {
            // The event bus finds the handler by its method name through reflection, so the method
            // looks unused to the compiler.
            @Suppress("unused")
            fun onEventMainThread(model: PushModel) {
                handled += model
            }
        }
        EventBus.getDefault().register(page)
        try {
            Robolectric.buildActivity(NotifySettingActivity::class.java).setup()
            StandIn.home()
            PassThroughPushCenter.handlePushMessage(push("t1", "在吗？"), "3")
            StandIn.until { handled.size == 1 }
            // Writing to a discarded stream only checks that serialization of the whole model
            // succeeds.
            ObjectOutputStream(ByteArrayOutputStream()).use { it.writeObject(handled[0]) }
            assertEquals(-1, AppStatus.foregroundSignal().value)

            // A newly set-up activity brings the app back to the front before the second push.
            Robolectric.buildActivity(NotifySettingActivity::class.java).setup()
            PassThroughPushCenter.handlePushMessage(push("t2", "你好"), "3")
            StandIn.until { StandIn.notifications().isNotEmpty() }

            // The exact string matches one notification built from the push's alert title and
            // body.
            assertEquals("阿杰: 你好; ", StandIn.notifications())
            val shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications.last()
            // The saved intent of the notification's pending intent carries the push's link as its
            // data.
            assertEquals("soulmatch://app?pname=userpage&uid=1002", shadowOf(shown.contentIntent).savedIntent.dataString)
        } finally {
            EventBus.getDefault().unregister(page)
            server.stop()
        }
    }

    /**
     * The two pushes differ only in taskid and body; sender, link and live_info are the same for
     * both.
     */
    private fun push(task: String, body: String) =
        """{"type":"msg","sender":1002,"peerid":1002,"taskid":"$task","status":5,"link":"soulmatch://app?pname=userpage&uid=1002","alert":{"title":"阿杰","body":"$body","image":""},"live_info":{"liveid":"9001","nick":"阿杰"}}"""
}
