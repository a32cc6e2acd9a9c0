package com.galleza.windmoon

/** The fetch whose answer a [FetchResultTask] stores. */
class FetchCallScope(val outer: FetchTask)
