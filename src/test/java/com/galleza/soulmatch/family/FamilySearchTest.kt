/*
 * Checks that the history in FamilySearchActivity keeps its size when an entry already present is
 * added again. The stored history is written straight into the activity's preferences, under the
 * key read from its private historyKey field. HistoryAdapter then reloads it before the repeat is
 * added.
 */
package com.galleza.soulmatch.family

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.family.search.FamilySearchActivity
import com.galleza.windmoon.StandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/** The family search page's history: ten words stored, the word on top searched again. */
@RunWith(RobolectricTestRunner::class)
class FamilySearchTest {

    @Test
    fun searchingTheTopWordAgainKeepsAllTenWords() {
        val page = Robolectric.buildActivity(FamilySearchActivity::class.java).setup().get()
        page.getPreferences(Context.MODE_PRIVATE).edit()
            .putString(ReflectionHelpers.getField<String>(page, "historyKey"), (1..10).joinToString("|") { "家族$it" }).commit()
        val list = page.findViewById<RecyclerView>(R.id.searchHistoryList)
        StandIn.until { list.adapter != null }
        val history = list.adapter as FamilySearchActivity.HistoryAdapter
        history.loadHistory()
        StandIn.until { history.itemCount == 10 }

        // Re-adding the top entry must leave exactly ten items, neither adding an eleventh nor
        // dropping one.
        history.addHistory("家族1")
        assertEquals(10, history.itemCount)
    }
}
