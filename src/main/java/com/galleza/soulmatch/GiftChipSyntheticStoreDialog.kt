/*
 * Shows a full-height store where gift chips are turned into gifts, and a dialog that confirms how
 * many to make. Building the content layout loads the chip count and the gift list, unless the
 * network is down, in which case the error view shows and its retry button starts the same
 * loading. Each gift row's button is wired with the row holder and its gift. The confirm dialog
 * keeps one count, synthesizeCount, which its text field, its plus and minus buttons and its
 * confirm request all read and change. Closing the store runs updateGiftBag only when needRefresh
 * is true.
 */
package com.galleza.soulmatch

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galleza.soulmatch.http.ApiGiftChipBean
import com.galleza.soulmatch.http.SynthesizeGiftsBean
import com.galleza.soulmatch.http.apiChipStntheticPrams
import com.galleza.soulmatch.track.SynthesisStoreShowTrack
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.view.ErrorView
import com.galleza.windmoon.ViewHolderHelpers
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.GiftService
import com.galleza.windmoon.HeaderFooterAdapter
import com.galleza.windmoon.InsetUtils
import com.galleza.windmoon.JobUtils
import com.galleza.windmoon.JobViewBinder
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.ResourceStrings
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.SystemBarStyle
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.launchRequest
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.network.Network
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A bottom dialog for the chip store; updateGiftBag runs after either dismiss path, and only when
 * needRefresh is true.
 */
class GiftChipSyntheticStoreDialog(activity: FragmentActivity?, private val updateGiftBag:() -> Unit) :
    BottomBaseDialog(activity) {

    /** The system's rebuild of a shown store: the gift bag it would refresh is gone, so it closes. */
    constructor() : this(null, {}) { rebuilt = true }
    private var rebuilt = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rebuilt store holds the empty callback, so this dismissal refreshes nothing even if
        // needRefresh is set.
        if (rebuilt) dismissAllowingStateLoss()
    }

    /**
     * Created once per store and kept across loads; initData refills it rather than replacing it.
     */
    val synthesisAdapter = GiftSynthesisAdapter()
    var errorView:ErrorView? = null
        private set
    /**
     * Starts at 0 and is set only when the chip count request succeeds; a null count in the reply
     * also gives 0.
     */
    var chipNum = 0
    /**
     * Read only by the two dismiss overrides, where true makes them run updateGiftBag.
     */
    var needRefresh = false

    /**
     * Applies the system bar style only while an activity is attached; with no activity the call
     * is skipped.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            SystemBarStyle.of(it).apply {
                setEnabled(true)
                commit()
            }
        }
    }

    override fun buildContentLayout(content: FrameLayout) {

        View.inflate(content.context, R.layout.activity_giftchip_synthetic_store, content)
        // The top padding equals the top inset, so the content starts below the status bar even
        // though the window is full height.
        content.setPadding(0, InsetUtils.getTopInset(context), 0, 0)
        val backView = content.findViewById<FrameLayout>(R.id.back)
        ViewClickHelpers.K0(backView)
        backView.setOnClickListener(DismissClickListener(this))
        val recyclerView = content.findViewById<RecyclerView>(R.id.rvSyntheticGift)
        // Gifts are laid out two per row; the adapter is attached later, by initData, once the
        // list has arrived.
        recyclerView.layoutManager = GridLayoutManager(hostActivity(),2)
        errorView = content.findViewById<ErrorView>(R.id.syntheticGiftErrorView)
        // Retry runs the whole load again, both the chip count and the gift list.
        errorView?.setRetryButton("重试") {
            initData()
        }
        // With no network, no request is made and the error view stays up until retry is pressed.
        if (Network.isNetworkAvailable(hostActivity())){
            initData()
        }else{
            errorView?.visibility = View.VISIBLE
        }

        val syntheticRecordView = content.findViewById<Button>(R.id.btnSynthesisGiftRecord)
        ViewClickHelpers.K0(syntheticRecordView)
        syntheticRecordView.setOnClickListener(SyntheticRecordClickListener(this))
        // Sent each time the content layout is built, whether or not loading succeeds.
        SynthesisStoreShowTrack().send()
    }

    /**
     * Turns off the dim behind the window and pins it to the top, so the store covers the screen
     * without a shade.
     */
    override fun configureDialog(dialog: Dialog) {
        dialog.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            window.setDimAmount(0f)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            val params = window.attributes
            params.gravity = Gravity.TOP or Gravity.CENTER
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            val screenWidth = ScreenUtils.getScreenWidth(window.context)
            val screenHeight = ScreenUtils.getRealScreenHeight(window.context)
            // The width is the smaller of screen width and real screen height. For example, 1080
            // by 2340 gives 1080, and in landscape 2340 by 1080 also gives 1080, so the store
            // keeps portrait width.
            params.width =
                if (screenWidth < screenHeight){
                    screenWidth
                }else{
                    screenHeight
                }
            // The height ends up as the real screen height, in place of the MATCH_PARENT value set
            // above.
            params.height = screenHeight
            window.attributes = params
        }
    }

    /**
     * The refresh runs after the base dismissal, once needRefresh has been set to true.
     */
    override fun dismiss() {
        super.dismiss()
        if (needRefresh){
            updateGiftBag()
        }
    }

    /**
     * Same refresh rule as dismiss, so both ways of closing notify the gift bag alike.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        if (needRefresh){
            updateGiftBag()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Requests the user's gift chip count and shows it in the header.
    fun getChipNum(){
        // On success the header text and chipNum both take the reply's chip count, with 0 when the
        // data or the count is null. On failure only the error view is shown; the header keeps its
        // old text.
        launchRequest(GiftService::class.java, { getMyFragment() }, { chipResult: ApiResult<ApiGiftChipBean> ->
            contentParent.findViewById<TextView>(R.id.tvMyGiftChipNum).text = "我的碎片：${chipResult.data?.giftChip?:0}"
            chipNum = chipResult.data?.giftChip?:0
        }, { _: ApiResult<ApiGiftChipBean> ->
            errorView?.visibility = View.VISIBLE
        })
    }

    /**
     * Starts the chip count and gift list requests one after the other without waiting, so their
     * results may arrive in either order.
     */
    private fun initData(){
        getChipNum()
        // A success reply with null data leaves the list untouched but still hides the error view.
        launchRequest(GiftService::class.java, { getSynthesizeGifts() }, { result: ApiResult<List<SynthesizeGiftsBean>?> ->
            result.data?.let{
                synthesisAdapter.setGiftList(it)
                val contentView = contentParent
                val rvSyntheticGift =contentView.findViewById<RecyclerView>(R.id.rvSyntheticGift)
                // Each successful load wraps the same adapter in a new footer adapter with one
                // footer row, so a retry does not stack footers.
                rvSyntheticGift.adapter = HeaderFooterAdapter(synthesisAdapter).apply {
                    addFooter(LayoutInflater.from(hostActivity()).inflate(R.layout.item_contacted_intimacy_footer, contentParent, false))
                }
            }
            errorView?.visibility = View.GONE
        }, { _: ApiResult<List<SynthesizeGiftsBean>?> ->
            errorView?.visibility = View.VISIBLE
        })
    }

    /**
     * Holds its own copy of the gifts and binds each row to one entry.
     */
    inner class GiftSynthesisAdapter : RecyclerView.Adapter<GiftViewHolder>() {

        private val giftList = ArrayList<SynthesizeGiftsBean>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_gift_synthetic, parent, false)
            return GiftViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: GiftViewHolder, position: Int) {
            val synthesizeGiftsBean = giftList[position]
            holder.bind(synthesizeGiftsBean)
        }

        override fun getItemCount(): Int {
            return giftList.size
        }

        /**
         * Replaces the whole list, so an empty input clears the grid; the adapter's list stays its
         * own even if the caller's list changes later.
         */
        fun setGiftList(gifts: List<SynthesizeGiftsBean>) {
            giftList.clear()
            giftList.addAll(gifts)
            notifyDataSetChanged()
        }

    }

    /**
     * Row views for one gift; inner so each row can reach the store that owns it.
     */
    inner class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Gives code that holds a row a way back to the store.
         */
        val dialog: GiftChipSyntheticStoreDialog get() = this@GiftChipSyntheticStoreDialog

        /**
         * Writes the image, name, gold value and chip cost, then wires the synthesize button with
         * this holder and the gift, so a click carries the row's data.
         */
        fun bind(giftData: SynthesizeGiftsBean) {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.giftImg).setImageURI(giftData.image)
            itemView.findViewById<TextView>(R.id.giftName).text = giftData.name
            itemView.findViewById<TextView>(R.id.giftGoldNum).text = "价值：${giftData.gold}金币"
            itemView.findViewById<TextView>(R.id.giftChipNum).text = giftData.chip.toString()
            val synthesisButton = itemView.findViewById<Button>(R.id.btnGiftSynthesis)
            ViewClickHelpers.K0(synthesisButton)
            synthesisButton.setOnClickListener(SynthesizeClickListener(this,giftData))
        }
    }

    /**
     * Asks how many of one gift to make. giftChipNum is the owned chip count used for every limit
     * check, and updateChipNum runs after a successful synthesis.
     */
    class GiftSyntheticConfirmDialog(
        val data: SynthesizeGiftsBean,
        private val giftChipNum: Int,
        private val updateChipNum:() -> Unit
    ) : DialogFragment() {
        /** The system's rebuild of a shown dialog: its gift and the store's callback are gone, so it closes. */
        constructor() : this(SynthesizeGiftsBean(0, "", "", 0, 0), 0, {}) { rebuilt = true }
        private var rebuilt = false

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A rebuilt dialog has a placeholder gift and an empty callback, so it closes before
            // any view is built.
            if (rebuilt) dismissAllowingStateLoss()
        }

        /**
         * Starts at 1 and is shared by the text watcher, the plus and minus buttons, the message
         * and the request.
         */
        var synthesizeCount = 1
        /**
         * Back press and outside taps do not close the dialog, so it leaves only through the
         * cancel or confirm buttons, or the rebuild check.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = super.onCreateDialog(savedInstanceState)
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
        /**
         * The message is set once from the starting count before any listener is added, so it
         * shows a cost for a count of 1.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val dialogView = inflater.inflate(R.layout.dialog_gift_synthetic_confirm, container, true)
            setConfirmText(dialogView)
            val subView = dialogView.findViewById<View>(R.id.btnSub)
            ViewClickHelpers.K0(subView)
            subView.setOnClickListener(GiftSyntheticDecreaseListener(this,dialogView))
            val addView = dialogView.findViewById<View>(R.id.btnAdd)
            ViewClickHelpers.K0(addView)
            addView.setOnClickListener(GiftSyntheticIncreaseListener(this,dialogView))
            // Setting the field's text from the plus and minus buttons also runs this watcher,
            // which then reads back the same count.
            dialogView.findViewById<EditText>(R.id.etSyntheticNum).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val tipsView = dialogView.findViewById<TextView>(R.id.tipSynthetic)
                    val etView = dialogView.findViewById<EditText>(R.id.etSyntheticNum)
                    val text = etView.text.toString()
                    // Only non-blank, digit-only text updates the count; otherwise the count keeps
                    // its last value.
                    if (text.isNotBlank() && TextUtils.isDigitsOnly(text)){
                        synthesizeCount = text.toInt()
                        // The tip shows when the cost passes the user's chips. For example, chip
                        // 10, count 4 and 35 chips owned gives a cost of 40, so the tip is
                        // visible.
                        tipsView.visibility = if ((data.chip*synthesizeCount) > giftChipNum) View.VISIBLE else View.INVISIBLE
                        setConfirmText(dialogView)
                        // Confirm needs a count from 1 to 99 that is also affordable. With chip 10
                        // and 35 owned, 3 gives cost 30 and is allowed; 0 is refused by the range
                        // even though its cost is 0.
                        dialogView.findViewById<TextView>(R.id.btn_confirm).isEnabled =
                            synthesizeCount in 1..99 && (data.chip*synthesizeCount) <= giftChipNum
                    }else{
                        // Blank text hides the tip and disables confirm, and synthesizeCount keeps
                        // its last value.
                        tipsView.visibility = View.INVISIBLE
                        dialogView.findViewById<TextView>(R.id.btn_confirm).isEnabled = false
                    }
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            })
            val cancelView = dialogView.findViewById<TextView>(R.id.btn_cancel)
            ViewClickHelpers.K0(cancelView)
            // The cancel button gets this listener, which closes the dialog without any request.
            cancelView.setOnClickListener(SubmitClickListener(this,dialogView))
            val confirmView = dialogView.findViewById<TextView>(R.id.btn_confirm)
            ViewClickHelpers.K0(confirmView)
            // The confirm button sends the synthesis request with the current count.
            confirmView.setOnClickListener(SubmitViewClickListener(this,dialogView))
            return dialogView
        }

        /**
         * Builds the question from cost, count, gold value and gift name, with only the name
         * colored. With chip 10 and count 3, the cost shown is 30.
         */
        @SuppressLint("SetTextI18n")
        private fun setConfirmText(view:View) {
            val disallowText = SpannableStringBuilder().apply {
                append("是否要确定使用${data.chip*synthesizeCount}碎片")
                append("合成$synthesizeCount")
                append("个单价${data.gold}金币的礼物：")
                append(data.name,ForegroundColorSpan(Color.parseColor("#DB8CFD")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            view.findViewById<TextView>(R.id.tvSyntheticTitle).text = disallowText
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }

        /**
         * Raises the count by one, at most to 99, and lets it pass the owned chips by just one
         * step, which shows the tip.
         */
        class GiftSyntheticIncreaseListener(
            private val dialog: GiftSyntheticConfirmDialog,
            private val anchorView: View
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                MethodTrace.enter(8228)
                if (ClickGuard.isFastClick(view)) {
                    MethodTrace.exit(8228)
                    return
                }
                // Runs on the main thread, and the job is tied to the clicked view just below.
                val job = GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(16606)
                    // A blank field is first filled back with the current count, so it never stays
                    // empty after a press.
                    if (anchorView.findViewById<EditText>(R.id.etSyntheticNum).text.isBlank()) {
                        anchorView.findViewById<EditText>(R.id.etSyntheticNum).setText(dialog.synthesizeCount.toString())
                        if (anchorView.findViewById<EditText>(R.id.etSyntheticNum).hasFocus()) {
                            anchorView.findViewById<EditText>(R.id.etSyntheticNum).setSelection(dialog.synthesizeCount.toString().length)
                        }
                    }

                    when {
                        // At 99 nothing changes; a toast is shown instead.
                        dialog.synthesizeCount == 99 -> {
                            ToastHelper.show("\u5355\u6b21\u5408\u6210\u6700\u591a99\u4e2a\u793c\u7269")
                        }
                        // Steps up only while the next count costs no more than the owned
                        // chips. With chip 10, owned 35 and count 2, 10 * 3 = 30 < 35, so count
                        // becomes 3.
                        dialog.data.chip * (dialog.synthesizeCount + 1) <= dialog.giftChipNum -> {
                                dialog.synthesizeCount += 1
                                dialog.setConfirmText(anchorView)
                                anchorView.findViewById<EditText>(R.id.etSyntheticNum).setText(dialog.synthesizeCount.toString())
                                anchorView.findViewById<TextView>(R.id.tipSynthetic).visibility = View.INVISIBLE
                                anchorView.findViewById<TextView>(R.id.btn_confirm).isEnabled = true
                                if (anchorView.findViewById<EditText>(R.id.etSyntheticNum).hasFocus()) {
                                    anchorView.findViewById<EditText>(R.id.etSyntheticNum).setSelection(dialog.synthesizeCount.toString().length)
                                }
                        }
                        // When the next count is not affordable and the tip is hidden, the count
                        // still rises once, the tip shows and confirm is disabled. With chip 10,
                        // owned 35 and count 3, this gives count 4 with cost 40. Another press
                        // finds the tip visible and matches no branch, so the count stays at 4.
                        anchorView.findViewById<TextView>(R.id.tipSynthetic).visibility == View.INVISIBLE
                                && dialog.data.chip * (dialog.synthesizeCount + 1) > dialog.giftChipNum -> {
                            dialog.synthesizeCount += 1
                            dialog.setConfirmText(anchorView)
                            anchorView.findViewById<EditText>(R.id.etSyntheticNum).setText(dialog.synthesizeCount.toString())
                            anchorView.findViewById<TextView>(R.id.tipSynthetic).visibility = View.VISIBLE
                            anchorView.findViewById<TextView>(R.id.btn_confirm).isEnabled = false
                            if (anchorView.findViewById<EditText>(R.id.etSyntheticNum).hasFocus()) {
                                anchorView.findViewById<EditText>(R.id.etSyntheticNum).setSelection(dialog.synthesizeCount.toString().length)
                            }
                        }
                    }
                    MethodTrace.exit(16606)
                }
                JobViewBinder.bindToView(job, view)
                MethodTrace.exit(8228)
            }

        }

        /**
         * Lowers the count by one but never below 1, then clears the over-limit state.
         */
        class GiftSyntheticDecreaseListener(
            private val dialog: GiftSyntheticConfirmDialog,
            private val anchorView: View
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                MethodTrace.enter(9071)
                if (ClickGuard.isFastClick(view)) {
                    MethodTrace.exit(9071)
                    return
                }
                val job = GlobalScope.launch(Dispatchers.Main) {
                    MethodTrace.enter(11658)
                    // At count 1 the count stays, but the tip check below still runs.
                    if (dialog.synthesizeCount > 1) {
                        dialog.synthesizeCount -= 1
                        dialog.setConfirmText(anchorView)
                        anchorView.findViewById<EditText>(R.id.etSyntheticNum).setText(dialog.synthesizeCount.toString())
                        if (anchorView.findViewById<EditText>(R.id.etSyntheticNum).hasFocus()) {
                            anchorView.findViewById<EditText>(R.id.etSyntheticNum).setSelection(dialog.synthesizeCount.toString().length)
                        }
                    }
                    // The watcher run by setText has already set the tip for the new count; this
                    // block then hides a visible tip and enables confirm.
                    if (anchorView.findViewById<TextView>(R.id.tipSynthetic).visibility == View.VISIBLE) {
                        anchorView.findViewById<TextView>(R.id.tipSynthetic).visibility = View.INVISIBLE
                        anchorView.findViewById<TextView>(R.id.btn_confirm).isEnabled = true
                    }
                    MethodTrace.exit(11658)
                }
                JobViewBinder.bindToView(job, view)
                MethodTrace.exit(9071)
            }
        }

        /**
         * Closes the dialog after hiding the keyboard for the count field; no request is made.
         */
        class SubmitClickListener(
            private val dialog: GiftSyntheticConfirmDialog,
            private val view: View
        ) : View.OnClickListener {
            override fun onClick(view: View) {
                try {
                    MethodTrace.enter(23133)
                    if (ClickThrottle.shouldThrottle(view)) {
                        return
                    }
                    // The job is attached to the clicked view through JobUtils.
                    JobUtils.attachNodeHost(GlobalScope.launch(Dispatchers.Main) {
                        try {
                            MethodTrace.enter(4788)
                            val act = dialog.activity
                            act?.let {
                                val list = listOf(
                                    this@SubmitClickListener.view.findViewById<EditText>(
                                        R.id.etSyntheticNum
                                    )
                                )
                                AppUtils.hideKeyboard(it, list)
                            }
                            // Runs even when no activity is attached; only hiding the keyboard
                            // needs the activity.
                            dialog.dismiss()
                        } finally {
                            MethodTrace.exit(4788)
                        }
                    }, view)
                } finally {
                    MethodTrace.exit(23133)
                }
            }

        }

        /**
         * Sends the synthesis for the dialog's gift and count, then closes on success.
         */
        class SubmitViewClickListener(
            private val dialog: GiftSyntheticConfirmDialog,
            private val view: View
        ) : View.OnClickListener {

            override fun onClick(view: View) {
                try {
                    MethodTrace.enter(23083)
                    if (ClickThrottle.shouldThrottle(view)) {
                        return
                    }
                    JobUtils.attachNodeHost(GlobalScope.launch(Dispatchers.Main) {
                        try {
                            MethodTrace.enter(10502)
                            val vw = view
                            // Disabled until the request has finished
                            vw.isEnabled = false
                            // The request reads the gift id and synthesizeCount when it runs, so
                            // the count sent is the one at send time.
                            dialog.launchRequest(
                                service = GiftService::class.java,
                                request = {
                                    try {
                                        MethodTrace.enter(23181)
                                        val chip = dialog.data
                                        val id = chip.id
                                        val count = dialog.synthesizeCount
                                        synthesizeFragment(
                                            apiChipStntheticPrams(
                                                id,
                                                count
                                            )
                                        )
                                    } finally {
                                        MethodTrace.exit(23181)
                                    }
                                },
                                onSuccess = {
                                    try {
                                        MethodTrace.enter(18244)
                                        ToastUtils.postToast("合成碎片成功，快去背包查收礼物吧")
                                        // Tells the store side that chips were spent, before the
                                        // keyboard is hidden and the dialog closes.
                                        dialog.updateChipNum()
                                        val act = dialog.activity
                                        act?.let {
                                            val list = listOf(
                                                this@SubmitViewClickListener.view.findViewById<EditText>(
                                                    R.id.etSyntheticNum
                                                )
                                            )
                                            AppUtils.hideKeyboard(act, list)
                                        }
                                        dialog.dismiss()
                                    } finally {
                                        MethodTrace.exit(18244)
                                    }
                                },
                                onComplete = {
                                    try {
                                        MethodTrace.enter(22761)
                                        // Re-enables the button after the request has finished,
                                        // whatever the result, so a failed request can be sent
                                        // again.
                                        vw.isEnabled = true
                                    } finally {
                                        MethodTrace.exit(22761)
                                    }
                                }
                            )
                        } finally {
                            MethodTrace.exit(10502)
                        }
                    }, view)
                } finally {
                    MethodTrace.exit(23083)
                }
            }

        }
    }

    /**
     * Opens the synthesis record page in a web screen from the store's act.
     */
    class SyntheticRecordClickListener(
        private val dialog: GiftChipSyntheticStoreDialog
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            MethodTrace.enter(18330)
            if (ClickGuard.isFastClick(view)) {
                MethodTrace.exit(18330)
                return
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(22535)
                // The address comes from a string resource, and the true flag is passed to
                // WebKitParam as given.
                val webKitParam: WebKitParam =
                    WebKitParam(ResourceStrings.getString(R.string.url_gift_synthetic_record),
                        true
                    )
                webKitParam.canLongClick = false
                // Long press is turned off on the page before it opens.
                InKeWebActivity.openLink(dialog.act, webKitParam)
                MethodTrace.exit(22535)
            }
            // Ties the launched job to the clicked view
            JobViewBinder.bindToView(job, view)
            MethodTrace.exit(18330)
        }

    }
}
