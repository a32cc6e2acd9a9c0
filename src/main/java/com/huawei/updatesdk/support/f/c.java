/*
 * Provides a dialog variant whose a(listener) shows nothing.
 */
package com.huawei.updatesdk.support.f;

import android.content.Context;

import com.galleza.windmoon.TraceHelper;

class c extends a_2 {
    public c(Context context, String title, CharSequence msg) {
        super(context, title, msg);
    }

    @Override
    public void a(a_2.b mListener) {
        TraceHelper.linkHelper(107047);
        // A null listener is skipped; otherwise its callback fires immediately, before the message
        // is logged.
        if (mListener != null) {
            mListener.a();
        }
        com.huawei.updatesdk.sdk.a.c.a.a.a_2.c("DumbBaseAlertDialog", "nothing to do");
        TraceHelper.exit(107047);
    }
}
