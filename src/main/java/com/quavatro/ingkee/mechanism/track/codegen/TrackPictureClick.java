/*
 * Describes the picture_click Click event; no field has an initializer, so the string IDs start
 * null and the int IDs start at 0.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "picture_click", linkHelper = false, isDebugBuild = false, logType = LogType.Click)
public class TrackPictureClick implements ProguardKeep {
    public String background_id;//背景ID
    public int card_id;//卡片ID
    public String script_id;//剧本ID
    public int send_uid;//送礼物方id
    public int view_uid;//被观看的用户
}
