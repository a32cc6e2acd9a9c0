package com.galleza.soulmatch.link.model

/** Voice call refused (s.m call.reject). */
class CallRefuseMessage : LinkMessage("call.reject")
