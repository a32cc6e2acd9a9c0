package com.galleza.soulmatch.voice.track

/** Marks a voice-card track event, sent whole to Trackers by its send helper. */
interface IVoiceCardTracker
