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
}
