package com.galleza.windmoon

import java.util.Calendar

/** The birthday parser ([BirthdayUtils.parseBirthday]) in the call forms the chat and list rows use. */
fun parseBirthday(birth: String): Calendar = BirthdayUtils.parseBirthday(birth)

@JvmName("parseBirthdayOf")
fun String.parseBirthday(): Calendar = BirthdayUtils.parseBirthday(this)

/** Whole years from this birthday to today ([BirthdayUtils.getAge]). */
fun Calendar.getAge(): Int = BirthdayUtils.getAge(this)
