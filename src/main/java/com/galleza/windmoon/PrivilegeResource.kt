package com.galleza.windmoon

/** The privilege resource list ([ApiPrivilegeResourceData]) under the name PrivilegeService returns. */
typealias PrivilegeResource = ApiPrivilegeResourceData
