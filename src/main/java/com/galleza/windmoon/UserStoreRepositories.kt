package com.galleza.windmoon

// The per-user store (UserDataRepository) builds one repository per entity kind and names them
// as follows; each stands for the repository of that kind.

typealias UserCacheRepository = UserOnlineRepository

typealias UserOffsetRepository = UserLevelRepository

typealias UserTouchRepository = UserSocialRepository

typealias UserListenerRepository = UserOpenBoxRepository

typealias UserRectRepository = UserImageCache

typealias UserInsetsRepository = GuardianInviteDataStore
