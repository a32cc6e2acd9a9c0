/*
 * Edits one text field of the user's profile. The "key" argument names the field, and the other
 * arguments set the title, the maximum length and the line count. onCreateView must run first,
 * because it binds textEditText. onViewCreated then loads the current value from the shared view
 * model's raw JSON and wires the title bar, the clear button and the editor. The right title-bar
 * action saves through UserApi, fetching a token first for "nick". On success it navigates back
 * and refreshes the view model's glue. TextChangeWatcher keeps the counter current and, for
 * "nick", rewrites the text through filterNick.
 */
package com.galleza.soulmatch

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.viewmodel.UserInfoEditViewModel
import com.galleza.windmoon.CompleteCallback
import com.galleza.windmoon.SystemBarStyle
import com.galleza.windmoon.Trace
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.MainThread
import com.galleza.windmoon.TokenPool
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.errorLine
import com.galleza.windmoon.filterNick
import com.galleza.windmoon.dpToPx
import com.galleza.windmoon.findNavController
import com.galleza.windmoon.gson
import com.galleza.windmoon.hideKeyboard
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.postToast
import com.galleza.windmoon.requestApi
import com.galleza.windmoon.shouldThrottle
import com.galleza.windmoon.showKeyboard
import com.galleza.windmoon.toEntity
import com.google.gson.internal.LinkedTreeMap
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.mechanism.config.InkeConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UserInfoEditTextFragment : BaseFragment() {

    // The view model is shared with the hosting activity, which has to create it first.
    val viewModel: UserInfoEditViewModel by activityViewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                Trace.enter(22983)
                val e = IllegalStateException("parentViewModel does not init")
                Trace.exit(22983)
                throw e
            }
        }
    }
    /**
     * Profile field name. It is used to read the current value from the JSON and as the update
     * map's key, and it is empty when the argument is absent.
     */
    private lateinit var key: String
    /**
     * Bound in onCreateView; every other method here reads it, so none may run before the view
     * exists.
     */
    private lateinit var textEditText: AppCompatEditText

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Trace.enter(4838)
        super.onViewCreated(view, savedInstanceState)
        activity?.let {
            SystemBarStyle.with(it).apply {
                statusBarDarkFont(true)
                init()
            }
        }

        // showCurrentValue runs before initWidget adds the watcher and LengthFilter. So the
        // initial value is neither nick-filtered nor truncated, and the counter is set by hand.
        key = arguments?.getString("key") ?: ""
        showCurrentValue()
        initWidget()
        Trace.exit(4838)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Trace.enter(4836)
        val view = inflater.inflate(R.layout.fragment_user_info_edit_text, container, false)
        textEditText = view.findViewById(R.id.textEditText)
        Trace.exit(4836)
        return view
    }

    private fun initWidget() {
        Trace.enter(4843)
        requireView().findViewById<UserSettingBar>(R.id.titleBar).also { titleBar ->
            titleBar.setRightClick {
                Trace.enter(2833)
                textEditText.hideKeyboard(context)
                // Only "nick" fetches a token first; the save, and its loading dialog, start only
                // after the token arrives (an empty token when none could be had).
                if (key == "nick") {
                    // The token arrives on the pool's thread; the save (and its dialog) runs on the main thread.
                    TokenPool.getToken { ydToken -> MainThread.post { saveInfo(ydToken) } }
                } else
                    saveInfo()
                Trace.exit(2833)
            }

            titleBar.setLeftClick {
                Trace.enter(23416)
                textEditText.hideKeyboard(context)
                findNavController().navigateUp()
                Trace.exit(23416)
            }
            titleBar.setStatusHeight()
            titleBar.setTitle("修改${getTitle()}")
        }
        requireView().findViewById<ImageView>(R.id.textDelete).apply {
            installAccessibilityClick()
            setOnClickListener {
                Trace.enter(12831)
                // Repeated taps that shouldThrottle rejects are dropped before any clearing is
                // launched.
                if (it.shouldThrottle()) {
                    Trace.exit(12831)
                    return@setOnClickListener
                }
                GlobalScope.launch(Dispatchers.Main) {
                    // Clearing fires TextChangeWatcher, which resets the counter to 0/max.
                    textEditText.setText(null)
                }.attachNodeHost(it)
                Trace.exit(12831)
            }
        }
        textEditText.also { editText ->
            editText.layoutParams?.also {
                // Each line gets 45dp of height, so 3 lines give 135dp converted to pixels. Null
                // layoutParams leave the height unchanged.
                it.height = 45.dpToPx() * getLines()
            }

            editText.addTextChangedListener(TextChangeWatcher())
            // Caps typed and pasted input at getMaxLength characters.
            editText.filters = arrayOf(InputFilter.LengthFilter(getMaxLength()))
            editText.minLines = getLines()

            editText.requestFocus()
            editText.showKeyboard(context)
        }
        Trace.exit(4843)
    }

    @SuppressLint("SetTextI18n")
    private fun showCurrentValue() {
        Trace.enter(4849)
        // With no user info, the empty string is parsed, and Gson returns null for it. The editor
        // then starts empty.
        val fullJsonString = viewModel.userInfo.value?.rawString ?: ""
        // Unparsable JSON also yields a null map; the exception is logged only in debug packages.
        val map = try {
            gson.fromJson(fullJsonString, LinkedTreeMap::class.java)
        } catch (e: Exception) {
            if (InkeConfig.isDebugPkg)
                e.toString().errorLine()
            null
        }

        textEditText.setText(map?.get(key) as String?)
        requireView().findViewById<TextView>(R.id.textCount).also {
            // The counter reads length/max, for example "5/16" for a five-character value with no
            // maxLength argument.
            it.text = "${textEditText.text?.length ?: 0}/${getMaxLength()}"
        }
        textEditText.requestFocus()
        Trace.exit(4849)
    }

    private fun saveInfo(ydToken: String = "") {
        Trace.enter(4851)
        val newInfo = textEditText.text.toString()
        // Whitespace-only input is rejected with a toast before any dialog or request, so nothing
        // needs dismissing.
        if (newInfo.isBlank()) {
            "${getTitle()}不能为空".postToast()
            Trace.exit(4851)
            return
        }
        // This dialog is closed only by the CompleteCallback passed below.
        val loading = IkLoadingDialog.Builder(requireContext()).show()
        requestApi(
            UserApi::class.java,
            {
                // For key "nick" the body is {"nick": text, "yd_token": token}. For other keys
                // yd_token is the empty default.
                updateProfile(mapOf(key to newInfo, "yd_token" to ydToken))
            },
            {
                // Reached only when errorCode is 0. Navigation happens before the response body is
                // examined.
                findNavController().navigateUp()
                it.data?.let { data ->
                    val model = try {
                        gson.fromJson(data, UserModel::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg)
                            e.toString().errorLine()
                        null
                    }
                    // The refresh runs only when the data parsed into a UserModel and toEntity
                    // returned non-null. Null data or a parse failure skips it.
                    model?.toEntity()?.apply {
                        uid = UserManager.ins().uid
                        rawString = it.data
                    }?.also {
                        viewModel.glue.refresh()
                    }
                }
            },
            {
                // A null or blank server message falls back to the net_tips string.
                val errorMsg = it.errorMsg
                (if (errorMsg.isNullOrBlank()) resources.getString(R.string.net_tips) else errorMsg).postToast()
            },
            CompleteCallback { loading.dismiss() },
            isSuccess = { it.errorCode == 0 }
        )
        Trace.exit(4851)
    }

    /**
     * Reports the counter after every edit. For nicknames it also enforces filterNick on the
     * editor's contents.
     */
    inner class TextChangeWatcher : TextWatcher {
        @SuppressLint("SetTextI18n")
        override fun afterTextChanged(s: Editable?) {
            Trace.enter(24310)
            if ("nick" == key) {
                s?.let {
                    val filterString = filterNick(it.toString())
                    // setText re-enters afterTextChanged. The second pass finds the text already
                    // filtered and stops, which prevents endless recursion.
                    if (filterString != textEditText.text?.toString().orEmpty()) {
                        textEditText.setText(filterString)
                        // Keeps the cursor at the end after the replacement.
                        textEditText.setSelection(filterString.length)
                    }
                    view?.findViewById<TextView>(R.id.textCount)?.also {
                        // Counts the filtered string, which matches the editor after any rewrite.
                        it.text = "${filterString.length}/${getMaxLength()}"
                    }
                }
            } else {
                view?.findViewById<TextView>(R.id.textCount)?.also {
                    // A null Editable counts as 0.
                    it.text = "${s?.length ?: 0}/${getMaxLength()}"
                }
            }
            Trace.exit(24310)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

    }

    private fun getMaxLength(): Int {
        Trace.enter(4855)
        // The default of 16 applies only when arguments is null. A bundle without "maxLength"
        // makes getInt return 0.
        val handleMessage = arguments?.getInt("maxLength") ?: 16
        Trace.exit(4855)
        return handleMessage
    }

    private fun getTitle(): String {
        Trace.enter(4858)
        val string = arguments?.getString("title") ?: ""
        Trace.exit(4858)
        return string
    }

    private fun getLines(): Int {
        Trace.enter(4861)
        // Falls back to one line whether the bundle or the "lines" entry is missing.
        val i = arguments?.getInt("lines", 1) ?: 1
        Trace.exit(4861)
        return i
    }

    override fun onDestroyView() {
        Trace.enter(4876)
        super.onDestroyView()
        Trace.exit(4876)
    }
}
