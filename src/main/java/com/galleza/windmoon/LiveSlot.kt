package com.galleza.windmoon

/** A room that [PortSender] joins: its live id and slot, as a call or a group chat gives them. */
interface LiveSlot : MessageArrivalListener, SurfaceConfig.ConfigType
