/*
 * Adds a DragViewWrapper to the WindowManager as an application overlay with WRAP_CONTENT params.
 * The main looper is then idled so the window's measure and layout pass runs. The first test reads
 * the wrapper's layout params afterwards, so it checks that the wrapper wrote its child's 200 by
 * 300 size back into them. The second changes a 50 px inner view's gravity inside a child of fixed
 * size. The view only moves if a layout pass reaches the child even though no size changed.
 */
package com.galleza.soulmatch

import android.graphics.PixelFormat
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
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

        // The window params started at WRAP_CONTENT, so reading 200 shows the wrapper replaced
        // them with the child's width.
        assertEquals(200, wrapper.layoutParams.width)
        assertEquals(300, wrapper.layoutParams.height)
    }

    /** The child's content moves while the child keeps its size: the child is laid out again. */
    @Test
    fun aChildWhoseContentMovesAtTheSameSizePlacesItAnew() {
        val app = RuntimeEnvironment.getApplication()
        val wrapper = DragViewWrapper(app)
        val child = FrameLayout(app)
        val inner = View(app)
        child.addView(inner, FrameLayout.LayoutParams(50, 50, Gravity.LEFT))
        wrapper.addView(child, ViewGroup.LayoutParams(200, 300))
        val window = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, 0, PixelFormat.TRANSLUCENT
        )
        app.getSystemService(WindowManager::class.java).addView(wrapper, window)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, inner.left)

        // New layout params request a layout. The child's 200 px width stays the same, so only its
        // content changes place.
        inner.layoutParams = FrameLayout.LayoutParams(50, 50, Gravity.RIGHT)
        shadowOf(Looper.getMainLooper()).idle()

        // Right gravity in a 200 px wide child puts the 50 px view at 200 − 50 = 150.
        assertEquals(150, inner.left)
    }
}
