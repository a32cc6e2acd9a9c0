package com.galleza.windmoon

/** The privilege store's goods row (medal goods). */
typealias PrivilegeGoodsViewHolder = MedalGoodsViewHolder
