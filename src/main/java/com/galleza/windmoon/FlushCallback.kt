package com.galleza.windmoon

/** The callback a CacheFlusher's flush reports to (written from that interface, which calls no member of it). */
interface FlushCallback
