package com.galleza.windmoon

/** The birthday helper ([EdgeEffectCompat]: parseBirthday, getAge) under the name the beans use. */
typealias BirthdayUtils = EdgeEffectCompat
