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
import com.galleza.soulmatch.track.SynthesisStoreShowTrack
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.view.ErrorView
import com.galleza.windmoon.AbsSavedState
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.FooterWrapperAdapter
import com.galleza.windmoon.GiftService
import com.galleza.windmoon.ImmersiveBar
import com.galleza.windmoon.InsetUtils
import com.galleza.windmoon.NestedScrollView
import com.galleza.windmoon.ScreenUtils
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.network.Network

/**
 * Full-height bottom dialog listing the gifts that can be made from gift chips. updateGiftBag runs
 * after either dismiss path, but only when needRefresh is true.
 */
class GiftChipSyntheticStoreDialog(activity: FragmentActivity, private val updateGiftBag:() -> Unit) :
    BottomBaseDialog(activity) {

    val synthesisAdapter = GiftSynthesisAdapter()
    var errorView:ErrorView? = null
        private set
    var chipNum = 0
    var needRefresh = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            ImmersiveBar.of(it).apply {
                setImmersive(true)
                commit()
            }
        }
    }

    override fun buildContentLayout(content: FrameLayout) {

        View.inflate(content.context, R.layout.activity_giftchip_synthetic_store, content)
        // Top padding equal to the top inset keeps the content below the status bar, since the
        // host is made immersive.
        content.setPadding(0, InsetUtils.getTopInset(context), 0, 0)
        val backView = content.findViewById<FrameLayout>(R.id.back)
        NestedScrollView.K0(backView)
        backView.setOnClickListener(BackClickListener(this))
        val recyclerView = content.findViewById<RecyclerView>(R.id.rvSyntheticGift)
        recyclerView.layoutManager = GridLayoutManager(hostActivity(),2)
        errorView = content.findViewById<ErrorView>(R.id.syntheticGiftErrorView)
        errorView?.setRetryButton("重试") {
            initData()
        }
        // When offline no request is sent and only the error view is shown. Its retry button is
        // the way to load again.
        if (Network.isNetworkAvailable(hostActivity())){
            initData()
        }else{
            errorView?.visibility = View.VISIBLE
        }

        val syntheticRecordView = content.findViewById<Button>(R.id.btnSynthesisGiftRecord)
        NestedScrollView.K0(syntheticRecordView)
        syntheticRecordView.setOnClickListener(SyntheticRecordClickListener(this))
        SynthesisStoreShowTrack().send()
    }

    override fun configureDialog(dialog: Dialog) {
        dialog.window?.let { window ->
            window.decorView.setPadding(0, 0, 0, 0)
            // Dim amount 0 and no FLAG_DIM_BEHIND, so the activity behind is not darkened.
            window.setDimAmount(0f)
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

            val params = window.attributes
            params.gravity = Gravity.TOP or Gravity.CENTER
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            val screenWidth = ScreenUtils.getScreenWidth(window.context)
            val screenHeight = ScreenUtils.getRealScreenHeight(window.context)
            // Width is the shorter screen side, so in landscape the dialog keeps its portrait
            // width. For example, a 2400x1080 screen gives a width of 1080.
            params.width =
                if (screenWidth < screenHeight){
                    screenWidth
                }else{
                    screenHeight
                }
            // This replaces the MATCH_PARENT height set above with the real screen height, which
            // includes the system bars.
            params.height = screenHeight
            window.attributes = params
        }
    }

    override fun dismiss() {
        super.dismiss()
        if (needRefresh){
            updateGiftBag()
        }
    }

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
    private fun getChipNum(){
        AbsSavedState.`K0$XI`(this, GiftService::class.java, { getGiftChip() }, { chipResult: ApiResult<ApiGiftChipBean> ->
            contentParent().findViewById<TextView>(R.id.tvMyGiftChipNum).text = "我的碎片：${chipResult.data?.giftChip?:0}"
            chipNum = chipResult.data?.giftChip?:0
        }, { _: ApiResult<ApiGiftChipBean> ->
            errorView?.visibility = View.VISIBLE
        })
    }

    /**
     * Sends the chip-count and gift-list requests at the same time. A failure in either shows the
     * error view, but only a gift-list success hides it, so a chip failure can stay hidden if the
     * list succeeds.
     */
    private fun initData(){
        getChipNum()
        AbsSavedState.`K0$XI`(this, GiftService::class.java, { getSynthesizeGifts() }, { result: ApiResult<List<SynthesizeGiftsBean>> ->
            result.data?.let{
                synthesisAdapter.setGiftList(it)
                val contentView = contentParent()
                val rvSyntheticGift =contentView.findViewById<RecyclerView>(R.id.rvSyntheticGift)
                // Every successful load sets a new wrapper with its own footer, so a retry never
                // stacks footers.
                rvSyntheticGift.adapter = FooterWrapperAdapter(synthesisAdapter).apply {
                    addFooter(LayoutInflater.from(hostActivity()).inflate(R.layout.item_contacted_intimacy_footer, contentParent(), false))
                }
            }
            errorView?.visibility = View.GONE
        }, { _: ApiResult<List<SynthesizeGiftsBean>> ->
            errorView?.visibility = View.VISIBLE
        })
    }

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
         * Replaces the whole list and rebinds every row, with no item diffing.
         */
        fun setGiftList(gifts: List<SynthesizeGiftsBean>) {
            giftList.clear()
            giftList.addAll(gifts)
            notifyDataSetChanged()
        }

    }

    inner class GiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(giftData: SynthesizeGiftsBean) {
            itemView.findViewById<SafetySimpleDraweeView>(R.id.giftImg).setImageURI(giftData.image)
            itemView.findViewById<TextView>(R.id.giftName).text = giftData.name
            itemView.findViewById<TextView>(R.id.giftGoldNum).text = "价值：${giftData.gold}金币"
            itemView.findViewById<TextView>(R.id.giftChipNum).text = giftData.chip.toString()
            val synthesisButton = itemView.findViewById<Button>(R.id.btnGiftSynthesis)
            NestedScrollView.K0(synthesisButton)
            // Set on every bind because holders are recycled between gifts.
            synthesisButton.setOnClickListener(GiftSynthesisClickListener(this,giftData))
        }
    }

    /**
     * Asks how many of one gift to make. giftChipNum is the user's chip count when the dialog was
     * opened.
     */
    class GiftSyntheticConfirmDialog(
        val data: SynthesizeGiftsBean,
        private val giftChipNum: Int,
        private val updateChipNum:() -> Unit
    ) : DialogFragment() {
        /**
         * Starts at 1. A blank or non-digit entry keeps the last valid value but disables confirm.
         */
        var synthesizeCount = 1
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val dialog = super.onCreateDialog(savedInstanceState)
            // Not cancelable by back or an outside tap, so only the cancel and confirm buttons
            // close it.
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            return dialog
        }
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val dialogView = inflater.inflate(R.layout.dialog_gift_synthetic_confirm, container, true)
            setConfirmText(dialogView)
            val subView = dialogView.findViewById<View>(R.id.btnSub)
            NestedScrollView.K0(subView)
            subView.setOnClickListener(GiftSyntheticDecreaseListener(this,dialogView))
            val addView = dialogView.findViewById<View>(R.id.btnAdd)
            NestedScrollView.K0(addView)
            addView.setOnClickListener(GiftSyntheticIncreaseListener(this,dialogView))
            dialogView.findViewById<EditText>(R.id.etSyntheticNum).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val tipsView = dialogView.findViewById<TextView>(R.id.tipSynthetic)
                    val etView = dialogView.findViewById<EditText>(R.id.etSyntheticNum)
                    val text = etView.text.toString()
                    if (text.isNotBlank() && TextUtils.isDigitsOnly(text)){
                        synthesizeCount = text.toInt()
                        // The tip shows when the cost reaches or passes the user's chips. For
                        // example, chip 10, count 3 and 30 chips owned gives a cost of 30, so the
                        // tip is visible.
                        tipsView.visibility = if ((data.chip*synthesizeCount) >= giftChipNum) View.VISIBLE else View.INVISIBLE
                        setConfirmText(dialogView)
                        dialogView.findViewById<TextView>(R.id.btn_confirm).isEnabled = true
                    }else{
                        tipsView.visibility = View.INVISIBLE
                        dialogView.findViewById<TextView>(R.id.btn_confirm).isEnabled = false
                    }
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
            })
            val cancelView = dialogView.findViewById<TextView>(R.id.btn_cancel)
            NestedScrollView.K0(cancelView)
            cancelView.setOnClickListener(SubmitClickListener(this,dialogView))
            val confirmView = dialogView.findViewById<TextView>(R.id.btn_confirm)
            NestedScrollView.K0(confirmView)
            confirmView.setOnClickListener(SubmitViewClickListener(this,dialogView))
            return dialogView
        }

        @SuppressLint("SetTextI18n")
        private fun setConfirmText(view:View) {
            val disallowText = SpannableStringBuilder().apply {
                // Cost shown is chip × count. For example, 10 chips × 3 reads as 30 chips.
                append("是否要确定使用${data.chip*synthesizeCount}碎片")
                append("合成$synthesizeCount")
                append("个单价${data.gold}金币的礼物：")
                // The gift name is appended last with its own color span, which stays exclusive so
                // later text is not colored.
                append(data.name,ForegroundColorSpan(Color.parseColor("#DB8CFD")), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            view.findViewById<TextView>(R.id.tvSyntheticTitle).text = disallowText
        }

        override fun onDestroyView() {
            super.onDestroyView()
        }
    }
}
