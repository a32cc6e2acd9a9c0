package com.galleza.windmoon

/**
 * The chat page's other name for the intimacy service.
 */
typealias IntimacyApi = IntimacyService
