package com.galleza.soulmatch

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.bean.CardBean
import com.galleza.soulmatch.dialog.CommonShareDialog
import com.galleza.soulmatch.viewmodel.VoiceCardViewModel
import com.galleza.windmoon.AppViewModelFactory
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ShareData
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CardActivity : FragmentActivity() {

    /**
     * Wraps playCard as a Function0. It holds a strong reference to the activity for as long as
     * the wrapper is kept.
     */
    private class PlayCardFunctionReference(receiver: CardActivity) : kotlin.jvm.functions.Function0<Unit> {
        private val receiver: CardActivity = receiver

        override fun invoke(): Unit {
            MethodTrace.enter(23041)
            invokeCard()
            MethodTrace.exit(23041)
        }

        private fun invokeCard(): Unit {
            MethodTrace.enter(23045)
            receiver.playCard()
            MethodTrace.exit(23045)
        }
    }
    inner class VoiceCardAdapter {

        inner class VoiceCardItem {

            inner class CardPlayClickListener (private val holder : CardPlayHolder) : View.OnClickListener {

                override fun onClick(v: View) : Unit {
                    MethodTrace.enter(8276)
                    // Every early return closes its MethodTrace entry, so each enter is matched by
                    // an exit on all paths.
                    if (v.shouldThrottle()) {
                        MethodTrace.exit(8276)
                        return
                    }
                    // The click work runs as a coroutine on the main thread, so onPlay may touch
                    // views.
                    val job = GlobalScope.launch(context = Dispatchers.Main) {
                        MethodTrace.enter(24157)
                        holder.onPlay.invoke()
                        MethodTrace.exit(24157)
                    }
                    job.bindToView(v)
                    MethodTrace.exit(8276)
                }

            }

            inner class ShareClickListener(
                private val bean: CardBean,
                private val url: String
            ) : View.OnClickListener {

                override fun onClick(v: View) {
                    MethodTrace.enter(16692)
                    if (v.shouldThrottle()) {
                        MethodTrace.exit(16692)
                        return
                    }
                    val job = GlobalScope.launch(context = Dispatchers.Main) {
                        MethodTrace.enter(9735)
                        // This runs after a dispatch, so the activity may have finished by now.
                        // Android throws when a dialog is shown on a finishing or destroyed
                        // activity's window, so the dialog is skipped then.
                        if (!this@CardActivity.isFinishing && !this@CardActivity.isDestroyed) {
                            val dialog = CommonShareDialog(this@CardActivity)
                            dialog.setShareData(ShareData().apply {
                                // The share id is fixed at 1001 for every card shared from here.
                                shareId = 1001
                                targetId = bean.id
                                title = this@ShareClickListener.url
                                content = bean.uid
                                cover = bean.backgroundId.toString()
                                url = bean.dramaId.toString()
                            })
                            dialog.show()
                        }
                        MethodTrace.exit(9735)
                    }
                    job.bindToView(v)
                    MethodTrace.exit(16692)
                }
            }

        }
    }

    /**
     * Shared singleton supplier. Each invoke calls create on the application-scoped factory again
     * rather than caching a model, so the model is not tied to this activity.
     */
    private object VoiceCardViewModelProvider : () -> VoiceCardViewModel {
        override fun invoke(): VoiceCardViewModel {
            MethodTrace.enter(4600)
            val model = invokeModel()
            MethodTrace.exit(4600)
            return model
        }

        private fun invokeModel(): VoiceCardViewModel {
            MethodTrace.enter(4603)
            val model = AppViewModelFactory.getInstance(GlobalContext.getApplication())
                .create(VoiceCardViewModel::class.java)
            MethodTrace.exit(4603)
            return model
        }
    }
}
