package com.galleza.soulmatch.link.model

/** Voice call not answered in time (s.m call.timeout). */
class CallTimeoutMessage : LinkMessage("call.timeout")
