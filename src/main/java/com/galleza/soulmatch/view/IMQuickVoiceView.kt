/*
 * Shows a tappable entrance view that plays a frame animation while collapsed and, when tapped,
 * expands a horizontal list of quick voice entries fetched from ChatUpVoiceService; tapping an
 * entry posts a quick reply to the current userId. The expanded state is simply whether
 * voiceRecycler is VISIBLE. It is saved to preferences on pause and restored in show() through a
 * delayed click. As a LifecycleObserver, the view reloads the cached voiceList on resume and
 * starts or stops the entrance animation. Callers should set userId and the companion RecyclerView
 * before the user taps, and must call show() to install the adapter and listeners.
 */
package com.galleza.soulmatch.view

import android.view.View
import android.view.animation.LayoutAnimationController
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.galleza.soulmatch.DateVoiceManagerActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.ApiChatUpVoiceQuickReplyParam
import com.galleza.soulmatch.http.ChatUpVoiceBean
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.ChatUpVoiceService
import androidx.lifecycle.OnLifecycleEvent
import com.galleza.windmoon.PreferenceStore
import androidx.lifecycle.LifecycleObserver
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class IMQuickVoiceView @kotlin.jvm.JvmOverloads
constructor(context: android.content.Context, attr: android.util.AttributeSet? = null, defStyleAttr: Int = 0): android.widget.FrameLayout(context, attr, defStyleAttr), LifecycleObserver {

    companion object {}

    private val entranceView: View
    private val voiceRecycler: androidx.recyclerview.widget.RecyclerView
    private val entranceAnim: android.graphics.drawable.AnimationDrawable
    private val layoutAnimation: LayoutAnimationController
    private val preferences = PreferenceStore("QuickVoiceStore")

    // Stays null until the first successful fetch; until then a tap on the entrance does nothing.
    private var voiceList: List<ChatUpVoiceBean>? = null
    private val adapter = QuickVoiceAdapter()
    private var relyRecyclerView: androidx.recyclerview.widget.RecyclerView? = null
    // A value of -1 means no user has been set, and sending is skipped.
    private var userId: Int = -1

    // Updated only after a successful send. The initial -1 makes the first interval check pass,
    // because the difference is huge.
    private var lastSendTime: Long = -1

    init {
        // Inflation must come first, or the findViewById calls below return null.
        android.view.View.inflate(context, R.layout.view_im_quick_voice, this)
        entranceView = findViewById(R.id.quickVoiceGuide)
        voiceRecycler = findViewById(R.id.rvQuickVoice)
        entranceAnim = context.getResources().getDrawable(R.drawable
                .im_quick_voice_entrance_anim) as android.graphics.drawable.AnimationDrawable
        layoutAnimation = android.view.animation.AnimationUtils.loadLayoutAnimation(context, R
                .anim.anim_im_quick_voice_layout)
    }

    fun setUserId(uid: Int) {
        userId = uid
    }

    // Wires the list and listeners each time it is called, then starts an asynchronous fetch, so
    // voiceList may still be null right after this returns.
    fun show() {
        entranceView.background = entranceAnim
        voiceRecycler.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                context, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        voiceRecycler.adapter = adapter
        voiceRecycler.layoutAnimation = layoutAnimation
        voiceRecycler.scheduleLayoutAnimation()
        entranceView.installAccessibilityClick()
        entranceView.setOnClickListener(EntranceClickListener())

        // init data
        loadVoiceList()
        visibility = android.view.View.VISIBLE
        //上次暂停时处于展开状态则自动展开控件
        if (preferences.getValue("key_open_quick_voice", false)) {
            // performClick runs EntranceClickListener. If voiceList has not arrived within the 500
            // ms delay, the saved expanded state is not restored.
            entranceView.postDelayed({
                entranceView.performClick()
            }, 500)
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun onViewResume() {
        loadVoiceList()
        if (voiceRecycler.visibility == android.view.View.GONE) {
            entranceAnim.start()
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun onViewPause() {
        if (voiceRecycler.visibility == GONE) {
            entranceAnim.stop()
        }
        // Persists the expanded flag that show() reads back.
        preferences.putValue("key_open_quick_voice", false, voiceRecycler.visibility == VISIBLE)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releases the external list so this view holds no reference to it after detach.
        relyRecyclerView = null
    }

    fun setRelyRecyclerView(recyclerView: androidx.recyclerview.widget.RecyclerView) {
        relyRecyclerView = recyclerView
    }

    // Only replaces the cache on success with a non-null list. It never touches the adapter, so an
    // open list shows new data only after it is collapsed and expanded again.
    private fun loadVoiceList() {
        ApiRequester.request(ChatUpVoiceService::class.java, { service ->
            service.getChatUpVoiceList()
        }, {
            it.data?.list?.let { list -> voiceList = list }
        })
    }

    // Except after clearVoices, the first row is always the add entry with chatUpVid -1L.
    inner class QuickVoiceAdapter: androidx.recyclerview.widget.RecyclerView.Adapter<VoiceViewHolder>() {
        private val voices = ArrayList<ChatUpVoiceBean>()

        init {
            voices.add(ChatUpVoiceBean(-1L, "", 0, 1, "添加语音"))
        }

        override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): VoiceViewHolder {
            val view = android.view.LayoutInflater.from(parent.context).inflate(R.layout.item_im_quick_voice, parent, false)
            return VoiceViewHolder(view)
        }

        override fun getItemCount(): Int {
            return voices.size
        }

        override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
            val voice = voices[position]
            holder.bind(voice)
        }

        fun updateVoices(data: List<ChatUpVoiceBean>) {
            voices.clear()
            voices.add(ChatUpVoiceBean(-1L, "", 0, 1, "添加语音"))
            // Only status 1 entries are kept. For example, statuses 1, 0, 1 give the add row plus
            // two entries, so getItemCount returns 3.
            voices.addAll(data.filter { it.status == 1 })
            notifyDataSetChanged()
        }

        fun clearVoices() {
            voices.clear()
            notifyDataSetChanged()
        }
    }

    inner class VoiceViewHolder(view: View): androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {

        fun bind(voice: ChatUpVoiceBean) {
            itemView.findViewById<TextView>(R.id.tvVoiceMask).text = voice.mark
            // The -1L id marks the add row, which opens the voice manager instead of sending.
            if (voice.chatUpVid == -1L) {
                itemView.findViewById<View>(R.id.icAdd).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.icSound).visibility = View.GONE
                itemView.installAccessibilityClick()
                itemView.setOnClickListener(AddVoiceClickListener())
            } else {
                itemView.findViewById<View>(R.id.icAdd).visibility = View.GONE
                itemView.findViewById<View>(R.id.icSound).visibility = View.VISIBLE
                itemView.installAccessibilityClick()
                itemView.setOnClickListener(VoiceItemClickListener
                        (voice))
            }
        }

        inner class AddVoiceClickListener: android.view.View.OnClickListener {
            override fun onClick(view: View) {
                // Repeated taps inside the throttle window are dropped before any work starts.
                if (view.shouldThrottle()) {
                    return //防抖
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    DateVoiceManagerActivity.Builder(context)
                            .start(true)
                }
                // Ties the coroutine to the tapped view through bindToView.
                job.bindToView(view)
            }
        }
        inner class VoiceItemClickListener(private val bean: ChatUpVoiceBean): android.view
        .View.OnClickListener {
            override fun onClick(view: View) {
                if (view.shouldThrottle()) {
                    return //防抖
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    // The window is 3000 ms. For example, a last success at 10000 and a tap at
                    // 12500 give 2500, which is under 3000, so the user sees a toast and no
                    // request is made.
                    if ((System.currentTimeMillis() - lastSendTime) < 3000) {
                        postToast("发送过于频繁")
                        return@launch
                    }

                    // Without a user set, the tap silently does nothing.
                    if (userId != -1) {
                        ApiRequester.request(ChatUpVoiceService::class.java, { service ->
                            service.postChatUpVoiceQuickReply(ApiChatUpVoiceQuickReplyParam(userId, bean.chatUpVid))
                        }, {
                            // Only success starts the cooldown, so a failed send can be retried at
                            // once.
                            lastSendTime = System.currentTimeMillis()
                        }, {
                            // Falls back to a fixed message when the server gives no errorMsg.
                            postToast(it.errorMsg ?: "快捷语音发送失败")
                        })
                    }
                }
                job.bindToView(view)
            }
        }
    }

    inner class EntranceClickListener: android.view.View.OnClickListener {
        override fun onClick(view: android.view.View) {
            if (view.shouldThrottle()) {
                return //防抖
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                // The branch is chosen by the list's current visibility, so the same listener both
                // expands and collapses.
                if (voiceRecycler.visibility == android.view.View.GONE) {
                    val list = voiceList ?: return@launch
                    entranceAnim.stop()
                    entranceView.setBackgroundResource(R.drawable.ic_quick_voice_open)
                    voiceRecycler.visibility = android.view.View.VISIBLE
                    // Sets all four paddings, replacing any padding the companion list had.
                    // Collapsing resets it to 0 rather than to its earlier value.
                    relyRecyclerView?.setPadding(0, 0, 0, dpToPx(40))
                    voiceRecycler.layoutAnimation = layoutAnimation
                    // Rebuilds the rows from the cached list, adding the add row back in.
                    adapter.updateVoices(list)
                } else {
                    entranceView.background = entranceAnim
                    entranceAnim.start()
                    // Empties every row, including the add row, and updateVoices restores them on
                    // the next expand.
                    adapter.clearVoices()
                    voiceRecycler.visibility = android.view.View.GONE
                    relyRecyclerView?.setPadding(0, 0, 0, 0)
                }
            }
            job.bindToView(view)
        }
    }

}
