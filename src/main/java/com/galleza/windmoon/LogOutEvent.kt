package com.galleza.windmoon

/** Posted on the event bus when the user is logged out; [passive] when the server ended the session. */
class LogOutEvent(val passive: Boolean)
