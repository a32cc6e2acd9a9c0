package com.galleza.windmoon

import android.content.Context

/** The application context. */
fun appContext(): Context = GlobalContext.getContext()
