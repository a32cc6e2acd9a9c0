/*
 * Wires the family group chat screen's controls to FamilyGroupChatActivity. The detail and album
 * listeners ignore throttled taps and do their work in a Main-dispatcher coroutine, and each first
 * calls enterGroupView. The text watcher enables the submit button only while the text is
 * non-blank, caps the text at 140 characters and passes short trimmed text to the emotion matcher
 * for suggestions. Typing a single "@" opens a member picker, and the picked member is handed to
 * atAction.
 */
package com.galleza.soulmatch

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout

import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.family.details.FamilyDetailActivity
import com.galleza.soulmatch.view.FamilyGroupChatMemberListDialog
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LogLevelManager
import com.galleza.windmoon.PhotoSelector
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.observeLoading
import com.galleza.windmoon.postToast
import com.galleza.windmoon.uiScope
import com.quavatro.ingkee.photoselector.album.PhotoInfo

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 延迟100ms后展开表情面板，并将表情按钮置为选中
 */
internal suspend fun FamilyGroupChatActivity.showEmojiPanel() {
    LogLevelManager.list(19396)
    delay(100)
    findViewById<KPSwitchPanelRelativeLayout>(R.id.groupChatSoftInputLayout)?.visibility =
        View.VISIBLE
    findViewById<ImageView>(R.id.groupChatEmoji)?.isSelected = true
    LogLevelManager.add(19396)
}

/**
 * Opens the family's member details, showing a loading dialog while that load is in progress.
 */
class FamilyDetailClickListener(private val activity: FamilyGroupChatActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        LogLevelManager.list(8383)
        // A throttled tap returns before any coroutine is launched, so rapid repeat taps start no
        // extra loads.
        if (ClickThrottle.shouldThrottle(v)) {
            LogLevelManager.add(8383)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            LogLevelManager.list(17201)
            activity.enterGroupView()
            val loadingDialog = IkLoadingDialog.Builder(activity).create()
            // The one dialog created above is shown whenever the observed loading flag is true and
            // dismissed when it turns false.
            FamilyDetailActivity.observeFamilyMember(activity, activity.familyChatViewModel.familyId)
                .observeLoading { loading -> if (loading) loadingDialog.show() else loadingDialog.dismiss() }
            LogLevelManager.add(17201)
        }.attachNodeHost(v)
        LogLevelManager.add(8383)
    }
}

/**
 * Opens the photo selector and submits the chosen images to the chat.
 */
class AlbumClickListener(private val activity: FamilyGroupChatActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        LogLevelManager.list(12486)
        if (ClickThrottle.shouldThrottle(v)) {
            LogLevelManager.add(12486)
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            LogLevelManager.list(19756)
            AppLog.log("onAlbumClick(): $v".formatLogMessage())
            activity.enterGroupView()
            PhotoSelector.selectPhotos(activity, false, 1.0f, 4) {
                LogLevelManager.list(22887)
                // A null or empty selection sends nothing; otherwise each PhotoInfo's path is
                // passed, in the returned order, in one onImageSubmit call.
                if (it?.isNotEmpty() == true) {
                    activity.onImageSubmit(it.map { photo: PhotoInfo -> photo.path })
                }
                LogLevelManager.add(22887)
            }
            LogLevelManager.add(19756)
        }.attachNodeHost(v)
        LogLevelManager.add(12486)
    }
}

/** Sends the typed text; the button is enabled only while there is text to send. */
class GroupChatSubmitClickListener(private val activity: FamilyGroupChatActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        if (ClickThrottle.shouldThrottle(v)) return
        activity.sendTextMessage()
    }
}

/**
 * Keeps the submit button state, the 140-character limit, emotion suggestions and "@" mentions in
 * step with the chat input.
 */
class GroupChatTextWatcher internal constructor(private val activity: FamilyGroupChatActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence? , start: Int , count: Int , after: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        LogLevelManager.list(18627)
        // Null or whitespace-only text leaves nothing to send, so submit is disabled.
        if (s == null) {
            activity.findViewById<TextView>(R.id.groupChatSubmit).isEnabled = false
        } else if (s.isBlank()) {
            activity.findViewById<TextView>(R.id.groupChatSubmit).isEnabled = false
        } else {
            activity.findViewById<TextView>(R.id.groupChatSubmit).isEnabled = true
            val length = s.length
            if (length > 140) {
                // The watcher is detached while s.delete runs, because that edit would otherwise
                // call back into afterTextChanged; for 150 characters, delete(140, 150) keeps the
                // first 140.
                activity.findViewById<AppCompatEditText>(R.id.groupChatText).removeTextChangedListener(this)
                "最多输入140个字符".postToast()
                s.delete(140 , length)
                activity.findViewById<AppCompatEditText>(R.id.groupChatText).addTextChangedListener(this)
            }
        }
        // Reads the field again rather than using s, so the suggestion logic sees the text after
        // any truncation.
        val filterText = activity.findViewById<AppCompatEditText>(R.id.groupChatText)!!.text

        // Trimming every char up to ' ' strips spaces and control characters from both ends before
        // the emptiness check.
        val r = filterText.toString().trim { it <= ' ' }
        // With no meaningful text, the suggestion list is emptied and hidden, and the search below
        // is skipped.
        if (TextUtils.isEmpty(r)) {
            activity.emotionAdapter.updateData(ArrayList())
            activity.findViewById<RecyclerView>(R.id.groupChatEmotionList)!!.visibility = View.GONE
            LogLevelManager.add(18627)
            return
        }
        // Only trimmed text of 1 to 5 characters starts a search; longer text leaves the current
        // suggestions unchanged.
        if (activity.emotionMatcher != null && r.length <= 5) {
            activity.emotionMatcher!!.scheduleSearch(r)
        }
        LogLevelManager.add(18627)
    }

    override fun onTextChanged(s: CharSequence? , start: Int , before: Int , count: Int) {
        LogLevelManager.list(18628)
        // Only a one-character insertion is checked, so a paste of several characters that
        // contains "@" opens no picker.
        if (count == 1) {
            // start until start + 1 takes just the character inserted at start.
            val t = s?.substring(start until start + 1)
            when (t) {
                "@" -> {
                    activity.enterGroupView()
                    activity.uiScope.launch(Dispatchers.Main) {
                        LogLevelManager.list(8368)
                        delay(100)
                        // After the 100 ms wait the activity may be closing, so the dialog is
                        // shown only while it is still alive.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            FamilyGroupChatMemberListDialog(
                                activity ,
                                activity.familyChatViewModel.familyId
                            ) {
                                LogLevelManager.list(8317)
                                activity.findViewById<AppCompatEditText>(R.id.groupChatText).text?.apply {
                                    // Removes the character at start, which is the typed "@" if
                                    // the text before it is unchanged, then inserts the chosen
                                    // member through atAction.
                                    if (length > start) {
                                        delete(start , start + 1)
                                        activity.atAction(it)
                                    }
                                }
                                LogLevelManager.add(8317)
                            }.show()
                        }
                        LogLevelManager.add(8368)
                    }
                }
            }
        }

        LogLevelManager.add(18628)
    }
}
