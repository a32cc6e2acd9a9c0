package com.galleza.soulmatch.link.model

/**
 * A message that carries only its event ("s.m" with no type).
 */
class EventOnlyMessage : LinkMessage()
