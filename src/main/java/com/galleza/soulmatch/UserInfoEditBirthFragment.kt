/*
 * Lets the user change their birth date on a date wheel and sends the chosen date to the profile
 * update endpoint under the key passed in the arguments. When the view is created, the fragment
 * reads the key and fetches the info status, which sets the wheel's latest selectable date and its
 * start date. Picking a date updates the zodiac text and stores a formatted date in birth. The
 * title bar's right action saves and its left action navigates up. Saving ends in a loading dialog
 * dismissal, and a successful save also refreshes the shared activity view model.
 */
package com.galleza.soulmatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.viewmodel.UserInfoEditViewModel
import com.galleza.windmoon.BirthdayUtils
import com.galleza.windmoon.StatusBar
import com.galleza.windmoon.formatDate
import com.galleza.windmoon.LogUtil
import com.galleza.windmoon.ToastUtil
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.findNavController
import com.galleza.windmoon.getGson
import com.galleza.windmoon.toModel
import com.galleza.windmoon.requestApi
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.common.widget.datepicker.date.DatePicker
import com.quavatro.ingkee.mechanism.config.InkeConfig
import java.util.Calendar

class UserInfoEditBirthFragment : BaseFragment() {

    /*** viewModels */
    private val viewModel: UserInfoEditViewModel by activityViewModels {
        // The factory only throws, so the hosting activity must already have created this view
        // model before the fragment reads it, or the first access fails.
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                error("parentViewModel does not init")
            }

        }
    }
    private lateinit var key: String
    /**
     * Stays null until the user picks a date on the wheel, so saving without a pick falls back to
     * the stored birth date.
     */
    private var birth: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_info_edit_birth, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { StatusBar.with(it).apply {
            darkFont(true)
            commit()
        } }

        // A missing argument leaves the key empty, and the update map is then sent under an empty
        // key.
        key = arguments?.getString("key") ?: ""
        initInfo()
        initWidget()
    }

    private fun initInfo() {
        requestApi(UserApi::class.java, {
            getInfoStatus()
        }, { result ->
            val data = result.data
            // The adult birth date from the status response becomes the wheel's latest selectable
            // date.
            val time = BirthdayUtils.parseBirthday(data?.adultBirth)
            setPickerDate(time)
        }, { result ->
            val time = Calendar.getInstance().apply {
                set(Calendar.YEAR, get(Calendar.YEAR) - 18)
            }
            // On failure, the limit is today's month and day eighteen years back.
            setPickerDate(time)
        })


    }

    private fun setPickerDate(calendar: Calendar) {
        requireView().findViewById<DatePicker>(R.id.birthdayDateWheel).apply {
            // The limit date is applied first, then the start date is chosen: the stored birth
            // date if there is one, otherwise the limit itself.
            setMaxDate(calendar.timeInMillis)
            val birthday: String? = viewModel.userInfo.value?.birth
            if (birthday.isNullOrBlank()) {
                // Calendar months are zero-based while the wheel uses one-based months, so March
                // (MONTH 2) is passed as 3.
                setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            } else {
                val time = BirthdayUtils.parseBirthday(birthday)
                setDate(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH))
            }
        }

    }

    private fun initWidget() {
        requireView().findViewById<UserSettingBar>(R.id.titleBar).apply {
            setStatusHeight()
            setRightClick {
                saveInfo()
            }
            setLeftClick {
                findNavController().navigateUp()
            }
        }
        requireView().findViewById<DatePicker>(R.id.birthdayDateWheel).apply {
            setOnDateSelectedListener(object : DatePicker.OnDateSelectedListener {
                override fun onDateSelected(year: Int, month: Int, dayOfMonth: Int) {
                    // Only year, month and day are set, so the current time of day carries into
                    // timeInMillis. A selected month of 3 becomes MONTH 2.
                    val calendar = Calendar.getInstance().apply {
                        set(Calendar.YEAR, year)
                        set(Calendar.MONTH, month - 1)
                        set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    }

                    // The view may already be gone when the callback fires, so the zodiac update
                    // is skipped in that case.
                    this@UserInfoEditBirthFragment.view?.findViewById<TextView>(R.id.constellation)?.apply {
                        text = BirthdayUtils.getZodiac(calendar)
                    }
                    birth = calendar.timeInMillis.formatDate()
                }

            })
        }
    }



    /**
     * Starts the profile update, and the loading dialog is dismissed in onComplete whether the
     * request succeeds or fails.
     */
    private fun saveInfo() {
        val dialog = IkLoadingDialog.Builder(requireContext()).create()
        requestApi(UserApi::class.java, {
            // If no date was picked, birth is still null and the saved birth date is sent under
            // the key, or an empty string when there is none.
            updateProfile(mapOf(key to (birth ?: viewModel.userInfo.value?.birth ?: "")))
        }, { result ->
            findNavController().navigateUp()
            result.data?.let {
                val userModel: UserModel? =
                    try {
                        getGson().fromJson(it, UserModel::class.java)
                    } catch (e: Exception) {
                        if (InkeConfig.isDebugPkg)
                            LogUtil.errorLine(e.toString())
                        null
                    }
                // The parsed model gets the current user's uid and the raw response text, and only
                // a non-null result triggers the refresh below.
                val data = userModel?.toModel()?.apply {
                    uid = UserManager.ins().uid
                    rawString = result.data
                }
                data?.apply {
                    viewModel.glue.refresh()
                }
            }

        }, {
            // A blank or missing server message is replaced by the generic network tip.
            it.errorMsg.let { errorMsg ->
                ToastUtil.postToast(if (errorMsg.isNullOrBlank()) resources.getString(R.string.net_tips) else errorMsg)
            }
        }, onComplete = {
            dialog.dismiss()
        }, isSuccess = checkBlock@ {
            // Success here means an error code of exactly 0, and any other code goes to the
            // failure callback.
            return@checkBlock it.errorCode == 0
        }
        )
    }

}
