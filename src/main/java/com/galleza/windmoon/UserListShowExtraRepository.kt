package com.galleza.windmoon

/** The show-extra repository of the per-user store, as its loader names it. */
typealias UserListShowExtraRepository = UserListShowExtraCache
