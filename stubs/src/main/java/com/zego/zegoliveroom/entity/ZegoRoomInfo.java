// Stand-in for com.zego.zegoliveroom.entity.ZegoRoomInfo of the Zego LiveRoom SDK (not served here).
package com.zego.zegoliveroom.entity;

public class ZegoRoomInfo {
}
