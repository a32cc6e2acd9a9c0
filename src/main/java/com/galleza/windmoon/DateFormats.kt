package com.galleza.windmoon

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** This time in milliseconds as a calendar date, e.g. "2024-05-01". */
fun Long.formatDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(this))
