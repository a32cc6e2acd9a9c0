package com.galleza.soulmatch

import android.graphics.PixelFormat
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A floating window that wraps its one child: the window takes the child's size. */
@RunWith(RobolectricTestRunner::class)
class DragViewWrapperTest {

    @Test
    fun aChildOfFixedSizeGivesTheWindowThatSize() {
        val app = RuntimeEnvironment.getApplication()
        val wrapper = DragViewWrapper(app)
        wrapper.addView(View(app), ViewGroup.LayoutParams(200, 300))
        val window = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, PixelFormat.TRANSLUCENT
        )
        app.getSystemService(WindowManager::class.java).addView(wrapper, window)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(200, wrapper.layoutParams.width)
        assertEquals(300, wrapper.layoutParams.height)
    }
}
