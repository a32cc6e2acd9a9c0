/*
 * Holds a timeline comment's text and an optional reply target, and turns them into display text.
 * getContent and getName both check isReply; when it holds they build text through
 * replaySpannable, which makes the "@nick" part clickable, and otherwise they return plain
 * strings. The Parcel code keeps the same field order in both directions, with an int flag that
 * marks whether a reply follows.
 */
package com.galleza.soulmatch.bean

import android.graphics.Color
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.TrackMethodHook
import com.galleza.windmoon.ellipsizeWith
import com.galleza.windmoon.isFastClick
import com.quavatro.ingkee.base.utils.ProguardKeep

/**
 * The default reply has uid 0 and an empty nick, so a comment built without a reply is not treated
 * as one.
 */
data class TimelineCommentContent(val text: String, val reply: TimelineCommentReply? = TimelineCommentReply()) : ProguardKeep, Parcelable {

    companion object CREATOR : Parcelable.Creator<TimelineCommentContent> {
        override fun createFromParcel(parcel: Parcel): TimelineCommentContent {
            TrackMethodHook.methodEnter(12244)
            // Reads the text, then the flag that writeToParcel wrote; only a non-zero flag means
            // reply fields follow, otherwise reply is null.
            val bean = TimelineCommentContent(parcel.readString()!!,
                    if (parcel.readInt() != 0) TimelineCommentReply.CREATOR.createFromParcel(parcel) else null
            )
            TrackMethodHook.methodExit(12244)
            return bean
        }

        override fun newArray(size: Int): Array<TimelineCommentContent?> {
            TrackMethodHook.methodEnter(12241)
            val bean = arrayOfNulls<TimelineCommentContent>(size)
            TrackMethodHook.methodExit(12241)
            return bean
        }
    }

    init {
        TrackMethodHook.methodEnter(12052)
        TrackMethodHook.methodExit(12052)
    }

    private fun isReply(): Boolean {
        TrackMethodHook.methodEnter(12040)
        // True only for a positive uid and a non-blank nick: a null reply gives uid 0 and so
        // false, and uid 5 with nick " " also gives false.
        val bean = (reply?.uid ?: 0) > 0 && reply?.nick?.isNullOrBlank() != true
        TrackMethodHook.methodExit(12040)
        return bean
    }

    fun getContentLimit(): String {
        TrackMethodHook.methodEnter(12041)
        val contentLimit = text.ellipsizeWith(50)
        TrackMethodHook.methodExit(12041)
        return contentLimit
    }

    fun getContent(activity: BaseActivity? = null): CharSequence {
        TrackMethodHook.methodEnter(12042)
        val contentWithReply = if (isReply()) {
            // The three pieces are 回复, then @ with the nick passed through ellipsizeWith(8), then
            // a full-width colon before the text; only the middle piece is clickable.
            replaySpannable("回复", "@${reply?.nick.orEmpty().ellipsizeWith(8)}", "：$text", activity)
        } else {
            text
        }
        TrackMethodHook.methodExit(12042)
        return contentWithReply
    }

    fun getName(pref: String, activity: BaseActivity? = null): CharSequence {
        TrackMethodHook.methodEnter(12046)
        val spannable = if (isReply()) {
            // Unlike getContent, the name pref comes before 回复 and nothing follows the clickable
            // nick.
            replaySpannable(pref.ellipsizeWith(8) + "回复", "@${reply?.nick.orEmpty().ellipsizeWith(8)}", "", activity)
        } else {
            pref.ellipsizeWith(8)
        }
        TrackMethodHook.methodExit(12046)
        return spannable
    }

    private fun replaySpannable(pref: String, text: String, surf: String, activity: BaseActivity? = null): CharSequence {
        TrackMethodHook.methodEnter(12048)
        val contentBuilder = SpannableStringBuilder()
        contentBuilder.append(pref)
        val span = object: ClickableSpan() {
            override fun onClick(widget: View) {
                TrackMethodHook.methodEnter(12361)
                // Clicks flagged by isFastClick are dropped, and with no activity (the default)
                // the span only styles the text.
                if (!widget.isFastClick()) {
                    // 跳转到被回复用户的主页
                    if (activity != null) {
                        UserInfoActivity.Builder(activity, reply?.uid ?: 0).start()
                    }
                }
                TrackMethodHook.methodExit(12361)
            }

            override fun updateDrawState(ds: TextPaint) {
                TrackMethodHook.methodEnter(12363)
                // Not calling super keeps ClickableSpan's default underline off.
                ds.color = Color.parseColor("#FFC98DF9")
                ds.isUnderlineText = false
                TrackMethodHook.methodExit(12363)
            }
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE limits the span to the nick, so surf, appended next, is not
        // clickable.
        contentBuilder.append(text, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentBuilder.append(surf)
        TrackMethodHook.methodExit(12048)
        return contentBuilder
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        TrackMethodHook.methodEnter(12061)
        parcel.writeString(text)
        // The 1/0 flag lets createFromParcel tell a null reply from a present one, and the reply
        // fields are written inline after it.
        if (reply != null) {
            parcel.writeInt(1)
            reply.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        TrackMethodHook.methodExit(12061)
    }
}
