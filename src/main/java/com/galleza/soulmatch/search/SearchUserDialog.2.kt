/*
 * Supplies the callback objects behind the user search dialog: a factory for the result adapter
 * whose item callback opens a user's profile, click listeners that drop throttled clicks and hand
 * their work to a main-dispatcher coroutine, per-row view lookups, and Func1 steps that check for,
 * read and split stored search history from the default pickle store. Each method wraps its body
 * in MethodTrace begin and end calls with one shared number, and every early return closes its
 * pair before leaving.
 */
package com.galleza.soulmatch.search

import android.view.View
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.windmoon.KeyboardUtils
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.config.Pickles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.functions.Func1

class AdapterFactoryLambda(private val dialog: SearchUserDialog) : () -> SearchUserDialog.SearchResultAdapter {
    override fun invoke(): SearchUserDialog.SearchResultAdapter {
        MethodTrace.begin(19911)
        // The outer trace closes in also once the adapter is built, long before any item callback
        // runs; the keyboard is hidden first, so it goes away even when a finishing activity skips
        // the profile launch.
        return SearchUserDialog.SearchResultAdapter { userId ->
            MethodTrace.begin(19944)
            KeyboardUtils.hideSoftInput(dialog.searchInput)
            val activity = dialog.hostActivity()
            if (activity.isFinishing) {
                MethodTrace.end(19944)
                return@SearchResultAdapter
            }
            UserInfoActivity.Builder(activity, userId).start()
            MethodTrace.end(19944)
        }.also {
            MethodTrace.end(19911)
        }
    }
}

class UserItemClickListener(
    private val model: UserModel,
    private val holder: SearchUserDialog.SearchResultAdapter.UserItemHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.begin(19875)
        // Ignore rapid repeated clicks
        if (v.shouldThrottle()) {
            MethodTrace.end(19875)
            return
        }
        // Dispatchers.Main posts the body rather than running it in place, so onClick returns and
        // closes 19875 before the holder's callback fires; clickListener is read only then, and a
        // null one does nothing.
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.begin(20062)
            holder.clickListener?.invoke(model.id)
            MethodTrace.end(20062)
        }.also {
            it.attachNodeHost(v)
        }.also {
            MethodTrace.end(19875)
        }
    }
}

class HistoryItemClickListener(
    private val holder: SearchUserDialog.SearchHistoryAdapter.HistoryItemHolder,
    private val text: String
) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.begin(19945)
        if (v.shouldThrottle()) {
            MethodTrace.end(19945)
            return
        }
        // The text passed on is the one captured when this listener was built, not anything read
        // from the view at click time.
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.begin(19969)
            holder.clickListener?.invoke(text)
            MethodTrace.end(19969)
        }.also {
            it.attachNodeHost(v)
        }.also {
            MethodTrace.end(19945)
        }
    }
}

class DialogClickListener(private val dialog: SearchUserDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        MethodTrace.begin(19870)
        if (v.shouldThrottle()) {
            MethodTrace.end(19870)
            return
        }
        // A dialog click does nothing but hide the soft keyboard, after the same throttle check
        // and deferred launch as the item listeners.
        GlobalScope.launch(Dispatchers.Main) {
            MethodTrace.begin(20045)
            KeyboardUtils.hideSoftInput(dialog.searchInput)
            MethodTrace.end(20045)
        }.also {
            it.attachNodeHost(v)
        }.also {
            MethodTrace.end(19870)
        }
    }

}

class UserAvatarViewLambda(private val itemView: View) : () -> SafetySimpleDraweeView {
    override fun invoke(): SafetySimpleDraweeView {
        MethodTrace.begin(19863)
        // The lookup runs again on every invoke; nothing here keeps the found view.
        return itemView.findViewById<SafetySimpleDraweeView>(R.id.search_user_item_avatar).also {
            MethodTrace.end(19863)
        }
    }
}

class UserNameViewLambda(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        MethodTrace.begin(20037)
        return itemView.findViewById<TextView>(R.id.search_user_item_name).also {
            MethodTrace.end(20037)
        }
    }
}

class UserUidViewLambda(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        MethodTrace.begin(19958)
        return itemView.findViewById<TextView>(R.id.search_user_item_uid).also {
            MethodTrace.end(19958)
        }
    }
}

class HistoryItemViewLambda(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        MethodTrace.begin(19948)
        return itemView.findViewById<TextView>(R.id.search_user_history_item).also {
            MethodTrace.end(19948)
        }
    }
}

class FooterTextViewLambda(private val itemView: View) : () -> TextView {
    override fun invoke(): TextView {
        MethodTrace.begin(19897)
        return itemView.findViewById<TextView>(R.id.search_user_footer_text).also {
            MethodTrace.end(19897)
        }
    }
}

object KeywordValidator : Func1<String, Boolean> {
    override fun call(t: String): Boolean {
        MethodTrace.begin(19949)
        // True only when the store has an entry under the key t.
        return Pickles.getDefaultPickle().contains(t).also {
            MethodTrace.end(19949)
        }
    }
}

object HistoryReader : Func1<String, String> {
    override fun call(t: String): String {
        MethodTrace.begin(20029)
        // Both a missing key and a null stored value come back as an empty string, so later steps
        // never see null.
        return (Pickles.getDefaultPickle().getString(t, "") ?: "").also {
            MethodTrace.end(20029)
        }
    }
}

object HistorySplitter : Func1<String, List<String>> {
    override fun call(t: String): List<String> {
        MethodTrace.begin(19886)
        // No trimming or filtering: "a||b" gives ["a", "", "b"], and an empty string gives a list
        // holding one empty entry, not an empty list.
        return t.split("|").also {
            MethodTrace.end(19886)
        }
    }
}
