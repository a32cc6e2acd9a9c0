package com.galleza.soulmatch.link.model

/**
 * Someone entered the room (event "c.jr").
 */
class EnterRoomMessage : LinkMessage()
