package com.galleza.windmoon

/** The component that gives the HTTP client its extra interceptors (the debug kit's). */
typealias NetworkComponent = DoraemonComponent
