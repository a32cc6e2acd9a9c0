package com.galleza.windmoon

import java.util.Calendar

/** Age in whole years of someone born on [birthday]. */
fun ageOf(birthday: Calendar): Int = BirthdayUtils.getAge(birthday)

/** A nickname as shown in lists: trimmed, without control characters such as line breaks. */
fun normalizeText(text: String?): String = text.trimSpecialChars()
