/*
 * Pairs the live room id with the chosen sound effect id for the radio_mixer_change Click event;
 * both are strings that default to empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "radio_mixer_change", linkHelper = false, isDebugBuild = false, logType = LogType.Click)
public class TrackRadioMixerChange implements ProguardKeep {
    public String live_id = "";//直播ID
    public String id = "";//音效id
}
