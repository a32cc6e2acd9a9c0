/*
 * Wraps a Cocos2dx view to play Spine animations through SpineEventManager events posted on the GL
 * thread. playAnimation resumes rendering before posting the run event, clearAnimation posts the
 * clear event, and animComplete pauses rendering before passing the finished path to the listener.
 * Rendering therefore stays paused between an animation's end and the next playAnimation.
 */
package com.galleza.windmoon

import android.content.Context
import android.widget.FrameLayout
import org.cocos2dx.lib.Cocos2dxView
import org.cocos2dx.lib.SpineEventManager
import org.cocos2dx.lib.SpineHeadEntity

class SpineView(context: Context, viewGroup: FrameLayout, contentHeight: Int) :
    Cocos2dxView(context.applicationContext, viewGroup, contentHeight) {

    /**
     * When null, completion is only logged and pauses rendering.
     */
    private var animCompleteListener: ((String) -> Unit)? = null
    fun setAnimCompleteListener(action: ((String) -> Unit)?) {
        this.animCompleteListener = action
    }

    fun exitView2() {
        Logger.info(CommonUtils.formatLogMessage("exitView()"))
        doExitView()
    }

    fun playAnimation(pathName: String, effectHeadEntityList: List<SpineHeadEntity>?) {
        Logger.info(CommonUtils.formatLogMessage("runAnim():" + pathName))
        // resume and the post run in one GL-thread task, so rendering is running before the event
        // is handled.
        this.runOnGLThread {
            resume()
            // event 1 runs the animation
            SpineEventManager.ins().postEvent(1, pathName, effectHeadEntityList)
        }
    }


    fun clearAnimation() {
        Logger.info(CommonUtils.formatLogMessage("clearAnim()"))
        this.runOnGLThread(ClearAnimRunnable)
    }

    override fun animComplete(filepathName: String) {
        Logger.info(CommonUtils.formatLogMessage("animComplete():" + filepathName))
        pause()
        animCompleteListener?.invoke(filepathName)
    }

    override fun log(logString: String) {
        Logger.debugCaller("cocoslog from C++  %s", logString)
    }


    /**
     * One shared object serves every call because the runnable holds no state.
     */
    private object ClearAnimRunnable : Runnable {
        override fun run() {
            // event 3 clears the animation
            SpineEventManager.ins().postEvent(3)
        }
    }
}
