package com.galleza.windmoon

/** The MD5 hex digest of this text ([HashUtil.md5Of]). */
fun String.md5Of(): String = HashUtil.md5Of(this)
