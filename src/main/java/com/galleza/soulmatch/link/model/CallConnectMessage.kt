package com.galleza.soulmatch.link.model

/** Voice call answered (s.m call.linked). */
class CallConnectMessage : LinkMessage("call.linked")
