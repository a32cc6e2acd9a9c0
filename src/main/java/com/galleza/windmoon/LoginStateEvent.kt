package com.galleza.windmoon

/** Posted on the event bus when the login state changes; [isLogin] is the new state. */
class LoginStateEvent(val isLogin: Boolean)
