package com.galleza.soulmatch.link.model

/** Video call not answered in time (s.m video.call.timeout). */
class VideoCallTimeoutMessage : LinkMessage("video.call.timeout")
