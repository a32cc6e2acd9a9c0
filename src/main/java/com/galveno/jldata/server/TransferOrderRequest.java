/*
 * Builds the parameters for placing an order. Each field tagged with @RequestParam carries its
 * parameter name, and the constructor fills them in, stamping the server time and replacing
 * missing product details with empty strings.
 */
package com.galveno.jldata.server;

import android.content.Context;
import android.text.TextUtils;

import com.jl.common.request.RequestParam;
import com.jl.common.tools.TimeUtils;

public class TransferOrderRequest extends BaseRequest {


    @RequestParam("token")
    public String token;

    @RequestParam("order_time")
    public int time;

    @RequestParam("cp_order_id")
    public String orderId;

    @RequestParam("amt")
    public int amount;

    @RequestParam("product_id")
    public String productId;

    @RequestParam("product_name")
    public String productName;

    public TransferOrderRequest(Context context, String token, String orderId, int amount, String productId, String productName) {
        super(context);
        // The server time arrives as a string of seconds, and parseInt throws
        // NumberFormatException if it is not a plain integer.
        this.time = Integer.parseInt(TimeUtils.getServerTimeInSeconds());
        this.token = token;
        this.orderId = orderId;
        this.amount = amount;
        this.productId = TextUtils.isEmpty(productId) ? "" : productId;
        this.productName = TextUtils.isEmpty(productName) ? "" : productName;
    }
}
