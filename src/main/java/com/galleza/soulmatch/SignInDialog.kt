/*
 * Shows a seven-day sign-in dialog built from an ApiCommonSignStatusBean and sends the sign-in
 * request when the confirm button is tapped. buildContentLayout inflates the layout, then
 * bindSignData turns each entry of data.setting into a DayItem bound to one of the seven day
 * views. The confirm listener calls getSign through SignApi. On success it redraws the counter and
 * the newly signed cell from the dayItems list, then closes the dialog through the close button's
 * own listener. The count and version of data are read but never updated, so the success path adds
 * one to the count itself.
 */
package com.galleza.soulmatch

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.http.ApiCommonSignBean
import com.galleza.soulmatch.http.ApiCommonSignStatusBean
import com.galleza.soulmatch.http.SignStatus
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.RequestResult
import com.galleza.windmoon.SignApi
import com.galleza.windmoon.SignIn
import com.galleza.windmoon.applyPressEffect
import com.galleza.windmoon.bindToView
import com.galleza.windmoon.launchRequest
import com.galleza.windmoon.postToast
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SignInDialog @JvmOverloads constructor(
    activity: FragmentActivity,
    private val data: ApiCommonSignStatusBean,
    private val closeCallback: (() -> Unit)? = null
) : BottomBaseDialog(activity) {

    /**
     * Lazy, so the seven day views are looked up on first use, which is inside bindSignData after
     * the layout has been inflated. Position n in this list is day n+1.
     */
    private val dayList by lazy {
        listOf(
            parent.findViewById<View>(R.id.signInDay1),
            parent.findViewById(R.id.signInDay2),
            parent.findViewById(R.id.signInDay3),
            parent.findViewById(R.id.signInDay4),
            parent.findViewById(R.id.signInDay5),
            parent.findViewById(R.id.signInDay6),
            parent.findViewById(R.id.signInDay7)
        )
    }

    /**
     * Filled once by bindSignData in data.setting order. ConfirmClickListener later reads it by
     * index to highlight the cell that was just signed.
     */
    private val dayItems = arrayListOf<DayItem>()

    /**
     * Setup the content of the dialog.
     *
     * @param parent The parent view of the dialog.
     */
    override fun buildContentLayout(parent: FrameLayout) {
        val context = parent.context
        View.inflate(context, R.layout.dialog_sign_in, parent)
        // Sends the show-tracking event once per layout build, tagged with the bean's version as a
        // string.
        SignInShowTrack(data.version.toString()).send()
        // Set Close Click Listener
        parent.findViewById<ImageView>(R.id.close).apply {
            applyPressEffect()
            // This listener is also fired programmatically by the delayed performClick after a
            // successful sign-in.
            setOnClickListener(CloseClickListener(this@SignInDialog))
        }
        // Set Sign In Click Listener
        parent.findViewById<TextView>(R.id.signInConfirm).apply {
            applyPressEffect()
            setOnClickListener(ConfirmClickListener(this@SignInDialog, parent))
        }

        // Must run after the inflate above, because dayList and the text lookups resolve views
        // from the inflated layout.
        bindSignData()
    }

    @SuppressLint("SetTextI18n")
    private fun bindSignData() {
        // The number of signed days. Cells at indices below it are built as already claimed.
        val sign = data.count
        // The name is used as it stands. When todaySign() is true, the confirm button below is
        // disabled and the last signed cell is highlighted.
        val canSign = data.todaySign()
        parent.findViewById<TextView>(R.id.signInText)
            .text = SpannableStringBuilder("已${if (data.version >= 3) "连续" else "累计"}签到 ")
            .append(sign.toString(), ForegroundColorSpan(Color.parseColor("#DB8CFD")), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            .append(" 天")
        data.setting
            .forEachIndexed { index, it ->
                if (index > dayList.size - 1) return@forEachIndexed
                dayItems += DayItem(dayList[index], it, index < sign)
                    .apply {
                        when {
                            // Example with count 3. If todaySign() is true, index 2 (day 3) gets
                            // the highlight. If it is false, index 3 (day 4) gets the
                            // not-yet-signed background instead.
                            canSign && index == sign - 1 -> showTodayHighlight()
                            canSign.not() && index == sign -> applyBackground(true)
                            else -> applyBackground(false)
                        }
                        // Runs after the highlight. In that case hasSign is true (index is count
                        // minus one), so the day-label colour stays the same yellow that
                        // showTodayHighlight set.
                        setDayNumber(index + 1)
                    }
            }

        // Enabled only when todaySign() is false. This mirrors the canSign branches above.
        parent.findViewById<TextView>(R.id.signInConfirm)
            .isEnabled = data.todaySign().not()
    }

    /**
     * Returns the enter animation for the dialog.
     *
     * @return The enter animation for the dialog.
     */
    override fun getEnterAnimation() =
        AnimationUtils.loadAnimation(context, R.anim.no_anim)

    /**
     * Returns the exit animation for the dialog.
     *
     * @return The exit animation for the dialog.
     */
    override fun getExitAnimation() =
        AnimationUtils.loadAnimation(context, R.anim.no_anim)

    /**
     * Together with the outside-click setting below, this leaves the close button and the success
     * path's delayed close as the only dismiss routes in this dialog.
     */
    override fun isCancelableByUser(): Boolean = false

    /**
     * Returns whether outside click dismiss is enabled.
     *
     * @return True if outside click dismiss is enabled, false otherwise.
     */
    override fun isOutsideClickDismissEnabled(): Boolean = false

    override fun getGravity(): Int = Gravity.CENTER_HORIZONTAL

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun useCustomStyle(): Boolean = true

    /**
     * Wraps one day cell. Its state is fixed at construction and the claimed flag never changes
     * afterwards.
     */
    @SuppressLint("SetTextI18n")
    private class DayItem(
        private val view: View,
        private val signStatus: SignStatus,
        private val hasSign: Boolean
    ) {

        init {
            view.findViewById<SafetySimpleDraweeView>(R.id.signInDayImage)
                .setImageURI(signStatus.img)
            // A claimed cell shows a single accent-coloured label. An unclaimed cell shows the
            // reward title followed by " + count", with only the count part coloured.
            view.findViewById<TextView>(R.id.signInContent)
                .text = if (hasSign) {
                SpannableStringBuilder()
                    .append(
                        "已领取",
                        ForegroundColorSpan(Color.parseColor("#DB8CFD")),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
            } else {
                SpannableStringBuilder(signStatus.title)
                    .append(
                        " + ${signStatus.count}",
                        ForegroundColorSpan(Color.parseColor("#DB8CFD")),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
            }
        }

        /**
         * Marks a cell as the current day. It sets the special background, a yellow day label and
         * white reward text, shows the rotating image and starts two twinkling stars. It does not
         * read hasSign, so it can also highlight a cell that was built as unclaimed, as the
         * success path does.
         */
        fun showTodayHighlight() {
            view.setBackgroundResource(R.mipmap.icon_sign_in_today_has_sign_bg)
            view.findViewById<TextView>(R.id.signInDayText)
                .setBackgroundColor(Color.parseColor("#FCCB24"))
            view.findViewById<TextView>(R.id.signInContent)
                .text = SpannableStringBuilder()
                .append(
                    "${signStatus.title} + ${signStatus.count}",
                    ForegroundColorSpan(Color.parseColor("#FFFFFF")),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            view.findViewById<ImageView>(R.id.signInDayRotateImage)
                .run {
                    visibility = View.VISIBLE
                    // Spins one full turn every 1500 ms around the image's own centre, repeating
                    // without end.
                    RotateAnimation(
                        0f,
                        360f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f
                    ).apply {
                        // 设置匀速动画
                        interpolator = LinearInterpolator()
                        // 设置动画完成耗时
                        duration = 1500
                        // 设置动画重复次数
                        repeatCount = ObjectAnimator.INFINITE
                    }.run(this::startAnimation)
                }
            view.findViewById<ImageView>(R.id.signInStar1)
                .run {
                    visibility = View.VISIBLE
                    ObjectAnimator.ofFloat(
                        view.findViewById<ImageView>(R.id.signInStar1),
                        "alpha",
                        0f, 1f, 0f
                    ).apply {
                        // Each loop fades the star in and out over 2250 ms, starting after 250 ms.
                        // The second star uses 1500 ms after 750 ms, so the two twinkle out of
                        // step.
                        startDelay = 250
                        interpolator = LinearInterpolator()
                        duration = 2250
                        repeatCount = ObjectAnimator.INFINITE
                    }.run(ObjectAnimator::start)
                }
            view.findViewById<ImageView>(R.id.signInStar2)
                .run {
                    visibility = View.VISIBLE
                    ObjectAnimator.ofFloat(
                        view.findViewById<ImageView>(R.id.signInStar2),
                        "alpha",
                        0f, 1f, 0f
                    ).apply {
                        startDelay = 750
                        interpolator = LinearInterpolator()
                        duration = 1500
                        repeatCount = ObjectAnimator.INFINITE
                    }.run(ObjectAnimator::start)
                }
        }

        /**
         * true selects the background for the day still to be signed, and false the plain
         * background.
         */
        fun applyBackground(todayNoSign: Boolean) {
            view.setBackgroundResource(
                if (todayNoSign) R.mipmap.icon_sign_in_today_has_not_sign_bg
                else R.mipmap.icon_sign_in_bg
            )
        }

        fun setDayNumber(day: Int) {
            view.findViewById<TextView>(R.id.signInDayText)
                .text = day.toString()
            view.findViewById<TextView>(R.id.signInDayText)
                .setBackgroundColor(Color.parseColor(if (hasSign) "#FCCB24" else "#DB8CFD"))
        }

    }

    class ConfirmClickListener(
        private val dialog: SignInDialog,
        private val layout: FrameLayout
    ) : View.OnClickListener {

        /**
         * Returns early when shouldThrottle reports true, so that tap sends no request.
         */
        override fun onClick(view: View) {
            if (view.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {

                dialog.launchRequest(
                    SignApi::class.java,
                    { getSign() },
                    {
                        // The view changes run only while the host activity is alive and the
                        // dialog still has a view. SignIn.onSignSuccess below runs either way.
                        if (!dialog.hostActivity().isFinishing && !dialog.hostActivity().isDestroyed && dialog.view != null) {
                            "签到成功".postToast()

                            layout.findViewById<TextView>(R.id.signInConfirm)
                                ?.isEnabled = false
                            // data.count is not changed by a successful sign, so the new total is
                            // computed as count + 1. Example: 3 becomes 4.
                            layout.findViewById<TextView>(R.id.signInText)
                                ?.text =
                                SpannableStringBuilder("已${if (dialog.data.version >= 3) "连续" else "累计"}签到 ")
                                    .append(
                                        (dialog.data.count + 1).toString(),
                                        ForegroundColorSpan(Color.parseColor("#DB8CFD")),
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    .append(" 天")
                            // Index count is the first unclaimed cell. With count 3 this is index
                            // 3, day 4, the cell just signed.
                            dialog.dayItems[dialog.data.count].showTodayHighlight()

                            // After one second the close button is clicked, which runs
                            // CloseClickListener and so the close callback and dismiss.
                            layout.postDelayed({
                                layout.findViewById<ImageView>(R.id.close)
                                    .performClick()
                            }, 1000)
                        }
                        SignIn.onSignSuccess()
                    },
                    SignFailureHandler
                )

                // Click tracking is sent once launchRequest has been called, whatever the
                // request's outcome.
                SignInClickTrack(dialog.data.version.toString()).send()
            }.bindToView(view)
        }

    }

    /**
     * Shows the same failure toast for every failed result without inspecting it.
     */
    object SignFailureHandler : (RequestResult<ApiCommonSignBean>) -> Unit {

        override fun invoke(result: RequestResult<ApiCommonSignBean>) {
            "签到失败，请再试试吧".postToast()
        }

    }

    class CloseClickListener(private val dialog: SignInDialog) : View.OnClickListener {

        override fun onClick(view: View) {
            if (view.shouldThrottle()) return
            GlobalScope.launch(Dispatchers.Main) {
                // The callback runs before dismiss, so it still sees the dialog as shown.
                dialog.closeCallback?.invoke()
                dialog.dismiss()
            }.bindToView(view)
        }

    }

}
