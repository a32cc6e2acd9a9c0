/*
 * Turns two nullable integer codes from JSON into yes-or-no checks.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class LikeCardBean(
  @SerializedName("heartbeat_played")
  val heartbeatPlayed: Int?,

  @SerializedName("user_relation")
  val userRelation: Int?
) : ProguardKeep {

  fun isHeartBeatPlayed() =
      heartbeatPlayed != null && heartbeatPlayed == 1

  /**
   * Relation 3 means mutual like; null or other codes give false.
   */
  fun isLikeEach() =
      userRelation != null && userRelation == 3

}
