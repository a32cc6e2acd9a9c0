/*
 * Fills one reused contact row from a UserContactIntimacyBean. The child views are looked up once
 * when the holder is created. bindData then replaces the tap and long-press listeners and sets the
 * avatar, frame, nickname, gender and age, medal image, badges, intimacy, last message time and
 * active marker. The holder is rebound for other rows, so every view that one row hides is shown
 * again for the next.
 */
package com.galleza.windmoon

import android.app.Activity
import android.content.res.Resources
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.GenderAndAgeView
import com.galleza.soulmatch.MedalView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.http.ContactUser
import com.galleza.soulmatch.http.UserContactIntimacyBean
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

/**
 * 联系人列表条目
 */
class ContactUserListViewHolder(
        val activity: Activity,  //View 的上下文
        itemView: View,                 //View 本身
        val onItemClick: (Int, Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
    private val resources: Resources = itemView.resources             //Get resource
    private val avatarView: FramedAvatarViewOpt = itemView.findViewById(R.id.contactedAvatar)  //头像(含头像框)
    private val nickView: AppCompatTextView = itemView.findViewById(R.id.contactedNick)        //用户昵称
    private val medalView: MedalView = itemView.findViewById(R.id.contactListMedalView)      // 认证 / VIP 勋章
    private val genderAgeView: GenderAndAgeView = itemView.findViewById(R.id.contactedGenderAndAge) // 性别与年龄

    private val intimacyView: AppCompatTextView = itemView.findViewById(R.id.contactedIntimacy)          //亲密度
    private val lastMsgTimeView: AppCompatTextView = itemView.findViewById(R.id.contactedLastMsgTime)       //最后消息时间
    private val activeView: AppCompatTextView = itemView.findViewById(R.id.contactedActive)           //活跃标识
    private val userMedalView = itemView.findViewById<SafetySimpleDraweeView>(R.id.userMedalView)    //用户勋章图片


    //给联系人的ItemView赋值
    fun bindData(bean: UserContactIntimacyBean, @Suppress("UNUSED_PARAMETER") index: Int) {
        //长按事件监听
        itemView.setOnLongClickListener(ContactLongClickListener(this, bean))         //长按事件
        itemView.prepareForClick()
        // New listener objects are made on each bind, replacing the old ones, so a recycled row
        // never acts on the bean it showed before.
        itemView.setOnClickListener(ContactClickListener(this, bean))             //点击事件


        val user = bean.user

        avatarView.setAvatar(user.portraitUrl, user.gender)         //设置头像

        avatarView.setFrame(user.dyHeadFrameUrl, user.stHeadFrameUrl)  //设置头像框

        nickView.text = user.nick                                   //给用户的昵称添加显示

        val realAge = calculateAge(user)
        genderAgeView.setGenderAndAge(user.gender, realAge)             //GenderAndAgeView 性别年龄的封装

        userMedalView.apply {                      //用户勋章图片
            val medalUrl = user.medalUrl                        //medal 的地址
            // Null and empty URLs both hide the image, but a blank, non-empty URL such as a single
            // space still goes to the loader.
            if (medalUrl.isNullOrEmpty()){          //为空则隐藏
                visibility = View.GONE
            }else{                                      //否则加载并显示
                //设置相对于高度保持不变
                loadImageFitHeight(this, medalUrl)
                // Set visible again because a recycled holder may still be GONE from an earlier
                // row that had no medal.
                visibility = View.VISIBLE
            }
        }

        // Only a value of exactly 1 turns a badge on, so 0, 2 or -1 all count as off.
        medalView.setMedal(false, 1 == user.authentication, 1 == user.isVIP)        //认证 / VIP 勋章

        // With intimacy 35 the label reads 亲密度35, with no separator before the number.
        intimacyView.text = "亲密度${bean.intimacy}"   //显示亲密度
        lastMsgTimeView.text = bean.lastMsgTime       //显示最后交流的时间
        activeView.visibility = if (1 == bean.active) View.VISIBLE else View.GONE     //活跃时显示
    }


    /**
     * Calculate age<br>
     * 计算年龄, 生日为空时默认 18<br>
     */
    fun calculateAge(user: ContactUser): Int {
        // A whitespace-only birth string also counts as blank, so "  " returns 18 without reaching
        // the parser.
        return if (user.birth.isBlank()) 18 else parseBirthday(user.birth).getAge()
    }

}
