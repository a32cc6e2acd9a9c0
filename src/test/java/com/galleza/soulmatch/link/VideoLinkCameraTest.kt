/*
 * Opens VideoLinkOne2OneActivity for peer 1002 as signed-in 1001 and calls the private
 * initViewWithStatus with 3 before clicking the switch-camera view. It waits until the model
 * reports a switch or a change in cameraOn. It then requires that the switch happened and that
 * cameraOn is unchanged.
 */
package com.galleza.soulmatch.link

import android.content.Intent
import android.view.View
import com.galleza.soulmatch.R
import com.galleza.windmoon.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** A linked one-to-one video call: the flip button turns the camera round and leaves it on. */
@RunWith(RobolectricTestRunner::class)
class VideoLinkCameraTest {

    @Test
    fun theFlipButtonFlipsTheCameraAndKeepsItOn() {
        val server = StandIn.start().asHosts()
        try {
            StandIn.signIn(1001)
            val intent = Intent(RuntimeEnvironment.getApplication(), VideoLinkOne2OneActivity::class.java)
                .putExtra("other", 1002).putExtra("status", 1)
            val call = Robolectric.buildActivity(VideoLinkOne2OneActivity::class.java, intent).setup().get()
            // initViewWithStatus is private, so it is reached through reflection with a primitive
            // int parameter; the click below relies on the views this call sets up.
            ReflectionHelpers.callInstanceMethod<Any>(call, "initViewWithStatus", ClassParameter.from(Int::class.javaPrimitiveType, 3))
            val cameraOn = call.model.cameraOn

            call.findViewById<View>(R.id.link_switch_camera).performClick()
            // The wait ends on either change, so a click that turns the camera off instead of
            // flipping it fails at the assertions rather than hanging.
            StandIn.until { call.model.isCameraSwitched() || call.model.cameraOn != cameraOn }
            assertTrue(call.model.isCameraSwitched())
            assertEquals(cameraOn, call.model.cameraOn)
        } finally {
            server.stop()
        }
    }
}
