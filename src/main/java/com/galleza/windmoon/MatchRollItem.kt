package com.galleza.windmoon

import com.galleza.soulmatch.link.model.MatchItemBean

/** One entry of the matching screen's rolling list: a matched user (type 1) or a tip (other types). */
class MatchRollItem(val type: Int, val data: MatchItemBean? = null)
