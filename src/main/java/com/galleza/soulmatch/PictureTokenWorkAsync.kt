/*
 * Processes the picture at path on the calling thread, then hands the result, or null on any
 * exception, to PictureTokenLaunch on the main thread through the given scope.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.AppGlobals
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.UserAgentField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PictureTokenWorkAsync internal constructor(private val scope: CoroutineScope, val path: String, val activity: IMMessageListActivity, val path1: String) {

    internal fun run() {
          MethodTracer.enter(17184)
          var second: String? = null
          try {
              second = UserAgentField.processPicture(AppGlobals.context, path)
          } catch (e: Exception) {
              // on failure the result stays null
          }
        // Launching through scope ties the follow-up to that scope's cancellation.
        scope.launch(Dispatchers.Main, block = PictureTokenLaunch(this, second))
        MethodTracer.exit(17184)
    }
}
