package com.galleza.soulmatch.link.model

/** Balance changed by the call's charge (s.m call.refresh.balance). */
class LinkFeeDeductionMessage : LinkMessage("call.refresh.balance")
