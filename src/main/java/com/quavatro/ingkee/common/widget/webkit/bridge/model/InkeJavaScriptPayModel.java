/*
 * Gson model that maps the JSON "data" object to PayData. PayData declares no fields, so none of
 * that object's content is kept.
 */
package com.quavatro.ingkee.common.widget.webkit.bridge.model;

import com.google.gson.annotations.SerializedName;
import com.quavatro.ingkee.common.plugin.model.BaseModel;

/**
 *
 * 支付解析实体
 *
 */
public class InkeJavaScriptPayModel extends BaseModel {

    @SerializedName("data")
    public PayData data;

    public class PayData {
    }
}
