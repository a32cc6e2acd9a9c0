/*
 * Lists guard users in a RecyclerView. Either tab type shows the same rows, but a tap on a row
 * leads somewhere different. onAttach decodes the list type from the arguments' ordinal.
 * onViewCreated attaches the adapter, which renders items from its data list. Row taps go through
 * a throttled coroutine that reads the fragment's type to choose between opening a profile and
 * opening the message list.
 */
package com.galleza.soulmatch

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.http.GuardUserBean
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserGuardListFragment : Fragment() {

    /**
     * The pager passes these as ordinals, so reordering the constants changes which list each tab
     * shows.
     */
    enum class UserGuardListType {
        MY_GUARDED,
        GUARDING_ME
    }

    companion object {
        const val USER_GUARD_LIST_TYPE = "UserGuardListType"
    }

    class GuardUserAdapter(private val fragment: UserGuardListFragment) :
            RecyclerView.Adapter<GuardUserViewHolder>() {

        /**
         * getItemCount returns this list's size, so the RecyclerView only redraws after it is
         * changed and the adapter is notified.
         */
        var data = arrayListOf<GuardUserBean>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuardUserViewHolder {
            return GuardUserViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.item_guard_user, parent, false
            ))
        }

        override fun onBindViewHolder(holder: GuardUserViewHolder, position: Int) {
            holder.avatar.setImageURI(data[position].portrait)

            holder.nick_name.text = data[position].nick
            // For example, guardedDays 12 gives "守护12天".
            holder.guard_days.text = "守护${data[position].guardedDays}天"
            // The listener captures the position at bind time, and it reads data[position] again
            // when the row is tapped.
            holder.itemView.setOnClickListener(GuardUserClickListener(position))
            with (data[position]) {
                // The first true flag wins: a bean with both isVer and isVip shows a red name, and
                // one with none of the three flags shows white.
                val nickTxtColor = when {
                    isYearVer -> Color.YELLOW
                    isVer -> Color.RED
                    isVip -> ContextCompat.getColor(holder.itemView.context, R.color.guard_text_name)
                    else -> Color.WHITE
                }
                holder.nick_name.setTextColor(nickTxtColor)
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        inner class GuardUserClickListener(private val position: Int) : View.OnClickListener {
            override fun onClick(view: View) {
                if (view.shouldThrottle()) {
                    return
                }
                GlobalScope.launch(Dispatchers.Main) {
                    // Only MY_GUARDED opens the user's profile. GUARDING_ME opens the message list
                    // with that user, and it does nothing when the fragment is no longer attached
                    // to a context.
                    when (fragment.type) {
                        UserGuardListType.MY_GUARDED -> fragment.openUser(data[position].id)
                        UserGuardListType.GUARDING_ME -> {
                            fragment.context?.let {
                                IMMessageListActivity.Starter(it, data[position].id).start()
                            }
                        }
                    }
                }.attachNodeHost(view)
            }
        }
    }

    var type: UserGuardListType = UserGuardListType.MY_GUARDED

    private val adapter = GuardUserAdapter(this)


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Missing arguments give 0, which is MY_GUARDED. values() throws for any ordinal outside 0
        // and 1.
        type = UserGuardListType.values()[arguments?.getInt(USER_GUARD_LIST_TYPE, 0) ?: 0]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_guard_list, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val user_guard_list = view.findViewById<RecyclerView>(R.id.user_guard_list)
        user_guard_list.adapter = adapter
        user_guard_list.layoutManager = LinearLayoutManager(context)
    }

    /**
     * uid must be non-null, because the !! throws otherwise, and requireContext throws when the
     * fragment is detached.
     */
    fun openUser(uid: Int?) {
        UserInfoActivity.Builder(requireContext(), uid!!).start()
    }

}
