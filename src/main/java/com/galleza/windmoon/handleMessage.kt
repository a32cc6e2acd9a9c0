package com.galleza.windmoon

import com.facebook.drawee.view.SimpleDraweeView

/** Shows the avatar at [url], with the gender's placeholder. */
fun SimpleDraweeView.handleMessage(url: String?, gender: Int) = avatar(url, gender)

/** The text cut to [max] characters, with "..." when cut. */
fun String?.handleMessage(max: Int): String = ellipsizeWith(max)
