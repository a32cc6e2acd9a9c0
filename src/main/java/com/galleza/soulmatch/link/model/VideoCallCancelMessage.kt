package com.galleza.soulmatch.link.model

/** Video call cancelled by the caller (s.m video.call.cancel). */
class VideoCallCancelMessage : LinkMessage("video.call.cancel")
