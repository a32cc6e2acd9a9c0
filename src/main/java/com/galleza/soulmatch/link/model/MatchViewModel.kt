/*
 * Loads pages of match entries from MatchService into matchInfoList, picking the plain list for
 * type 1 and the history list for type 2. Each response posts that page's items in place of the
 * previous value, records the type as current and advances the shared page counter. Successive
 * calls with the same type therefore step through pages of twenty. Any other type starts no
 * request.
 */
package com.galleza.soulmatch.link.model

import com.galleza.soulmatch.base.BaseViewModel
import com.galleza.windmoon.ListLiveData
import com.galleza.windmoon.MatchService
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.requestData

class MatchViewModel : BaseViewModel() {

    init {
        MethodTrace.enter(15296)
    }

    val matchInfoList = ListLiveData<MatchInfoBean>()

    private val pagerNum = 20

    /**
     * Set only in the response callbacks, so until a response arrives the previous type stays
     * current.
     */
    var currentType = 1

    /**
     * One page counter is shared by both list types. Changing type starts it again from the first page.
     */
    private var page = 0

    init {
        MethodTrace.exit(15296)
    }

    fun loadMatchData(type: Int) {
        MethodTrace.enter(15294)
        when (type) {
            1 -> {
                // Example: after two history pages page is 2, and switching to type 1 resets it so
                // the request asks for page 0.
                if (currentType != 1) page = 0
                requestData(MatchService::class.java,
                    { it.listVideoMatch(page, pagerNum) },
                    {
                        MethodTrace.enter(14889)
                        currentType = 1
                        // Posts only this page's items, not an accumulation of the earlier pages.
                        matchInfoList.postValue(it.items())
                        page++
                        MethodTrace.exit(14889)
                    }
                )
            }
            2 -> {
                if (currentType != 2) page = 0
                requestData(MatchService::class.java,
                    { it.listVideoMatchHistory(page, pagerNum) },
                    {
                        MethodTrace.enter(14973)
                        currentType = 2
                        matchInfoList.postValue(it.items())
                        page++
                        MethodTrace.exit(14973)
                    }
                )
            }
        }
        MethodTrace.exit(15294)
    }


}
