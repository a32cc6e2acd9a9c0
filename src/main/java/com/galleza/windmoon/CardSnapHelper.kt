package com.galleza.windmoon

import androidx.recyclerview.widget.PagerSnapHelper

/** Settles a card list on one whole card after each fling. */
class CardSnapHelper : PagerSnapHelper()
