package com.galleza.windmoon

/** The one-tap login's pre-login step that MobileDataState hands out (written from it, which calls no member of it). */
interface PreLoginHandler

/** The pre-login step MobileDataState starts with. */
class DefaultPreLoginHandler : PreLoginHandler
