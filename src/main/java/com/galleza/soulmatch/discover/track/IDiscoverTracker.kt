package com.galleza.soulmatch.discover.track

/** Marks a discover track event, sent whole to Trackers by its send helper. */
interface IDiscoverTracker
