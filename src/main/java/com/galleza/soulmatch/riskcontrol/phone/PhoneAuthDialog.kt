/*
 * Runs a bottom-sheet phone check for one risk id. It first asks the server whether a phone is
 * already bound and, if so, locks the number field to a masked copy; the user then requests an SMS
 * code and submits it. Text watchers on the number and code fields switch the send and next
 * buttons on and off, and countDownEnd keeps send off for 60 seconds after a successful send.
 * Sending stores the returned requestId, which verifying later posts with an MD5 secret and an
 * RSA-encrypted number, both built from "86" plus the bound or typed number. Dismissing the dialog
 * finishes the host activity.
 */
package com.galleza.soulmatch.riskcontrol.phone

import android.app.Dialog
import android.content.DialogInterface
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.galleza.common.ui.dialog.IkLoadingDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.riskcontrol.http.ApiCertApiPhoneCodeParams
import com.galleza.soulmatch.riskcontrol.http.ApiCertApiPhoneNoticeParams
import com.galleza.soulmatch.riskcontrol.http.CertApiPhoneBindBean
import com.galleza.soulmatch.riskcontrol.http.CertApiPhoneCodeBean
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.FinishListener
import com.galleza.windmoon.MD5UtilsCompat
import com.galleza.windmoon.RiskCertApi
import com.galleza.windmoon.RsaUtils
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.postToast
import com.galleza.windmoon.requestAndHandle
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.base.utils.digest.Hex
import com.quavatro.ingkee.common.widget.InkeEditText
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds all flow state in its own fields; the nested click listeners keep a reference back to it
 * and call its private methods.
 */
class PhoneAuthDialog(activity: FragmentActivity,
                      val riskId: String) : BottomBaseDialog(activity) {

    /**
     * Set from the send-code response, or empty if the response has no data, and passed to the
     * verify request; it stays empty if no code was sent in this dialog.
     */
    var requestId = ""

    /**
     * Non-blank only when the bind check found a bound number; the encrypt, hash and secret
     * helpers then use it instead of the field, which holds only the masked copy.
     */
    var phone = ""

    /**
     * True only during the programmatic performClick in sendPhoneCode, so SendCodeClickListener
     * can tell that click apart from a user tap.
     */
    private var startingCountDown = false

    /** When the running countdown ends (elapsed realtime); the send button stays off until then. */
    private var countDownEnd = 0L

    override fun buildContentLayout(layout: FrameLayout) {
        View.inflate(context, R.layout.dialog_phone_auth, layout)
        bindViews()
        // The loading dialog is built here and dismissed once the bind check finishes, whatever
        // its result.
        val loading = IkLoadingDialog.Builder(hostContext()).create()
        requestAndHandle<RiskCertApi, CertApiPhoneBindBean>(RiskCertApi::class.java, onRequest = {
            checkPhoneBind(riskId)
        }, handle = { result ->
            val bean = result.data
            if (bean != null && bean.bind) {
                val editPhoneNum = layout.findViewById<InkeEditText>(R.id.edit_phone_login_phone_num)
                // Drops the first two characters of the server number, and the helpers later
                // prepend "86". The number needs at least 9 characters or substring throws.
                // Example: "8613812345678" gives phone "13812345678", and the field shows "138" +
                // "****" + "5678" = "138****5678".
                phone = bean.phone.substring(2, bean.phone.length)
                // show the bound number with its middle digits masked
                editPhoneNum.setText("${bean.phone.substring(2, 5)}****${bean.phone.substring(9, bean.phone.length)}")
                // Setting the text fires the number watcher; the masked text is 11 characters, so
                // send becomes enabled if no countdown is running.
                editPhoneNum.isEnabled = false
            }
        }, finishDialogListener = FinishListener {
            loading.dismiss()
        })
    }

    override fun isFullWidth(): Boolean {
        return true
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Ends the host activity whenever the sheet closes, including after a successful
        // verification.
        activity?.finish()
    }

    override fun getGravity(): Int {
        return 1
    }

    override fun configureDialog(dialog: Dialog) {
    }

    override fun isOutsideClickDismissEnabled(): Boolean {
        return false
    }

    private fun bindViews() {
        with(parent.findViewById<PhoneAuthCountDownTextView>(R.id.check_phone_count_down)) {
            // Send starts off until the number watcher sees 11 characters; the 60 here matches the
            // 60 * 1000L window set in sendPhoneCode.
            setEnable(false)
            setTime(60)
            installAccessibilityClick(this)
            setOnClickListener(SendCodeClickListener(this@PhoneAuthDialog))
        }
        parent.findViewById<InkeEditText>(R.id.edit_phone_login_phone_num)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    // An emptied number field turns off both send and next.
                    if (charSequence == null || charSequence.isEmpty()) {
                        //hint size 13sp
                        parent.findViewById<InkeEditText>(R.id.edit_phone_login_phone_num)
                            .setTextSize(13f)
                        parent.findViewById<PhoneAuthCountDownTextView>(R.id.check_phone_count_down)
                            .setEnable(false)
                        parent.findViewById<Button>(R.id.btnAuthNext).isEnabled = false
                    } else {
                        //text size 16sp
                        parent.findViewById<InkeEditText>(R.id.edit_phone_login_phone_num)
                            .setTextSize(16f)
                        // Sending a code is allowed only at exactly 11 characters, and not while a
                        // countdown runs.
                        val isEnableToPhoneVerify = charSequence.length == 11 &&
                            SystemClock.elapsedRealtime() >= countDownEnd
                        parent.findViewById<PhoneAuthCountDownTextView>(R.id.check_phone_count_down)
                            .setEnable(isEnableToPhoneVerify)
                        // Next is enabled only while the code field also has text.
                        parent.findViewById<Button>(R.id.btnAuthNext).isEnabled =
                            parent.findViewById<InkeEditText>(R.id.edit_phone_login_verify_code).text?.isNotBlank() == true
                    }
                }

                override fun afterTextChanged(editable: Editable) {}
            })
        parent.findViewById<InkeEditText>(R.id.edit_phone_login_verify_code)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (charSequence == null || charSequence.isEmpty()) {
                        //hint size 13sp
                        parent.findViewById<InkeEditText>(R.id.edit_phone_login_verify_code)
                            .setTextSize(13f)
                        // Next needs both fields non-empty, and here the code field is empty.
                        parent.findViewById<Button>(R.id.btnAuthNext).isEnabled = false
                    } else {
                        //text size 16sp
                        parent.findViewById<InkeEditText>(R.id.edit_phone_login_verify_code)
                            .setTextSize(16f)
                        // Unlike the number watcher, this one never touches the send button.
                        parent.findViewById<Button>(R.id.btnAuthNext).isEnabled =
                            parent.findViewById<InkeEditText>(R.id.edit_phone_login_phone_num).text?.isNotBlank() == true

                    }
                }

                override fun afterTextChanged(editable: Editable) {

                }
            })
        with(parent.findViewById<Button>(R.id.btnAuthNext)) {
            installAccessibilityClick(this)
            setOnClickListener(VerifyClickListener(this@PhoneAuthDialog))
        }
    }

    private fun getVerifyCode(): String {
        // Trimmed before it goes into the secret and the request.
        return parent.findViewById<InkeEditText>(R.id.edit_phone_login_verify_code).text.toString().trim()
    }

    private fun rsaEncryptedPhone(): String {
        // When a bound number was found the field holds only the masked copy, so the stored phone
        // is used instead.
        val number = if (phone.isBlank()) {
            parent.findViewById<InkeEditText>(R.id.edit_phone_login_phone_num).text.toString().trim()
        } else {
            phone
        }

        // Any failure, including a missing key asset that makes the !! throw, yields an empty
        // string, and that empty string is still sent as the encrypted phone.
        return try {
            val assetsPublicKey = context?.resources?.assets?.open("rsa_public_key.pem")!!
            val publicKey = RsaUtils.loadPublicKey(assetsPublicKey)
            // Encrypts "86" + number as UTF-8 bytes with the public key from assets, then
            // hex-encodes the result; for example, number "13812345678" encrypts "8613812345678".
            val encryptByte = RsaUtils.encrypt("86$number".toByteArray(Charset.forName("UTF-8")), publicKey)
            Hex.encodeHexString(encryptByte)
        } catch (e: Exception) {
            ""
        }
    }

    private fun md5Phone(): String {
        val phoneMd5 = StringBuilder().also { phoneSB ->
            phoneSB.append("86")
            val number = if (phone.isBlank()) {
                parent.findViewById<InkeEditText>(R.id.edit_phone_login_phone_num).text.toString().trim()
            } else {
                phone
            }
            phoneSB.append(number)
        }.toString()
        // MD5 of the same "86"-prefixed string that rsaEncryptedPhone encrypts.
        return MD5UtilsCompat.encode(phoneMd5.toByteArray(Charset.forName("UTF-8")))
    }

    private fun sendPhoneCode() {
        // On success it raises startingCountDown around performClick, so the click reaches the
        // countdown view without SendCodeClickListener sending again. It then sets countDownEnd 60
        // seconds ahead so the number watcher keeps send off, stores requestId and moves focus to
        // the code field. On error it shows the server message or a default, resets the countdown
        // and turns send back on.
        requestAndHandle<RiskCertApi, CertApiPhoneCodeBean>(RiskCertApi::class.java, onRequest = {
            val phone = md5Phone()
            val encryptedPhone = rsaEncryptedPhone()
            fetchPhoneCode(ApiCertApiPhoneCodeParams(riskId, "cn", phone, encryptedPhone))
        }, handle = {
            startingCountDown = true
            parent.findViewById<PhoneAuthCountDownTextView>(R.id.check_phone_count_down)
                .performClick()
            startingCountDown = false
            countDownEnd = SystemClock.elapsedRealtime() + 60 * 1000L
            requestId = it.data?.requestId ?: ""
            parent.findViewById<InkeEditText>(R.id.edit_phone_login_verify_code).requestFocus()
        }, error = {
            "${it.errorMsg ?: "发送验证码失败"}".postToast()
            parent.findViewById<PhoneAuthCountDownTextView>(R.id.check_phone_count_down)
                .resetCountDown()
            parent.findViewById<PhoneAuthCountDownTextView>(R.id.check_phone_count_down)
                .setEnable(true)
        })
    }

    private fun verifyPhoneCode() {
        // The secret is MD5 of "86" + number + "#" + code; for example, number "13812345678" and
        // code "123456" hash "8613812345678#123456".
        val getNoticeSecret = {
            val fullPhone = StringBuilder().also { phoneSB ->
                phoneSB.append("86")
                val number = if (phone.isBlank()) {
                    parent.findViewById<InkeEditText>(R.id.edit_phone_login_phone_num).text.toString().trim()
                } else {
                    phone
                }
                phoneSB.append(number)
            }.toString()
            MD5UtilsCompat.encode("$fullPhone#${getVerifyCode()}".toByteArray(Charset.forName("UTF-8")))
        }
        // Sends whatever requestId the last successful send stored. On success the dialog is
        // dismissed without a state check and the activity finished; on error the server message,
        // or a default when it is blank, is shown and the dialog stays open.
        requestAndHandle(RiskCertApi::class.java, onRequest = {
            postPhoneNotice(ApiCertApiPhoneNoticeParams(requestId = requestId,
                riskId = riskId,
                secret = getNoticeSecret(),
                phone = rsaEncryptedPhone(),
                code = getVerifyCode()))
        }, handle = {
            "验证成功".postToast()
            this@PhoneAuthDialog.dismissAllowingStateLoss()
            activity?.finish()
        }, error = {
            val error = it.errorMsg ?: ""
            (if (error.isBlank()) "验证失败" else error).postToast()
        })
    }

    private class SendCodeClickListener(val dialog: PhoneAuthDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            // The click that starts the countdown does not send another code.
            if (dialog.startingCountDown) {
                return
            }
            // The startingCountDown test comes first, so shouldThrottle is never called for the
            // programmatic click.
            if (v.shouldThrottle()) {
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                // Send is turned off before the request; only the error path or the number watcher
                // turns it back on.
                dialog.parent.findViewById<PhoneAuthCountDownTextView>(R.id.check_phone_count_down).setEnable(false)
                dialog.sendPhoneCode()

            }.attachNodeHost(v)
        }
    }

    private class VerifyClickListener(val dialog: PhoneAuthDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            if (v.shouldThrottle()) {
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                // Verifying reads no countdown state; it relies on next having been enabled by the
                // watchers once both fields hold text.
                dialog.verifyPhoneCode()
            }.attachNodeHost(v)
        }
    }
}
