package com.galleza.soulmatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.galleza.windmoon.AppContext
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam

/** The mine page's order records: the web page of the user's orders, as its other record pages. */
class UserOrderRecordActivity : InKeWebActivity() {

    class Launcher(private val context: Context) {
        fun launch() {
            val intent = Intent(context, UserOrderRecordActivity::class.java)
                .putExtra("WEBKIT_PARAMS", WebKitParam(AppContext.getString(R.string.url_user_order_record), true))
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
