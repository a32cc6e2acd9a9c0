/*
 * Shows a pageable list of a chat group's online users, other than the signed-in user, from which
 * gift receivers are picked. onRefresh asks ChatGroupApi for the first page with versionId 0 and
 * replaces the adapter data. onLoadMore sends the versionId that the last response stored in
 * refreshTime and appends the result, so it relies on a refresh having run first. bindUser fills
 * each row. When dialogListener is set, it shows the row's selection state and sends clicks
 * through ItemClickListener to that listener. Every method pairs MethodTrace.enter with exit under
 * the same id on each return path.
 */
package com.galleza.soulmatch.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galleza.soulmatch.GenderAndAgeView
import com.galleza.soulmatch.MedalView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.http.ApiChatGroupOnlineUsersParam
import com.galleza.soulmatch.view.SelectGiftReceiverDialog.SelectionListener
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.AccessibilityHelper
import com.galleza.windmoon.BirthdayUtils
import com.galleza.windmoon.ChatGroupApi
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.ViewUtils
import com.quavatro.ingkee.common.plugin.model.UserModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 选择用户
 *
 */
class SelectGiftReceiverFragment : SelectGiftReceiverBaseFragment() {
    /**
     * Passes a row click to the dialog listener, together with the row's ivSelect image, so the
     * listener can update that indicator for the given user.
     */
    class ItemClickListener(
        private val dialogListener: SelectionListener,
        private val itemView: View,
        private val user: UserModel
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTrace.enter(20282)
            // A throttled click returns here without telling the listener, but still records the
            // matching trace exit.
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(20282)
                return
            }
            // The listener runs in a coroutine on the Main dispatcher, and the launched job is
            // passed with v to AccessibilityHelper.attachNodeHost; ivSelect is looked up under the
            // clicked view v.
            AccessibilityHelper.attachNodeHost(GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(20260)
                val checkableView = v.findViewById<ImageView>(R.id.ivSelect)
                dialogListener.onUserClicked(user, checkableView)
                MethodTrace.exit(20260)
            },v)
            MethodTrace.exit(20282)
        }
    }

    override fun onRefresh() {
        MethodTrace.enter(20284)
        // A refresh always asks for versionId 0, whatever refreshTime holds. A failure or error
        // clears the list and shows the empty view, and refreshView.finishRefresh runs in
        // finalBlock. A success with null data leaves the list and the empty view unchanged.
        ViewUtils.launchRequest(this@SelectGiftReceiverFragment,
            ChatGroupApi::class.java,
            request = {
                MethodTrace.enter(20246)
                val param = ApiChatGroupOnlineUsersParam(
                    liveid = selectedPosition,
                    versionId = 0,
                    type = genderFilter
                )
                val result = fetchOnlineUsers(param)
                MethodTrace.exit(20246)
                result
            },
            successBlock = { result ->
                MethodTrace.enter(20271)
                result.data?.let { bean ->
                    refreshTime = bean.versionId
                    // Loading more stays possible only while the response reports hasMore().
                    refreshView.setEnableLoadMore(bean.hasMore())
                    val list = ArrayList<UserModel>()
                    bean.list.forEach {
                        // The signed-in user is dropped from the list, so a page of 5 that
                        // includes them shows 4 rows.
                        if (it.user.id != UserManager.ins().uid) {
                            list.add(it.user)
                        }
                    }
                    adapter.setData(list)
                    // The check runs on the filtered list, so a page holding only the signed-in
                    // user still shows the empty view.
                    if (list.isEmpty()) {
                        requireView().findViewById<SoulMatchListEmptyView>(R.id.groupChatEmptyView).visibility =
                            View.VISIBLE
                    } else {
                        // INVISIBLE hides the empty view but keeps its layout space.
                        requireView().findViewById<SoulMatchListEmptyView>(R.id.groupChatEmptyView).visibility =
                            View.INVISIBLE
                    }
                }
                MethodTrace.exit(20271)
            },
            failureBlock = {
                MethodTrace.enter(20275)
                adapter.setData(listOf())
                requireView().findViewById<SoulMatchListEmptyView>(R.id.groupChatEmptyView).visibility =
                    View.VISIBLE
                MethodTrace.exit(20275)
            },
            finalBlock = {
                MethodTrace.enter(20251)
                refreshView.finishRefresh(0)
                MethodTrace.exit(20251)
            },
            errorBlock = {
                MethodTrace.enter(20296)
                adapter.setData(listOf())
                requireView().findViewById<SoulMatchListEmptyView>(R.id.groupChatEmptyView).visibility =
                    View.VISIBLE
                MethodTrace.exit(20296)
            }
        )
        MethodTrace.exit(20284)

    }

    override fun onLoadMore() {
        MethodTrace.enter(20286)
        // The request continues from the versionId saved by the last response. Without failure or
        // error blocks, a failed page leaves the loaded rows in place, and finishLoadMore still
        // ends the footer animation.
        ViewUtils.launchRequest(this@SelectGiftReceiverFragment,
            ChatGroupApi::class.java,
            request = {
                MethodTrace.enter(20241)
                val param = ApiChatGroupOnlineUsersParam(
                    liveid = selectedPosition,
                    versionId = refreshTime,
                    type = genderFilter
                )
                val result = fetchOnlineUsers(param)
                MethodTrace.exit(20241)
                result
            },
            successBlock = { result ->
                MethodTrace.enter(20289)
                result.data?.let { bean ->
                    refreshView.setEnableLoadMore(bean.hasMore())
                    refreshTime = bean.versionId
                    val data = ArrayList<UserModel>()
                    bean.list.forEach {
                        if (it.user.id != UserManager.ins().uid) {
                            data.add(it.user)
                        }
                    }
                    // New rows are appended after the loaded ones and never replace them.
                    adapter.addData(data)
                }
                MethodTrace.exit(20289)
            },
            finalBlock = {
                MethodTrace.enter(20270)
                refreshView.finishLoadMore()
                MethodTrace.exit(20270)
            }
        )
        MethodTrace.exit(20286)
    }

    override fun getItemLayout(): Int {
        return R.layout.item_select_gift_receiver
    }

    /**
     * The cast throws if model is null or is not a UserModel.
     */
    override fun bindItem(itemView: View, model: Any?) {
        MethodTrace.enter(21313)
        bindUser(itemView, model as UserModel)
        MethodTrace.exit(21313)
    }

    fun bindUser(itemView: View, user: UserModel) {
        MethodTrace.enter(21311)
        itemView.findViewById<FramedAvatarViewOpt>(R.id.groupChatAvatar).setAvatar(
            user.portrait,
            user.gender
        )
        itemView.findViewById<FramedAvatarViewOpt>(R.id.groupChatAvatar).setFrame(
            user.dyFrameUrl,
            user.stFrameUrl
        )
        // The nickname gets a limit of 10 for users who are authenticated and VIP, and 12 for
        // everyone else.
        itemView.findViewById<TextView>(
            R.id.groupChatName
        ).text = ViewUtils.ellipsizeWith(
            user.nick,
            if (user.isAuthentication && user.isVip()) 10 else 12
        )
        itemView.findViewById<MedalView>(R.id.groupChatMedal).setUser(user)
        val birth = user.birth
        // The age view is found as userMadelGenderAndAge nested inside groupChatGenderAndAge.
        itemView.findViewById<GenderAndAgeView>(R.id.groupChatGenderAndAge)
            .findViewById<GenderAndAgeView>(R.id.userMadelGenderAndAge).setGenderAndAge(
            user.gender,
            if (birth.isNotBlank() && birth.length>=10){
                // An age is parsed only from a non-blank birth string of at least 10 characters,
                // so an empty or shorter value such as "1990" shows 18.
                BirthdayUtils.getAge(BirthdayUtils.parseBirthday(birth))
            } else {
                18
            }
        )
        // Rows bound without a dialogListener get no click handler and no selection update.
        // Otherwise isSelected is reset on every bind, so a reused row cannot keep another user's
        // state.
        dialogListener?.let { listener ->
            itemView.findViewById<ImageView>(R.id.ivSelect).isSelected =
                listener.isUserSelected(user.id)
            AccessibilityHelper.installAccessibilityClick(itemView)
            itemView.setOnClickListener(
                ItemClickListener(
                    listener,
                    itemView,
                    user
                )
            )
        }
        MethodTrace.exit(21311)
    }

    /**
     * Only delegates to the superclass, wrapped in trace calls.
     */
    override fun onDestroyView() {
        MethodTrace.enter(21318)
        super.onDestroyView()
        MethodTrace.exit(21318)
    }
}
