package com.galleza.windmoon

/** The base of the screens' view interfaces (what a presenter talks to). */
interface BaseView
