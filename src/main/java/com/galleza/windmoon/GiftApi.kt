package com.galleza.windmoon

/** The gift requests under the name the sending, tips, bulletin and fragment callers use. */
typealias GiftApi = GiftService

/** The gift requests, under the name the receiver picker asks its send limit through. */
typealias SendGiftConfigService = GiftService
