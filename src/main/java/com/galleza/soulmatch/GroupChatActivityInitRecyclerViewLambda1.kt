/*
 * Handles a tap on a message sender's avatar. It logs the message id and closes the soft input
 * panels. After a short delay on the main thread, it shows a bottom sheet with four actions aimed
 * at that message's sender. The chosen item sends a gift, mentions the sender, opens private
 * messages or opens the sender's profile.
 */
package com.galleza.soulmatch

import android.content.DialogInterface
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.galleza.soulmatch.bean.GroupChatBean
import com.galleza.windmoon.AppContext
import com.galleza.windmoon.LifecycleScopes
import com.galleza.windmoon.Logger
import com.galleza.windmoon.Trace
import com.galleza.windmoon.LogFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class GroupChatActivityInitRecyclerViewLambda1(private val
         activity: GroupChatActivity) : (GroupChatBean) -> Unit {
    override fun invoke(message: GroupChatBean) {
        Trace.enter(4963)
        Logger.d(LogFormat.format("GroupChatAdapter.onAvatarClick(): msgId: " +
            "${message.msgId}"))
        activity.resetSoftInputPanel()

        // The dialog is built and shown from this coroutine, so it runs on the main dispatcher.
        LifecycleScopes.of(activity).launch(Dispatchers.Main) {
            Trace.enter(18537)
            // The menu appears 100 ms after the tap, once the input panels are closed.
            delay(100)
            // One resolved color is used for all four menu items and for the back button.
            val colorStr = AppContext.getResources().getColor(R.color.soul_match_fort_color_333)
            IkBottomSheetDialog.MenuBuilder(activity)
                .setMenus(
                    listOf(
                        IkBottomSheetDialog.MenuItem("给TA送礼", colorStr),
                        IkBottomSheetDialog.MenuItem("@TA", colorStr),
                        IkBottomSheetDialog.MenuItem("私信", colorStr),
                        IkBottomSheetDialog.MenuItem("查看资料", colorStr)

                    ), object : IkBottomSheetDialog.OnItemClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            Trace.enter(24571)
                            // which is the tapped item's position in the list above: 0 gift, 1
                            // mention, 2 private messages, 3 profile. Any other value only
                            // dismisses the sheet.
                            when (which) {
                                0 -> {
                                    // Gift sending for this message is handled by the activity.
                                    activity.postGiftMessageFor(message)
                                }
                                1 -> {
                                    Logger.i(LogFormat.format(
                                        "GroupChatActivity: @ click msgId: ${message.msgId}"))
                                    activity.atAction(message.sendUser)
                                }
                                2 -> {
                                    Logger.i(LogFormat.format(
                                        "GroupChatActivity: messageList click msgId: ${message.msgId}"))
                                    // Private messages are opened by senderId(), while the mention
                                    // branch passes the sendUser object instead.
                                    IMMessageListActivity.Starter(activity,
                                        message.senderId(), "", "publicChat").start()
                                }
                                3 -> {
                                    Logger.i(LogFormat.format(
                                        "GroupChatActivity: userInfo click msgId: ${message.msgId}"))
                                    UserInfoActivity.Builder(activity,
                                        message.senderId()).show()

                                }
                            }
                            // This runs after the when block, so the sheet closes for every
                            // branch.
                            dialog.dismiss()
                            Trace.exit(24571)
                        }

                    }).setNegativeButton("返回", colorStr,
                            null)
                .create().show()
            Trace.exit(18537)
        }
        Trace.exit(4963)
    }
}
