package com.galleza.windmoon

/** [PrivilegeService] under the name the privilege page helpers take it by. */
typealias VideoCaptureConfigProvider = PrivilegeService
