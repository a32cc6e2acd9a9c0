package com.galleza.soulmatch.link.model

/** Video call refused (s.m video.call.reject). */
class VideoCallRefuseMessage : LinkMessage("video.call.reject")
