/*
 * Gives each router check and route class another name, so code written with either name uses the
 * same class. Several names here share one target, and three are internal.
 */
package com.galleza.windmoon

/*
 * The router's checks and routes under the names RouterManager registers them by: each is the
 * check or route class that does that work.
 */

/* The router's checks (RouterManager.registerHandlers). */
typealias ModuleCheck = CheckModule
/**
 * The same class as ModuleCheck (CheckModule); the login check itself is LoginModuleCheck, which
 * names LoginCheckStep.
 */
typealias LoginStep = CheckModule
typealias HostModuleCheck = HostConfigCheckModule
typealias PhoneBindModuleCheck = PhoneBindCheckModule
typealias LoginModuleCheck = LoginCheckStep
typealias InfoCompleteModuleCheck = CompleteInfoCheckModule

/* The routes (RouterManager.registerRoutes), by pname. */
typealias NetworkCaptureUriHandler = NetworkCaptureRoute
/**
 * Names the same class as HomepageUriHandler below; changing the target of one alias leaves the
 * other on HomepageRoute.
 */
typealias EmptyKeyUriHandler = HomepageRoute
typealias MessageUriHandler = MessageRoute
typealias HomepageUriHandler = HomepageRoute
typealias DecodedRouteUriHandler = UserChargeRouteHandler
typealias UserPageUriHandler = UserPageRoute
typealias CreateVoiceCardUriHandler = CreateVoiceCardHandler
typealias WebUriHandler = H5Route
/**
 * Targets a class nested in DeepLinkRoutes, as VerificationUriHandler does.
 */
typealias HomeTabUriHandler = DeepLinkRoutes.HomeTabRoute
/**
 * Internal: unlike most names here, this one cannot be used outside the module, like
 * GroupChatUriHandler and CoolingOfAccountCancelUriHandler.
 */
internal typealias FamilyListUriHandler = FamilyListRoute
typealias FamilyDetailUriHandler = FamilyDetailRoute
typealias FamilyApplyListUriHandler = FamilyApplyListRoute
internal typealias GroupChatUriHandler = GroupChatRoute
typealias AudioMatchUriHandler = AudioMatchHandler
typealias VerificationUriHandler = DeepLinkRoutes.VerificationRoute
typealias UserProfileUriHandler = UserProfileRoute
typealias AlipaySubUriHandler = AlipaySubLinkHandler
typealias WhoVisitMeUriHandler = WhoVisitMeRoute
typealias SendGiftsUriHandler = SendGiftsRoute
typealias UserPrivilegeUriHandler = UserPrivilegeRoute
typealias IdCardUploadUriHandler = IdCardDeeplinkHandler
internal typealias CoolingOfAccountCancelUriHandler = CoolingOfAccountCancelRoute
typealias GoTaskCenterUriHandler = GoTaskCenterAction
typealias GuardianUriHandler = UserGuardianRoute
