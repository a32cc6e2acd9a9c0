/*
 * Uses the same five fields as picture_click for the rec_card_show Action event, with linkHelper
 * set to true. There are no initializers, so strings start null and ints at 0.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "rec_card_show", linkHelper = true, isDebugBuild = false, logType = LogType.Action)
public class TrackRecCardShow implements ProguardKeep {
    public String background_id;//背景ID
    public int card_id;//卡片ID
    public String script_id;//剧本ID
    public int send_uid;//送礼物方id
    public int view_uid;//被观看的用户
}
