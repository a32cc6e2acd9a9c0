/*
 * Shows a bottom recharge dialog: a grid of payment packages fetched by payment key, a
 * WeChat/Alipay channel toggle, a banner for the chosen package and a buy button that starts
 * payment through UserChargeModel. The activity-scoped model holds the shared state (package list,
 * selected index, channel type, haveCharged and discountAct), and the adapter, banner lookup and
 * click listener all read it. buildContentLayout sets things up in order: the model first, then
 * observers and the adapter, then the asynchronous payment and banner fetches. Those callbacks
 * fill the list, pick a default selection, resize the grid and show the matching banner. The
 * nested holders draw plain, draw and discount cards, and the discount card runs a one-second
 * countdown.
 */
package com.galleza.soulmatch.user.charge

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.BannerContent
import com.galleza.soulmatch.bean.PaymentBean
import com.galleza.soulmatch.track.ChargePostTrack
import com.galleza.soulmatch.track.ChargeResultTrack
import com.galleza.soulmatch.track.HighChargePostTrack
import com.galleza.soulmatch.track.HighChargeResultTrack
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.viewmodel.BannerViewModel
import com.galleza.windmoon.TreasureBoxManager
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.JobViewBinder
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.Logger
import com.galleza.windmoon.Tracer
import com.galleza.windmoon.GridSpacingItemDecoration
import com.galleza.windmoon.PaymentManager
import com.galleza.windmoon.ViewModelHelper
import com.galleza.windmoon.WalletManager
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.errorLine
import com.galleza.windmoon.info
import com.galleza.windmoon.logV
import com.galleza.windmoon.setAccessibilityDelegate
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.android.synthetic.main.dialog_user_charge.*
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * from is sent with every exposure and result track. isNeedPay turns on high-charge mode, which
 * changes the payment key, the grid height before loading, the title and the track classes, and
 * leaves out the treasure box entrance.
 */
class UserChargeDialog(
        activity: FragmentActivity,
        from: String = "",
        outSideListener: (() -> Unit)? = {},
        onBackPressedListener: (() -> Unit)? = {},
        isNeedPay: Boolean = false
): BottomBaseDialog(activity) {
    // Both are lateinit and are assigned in buildContentLayout, so reading them earlier throws
    // UninitializedPropertyAccessException.
    lateinit var adapter: ChargeAdapter
    // Obtained from the hosting activity's scope, unlike banner, which is obtained from this
    // dialog's scope.
    lateinit var model: UserChargeModel
    private val sourceFrom = from
    private val outSideListener = outSideListener
    private val onBackPressedListener = onBackPressedListener
    private val highChargeMode = isNeedPay
    lateinit var banner: BannerViewModel
    // Banners keyed by package value, in the same unit as PaymentBean.value. A later banner load
    // overwrites entries that have the same key.
    private val bannerContents = mutableMapOf<Int, BannerContent>()

    // Selects which payment list PaymentManager returns: one key for high-charge mode and another
    // for normal mode.
    private val paymentKey = if (highChargeMode) "audio_and_video" else "fast_charge_discount"

    @SuppressLint("ClickableViewAccessibility")
    override fun buildContentLayout(parent: FrameLayout) {
        View.inflate(context, R.layout.dialog_user_charge, parent)
        val wechatBtn = parent.findViewById<View>(R.id.charge_type_wechat)
        val alipayBtn = parent.findViewById<View>(R.id.charge_type_alipay)
        val rechargeList = parent.findViewById<RecyclerView>(R.id.charge_list)
        val buyBtn = parent.findViewById<View>(R.id.buy_btn)
        val titleView = parent.findViewById<TextView>(R.id.charge_title)
        val bannerImage = parent.findViewById<SafetySimpleDraweeView>(R.id.charge_banner)

        // model is only assigned when activity is non-null. Without an activity, the first model
        // access below throws.
        activity?.let {
            model = ViewModelHelper.of(it).get(UserChargeModel::class.java)
        }
        banner = ViewModelHelper.of(this).get(BannerViewModel::class.java)

        // The balance arrives asynchronously. The view check drops the result if the dialog's view
        // was destroyed before the callback ran.
        WalletManager.fetchWalletInfo { bean ->
            if (view != null) {
                gold_count?.text = "${bean.gold}"
            }
        }

        // Only the selected state of the two buttons follows model.type. Any other type value
        // leaves both buttons as they were.
        model.type.observe(viewLifecycleOwner) {
            when (it) {
                UserChargeModel.TYPE_WECHAT -> {
                    wechatBtn.isSelected = true
                    alipayBtn.isSelected = false
                }
                UserChargeModel.TYPE_ALIPAY -> {
                    wechatBtn.isSelected = false
                    alipayBtn.isSelected = true
                }
            }
        }

        wechatBtn.setAccessibilityDelegate()
        wechatBtn.setOnClickListener {
            // Writes only on a real change, so observers are not notified again for the channel
            // already chosen.
            if (model.type.value != UserChargeModel.TYPE_WECHAT) {
                model.type.value = UserChargeModel.TYPE_WECHAT
            }
        }
        alipayBtn.setAccessibilityDelegate()
        alipayBtn.setOnClickListener {
            if (model.type.value != UserChargeModel.TYPE_ALIPAY) {
                model.type.value = UserChargeModel.TYPE_ALIPAY
            }
        }

        // The grid is sized before any data arrives: 2 items give one row in high-charge mode and
        // 6 items give two rows otherwise. The fetch callback then resizes it to the real count.
        adapter = ChargeAdapter(requireContext())
        if (highChargeMode) {
            adjustListHeight(2)
        } else {
            adjustListHeight(6)
        }
        rechargeList.layoutManager = SafeGridLayoutManager(rechargeList.context, 3)
        rechargeList.addItemDecoration(GridSpacingItemDecoration(3, 10, 6))
        rechargeList.adapter = adapter

        bannerImage.setAccessibilityDelegate()
        bannerImage.setOnClickListener {
        }

        titleView.text = if (highChargeMode) "金币不足一分钟通话，马上充值" else ""
        PaymentManager.fetchPaymentList(paymentKey) { bean ->
            if (view != null) {
                // Clearing before adding keeps a repeated callback from duplicating packages.
                if (model.list.isNotEmpty())
                    model.list.clear()
                model.haveCharged = bean.balance.haveCharged
                model.discountAct = bean.discountAct
                val payments = bean.payments
                model.list.addAll(payments)
                // The default selection is set after the list is filled and before
                // notifyDataSetChanged, because binding reads model.select to mark the selected
                // card.
                setDefaultPayment(payments)
                adapter.notifyDataSetChanged()
                adjustListHeight(adapter.itemCount)
                // Banners may have loaded already. Showing the banner here covers the case where
                // payments arrive after banners, and the banner observer covers the opposite
                // order.
                showBanner(model.select.value ?: 0)
                // Exposure track. The first argument is "1" when the user has not charged before
                // and "0" otherwise.
                if (highChargeMode) {
                    //高充弹窗曝光
                    HighChargePostTrack(if (!model.haveCharged) "1" else "0", sourceFrom).send()
                } else {
                    //普通充值曝光
                    ChargePostTrack(if (!model.haveCharged) "1" else "0", sourceFrom).send()
                }
            }
        }


        banner.bannerData.observe(viewLifecycleOwner) { bannerBeanList ->
            if (bannerBeanList != null && view != null) {
                // Banners without a chargePaymentKey are stored under key 0. When two banners
                // share a money value, the later one wins.
                bannerContents.putAll(bannerBeanList.associateBy { it.chargePaymentKey?.money ?: 0 })
                showBanner(model.select.value ?: 0)
            }
        }
        banner.loadBannerData(10)

        buyBtn.setAccessibilityDelegate()
        buyBtn.setOnClickListener(ChargeClickListener())

        // a touch outside the content counts as an outside click
        dialog?.apply {
            // Only ACTION_DOWN is checked. Coordinates are compared against root_view's size with
            // a slack of 10px on the left, top and right and 20px below. For example, with
            // root_view 1080px wide, x=1089 still counts as inside and x=1090 as outside.
            // Returning true consumes the touch, and false leaves it to normal handling.
            // outSideListener runs even when the dialog is not cancelable.
            window?.decorView?.setOnTouchListener { v, event ->
                if (event?.action == MotionEvent.ACTION_DOWN) {
                    if (event.x < -10 || event.y < -10
                            || event.x >= this@UserChargeDialog.root_view.width + 10
                            || event.y >= this@UserChargeDialog.root_view.height + 20
                    ) {
                        this@UserChargeDialog.outSideListener?.invoke()
                        if (this@UserChargeDialog.isCancelableByUser()) {
                            this@UserChargeDialog.dismiss()
                        }
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
        }

        // The treasure box entrance is bound only in normal mode.
        if (!highChargeMode) {
            TreasureBoxManager.bindChargeEntrance(hostActivity,
                    parent.findViewById<SafetySimpleDraweeView>(R.id.btnTreasureBox))
        }
    }

    // Repeats the initial fetch without the exposure track; it is reached through the companion's
    // reloadPayments. It returns at once when there is no view, and checks again in the callback,
    // which can arrive after the view is destroyed.
    private fun reloadPaymentList() {
        view ?: return
        PaymentManager.fetchPaymentList(paymentKey) { bean ->
            if (view != null) {
                if (model.list.isNotEmpty())
                    model.list.clear()
                model.haveCharged = bean.balance.haveCharged
                model.discountAct = bean.discountAct
                val payments = bean.payments
                model.list.addAll(payments)
                setDefaultPayment(payments)
                adapter.notifyDataSetChanged()
                adjustListHeight(adapter.itemCount)
                showBanner(model.select.value ?: 0)
            }
        }
    }

    // An active discount activity forces the selection: index 1 when drawFlag is 1, otherwise
    // index 0. Without one, the first package whose value is 600 (shown as 6 by the card's value /
    // 100) is chosen. For example, values [100, 600, 1200] select index 1, and a list without 600
    // falls back to 0.
    private fun setDefaultPayment(list: List<PaymentBean>) {
        val discountAct = model.discountAct
        if (discountAct != null && discountAct.isOn) {
            if (1 == discountAct.drawFlag) {
                model.select.value = 1
            } else {
                model.select.value = 0
            }
            return
        }
        for ((index, payment) in list.withIndex()) {
            if (payment.value == 600) {
                model.select.value = index
                return
            }
        }
        model.select.value = 0
    }

    //根据Item个数设置列表高度
    private fun adjustListHeight(size: Int) {
        // Rows are the item count divided by 3, rounded up. For 6 items: rows = 8 / 3 = 2, so
        // height = 2 × 84dp + 1 × 6dp = 174dp. For 7 items, rows = 3. Nothing changes when the
        // list or its layout params are missing.
        val rows = (size + 2) / 3
        val itemHeight = 84.dpToPx()
        val marginHeight = 6.dpToPx()
        val rechargeList = contentView.findViewById<RecyclerView>(R.id.charge_list) ?: return
        val params = rechargeList.layoutParams ?: return
        params.height = itemHeight * rows + marginHeight * (rows - 1)
    }

    // Notifies both the old and the new position so that the old card loses its selected state and
    // the new one gains it. If the selection is unchanged, it returns before notifying or touching
    // the banner.
    private fun updateSelection(
            newSelection: Int
    ) {
        val currentSelection = model.select.value ?: 0
        if (currentSelection == newSelection) {
            return
        }
        model.select.value = newSelection
        adapter.notifyItemChanged(currentSelection)
        adapter.notifyItemChanged(newSelection)
        showBanner(newSelection)
    }

    // Looks up the banner by the selected package's value. An out-of-range index returns with the
    // banner left as it was. A missing banner makes the image INVISIBLE, so it still keeps its
    // layout space.
    private fun showBanner(selectIndex: Int) {
        info("select=$selectIndex".logV())
        if (selectIndex < 0 || selectIndex >= model.list.size) return
        val item = model.list[selectIndex] ?: return
        bannerContents[item.value]?.let {
            contentView.findViewById<SafetySimpleDraweeView>(R.id.charge_banner)?.visibility = View.VISIBLE
            contentView.findViewById<SafetySimpleDraweeView>(R.id.charge_banner)?.setImageURI(it.pic)
        } ?: run {
            contentView.findViewById<SafetySimpleDraweeView>(R.id.charge_banner)?.visibility = View.INVISIBLE
        }
    }

    override fun dismissIfCancelable() {
        super.dismissIfCancelable()
        // onBackPressedListener runs after the base call returns, whether or not that call
        // dismissed the dialog.
        onBackPressedListener?.invoke()
    }

    override fun useOverlayWindow(): Boolean = true

    /**
     * Starts a payment for the selected item and reports a failed result
     * when the payment client cannot handle it.
     */
    inner class ChargeClickListener : View.OnClickListener {
        /**
         * Tracer.enter is paired with Tracer.exit on both the throttled return and the normal
         * path.
         */
        override fun onClick(view: View) {
            Tracer.enter(18840)
            if (ClickThrottle.shouldThrottle(view)) {
                Tracer.exit(18840)
                return
            }
            // The labelled run block lets each guard leave early with return@onClick while still
            // reaching Tracer.exit at the end of the coroutine.
            val job = GlobalScope.launch(Dispatchers.Main) {
                Tracer.enter(18729)
                run onClick@{
                    Logger.log(LogFormatter.formatLogMessage("select=${model.select.value}, type=${model.type.value}"))
                    val list = model.list
                    // An empty list, a null type or selection, an out-of-range index, or a
                    // missing, destroyed or finishing activity each end the click without charging
                    // or tracking.
                    if (list.isEmpty()) {
                        return@onClick
                    }
                    val type = model.type.value ?: return@onClick
                    val selectIndex = model.select.value ?: return@onClick
                    if (selectIndex < 0 || selectIndex >= model.list.size) {
                        return@onClick
                    }
                    val safeActivity = activity ?: return@onClick
                    if (!safeActivity.isDestroyed) {
                        if (!safeActivity.isFinishing) {
                            val paymentBean: PaymentBean = model.list[selectIndex]
                            // Type 1 goes to WeChat and type 2 to Alipay. Any other type counts as
                            // not charged. Each reporter receives the package and this dialog, so
                            // it can read the mode and source and reload payments.
                            val charged = if (type != 1) {
                                if (type == 2) {
                                    model.chargeWithAlipay(safeActivity, paymentBean, AlipayChargeResultReporter(paymentBean, this@UserChargeDialog))
                                } else {
                                    false
                                }
                            } else {
                                model.chargeWithWeChat(safeActivity, paymentBean, WeixinChargeResultReporter(paymentBean, this@UserChargeDialog))
                            }
                            // When the charge call returns false, a result track is sent with
                            // result "2". payChannel is "weixin" only for type 1 and "alipay"
                            // otherwise, and firstCharge is the inverse of haveCharged.
                            if (!charged) {
                                if (highChargeMode) {
                                    val id = paymentBean.id
                                    val payChannel = if (1 == type) "weixin" else "alipay"
                                    val firstCharge = if (model.haveCharged) "0" else "1"
                                    HighChargeResultTrack(id.toString(), payChannel, "2", "UNDEFINED", "未安装支付客户端或者支付客户端版本不支持", firstCharge, sourceFrom).send()
                                } else {
                                    val id = paymentBean.id
                                    val payChannel = if (1 == type) "weixin" else "alipay"
                                    val firstCharge = if (model.haveCharged) "0" else "1"
                                    ChargeResultTrack(id.toString(), payChannel, "2", "UNDEFINED", "未安装支付客户端或者支付客户端版本不支持", firstCharge, sourceFrom).send()
                                }
                            }
                        }
                    }
                }
                Tracer.exit(18729)
            }
            JobViewBinder.attachNodeHost(job, view)
            Tracer.exit(18840)
        }
    }

    companion object {
        /** What the payment result reporters read of the dialog that started the payment. */
        internal fun isHighChargeMode(dialog: UserChargeDialog) = dialog.highChargeMode

        internal fun getSourceFrom(dialog: UserChargeDialog) = dialog.sourceFrom

        internal fun reloadPayments(dialog: UserChargeDialog) = dialog.reloadPaymentList()
    }

    // Reads model.list and model.select on every call instead of holding its own copy, so the
    // model's contents decide what is drawn.
    inner class ChargeAdapter(private val ctx: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(ctx)
        //Item类型:默认样式
        private val defaultViewType = 0
        //Item类型:抽奖
        private val drawViewType = 1
        //Item类型:限时神价样式
        private val discountViewType = 2

        /**
         * Only position 0 can differ from the default style. With the discount activity on, it
         * uses the draw style when drawFlag is 1, or the discount style when that package's
         * discount is above 0. This matches setDefaultPayment, which then selects index 1 or index
         * 0 respectively.
         */
        override fun getItemViewType(position: Int): Int {
            var viewType = defaultViewType
            if (position == 0) {
                val payment = model.list[position]
                val discountAct = model.discountAct
                if (discountAct != null && discountAct.isOn) {
                    if (1 == discountAct.drawFlag) {
                        viewType = drawViewType
                    } else if (payment.discount > 0) {
                        viewType = discountViewType
                    }
                }
            }
            return viewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val data = model.list[position]
            // A card counts as selected when its position equals model.select. The click handlers
            // capture the position as it is at bind time.
            val selected = position == model.select.value

            holder.itemView.isSelected = selected
            if (getItemViewType(position) == drawViewType) {
                val chargeItem = holder as ChargeItemHolder
                // The draw card selects index 0 when clicked.
                chargeItem.bind {
                    updateSelection(0)
                }
                return
            }
            if (getItemViewType(position) == discountViewType) {
                val discountHolder = holder as DiscountViewHolder
                discountHolder.bindPayment(data, selected)
                discountHolder.itemView.setAccessibilityDelegate()
                discountHolder.itemView.setOnClickListener {
                    updateSelection(position)
                }
                return
            }
            val itemHolder = holder as CardViewHolder
            itemHolder.bindPayment(data, selected)
            itemHolder.itemView.setAccessibilityDelegate()
            itemHolder.itemView.setOnClickListener {
                updateSelection(position)
            }
        }

        /**
         * Each view type inflates its own layout, and its holder class must match the cast in
         * onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == drawViewType) {
                return ChargeItemHolder(inflater.inflate(R.layout.dialog_item_charge_draw, parent, false))
            }
            if (viewType == discountViewType) {
                return DiscountViewHolder(inflater.inflate(R.layout.dialog_item_charge_discount, parent, false))
            }
            return CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dialog_item_charge_card, parent, false))
        }

        override fun getItemCount(): Int = model.list.size

    }

    // Binds only a click action and shows no payment data.
    class ChargeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(action: () -> Unit) {
            itemView.setAccessibilityDelegate()
            itemView.setOnClickListener { action.invoke() }
        }
    }

    class CardViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * The views are looked up once per holder, on first use.
         */
        private val goldView: TextView by lazy { itemView.findViewById<TextView>(R.id.gold_count) }
        private val valueView: TextView by lazy { itemView.findViewById<TextView>(R.id.value_count) }
        private val cornerView: SimpleDraweeView by lazy { item.findViewById<SimpleDraweeView>(R.id.dialog_item_charge_iv) }

        @SuppressLint("")
        fun bindPayment(data: PaymentBean, selected: Boolean) {
            goldView.text = data.gold.toString()
            goldView.isSelected = selected

            // Integer division: 600 shows as "6" and 650 also shows as "6".
            valueView.text = "${data.value / 100}"
            valueView.isSelected = selected
            // A failure while setting the corner icon is logged, so the rest of the card stays
            // bound.
            try {
                if (!TextUtils.isEmpty(data.cornerIcon?.icon)) {
                    cornerView.visibility = View.VISIBLE
                    cornerView.setImageURI(data.cornerIcon!!.icon)
                } else {
                    cornerView.visibility = View.GONE
                }
            } catch (e: Exception) {
                errorLine("UserChargeDialog, exception = ${e.message}")
            }

        }
    }

    class DiscountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val goldView: TextView by lazy { itemView.findViewById<TextView>(R.id.charge_gold) }
        private val countDownView: TextView by lazy { itemView.findViewById<TextView>(R.id.profit_desc) }
        private val discountView: TextView by lazy { itemView.findViewById<TextView>(R.id.discount) }
        private val originView: TextView by lazy { itemView.findViewById<TextView>(R.id.charge_origin) }
        private val valueView: TextView by lazy { itemView.findViewById<TextView>(R.id.charge_value) }
        /**
         * Holds the running ticker, so that rebinding a recycled holder stops the previous one
         * before starting a new one.
         */
        private var countDownSubscription: Subscription? = null

        fun bindPayment(data: PaymentBean, selected: Boolean) {
            goldView.text = data.gold.toString()
            goldView.isSelected = selected
            goldView.setTextColor(itemView.context.resources.getColor(R.color.user_charge_card_text_color))
            // Integer division again: a discount of 85 shows "8", and an originMoney of 1200 shows
            // "12".
            discountView.text = "${data.discount / 10}"
            originView.text = "${data.originMoney / 100}"
            val value = String.format("", data.value.toDouble() / 100)
            valueView.text = "$value"
            originView.paint.flags = 16

            countDownView.text = formatCountDown(data.countDownTime, data.desc)

            // Without this, a recycled holder would keep an older ticker writing into the same
            // countdown view.
            countDownSubscription?.unsubscribe()

            // Ticks once per second on the computation scheduler and decrements countDownTime in
            // the bean itself, so a rebind resumes from the time that remains. The text is set on
            // the main thread. The ticks stop once the remaining time has reached zero, and
            // formatCountDown returns an empty string for any value at or below zero.
            val disposable: Subscription? = Observable.interval(1, TimeUnit.SECONDS)
                    .takeUntil { data.countDownTime <= 0 }
                    .map {
                        data.countDownTime--
                        formatCountDown(data.countDownTime, data.desc)
                    }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { time -> countDownView.text = time },
                            { it.printStackTrace() }
                    )
            countDownSubscription = disposable
            // Unsubscribes the ticker when the card leaves the window. The listener removes
            // itself, so it runs once, and every bind adds a new one.
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewDetachedFromWindow(v: View?) {
                    itemView.removeOnAttachStateChangeListener(this)
                    if (disposable != null && !disposable.isUnsubscribed) {
                        disposable.unsubscribe()
                    }
                }

                override fun onViewAttachedToWindow(v: View?) {}
            })
        }

        /**
         * Splits seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5. When desc is
         * used, it acts as the format and the countdown string is passed as its argument.
         */
        private fun formatCountDown(countDownTime: Int, desc: String?): String {
            if (countDownTime <= 0) {
                return ""
            }
            val hours = countDownTime / 3600
            val minutes = (countDownTime - hours * 3600) / 60
            val seconds = countDownTime - hours * 3600 - minutes * 60
            val countDown = String.format("", hours, minutes, seconds)
            return if (desc.isNullOrEmpty() || !desc.contains("")) {
                "$countDown"
            } else {
                String.format(desc, countDown)
            }
        }

        /**
         * Fixes the countdown view's width once per holder: the measured text width plus start and
         * end padding plus 2dp.
         */
        init {
            val measureText = countDownView.paint.measureText("")
            countDownView.layoutParams.width =
                    (measureText + countDownView.paddingStart + countDownView.paddingEnd + 2.dpToPx()).toInt()
        }
    }
}
