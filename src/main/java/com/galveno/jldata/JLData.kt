package com.galveno.jldata

import android.app.Activity
import android.app.Application
import android.content.Context
import com.galveno.jlcore.ActionExecutor

/**
 * The JLData attribution SDK's entry: [REPORTER] hands each report (activation, registration,
 * completed sign-up, purchase) to the SDK's ActionExecutor, with the application given at init.
 */
class JLData private constructor() {
    private val executor = ActionExecutor()
    private lateinit var context: Context

    fun init(application: Application) {
        context = application
        executor.init(application)
    }

    fun active(activity: Activity) = executor.active(activity)

    fun register(userId: String, isComplete: Boolean) = executor.register(context, userId, isComplete)

    fun complete() = executor.complete(context)

    fun purchase(amount: Int, orderId: String, extra: String, productName: String) =
        executor.purchase(context, amount, orderId, extra, productName)

    companion object {
        @JvmField
        val REPORTER = JLData()
    }
}
