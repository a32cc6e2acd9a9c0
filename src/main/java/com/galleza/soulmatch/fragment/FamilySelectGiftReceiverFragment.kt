/*
 * Shows family members as candidates for receiving a gift, fetching them through the family API
 * and binding each into a row. loadData requests members, puts the creator in front, filters the
 * list and gives the result to the adapter. The third and fifth request handlers clear the adapter
 * and show the empty view instead. bindItem passes each row to bindMember, which fills the avatar,
 * name, medal, gender and age, and role label. Only when dialogListener is set does it also show
 * selection and attach a click listener that reports the member on the main dispatcher.
 */
package com.galleza.soulmatch.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galleza.soulmatch.GenderAndAgeView
import com.galleza.soulmatch.MedalView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.family.bean.FamilyMember
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.view.FamilyGroupChatMemberListDialog.Companion.ROLE_MEMBER
import com.galleza.soulmatch.view.SelectGiftReceiverDialog
import com.galleza.soulmatch.view.SoulMatchListEmptyView
import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.BirthdayUtils
import com.galleza.windmoon.FamilyApiService
import com.galleza.windmoon.K0
import com.galleza.windmoon.`K0$XI`
import com.galleza.windmoon.handleMessage
import com.galleza.windmoon.requestWithHandlers
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FamilySelectGiftReceiverFragment : SelectGiftReceiverBaseFragment() {
    
    override fun getItemLayout(): Int = R.layout.item_family_select_gift_receiver
    
    override fun onBindViews() {
    }
    
    override fun loadData() {
        // selectedPosition is sent as roomId, and genderFilter is mapped so 1 stays 1 and any
        // other value (0, 2, 3…) sends 2. After the interface call come four handlers: the result
        // handler, two that empty the list and show the empty view, and one that calls
        // handleMessage(0) on refreshView.
        requestWithHandlers(
            FamilyApiService::class.java,
            { iface -> 
                iface.fetchMembers(
                    roomId = selectedPosition,
                    gender = if (genderFilter == 1) 1 else 2
                ) 
            },
            { result -> 
                result.data?.let { data -> 
                    refreshView.XI(data.hasMore())
                    // The creator is inserted at index 0 so that, if kept, it heads the list. The
                    // filter then drops the id returned by the LoggedInUser call, any
                    // member whose gender differs from genderFilter, and any userId of 0 or below.
                    val members = data.members.toMutableList().apply {
                        add(0, data.creator)
                    }.filterNot { it.userId == LoggedInUser.K0().`K0$XI`() || it.gender != genderFilter || it.userId <= 0 }
                    adapter.items = members
                    // For example, a response whose creator is the current user and whose member
                    // list is empty filters down to nothing, so the empty view is shown.
                    if (members.isEmpty()) {
                        requireView().findViewById<SoulMatchListEmptyView>(R.id.groupChatEmptyView).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<SoulMatchListEmptyView>(R.id.groupChatEmptyView).visibility = View.INVISIBLE
                    }
                }
            },
            {
                adapter.items = emptyList()
                requireView().findViewById<SoulMatchListEmptyView>(R.id.groupChatEmptyView).visibility = View.VISIBLE
            },
            {
                refreshView.handleMessage(0)
            },
            {
                adapter.items = emptyList()
                requireView().findViewById<SoulMatchListEmptyView>(R.id.groupChatEmptyView).visibility = View.VISIBLE
            }
        )
    }
    
    override fun bindItem(view: View, item: Any?) {
        // The cast throws for a null item or for any type other than FamilyMember.
        bindMember(view, item as FamilyMember)
    }
    
    fun bindMember(view: View, member: FamilyMember) {
        // 头像和头像框
        view.findViewById<FramedAvatarViewOpt>(R.id.groupChatAvatar).setAvatar(member.portrait, member.gender)
        // Null frame URLs are passed as empty strings, so setFrame always receives non-null
        // values.
        view.findViewById<FramedAvatarViewOpt>(R.id.groupChatAvatar).setFrame(member.dyFrameUrl ?: "", member.stFrameUrl ?: "")

        // 名字
        view.findViewById<TextView>(R.id.groupChatName).let { name ->
            val maxLength = when {
                // The name limit drops to 10 when any two of the three conditions hold:
                // authenticated, VIP, or a role other than ROLE_MEMBER. For example, an
                // authenticated plain member without VIP keeps the limit of 12.
                member.isAuthentication && member.isVipExt -> 10
                member.isAuthentication && member.role != ROLE_MEMBER -> 10
                member.isVipExt && member.role != ROLE_MEMBER -> 10
                else -> 12
            }
            name.text = member.nick.handleMessage(maxLength)
        }
        
        // 勋章
        view.findViewById<MedalView>(R.id.groupChatMedal).setUser(member.toUserModel())
        
        // 性别年龄
        view.findViewById<GenderAndAgeView>(R.id.groupChatGenderAndAge).setGenderAndAge(member.gender, run {
            val birth = member.birth
            // A birth value that is null, blank or shorter than 10 characters shows age 18. Only
            // values of at least 10 characters, such as "1990-05-01", are parsed.
            if (birth.isNullOrBlank() || birth != null && birth.length < 10) {
                18
            } else {
                BirthdayUtils.getAge(BirthdayUtils.parseBirthday(birth))
            }
        })
        
        // 身份标签
        when(member.role) {
            // Roles 1, 2 and 3 each set the label's text, color, background and visibility, and
            // every other role hides it, so each bind decides the label from this member alone.
            1 -> view.findViewById<TextView>(R.id.memberLabel).apply {
                text = getString(R.string.family_owner_label)
                setTextColor(resources.getColor(R.color.family_creator_label_color))
                setBackgroundResource(R.drawable.bg_family_label_creator)
                visibility = View.VISIBLE
            }
            2 -> view.findViewById<TextView>(R.id.memberLabel).apply {
                text = getString(R.string.family_deputy_label)
                setTextColor(resources.getColor(R.color.family_deputy_label_color))
                setBackgroundResource(R.drawable.bg_family_label_deputy)
                visibility = View.VISIBLE
            }
            3 -> view.findViewById<TextView>(R.id.memberLabel).apply {
                text = getString(R.string.family_elder_label)
                setTextColor(resources.getColor(R.color.family_elder_label_color))
                setBackgroundResource(R.drawable.bg_family_label_elder)
                visibility = View.VISIBLE
            }
            else -> view.findViewById<TextView>(R.id.memberLabel).visibility = View.GONE
        }
        
        // 选中状态
        dialogListener?.let { listener ->
            view.findViewById<ImageView>(R.id.ivSelect).apply {
                // The selected state is read from the listener by userId, so the row matches the
                // dialog's current selection each time it is bound.
                isSelected = listener.isUserSelected(member.userId)
            }
            
            // 点击事件
            view.K0()
            // A new listener is set on every bind and captures this member, so a reused row
            // reports the member it currently shows.
            view.setOnClickListener(MemberClickListener(listener, view, member))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    private class MemberClickListener(
        private val listener: SelectGiftReceiverDialog.SelectionListener,
        private val view: View,
        private val member: FamilyMember
    ) : View.OnClickListener {

        override fun onClick(clickedView: View) {
            // A throttled click returns before any coroutine is launched.
            if (shouldThrottle(clickedView)) return
            GlobalScope.launch(Dispatchers.Main) {
                clickedView.let {
                    // The selection image is looked up inside the clicked view and passed along
                    // with the member's user model.
                    listener.onUserClicked(member.toUserModel(), it.findViewById<ImageView>(R.id.ivSelect))
                }
            }.`K0$XI`(clickedView)
        }
    }
}
