package com.galleza.windmoon

/** The dialogs' selection callback is [ItemSelector]. */
typealias OnSelectListener = ItemSelector
