package com.galleza.windmoon

/** A uid's user holder, under the name the timeline's own-user provider (TimelineMeRectProvider) uses. */
typealias UserInfo = UserRepository

/** The web dialog's settings, under the name the gift wall's description click uses. */
typealias WebDialogSource = WebDialogConfig
