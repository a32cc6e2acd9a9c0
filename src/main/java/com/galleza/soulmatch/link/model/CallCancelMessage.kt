package com.galleza.soulmatch.link.model

/** Voice call cancelled by the caller (s.m call.cancel). */
class CallCancelMessage : LinkMessage("call.cancel")
