package com.galleza.windmoon

import java.util.Calendar

/** The birthday parser ([EdgeEffectCompat.parseBirthday]) in the call forms the chat and list rows use. */
fun parseBirthday(birth: String): Calendar = EdgeEffectCompat.parseBirthday(birth)

@JvmName("parseBirthdayOf")
fun String.parseBirthday(): Calendar = EdgeEffectCompat.parseBirthday(this)

/** Whole years from this birthday to today ([EdgeEffectCompat.getAge]). */
fun Calendar.getAge(): Int = EdgeEffectCompat.getAge(this)
