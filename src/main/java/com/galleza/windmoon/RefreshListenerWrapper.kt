package com.galleza.windmoon

/** The lambda refresh listener under the name the contact list uses. */
typealias RefreshListenerWrapper = ResultSourceWrapper
