/*
 * Keeps one application-wide Context in a static field. Init or setContext must run before
 * getContext, which throws IllegalStateException while the field is null.
 */
package com.galleza.windmoon

import android.annotation.SuppressLint
import android.content.Context
import kotlin.jvm.JvmStatic

/**
 * 持有全局 Context，使用前需先调用 [init]。
 */
public class RepositoryContext private constructor() {
    public companion object {
        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null

        @JvmStatic
        fun init(ctx: Context) = RepositoryContext.setContext(ctx)

        fun setContext(context: Context?) {
            appContext = context
        }

        fun getContext(): Context {
            return appContext ?: throw IllegalStateException("please init repository context first.")
        }
    }
}
