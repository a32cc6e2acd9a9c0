/*
 * Holds one Int read from the JSON key fragment, exposed as giftChip.
 */
package com.galleza.soulmatch.http

import com.google.gson.annotations.SerializedName
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiGiftChipBean(@SerializedName("fragment")
                      val giftChip: Int) : ProguardKeep
