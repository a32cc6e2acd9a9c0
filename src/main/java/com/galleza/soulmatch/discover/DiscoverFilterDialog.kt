/*
 * Presents a full-height, side-sliding dialog that lets the user pick a gender filter or look up
 * another user by a numeric ID. setupContent inflates the layout, sets the checkboxes from the
 * constructor's gender and wires the listeners; the lazily found views are first touched there,
 * after the inflate. Picking a gender updates the boxes, reports the value through genderCallback
 * and dismisses. A search, started from the button or the keyboard's search action, runs
 * querySimpleUser and then either shows an error line or opens UserInfoActivity. The onChange flag
 * keeps a second search from starting while one is pending.
 */
package com.galleza.soulmatch.discover

import android.app.Dialog
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.soulmatch.view.TimelineTitleBar
import com.galleza.windmoon.ScreenUtils
import com.galleza.windmoon.AppLog as Slog
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.hideKeyboard
import com.galleza.windmoon.markClickable
import com.galleza.windmoon.searchUser as querySimpleUser
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The gender argument is the initial selection, where 0 is female and 1 is male. genderCallback
 * may be null, in which case a choice only updates the boxes and dismisses.
 */
class DiscoverFilterDialog(act : FragmentActivity, private val gender: Int, private val genderCallback: ((Int) -> Unit)?) :
    BottomBaseDialog(act), TextWatcher, TextView.OnEditorActionListener{

    private val titleBar: TimelineTitleBar by lazy { contentRoot.findViewById<TimelineTitleBar>(R.id.titleBar) }

    private val femaleCheckBox: CheckBox by lazy { contentRoot.findViewById<CheckBox>(R.id.checkFemale) }

    private val maleCheckBox: CheckBox by lazy { contentRoot.findViewById<CheckBox>(R.id.checkMale) }

    private val searchUidInput: EditText by lazy { contentRoot.findViewById<EditText>(R.id.searchUid) }

    private val searchButton: TextView by lazy { contentRoot.findViewById<TextView>(R.id.searchButton) }

    private val searchError: TextView by lazy { contentRoot.findViewById<TextView>(R.id.searchError) }

    /**
     * True from the moment a search is issued until its result arrives. While it is set,
     * searchUser ignores new requests, so rapid taps cannot issue overlapping queries.
     */
    private var onChange = false

    /**
     * Maps 0 to female and 1 to male, keeping the two boxes mutually exclusive. Any other value
     * leaves both boxes as they were.
     */
    private fun updateGenderBoxes(gender: Int) {
        when (gender) {
            0 -> {
                femaleCheckBox.isChecked = true
                maleCheckBox.isChecked = false
            }
            1 -> {
                femaleCheckBox.isChecked = false
                maleCheckBox.isChecked = true
            }
        }
    }

    private fun searchUser(searchUid: String) {
        // Repeats the button's checks: the input must be a non-blank string of only digits, so
        // "12a" or "   " never reaches the query.
        if (!onChange && searchUid.isNotBlank() && TextUtils.isDigitsOnly(searchUid)) {
            onChange = true
            // The result is observed with viewLifecycleOwner, so it is delivered only while the
            // dialog's view is alive. The flag is cleared in this callback before the result is
            // handled.
            querySimpleUser(searchUid).observe(viewLifecycleOwner) { searchUserResult ->
                onChange = false
                Slog.debug("searchUserResult():$searchUserResult".formatLogMessage())
                // A null result means no user matched. Otherwise the error line is emptied and the
                // user's profile opens on the host activity.
                if (searchUserResult == null) {
                    showSearchError("搜索用户不存在")
                }else {
                    showSearchError("")
                    UserInfoActivity.Builder(hostActivity, searchUserResult.id).start()
                }
            }
        }
    }

    private fun showSearchError(content: String) {
        searchError.text = content
        searchError.visibility = View.VISIBLE
    }

    /**
     * Taps outside the content do not dismiss the dialog; a tap on the container only hides the
     * keyboard.
     */
    override fun isOutsideClickDismissEnabled() = false

    override fun configureDialog(dialog: Dialog) {
        dialog.window?.also{
            it.decorView.setPadding(0, 0, 0, 0)
            it.setDimAmount(0f)
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // For example, on a 1080 by 2340 screen the window becomes 1080 wide and 2340 high. It
            // keeps that size if the device reports 2340 by 1080 in landscape.
            val lp = it.attributes
            lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            val sw = ScreenUtils.getScreenWidth(it.context)
            val sh = ScreenUtils.getRealScreenHeight(it.context)
            // Width takes the shorter screen side, height the longer one
            lp.width = if (sw < sh) sw else sh
            lp.height = if (sw < sh) sh else sw
            it.attributes = lp
        }
    }

    override fun runEnterAnimation(): Animation = AnimationUtils.loadAnimation(hostActivity, R.anim.slide_right_in)

    override fun getExitAnimation(): Animation = AnimationUtils.loadAnimation(hostActivity, R.anim.slide_right_out)

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        Slog.debug("SearchUserDialog.OnEditorAction():$actionId, $event")
        // Every editor action is consumed by returning true. Only the search action triggers a
        // click, which passes through the same throttle and validation as a tap.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchButton.performClick()
        }
        return true
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Dims the button to half opacity while the field is empty. This is only visual: taps are
     * still handled and are filtered by the click listener's validation.
     */
    override fun afterTextChanged(s: Editable?) {
        val input = s?.toString() ?: ""
        searchButton.alpha = if(input.isEmpty()) {
            0.5f
        } else {
            1f
        }
    }

    override fun setupContent(dialogContainer: FrameLayout) {
        val contentView = View.inflate(dialogContainer.context, R.layout.dialog_discover_filter, dialogContainer)
        // Gives the spacer the status bar's height so the title bar sits below the bar in this
        // full-height window.
        contentView.findViewById<Space>(R.id.statusBarSpace).layoutParams =
            ConstraintLayout.LayoutParams(ConstraintSet.MATCH_CONSTRAINT, requireContext().getStatusBarHeight())
        titleBar.setLeftClick {
            dismissIfCancelable()
        }

        dialogContainer.markClickable()
        dialogContainer.setOnClickListener(RootClickListener(this@DiscoverFilterDialog))

        // The initial state is applied before the click listeners are attached, so this setup
        // never invokes genderCallback.
        updateGenderBoxes(gender)
        femaleCheckBox.markClickable()
        femaleCheckBox.setOnClickListener(FemaleCheckClickListener(this@DiscoverFilterDialog))
        maleCheckBox.markClickable()
        maleCheckBox.setOnClickListener(MaleCheckClickListener(this@DiscoverFilterDialog))

        // Labels the keyboard's action key for search and routes that key to onEditorAction.
        searchUidInput.setImeActionLabel("搜索", EditorInfo.IME_ACTION_SEARCH)
        searchUidInput.setOnEditorActionListener(this)
        searchUidInput.addTextChangedListener(this)

        // Starts dimmed because the field starts empty; afterTextChanged keeps the opacity in step
        // from then on.
        searchButton.alpha = 0.5f
        searchButton.markClickable()
        searchButton.setOnClickListener(SearchButtonClickListener(this@DiscoverFilterDialog))
    }

    private class RootClickListener(private val dialog: DiscoverFilterDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            // Each listener first drops clicks that shouldThrottle rejects. It then runs its work
            // in a coroutine on the main dispatcher and passes the job to attachNodeHost with the
            // clicked view.
            if (v.shouldThrottle()) { return }
            GlobalScope.launch(Dispatchers.Main) {
                dialog.searchUidInput.hideKeyboard()
            }.attachNodeHost(v)
        }
    }

    private class FemaleCheckClickListener(private val dialog: DiscoverFilterDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            if (v.shouldThrottle()) { return }
            GlobalScope.launch(Dispatchers.Main) {
                // The boxes show the new choice before the callback runs and the dialog closes.
                dialog.updateGenderBoxes(0)
                dialog.genderCallback?.invoke(0)
                dialog.dismissIfCancelable()
            }.attachNodeHost(v)
        }
    }

    private class MaleCheckClickListener(private val dialog: DiscoverFilterDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            if (v.shouldThrottle()) { return }
            GlobalScope.launch(Dispatchers.Main) {
                dialog.updateGenderBoxes(1)
                dialog.genderCallback?.invoke(1)
                dialog.dismissIfCancelable()
            }.attachNodeHost(v)
        }
    }


    private class SearchButtonClickListener(private val dialog: DiscoverFilterDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            if (v.shouldThrottle()) { return }
            GlobalScope.launch(Dispatchers.Main) {
                val input = dialog.searchUidInput.text.toString()
                // Input that fails this check is ignored silently: no error text appears and the
                // keyboard stays open.
                if (input.isNotBlank() && TextUtils.isDigitsOnly(input)) {
                    dialog.searchUidInput.hideKeyboard()
                    dialog.searchUser(input)
                }
            }.attachNodeHost(v)
        }
    }
}
