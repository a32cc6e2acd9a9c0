/*
 * Tagged "chat_click" with LogType.Click; with no initializers, send_uid, view_uid and card_id
 * default to 0 while script_id and background_id default to null until assigned.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "chat_click",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = false,
        linkHelper = false)
public class TrackChatClick implements ProguardKeep {
    public int send_uid;
    public int view_uid;
    public int card_id;
    public String script_id;
    public String background_id;
}
