/*
 * Renders one match row: two sentences built from the male and female nicknames plus fixed suffix
 * text, and the two portraits. Each nickname is shortened by a weighted length, then wrapped in a
 * colored, underline-free span that opens UserInfoActivity for that user's id. LinkMovementMethod
 * on each TextView makes those spans receive taps.
 */
package com.galleza.soulmatch.link.view

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.link.model.MatchItemBean
import com.galleza.soulmatch.link.model.MatchUserBean
import androidx.core.content.ContextCompat
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class LinkMatchItemView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attr, defStyleAttr) {

    init {
        inflate(context, R.layout.view_match_screen_item, this)

    }

    fun bindItem(item: MatchItemBean) {
        // Index 0 adds the joining word after the male nick; any other index adds the closing
        // phrase after the female nick.
        setUserText(findViewById(R.id.tvMale), item.male, 0)
        setUserText(findViewById(R.id.tvFemale), item.female, 1)
        findViewById<SafetySimpleDraweeView>(R.id.ivMale).setImageURI(item.male.portrait)
        findViewById<SafetySimpleDraweeView>(R.id.ivFeMale).setImageURI(item.female.portrait)
    }

    private fun setUserText(tv: TextView, user: MatchUserBean, i: Int) {
        val sb = SpannableStringBuilder()
        val nickTemp = truncateNick(user.nick)
        sb.append(nickTemp)
        // The span covers the whole shortened nick, including any trailing "...", but not the
        // suffix.
        appendClickableName(sb, user.id, 0, nickTemp.length, ContextCompat.getColor(context, R.color.soul_match_main))
        sb.append(if (i == 0) "和" else "开聊了")
        tv.text = sb
        // Without a movement method, ClickableSpan taps are not dispatched.
        tv.movementMethod = LinkMovementMethod()
    }

    // Characters outside Latin-1 count double; long nicks keep their first five characters.
    private fun truncateNick(nick: String?): String {
        var nickTemp = nick
        var len = 0
        // A null nick throws here.
        nick!!.toCharArray().forEach {
            var c = it
            len += if (c.isLatin1()) {
                1
            } else {
                2
            }
        }
        // Truncation starts at a weighted length of 12: eleven Latin characters (11/2 = 5) stay
        // whole, while six CJK characters (12/2 = 6) become the first five plus "...". substring
        // counts plain chars, not weights.
        if (len / 2 > 5) {
            nickTemp = "${nick.substring(0, 5)}..."
        }
        return nickTemp!!
    }


    private fun appendClickableName(
        sb: SpannableStringBuilder,
        uid: Int,
        start: Int,
        end: Int,
        color: Int
    ) {
        val span = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Overrides the default link color with the supplied one.
                ds.color = color
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                UserInfoActivity.Builder(context, uid).start()
            }
        }
        // EXCLUSIVE_EXCLUSIVE keeps the suffix appended afterward out of the clickable range.
        sb.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * True for code points 0 through 255.
     */
    private fun Char.isLatin1() = this.code < 256

}
