/*
 * Holds the pay_third Visit event's only field, the payment platform name, as a string that
 * defaults to empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "pay_third", linkHelper = false, isDebugBuild = false, logType = LogType.Visit)
public class TrackPayThird implements ProguardKeep {
    public String platform = "";//支付方式: 'alipay', 'wechat', 'applePay'
}
