package com.galleza.windmoon

/** The data source a SourceProvider supplies (written from that interface, which calls no member of it). */
interface DataSource
