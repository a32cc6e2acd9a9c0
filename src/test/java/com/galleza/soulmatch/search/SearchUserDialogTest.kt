package com.galleza.soulmatch.search

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.discover.OtherPhone
import com.galleza.windmoon.StandIn
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The search key asks the server for users by keyword and lists the users it finds: those who signed in with a matching nickname. */
@RunWith(RobolectricTestRunner::class)
class SearchUserDialogTest {

    @Test
    fun searchKeyListsTheUsersTheServerFinds() {
        val server = StandIn.start().asHosts()
        try {
            // Another phone signs in and names itself.
            OtherPhone.signIn(server.baseUrl, "13800000002", "Ann")
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val dialog = SearchUserDialog(activity)
            dialog.show()
            StandIn.until { dialog.view != null }
            dialog.searchInput.setText("Ann")
            dialog.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            val list = dialog.requireView().findViewById<RecyclerView>(R.id.resultList)
            StandIn.until { list.adapter!!.itemCount > 0 }

            // The one user found, then the end marker (no more pages).
            assertEquals(2, list.adapter!!.itemCount)
            StandIn.until { list.findViewById<TextView>(R.id.nickView) != null }
            assertEquals("Ann", list.findViewById<TextView>(R.id.nickView).text.toString())
            assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.noResultView).visibility)
        } finally {
            server.stop()
        }
    }

    /** 51 phones named Ann: the search's first page holds 50 of them and reports more. */
    private fun firstPageOfAnn(server: StandIn): SearchUserDialog {
        for (i in 1..51) OtherPhone.signIn(server.baseUrl, "1380001%04d".format(i), "Ann")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = SearchUserDialog(activity)
        dialog.show()
        StandIn.until { dialog.view != null }
        dialog.searchInput.setText("Ann")
        dialog.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.resultList)
        StandIn.until { list.adapter!!.itemCount == 50 }
        return dialog
    }

    @Test
    fun anEmptyLastPageKeepsTheShownUsersAndEndsTheList() {
        val server = StandIn.start().asHosts()
        try {
            val dialog = firstPageOfAnn(server)
            // The 51st renames itself before the list pages on: the next page is empty, and no more remain.
            OtherPhone.signIn(server.baseUrl, "13800010051", "Bob")
            val list = dialog.requireView().findViewById<RecyclerView>(R.id.resultList)
            val noResult = dialog.requireView().findViewById<View>(R.id.noResultView)
            // What the list's load-more asks: the next page of the keyword, from the rows shown.
            dialog.searchUser("Ann", list.adapter!!.itemCount)
            StandIn.until { list.adapter!!.itemCount > 50 || noResult.visibility == View.VISIBLE }

            // The 50 users stay shown, then the end marker; no "no result" view over them.
            assertEquals(51, list.adapter!!.itemCount)
            assertEquals(View.GONE, noResult.visibility)
        } finally {
            server.stop()
        }
    }

    @Test
    fun aFailedLoadMoreKeepsTheShownUsers() {
        val server = StandIn.start().asHosts()
        var stopped = false
        try {
            val dialog = firstPageOfAnn(server)
            val list = dialog.requireView().findViewById<RecyclerView>(R.id.resultList)
            // The network is gone when the list pages on.
            server.stop()
            stopped = true
            dialog.searchUser("Ann", list.adapter!!.itemCount)
            StandIn.until { ShadowToast.getTextOfLatestToast() == "网络不给力" }

            assertEquals("网络不给力", ShadowToast.getTextOfLatestToast())
            assertEquals(50, list.adapter!!.itemCount)
            assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.noResultView).visibility)
        } finally {
            if (!stopped) server.stop()
        }
    }
}
