/*
 * Declares the UI callbacks an implementation supplies to show account problems to the user (error
 * codes, plain dialogs, risk verification, account cooling and phone binding prompts), each given
 * a Context to show them in.
 */
package com.galleza.windmoon

import android.content.Context
import com.quavatro.ingkee.entity.account.AccountCoolingModel
import com.quavatro.ingkee.entity.account.RiskVerifyModel

interface AccountRiskHandler {
    fun showError(context: Context, code: Int, msg: String)
    fun showDialog(context: Context, title: String, content: String, notDismiss: Boolean)
    fun showRiskVerify(context: Context, riskVerifyModel: RiskVerifyModel)
    fun showAccountCooling(context: Context, accountCoolingModel: AccountCoolingModel)
    fun showBindPhone(context: Context, stringValue: String, mustBind: Boolean, phone: String)
}
