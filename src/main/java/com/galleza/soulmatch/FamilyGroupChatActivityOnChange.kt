/*
 * A share-dialog selector that logs a close message only when the selected index is 1; any other
 * index does nothing.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.AppLogger
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ItemSelector

class FamilyGroupChatActivityOnChange internal constructor() :
    ItemSelector {
    override fun onSelect(which: Int) {
        MethodTrace.enter(20070)
        if (which == 1) AppLogger.log("h5 activity Share dialog close")
        MethodTrace.exit(20070)
    }
}
