// Stand-in for com.zego.zegoliveroom.callback.IZegoAudioPrepCallback2 of the Zego LiveRoom SDK (not served here).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoAudioFrame;

public interface IZegoAudioPrepCallback2 {
    ZegoAudioFrame onAudioPrep(ZegoAudioFrame frame);
}
