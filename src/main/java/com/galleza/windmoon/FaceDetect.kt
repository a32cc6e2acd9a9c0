package com.galleza.windmoon

/** True when a face is found in the photo at this path ([detectFaceByGoogle] with [mode]). */
fun String.detectFace(mode: Int): Boolean = detectFaceByGoogle(this, mode)
