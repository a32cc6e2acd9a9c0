package com.galleza.soulmatch.user.charge

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.track.DiscountChargeClickDrawTrack
import com.galleza.soulmatch.view.SoulmatchWebViewDialog
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ResourceUtil
import com.galleza.windmoon.ValueHandler
import com.galleza.windmoon.WebDialogCallback
import com.galleza.windmoon.WebDialogContent
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class UserChargeDialog : ChargeExitAnimateDialog() {
  internal inner class ChargeAdapter {
     /**
      * Sends the click track before opening the discount-draw web dialog; action 1 from that
      * dialog reloads payments.
      */
     internal val discount_draw_action = object: ()->Unit {
         override fun invoke() {
           MethodTrace.enter(18890);
                MethodTrace.enter(18891);
             DiscountChargeClickDrawTrack().send()
             val url =
                 WebKitParam(ResourceUtil.getString(R.string.url_fast_charge_discount_draw), true)
             SoulmatchWebViewDialog(
                 context as FragmentActivity, object : WebDialogContent {
                     override fun getTitle() = url.url

                     // 566 dp converted to pixels for the display density.
                     override fun getOffset() = 566.dpToPx()
                 }, object : WebDialogCallback {
                     override fun onSelect(action: Int) {
                     MethodTrace.enter(18710);
                         // Only action 1 reloads payments; every other action is ignored.
                         if (action == 1) {
                             reloadPayments()
                         }
                     MethodTrace.exit(18710);
                     }
                 }).show()
         MethodTrace.exit(18891);
         MethodTrace.exit(18890);
         }
     }

     inner class FastChargeClickListener(private val index: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
    MethodTrace.enter(18938);
         // A throttled click returns before launching, so no selection runs for it.
         if (v.shouldThrottle()) {
    MethodTrace.exit(18938);
             return
         }
        // Selection runs on the main dispatcher with the index fixed at construction.
        GlobalScope.launch(Dispatchers.Main) {
    MethodTrace.enter(18809);
            selectPaymentAt(index)
    MethodTrace.exit(18809);
        }.attachNodeHost(v)
    MethodTrace.exit(18938);
    }
}

    inner class FastChargeIndexedClickListener(private val index: Int) :
        View.OnClickListener {

        override fun onClick(v: View) {
        MethodTrace.enter(18818);
             // Same throttle rule as FastChargeClickListener: a throttled click launches nothing.
             if (v.shouldThrottle()) {
        MethodTrace.exit(18818);
                 return
             }
            GlobalScope.launch(Dispatchers.Main) {
        MethodTrace.enter(18858);
                selectPaymentAt(index)
        MethodTrace.exit(18858);
            }.attachNodeHost(v)
        MethodTrace.exit(18818);
        }
    }


}
}

class AlipayClickListener(private val dialog : UserChargeDialog) : View.OnClickListener {

    override fun onClick(v: View) {
    MethodTrace.enter(18726);
        if (v.shouldThrottle()) {
    MethodTrace.exit(18726);
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
    MethodTrace.enter(18687);
            // 2 is the value ChargeTypeSelectionHandler treats as Alipay selected.
            dialog.runExitAnimation().type.postValue(2)
    MethodTrace.exit(18687);
        }.attachNodeHost(v)
    MethodTrace.exit(18726);
    }
}
internal class ChargeTypeSelectionHandler (private val wechatView :View, private val alipayView :View)
    : ValueHandler<Int?> {

    override fun handleMessage(message: Int?) {
    MethodTrace.enter(18700);
        // Exactly one view ends up selected for 1 or 2; null or any other value changes neither.
        when( message) {
            1 -> {
                wechatView.setSelected(true);
                alipayView.setSelected(false);
            }
            2 -> {
                wechatView.setSelected(false);
                alipayView.setSelected(true);
            }
        }
    MethodTrace.exit(18700);
    }
}

class WeChatClickListener(private val dialog : UserChargeDialog) : View.OnClickListener {

    override fun onClick(v: View) {
    MethodTrace.enter(18800);
        if (v.shouldThrottle()) {
    MethodTrace.exit(18800);
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
    MethodTrace.enter(18732);
            // 1 is the value ChargeTypeSelectionHandler treats as WeChat selected.
            dialog.runExitAnimation().type.postValue(1)
    MethodTrace.exit(18732);
        }.attachNodeHost(v)
    MethodTrace.exit(18800);
    }
}
