package com.galleza.windmoon

/** The service of the invite-to-verify call (getInvitePeerRealAuth). */
typealias BaseApiService = IntimacyService

/** The service of the contacted list (getIntimacyContactList, deleteIntimacyContact). */
typealias ContactService = IntimacyService
