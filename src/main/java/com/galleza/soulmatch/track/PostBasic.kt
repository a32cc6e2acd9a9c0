/*
 * Plain holder of a post_id and a create_uid, both defaulting to empty, with no event annotation.
 */
package com.galleza.soulmatch.track

import com.quavatro.ingkee.base.utils.ProguardKeep

 class PostBasic(
    val post_id : String = "",
    val create_uid : String = "",
) : ProguardKeep {

}
