package com.galleza.windmoon

/** One record of a batch that a BatchCallback receives (written from that interface, which calls no member of it). */
interface BatchRecord
