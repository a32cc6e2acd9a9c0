/*
 * Builds one ViewPager page per intimacy level record. instantiateItem inflates the record layout,
 * hides its unlocked, lost and locked sections, then picks one by the record's status and flag. It
 * fills that section's title through one of the three highlight helpers and its feature list
 * through addFeatureLabels. For an unlocked record it also fills chat durations and a gift grid
 * backed by GiftAdapter. The inflated view itself is the page key that destroyItem and
 * isViewFromObject work with.
 */
package com.galleza.windmoon

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.galleza.soulmatch.R
import com.galleza.soulmatch.http.ApiUserIntimacyLevelBean
import com.quavatro.ingkee.base.ui.recycleview.WrapHeightGridLayoutManager
import kotlin.math.min

class IntimacyRecordAdapter(private val list: List<ApiUserIntimacyLevelBean>) :
    PagerAdapter() {

   // adds one label per line of the privilege text
   private fun addFeatureLabels(layout: LinearLayout, privilege: String, withIcons: Boolean = false) {
      // Splitting an empty privilege yields one empty string, so an empty privilege still adds one
      // blank label with the star icon.
      val stringArrayList = ArrayList<String>()
      for (s in privilege.split("\n").toTypedArray()) {
         stringArrayList.add(s)
      }
      for (line in stringArrayList) {
         val label = TextView(layout.context)
         label.setTextColor(Color.parseColor("#F1CB5A"))
         label.setTextSize(12.0f)
         label.compoundDrawablePadding = AppUtils.dpToPx(6)
         label.text = line
         // With withIcons set, a line matching the first literal gets the voice icon and one
         // matching the second gets the video icon; every other line, and every line when
         // withIcons is false, gets the star.
         val drawable: Drawable? = if (withIcons && line.contains("语音")) {
            layout.context.getDrawable(R.mipmap.ic_intimacy_progress_fun_voice)
         } else if (withIcons && line.contains("视频")) {
            layout.context.getDrawable(R.mipmap.ic_intimacy_progress_fun_video)
         } else {
            layout.context.getDrawable(R.mipmap.ic_intimacy_progress_star)
         }
         // setCompoundDrawables draws with the drawable's own bounds, so the 16dp bounds must be
         // set first or the icon would not show; a null drawable leaves the label without an icon.
         drawable?.let {
            it.setBounds(0, 0, AppUtils.dpToPx(16), AppUtils.dpToPx(16))
            label.setCompoundDrawables(it, null, null, null)
         }
         // -2 is WRAP_CONTENT for both width and height; the 7dp top margin spaces consecutive
         // labels.
         val params = LinearLayout.LayoutParams(-2, -2)
         params.topMargin = AppUtils.dpToPx(7)
         layout.addView(label, params)
      }
   }

   // colours the part from the first 「 to the last 」
   private fun highlightQuoted(textView: TextView, text: String) {
      val indexOf = text.indexOf("「")
      // The +1 puts the exclusive end just past 」 so the bracket is coloured, e.g. "ab「cd」" gives
      // 2 and 6, colouring 「cd」; with no 」 the end becomes 0 and the indexOf < lastIndexOf check
      // rejects the span.
      val lastIndexOf = text.lastIndexOf("」") + 1
      val spannableString = SpannableString(text)
      if (indexOf != -1 && lastIndexOf != -1 && indexOf < lastIndexOf) {
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#DB8CFD")),
                indexOf,
                lastIndexOf,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
         textView.text = spannableString
         return
      }
      textView.text = spannableString
   }

   // colours the first occurrence of match inside text
   private fun highlightMatch(textView: TextView, text: String, match: String) {
      val indexOf = text.indexOf(match)
      // End is start plus match length, e.g. match "Lv3" at index 4 gives span 4..7; an absent
      // match leaves start at -1 and an empty match makes start equal end, and the check skips the
      // span in both cases.
      val length = match.length + indexOf
      val spannableString = SpannableString(text)
      if (indexOf != -1 && length != -1 && indexOf < length) {
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#DB8CFD")),
                indexOf,
                length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
          textView.text = spannableString
         return
      }
       textView.text = spannableString
   }

   // colours the part after 差 up to the last ℃
   private fun highlightDifference(textView: TextView, text: String) {
      val indexOf = text.indexOf("差") + 1
      // Start is one past 差, so that character stays uncoloured, and end is one past the last ℃,
      // so ℃ is included: for "x差12℃", 差 at 1 and ℃ at 4 give span 2..5, colouring "12℃"; with no
      // ℃ the end is 0 and no span is set.
      val lastIndexOf = text.lastIndexOf("℃") + 1
      val spannableString = SpannableString(text)
      if (indexOf != -1 && lastIndexOf != -1 && indexOf < lastIndexOf) {
            spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#DB8CFD")),
                indexOf,
                lastIndexOf,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
          textView.text = spannableString
         return
      }
       textView.text = spannableString
   }

   override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
      // instantiateItem always returns the inflated view as the key, so this removes every page it
      // created.
      if (obj is View) {
          container.removeView(obj)
      }
   }

   override fun getCount(): Int {
      return list.size
   }

   override fun instantiateItem(container: ViewGroup, position: Int): Any {
      val view = LayoutInflater.from(container.context)
         .inflate(R.layout.item_im_intimacy_progress_record, container, false)
      val record = list[position]
      val unlockState = view.findViewById<LinearLayout>(R.id.intimacyProgressUnlockState)
      // All three sections start hidden so that exactly one is made visible after the status
      // branch.
      unlockState.visibility = View.GONE
      val lostState: LinearLayout = view.findViewById<LinearLayout>(R.id.intimacyProgressLostState)
       lostState.setVisibility(View.GONE)
      val lockState = view.findViewById<LinearLayout>(R.id.intimacyProgressLockState)
       lockState.setVisibility(View.GONE)
      val shownState: LinearLayout
      // Status 1 and any status other than 2 show the locked section, differing only in how the
      // title is highlighted; status 2 shows the lost section when isMessingData is 1, otherwise
      // the unlocked one.
      when (record.status) {
         1 -> {
            highlightDifference(view.findViewById<TextView>(R.id.lockIntimacyProgressTitle), record.content)
            addFeatureLabels(view.findViewById<LinearLayout>(R.id.lockIntimacyProgressFunction), record.privilege, true)
            shownState = lockState
         }
         2 -> if (record.isMessingData == 1) {
             highlightQuoted(view.findViewById<TextView>(R.id.lostIntimacyProgressTitle), record.content)
             addFeatureLabels(view.findViewById<LinearLayout>(R.id.lostIntimacyProgressFunction), record.privilege)
             shownState = lostState
         } else {
             highlightQuoted(view.findViewById<TextView>(R.id.intimacyProgressTitle), record.content)
             addFeatureLabels(view.findViewById<LinearLayout>(R.id.intimacyProgressFunction), record.privilege)
             // Durations, stage name and gift count are concatenated as received, with no
             // formatting or unit conversion.
             view.findViewById<TextView>(R.id.intimacyProgressVideoTimes)
                 .setText("视频：" + record.videoCallDuration + "分钟")
             view.findViewById<TextView>(R.id.intimacyProgressAudioTimes)
                 .setText("语音：" + record.audioCallDuration + "分钟")
             view.findViewById<TextView>(R.id.intimacyProgressSubTitle)
                 .setText("- 在" + record.name + "阶段我们一共聊了 -")
             view.findViewById<TextView>(R.id.intimacyProgressGiftTitle)
                 .setText("- 解锁礼物" + record.giftList.size + "种 -")

            // The grid is set up only for a non-empty list, keeping the column count at least 1;
            // columns are capped at 6, so 4 gifts make one row of 4 and 9 gifts make 6 columns
            // over two rows.
            if (!record.giftList.isEmpty()) {
               val giftList = view.findViewById<RecyclerView>(R.id.rvIntimacyProgressGift)
               giftList.setAdapter(GiftAdapter(record.giftList))
               giftList.setLayoutManager(
                  WrapHeightGridLayoutManager(
                     container.getContext(),
                      min(6, record.giftList.size)
                  )
               )
            }
             view.findViewById<TextView>(R.id.tvIntimacyProgressEmptyGift)
                 .setVisibility(if (record.giftList.isEmpty()) View.VISIBLE else View.GONE)
             shownState = unlockState
         }
         else -> {
            // Here the title is coloured at the first occurrence of record.value instead of after
            // 差.
            highlightMatch(view.findViewById<TextView>(R.id.lockIntimacyProgressTitle), record.content, record.value)
            addFeatureLabels(view.findViewById<LinearLayout>(R.id.lockIntimacyProgressFunction), record.privilege, true)
             shownState = lockState
         }
      }
       shownState.setVisibility(View.VISIBLE)
      // The page is attached here and returned as its own key, which lets isViewFromObject match
      // it by identity.
      container.addView(view)
      return view
   }

   override fun isViewFromObject(view: View, obj: Any): Boolean {
      return view === obj
   }
}
