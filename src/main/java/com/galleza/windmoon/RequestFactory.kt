package com.galleza.windmoon

/** The retry strategy of the red packet rain requests: like the default, nothing is retried. */
class RequestFactory<T> : DefaultRetryStrategy<T>()
