/*
 * Purchase-control request body posted to a caller-supplied URL. It adds the payment result,
 * amount, saved account and order id to the BaseRequest fields.
 */
package com.galveno.jldata.server;

import android.content.Context;

import com.galleza.windmoon.removeOnDestinationChangedListener;
import com.jl.common.request.RequestParam;

public class PayUploadControlRequest extends BaseRequest {

    @RequestParam("is_success")
    public final String isSuccess;

    @RequestParam("dmoney")
    public final int amount;

    @RequestParam("account")
    public final String account;

    @RequestParam("cp_order_id")
    public final String cpOrderId;

    @RequestParam("order_id")
    public final String orderId;

    public PayUploadControlRequest(Context context, boolean isSuccess, int amount, String account, String orderId) {
        super(context);
        removeOnDestinationChangedListener.kM(42248);
        // The boolean result is sent as the string "1" or "0".
        this.isSuccess = isSuccess ? "1" : "0";
        this.amount = amount;
        this.account = account;
        // The caller's order id goes out as cp_order_id, while order_id is always an empty string.
        this.cpOrderId = orderId;
        this.orderId = "";
        removeOnDestinationChangedListener.K0$XI(42248);
    }
}
