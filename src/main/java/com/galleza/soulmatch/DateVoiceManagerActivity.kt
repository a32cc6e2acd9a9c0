/*
 * Shows a list of chat-up voice clips loaded from ChatUpVoiceService and lets each row be played,
 * have its remark edited or be deleted. onCreate sizes the title spacer, wires the list, refresh,
 * back and add controls in initView, then calls loadVoices, whose result fills VoiceAdapter.
 * Pull-to-refresh and the error view's retry both call loadVoices again. One lazily built
 * VoicePlayer is shared by all rows. playVoice records which bean is playing and which row's icon
 * and animation show it, and bind, onPause and the player's event listener read that same state to
 * reset or restore those views. The delete and remark dialogs pass their work to separate click
 * listener classes.
 */
package com.galleza.soulmatch

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.http.ApiChatUpVoiceBean
import com.galleza.soulmatch.http.ChatUpVoiceBean
import com.galleza.soulmatch.view.ErrorView
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.ApiResponse
import com.galleza.windmoon.ChatUpVoiceService
import com.galleza.windmoon.ClickHelper
import com.galleza.windmoon.DialogHelper
import com.galleza.windmoon.FinishCallback
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.StatusBarUtil
import com.galleza.windmoon.VoicePlayer
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.request
import com.quavatro.meelivevideo.VideoEvent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class DateVoiceManagerActivity : BaseActivity() {

    /**
     * Public so code outside the activity can reach the list; currentAdapter returns the same
     * instance.
     */
    val voiceAdapter = VoiceAdapter()

    /**
     * The bean most recently started by playVoice. It is kept after playback stops, so a later tap
     * on the same bean takes the same-bean branch of playVoice.
     */
    private var currentBean: ChatUpVoiceBean? = null

    /**
     * Animation of the row tied to currentBean. It is stopped and rewound to frame 0 whenever
     * playback is shown as stopped.
     */
    private var animationDrawable: AnimationDrawable? = null

    /**
     * Held as a Lazy object rather than only delegated, so bind can test isInitialized and never
     * builds a player just to ask whether one is playing.
     */
    private val voicePlayerLazy = lazy {
        VoicePlayer().apply {
            setEventListener(object : VideoEvent.EventListener {
                override fun onVideoEvent(eventId: Int) {
                    // Event 19 puts the current item back into its idle play state
                    if (eventId == 19) {
                        // The view updates go through runOnUiThread, so they land on the main
                        // thread whichever thread delivers the event.
                        runOnUiThread {
                            statusImage?.setImageResource(R.mipmap.ic_voice_signature_play)
                            animationDrawable?.stop()
                            animationDrawable?.selectDrawable(0)
                        }
                    }
                }
            })
        }
    }

    private val voicePlayer by voicePlayerLazy

    /**
     * Play/stop icon of the row tied to currentBean. bind reassigns it when the playing row is
     * rebound to a recycled holder.
     */
    private var statusImage: ImageView? = null

    companion object {
        val autoOpenKey = "autoOpenRecord"

        /**
         * Static entry points that forward straight to the matching instance methods of the given
         * activity.
         */
        fun confirmDelete(activity: DateVoiceManagerActivity, bean: ChatUpVoiceBean) = activity.confirmDelete(bean)

        fun editRemark(activity: DateVoiceManagerActivity, bean: ChatUpVoiceBean) = activity.editRemark(bean)

        fun togglePlayback(activity: DateVoiceManagerActivity, bean: ChatUpVoiceBean, statusImage: ImageView, animation: AnimationDrawable) =
            activity.playVoice(bean, statusImage, animation)
    }

    class Builder(private val context: Context){
        fun start(autoOpen: Boolean = false){
            val intent = Intent(context, DateVoiceManagerActivity::class.java)
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added only for an Application context.
            if (context is Application){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(autoOpenKey, autoOpen)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_date_voice_manager)
        val guideLine =  findViewById<Space>(R.id.titleGuideline)
        // Gives the spacer the status bar's height, so the title content starts below the status
        // bar.
        guideLine.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(this))
        initView()
        loadVoices()
    }

    private fun initView(){
        val recyclerView = findViewById<RecyclerView>(R.id.dateVoiceRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = voiceAdapter
        findViewById<ErrorView>(R.id.dateVoiceErrorView).setRetryButton("重新加载"){
            loadVoices()
        }
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.dateVoiceRefreshLayout)
        refreshLayout.XI(false)
        refreshLayout.K0(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                loadVoices()
            }
        })
        val back = findViewById<FrameLayout>(R.id.back)
        ClickHelper.prepare(back)
        back.setOnClickListener(FinishClickListener(this))
        val addVoice = findViewById<Button>(R.id.btnAddVoice)
        ClickHelper.prepare(addVoice)
        addVoice.setOnClickListener(RecordVoiceClickListener(this))
        // Posted so the auto click runs after the current setup has finished. The click then goes
        // through RecordVoiceClickListener as a real tap would.
        addVoice.post {
            if (intent.getBooleanExtra(autoOpenKey, false)){
                findViewById<Button>(R.id.btnAddVoice).performClick()
            }
        }
    }

    /**
     * request takes the service, the call, a success handler, an error handler and a finish
     * callback, in that order. On success with a non-null list, the empty view and the delete tips
     * swap visibility: an empty list shows the empty view and hides the tips with GONE. A null
     * data or list changes nothing. Failure only reveals the error view.
     */
    private fun loadVoices(){
        request(ChatUpVoiceService::class.java, { getChatUpVoiceList() },
            { t: ApiResponse<ApiChatUpVoiceBean?> ->
                t.data?.list?.let {
                    findViewById<SoulMatchListEmptyView>(R.id.dateVoiceEmptyView).visibility = if (it.isEmpty()) View.VISIBLE else View.INVISIBLE
                    findViewById<SmartRefreshLayout>(R.id.dateVoiceRefreshLayout).onServiceConnected(it.isNotEmpty())
                    findViewById<TextView>(R.id.dateVoiceListDeleteTips).visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                    voiceAdapter.setItems(it)
                }
            },
            {
                findViewById<ErrorView>(R.id.dateVoiceErrorView).visibility = View.VISIBLE
            },
            FinishCallback {
                // Runs after either outcome, so whatever refresh state the layout is in gets the
                // same handling.
                val helper = findViewById<SmartRefreshLayout>(R.id.dateVoiceRefreshLayout)
                if (helper.`XI$K0`()){
                    helper.K0()
                }
            }
        )
    }

    fun currentAdapter() = voiceAdapter

    fun loadVoiceData() = loadVoices()

    fun confirmDelete(bean: ChatUpVoiceBean){
        showDeleteDialog(bean)
    }

    /**
     * The positive button is labelled cancel and has no listener, so it only closes the dialog.
     * The negative button is labelled confirm and hands the bean to DeleteVoiceClickListener.
     */
    private fun showDeleteDialog(bean: ChatUpVoiceBean){
        DialogHelper.show(
            IkAlertDialog.Builder(this)
                .setCancelable(true)
                .setTitle("")
                .setMessage(getString(R.string.date_voice_manager_delete_title))
                .setPositiveButton(getString(R.string.cancel), null)
                .setNegativeButton(getString(R.string.confirm), false, DeleteVoiceClickListener(this, bean))
                .create()
        )
    }

    fun editRemark(bean: ChatUpVoiceBean){
        showRemarkDialog(bean)
    }

    /**
     * Builds an EditText prefilled with the bean's remark and shows it as the custom view of a
     * dialog. The confirm button passes the field and the bean to RemarkConfirmClickListener.
     */
    private fun showRemarkDialog(bean: ChatUpVoiceBean){
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(dpToPx(20),
            dpToPx(10),
            dpToPx(20),
            dpToPx(30)
        )
        val editText = EditText(this)
        editText.setBackgroundResource(R.drawable.bg_family_join_edittext)
        editText.setHint(R.string.date_voice_manager_remark_hint)
        editText.textSize = 14F
        // The cursor is placed at the end of the remark now and again after a post. For a
        // 5-character remark it ends at index 5 both times.
        editText.setText(bean.mark.toCharArray(), 0, bean.mark.length)
        editText.setSelection(bean.mark.length)
        editText.setPadding(dpToPx(17), dpToPx(15), dpToPx(17), dpToPx(15))
        editText.post { editText.setSelection(bean.mark.length) }
        // Posted, because the dialog adds the view with its own MATCH_PARENT params; the margins
        // replace them once it has.
        editText.post { editText.layoutParams = layoutParams }
        // The 500 ms delay gives the dialog time to show before the field takes focus and the soft
        // keyboard is requested.
        editText.postDelayed({
            with(editText){
                requestFocus()
                val inputManager: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.showSoftInput(this, 0)
            }
        }, 500)
        editText.addTextChangedListener(MaxLengthWatcher())
        val dialog = IkAlertDialog.Builder(this)
            .setCancelable(true)
            .setTitle(getString(R.string.date_voice_manager_remark_title))
            .setCustomView(editText)
            .setPositiveButton(getString(R.string.cancel), RemarkCancelClickListener(editText, this))
            .setNegativeButton(getString(R.string.confirm), false, RemarkConfirmClickListener(this, editText, bean, this))
            .create()
        // Called on the built dialog after the builder's setCancelable(true), so this value is the
        // one applied last.
        dialog.setCancelable(false)
        DialogHelper.show(dialog)
    }

    /**
     * Three cases. With the same bean, the call toggles: if it is playing it stops and its views
     * reset; otherwise the URL is set again and playback restarts. With a different bean while
     * another is stored, the old row's views reset, the new clip starts, and the new row's views
     * become the stored ones. With no stored bean, the new state is stored and then played. For
     * example, tapping A, then B, then B again plays A, switches to B, then stops B.
     */
    fun playVoice(bean: ChatUpVoiceBean, statusImage: ImageView, animationDrawable: AnimationDrawable){
        if (bean == currentBean){
            if (voicePlayer.isPlaying){
                voicePlayer.stop()
                this.statusImage?.setImageResource(R.mipmap.ic_voice_signature_play)
                this.animationDrawable?.stop()
                this.animationDrawable?.selectDrawable(0)
            } else {
                voicePlayer.setUrl(bean.voiceUrl)
                voicePlayer.play(false)
                this.statusImage?.setImageResource(R.mipmap.ic_voice_signature_stop)
                this.animationDrawable?.start()
            }
        } else {
            if (currentBean != null){
                voicePlayer.stop()
                this.statusImage?.setImageResource(R.mipmap.ic_voice_signature_play)
                this.animationDrawable?.stop()
                this.animationDrawable?.selectDrawable(0)

                voicePlayer.setUrl(bean.voiceUrl)
                voicePlayer.play(false)
                statusImage.setImageResource(R.mipmap.ic_voice_signature_stop)
                animationDrawable.start()

                currentBean = bean
                this.statusImage = statusImage
                this.animationDrawable = animationDrawable
            } else {
                currentBean = bean
                this.statusImage = statusImage
                this.animationDrawable = animationDrawable
                voicePlayer.setUrl(bean.voiceUrl)
                voicePlayer.play(false)
                statusImage.setImageResource(R.mipmap.ic_voice_signature_stop)
                animationDrawable.start()
            }
        }
    }

    /**
     * Leaving the screen stops any playback and resets the stored row's views. currentBean is
     * kept.
     */
    override fun onPause() {
        super.onPause()
        if (voicePlayer.isPlaying){
            voicePlayer.stop()
            statusImage?.setImageResource(R.mipmap.ic_voice_signature_play)
            animationDrawable?.stop()
            animationDrawable?.selectDrawable(0)
        }
    }

    /**
     * Inner class, so it reads and writes the activity's playback fields directly. The activity
     * getter exposes the outer instance.
     */
    inner class VoiceViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val activity: DateVoiceManagerActivity get() = this@DateVoiceManagerActivity
        private val markView = itemView.findViewById<TextView>(R.id.dateVoiceMark)
        private val markEditView = itemView.findViewById<View>(R.id.dateVoiceMarkEdit)
        private val playerView = itemView.findViewById<LinearLayout>(R.id.dateVoicePlayerView)
        private val playStatusView = itemView.findViewById<ImageView>(R.id.playStatus)
        private val durationView = itemView.findViewById<TextView>(R.id.voiceDuration)
        /**
         * The `as` cast throws ClassCastException if the layout's drawable is not an
         * AnimationDrawable.
         */
        private val voiceAnimation = itemView.findViewById<ImageView>(R.id.voiceAnimation).drawable as AnimationDrawable
        private val statusView = itemView.findViewById<TextView>(R.id.dateVoiceStatus)

        fun bind(voiceBean: ChatUpVoiceBean){
            markView.text = voiceBean.mark
            // Duration followed by two apostrophes, for example 15 gives "15''".
            durationView.text = "${voiceBean.duration}''"
            // The status label shows for any status other than 1.
            statusView.visibility = if (voiceBean.status != 1 )View.VISIBLE else View.INVISIBLE
            // The playing state is shown only for the bean that is playing now.
            if (voiceBean == currentBean && voicePlayerLazy.isInitialized() && voicePlayer.isPlaying){
                // A recycled holder may now show the playing bean, so the activity's stored views
                // are switched to this row's views. Later stops then reset the visible row.
                statusImage = playStatusView
                animationDrawable = voiceAnimation
                playStatusView.setImageResource(R.mipmap.ic_voice_signature_stop)
                voiceAnimation.start()
            } else {
                playStatusView.setImageResource(R.mipmap.ic_voice_signature_play)
                voiceAnimation.stop()
                voiceAnimation.selectDrawable(0)
            }
            // Listeners are set again on every bind because a recycled holder may now carry a
            // different bean.
            ClickHelper.prepare(playerView)
            playerView.setOnClickListener(voicePlayClickListener(this, voiceBean))
            ClickHelper.prepare(markEditView)
            markEditView.setOnClickListener(markEditClickListener(this, voiceBean))
            itemView.setOnLongClickListener(longClickListener(this, voiceBean))
        }

        /**
         * Expose this row's icon and animation, the two views that playVoice takes.
         */
        fun getPlayStatusView() = playStatusView

        fun getVoiceAnimation() = voiceAnimation
    }

    inner class VoiceAdapter: RecyclerView.Adapter<VoiceViewHolder>(){

        private val voiceData = ArrayList<ChatUpVoiceBean>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
            return VoiceViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_date_voice, parent, false))
        }

        override fun getItemCount(): Int {
            return voiceData.size
        }

        override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
            holder.bind(voiceData[position])

        }

        /**
         * Replaces the whole list. notifyDataSetChanged rebinds every visible row, which also
         * reapplies the playing state.
         */
        fun setItems(list: List<ChatUpVoiceBean>){
            voiceData.clear()
            voiceData.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Forwards every focus change, gained or lost, to MethodTrace.
        MethodTrace.windowFocusChanged(this, hasFocus)
    }
}
