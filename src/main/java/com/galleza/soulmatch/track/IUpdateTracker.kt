package com.galleza.soulmatch.track

/** Marks a user-level track event, sent whole to Trackers by its send helper. */
interface IUpdateTracker
