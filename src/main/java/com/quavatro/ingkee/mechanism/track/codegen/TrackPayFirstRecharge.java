/*
 * Holds the pay_first_recharge Click event's fields: an entry mark and a stage code, both public
 * strings that start empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "pay_first_recharge", linkHelper = false, isDebugBuild = true, logType = LogType.Click)
public class TrackPayFirstRecharge implements ProguardKeep {
    public String enter = "";//入口标识
    /**
     * Kept as a string, so the numeric stage codes travel as text, not ints.
     */
    public String stage = "";//支付状态, 1：预下单，2：下单完成，3：点击支付，4：支付成功
}
