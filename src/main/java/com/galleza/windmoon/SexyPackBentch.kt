package com.galleza.windmoon

/** The family member row's name for the family row base. */
typealias SexyPackBentch = EntityBase
