/*
 * Handles a tease click on the user page by first marking the viewed user as teased on the current
 * user's repository, on the calling thread. It then sends tracking from a background coroutine.
 * That coroutine sends a tease track built from the view model's user id. For type 0 it also
 * reports a hello behavior when the view model holds a param. The view model fields are read again
 * inside the coroutine, so they reflect the values at that moment, not at click time.
 */
package com.galleza.soulmatch

import android.view.View
import com.galleza.soulmatch.track.UserPageTeaseTrack
import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.BehaviorTracker
import com.galleza.windmoon.MethodTracer
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The int argument selects extra reporting: only type 0 adds the hello behavior call.
 */
internal class TeaseClickCallback(private val fragment: UserInfoFragment) : Function2<View, Int, Unit> {
    override fun invoke(view: View, `type`: Int): Unit {
        MethodTracer.enter(20127)
        AppLogger.info(LogFormatter.formatLogMessage("tease click"))
        val userInfoRepo = fragment.viewModel.me
        val userId = fragment.viewModel.userId
        // Marking happens before anything is launched, so the local teased state is updated even
        // if the tracking below throws.
        userInfoRepo.markTeased(userId)
        // GlobalScope is not bound to the fragment's lifecycle, so the launched work keeps running
        // after the fragment is gone.
        val io = GlobalScope
        io.launch(
            Dispatchers.IO
        ) {
            MethodTracer.enter(18326)
            try {
                // The id is turned into a string for the track, for example 42 becomes "42".
                val mainDispatch = fragment.viewModel.userId
                val mainRef: UserPageTeaseTrack = UserPageTeaseTrack(mainDispatch.toString())
                mainRef.send()
                if (`type` == 0) {
                    val param = fragment.viewModel.param
                    // With a null param only the tease track is sent, even for type 0.
                    if (param != null) {
                        BehaviorTracker.sayHello(
                            param.sceneId,
                            param.itemId,
                            param.position,
                            param.behaviorValue,
                            param.token,
                            param.expr
                        )
                    }
                }
            }
            catch (ex: Exception) {
                // failures of the background work are ignored
            }
            // This is launched only after the try block finishes or fails, so it runs after the
            // tracking work.
            io.launch(
                Dispatchers.Main,
                CoroutineStart.DEFAULT
            ) {
                // nothing is done with the result on the main thread
                MethodTracer.enter(23224)
                MethodTracer.exit(23224)
            }
            MethodTracer.exit(18326)
        }
        // The exit is recorded as soon as the coroutine is launched, before its background work
        // completes.
        MethodTracer.exit(20127)
    }
}
