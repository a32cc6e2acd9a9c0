package com.galleza.windmoon

/** A state of type T that a Processor takes and answers (written from that interface, which calls no member of it). */
interface ViewState<T>
