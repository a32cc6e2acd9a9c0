package com.galleza.soulmatch.link.model

/**
 * A state reported by the call's port: heartbeat answers, raw payloads, link success.
 */
abstract class PortState
