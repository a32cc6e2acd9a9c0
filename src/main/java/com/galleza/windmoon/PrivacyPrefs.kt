/*
 * Stores privacy consent in a private SharedPreferences file named privacy and shows the consent
 * dialog. The agreed flag is one global Boolean, cached in memory at first use so that repeated
 * sets skip redundant writes. The accepted policy version is kept per user, under a key built from
 * the current uid. showPrivacyDialog builds a two-button dialog that cannot be dismissed
 * otherwise; its text carries two clickable spans, and button taps go to PrivacyDialogListener.
 */
package com.galleza.windmoon

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.Gravity
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.tenon.login.R

object PrivacyPrefs {

    init {
        MethodTrace.enter(93692)
    }

    private val preferences = AppContext.getContext().getSharedPreferences("privacy", Context.MODE_PRIVATE)
    private val agreeKey = "privacyAgree"
    private val versionKey = "privacyVersion"
    /**
     * Loaded once when the object initializes. isAgreed ignores this cache and reads the
     * preference on every call.
     */
    private var cachedAgreed = preferences.getBoolean(agreeKey, false)

    init {
        MethodTrace.exit(93692)
    }

    fun isAgreed(): Boolean {
        MethodTrace.enter(93684)
        val agreed = preferences.getBoolean(agreeKey, false)
        MethodTrace.exit(93684)
        return agreed
    }

    fun setPrivacyAgreed(agree: Boolean) {
        MethodTrace.enter(93685)
        // Writes only when the value differs from the stored one, as read at first use or last set
        // in this process. apply() persists asynchronously.
        if (agree != cachedAgreed) {
            cachedAgreed = agree
            preferences.edit().putBoolean(agreeKey, agree).apply()
        }
        MethodTrace.exit(93685)
    }

    fun getPrivacyVersion(): Int {
        MethodTrace.enter(93686)
        val defaultPref = UserManager.ins()
        // The key is the version key plus the uid, for example privacyVersion-42 for uid 42.
        // Returns 0 when nothing is stored for that user.
        val version = preferences.getInt("$versionKey-${defaultPref.uid}", 0)
        MethodTrace.exit(93686)
        return version
    }

    fun setPrivacyVersion(version: Int) {
        MethodTrace.enter(93687)
        // Compares against the value stored for the current uid, so a write happens only when the
        // version changes for that user.
        if (version != getPrivacyVersion()) {
            val defaultPref = UserManager.ins()
            preferences.edit()
                .putInt("$versionKey-${defaultPref.uid}", version)
                .apply()
        }
        MethodTrace.exit(93687)
    }

    fun showPrivacyDialog(
        ctx: Activity,
        onCancel: (() -> Unit)?,
        onAgree: (() -> Unit)?,
        cancelText: String,
        continueText: String,
        contentPrefix: String,
        contentAppend: String
    ) {
        MethodTrace.enter(93688)
        val dialog = InkeDialogTwoButton(ctx)
        // Outside taps, the cancel flag and the back key are all blocked, so only the two buttons
        // can close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setBackDismissBlocked(true)
        dialog.hideTitle()
        val theme = ctx.resources.getColor(R.color.main_bg_color)
        val text = buildPrivacyText(ctx, theme, contentPrefix, contentAppend)
        dialog.setContent(text)
        with(dialog.contentView) {
            gravity = Gravity.LEFT
            // LinkMovementMethod lets the ClickableSpans in the text receive taps, and the
            // transparent highlight hides the pressed-state background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            textSize = 16f
        }
        dialog.setCancelText(cancelText)
        dialog.setCancelTextColor(Color.parseColor("#666666"))
        dialog.setConfirmText(continueText)
        dialog.setConfirmTextColor(theme)

        dialog.setOnBtnClickListener(PrivacyDialogListener(
                ctx,
                contentPrefix,
                contentAppend,
                cancelText,
                continueText,
                onCancel,
                onAgree
        ))
        DialogHelper.show(dialog)
        MethodTrace.exit(93688)
    }

    /**
     * Builds the prefix, the first bracketed label with UserAgreementSpan, a joining string, the
     * second label with PrivacyPolicySpan, and then the suffix. SPAN_EXCLUSIVE_EXCLUSIVE keeps
     * text appended right after a label out of that label's span.
     */
    private fun buildPrivacyText(context: Context, theme: Int, prefix: String, suffix: String): SpannableStringBuilder {
        MethodTrace.enter(93690)
        val content = SpannableStringBuilder(prefix)
        content.append("《用户服务协议》", UserAgreementSpan(context, theme, suffix), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.append("和")
        content.append("《隐私政策》", PrivacyPolicySpan(context, theme, suffix), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.append(suffix)
        MethodTrace.exit(93690)
        return content
    }
}

/** The name the privacy update dialog gives this store. */
typealias PrivacyManager = PrivacyPrefs
