/*
 * Holds a fixed title and a list of emotion content items; the list defaults to empty and can be
 * replaced after construction.
 */
package com.galleza.soulmatch.emotion

import com.galleza.soulmatch.bean.IMEmotionContent
import com.galleza.windmoon.MethodBeat
import com.quavatro.ingkee.base.utils.ProguardKeep

class ApiEmotionSearchBean(list: List<IMEmotionContent> = emptyList(), title: String) : ProguardKeep {
    var list = list
        set(value) {
            MethodBeat.i(16635)
            field = value
            MethodBeat.o(16635)
        }
    /**
     * Only the title is fixed; the list stays reassignable.
     */
    val title = title

    init {
        MethodBeat.i(16637)

        MethodBeat.o(16637)
    }
}
