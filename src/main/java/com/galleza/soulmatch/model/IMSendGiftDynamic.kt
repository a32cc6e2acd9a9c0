package com.galleza.soulmatch.model

import com.quavatro.ingkee.base.utils.ProguardKeep

/** The gift a sent gift upgraded to, as the send reply carries it ("upgrade_gift"); nothing reads its fields. */
class IMSendGiftDynamic : ProguardKeep
