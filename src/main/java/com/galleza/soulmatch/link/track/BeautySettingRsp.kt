/*
 * Outer response shape whose info object holds the BeautySettingBean that BeautySupportTrack
 * reads.
 */
package com.galleza.soulmatch.link.track

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class BeautySettingRsp(@SerializedName("info")val info: BeautySettingBean) : ProguardKeep
