package com.galleza.windmoon

/** Keep marker on the repository wrappers: the AndroidX annotation under the name they use. */
typealias WrapperMarker = androidx.annotation.Keep
