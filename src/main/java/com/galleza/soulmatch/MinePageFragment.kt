/*
 * Shows the signed-in user's own profile page: the header with avatar, counters and badges, then a
 * list of entry rows that open other screens. When the view is created, it fills the header from
 * user and social observers and wires every row to a click listener. It also loads a vector
 * animation asset and asks the server which entries to hide. Row visibility combines three server
 * flags cached in boolean fields with the global EntryVisibility state. onCancel and onDismiss
 * refresh the user repository, and onResume reloads the like count and the privilege tip. Each row
 * listener is a nested class that skips throttled taps, then does its work in a main-thread
 * coroutine tied to the clicked view.
 */
package com.galleza.soulmatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.http.AccessTimeBean
import com.galleza.soulmatch.track.MyPrivilegeClickTrack
import com.galleza.soulmatch.update.AppUpdateUtils
import com.galleza.soulmatch.viewmodel.HomeViewModel
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.EntryVisibility
import com.galleza.windmoon.ErrorEvent
import com.galleza.windmoon.ErrorReporter
import com.galleza.windmoon.HideConfigApi
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.PageLifecycleCallbacks
import com.galleza.windmoon.UserGlue
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.UserService
import com.galleza.windmoon.ViewJobBinder
import com.galleza.windmoon.applyPressedEffect
import com.galleza.windmoon.formatGenderAge
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.getAge
import com.galleza.windmoon.getConstellation
import com.galleza.windmoon.getLocation
import com.galleza.windmoon.getStatusBarHeight
import com.galleza.windmoon.loadImageFitHeight
import com.galleza.windmoon.request
import com.galleza.windmoon.setUserNameColor
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.galleza.soulmatch.track.TaskCenterClickTrack
import com.galleza.windmoon.AppContext
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.android.synthetic.main.fragment_mine_page.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MinePageFragment : BaseFragment(), PageLifecycleCallbacks {

    /**
     * Built on the first getRepository call, so it captures the uid current at that moment.
     * bindUserProfile makes its own UserGlue.of call separately.
     */
    private val repositoryLazy: Lazy<UserGlue> = lazy { UserGlue.of(UserManager.ins().uid) }
    /**
     * Scoped to the host activity, so other fragments of that activity share the same
     * HomeViewModel. NewInstanceFactory requires a no-argument constructor.
     */
    private val homeViewModelLazy: HomeViewModel by activityViewModels { ViewModelProvider.NewInstanceFactory() }
    /**
     * Mirrors isVip from the latest user update and stays false until the first user arrives.
     * playVipAnimation and WatchMeClickListener read it.
     */
    private var vip = false
    /**
     * Last server-reported flags. requestHideEntry keeps the current value whenever the response
     * omits a field.
     */
    private var familyHidden = false
    private var tasksHidden = false

    fun isVip(): Boolean {
        return vip
    }

    fun setVip(value: Boolean) {
        vip = value
    }

    fun setFamilyHidden(hidden: Boolean) {
        familyHidden = hidden
    }

    fun isFamilyHidden(): Boolean {
        return familyHidden
    }

    fun isTasksHidden(): Boolean {
        return tasksHidden
    }

    fun setTasksHidden(hidden: Boolean) {
        tasksHidden = hidden
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        val root = inflater.inflate(R.layout.fragment_mine_page, container, false)
        // Only the top padding is replaced, with the status bar height, so the header sits below
        // the status bar; the layout's other paddings stay.
        root.setPadding(
            root.paddingLeft,
            getStatusBarHeight(root),
            root.paddingRight,
            root.paddingBottom
        )
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hide request only starts here, so applyEntryVisibility applies the locally
        // remembered hide state at once. The server result adjusts the task and family rows later,
        // when it arrives.
        bindUserProfile()
        bindClickListeners()
        loadVipSvga()
        requestHideEntry()
        applyEntryVisibility()
        UserPrivilegeActivity.loadPrivileges()
    }

    /**
     * Refreshes the repository, replays the animation, re-requests the hide flags and registers a
     * privilege callback. The callback refreshes the tip whenever UserPrivilegeActivity invokes
     * it.
     */
    override fun onCancel() {
        getRepository().refresh()
        playVipAnimation()
        requestHideEntry()
        UserPrivilegeActivity.registerCallback {
            refreshPrivilegeTip()
        }
    }

    /**
     * Failures are ignored, so every row keeps its current visibility. A null data object falls
     * back to the current values for all three flags. For example, if familyHidden was true and
     * the response carries no hideFamilyEntry, the family row stays gone.
     */
    private fun requestHideEntry() {
        request(
            HideConfigApi::class.java,
            { it.getHideConfig() },
            { result ->
                EntryVisibility.remember(result.data?.whitePackage ?: EntryVisibility.shouldHideEntries())
                // Only the task rows react here to a changed whitePackage value. The earnings,
                // invite and feedback rows are hidden only by applyEntryVisibility.
                setFamilyHidden(result.data?.hideFamilyEntry ?: isFamilyHidden())
                userPageFamily.visibility =
                        if (isFamilyHidden()) View.GONE else View.VISIBLE

                setTasksHidden(result.data?.taskCenterHide ?: isTasksHidden())
                // The task row shows only when neither the task flag nor the global hide state is
                // set. The divider's condition is the same rule negated, so the two always match.
                userPageTasks.visibility =
                        if (!isTasksHidden() && !EntryVisibility.shouldHideEntries()) View.VISIBLE else View.GONE
                userPageTasksDivider.visibility =
                        if (isTasksHidden() || EntryVisibility.shouldHideEntries()) View.GONE else View.VISIBLE
            },
            onFailure = {}
        )
    }

    /**
     * Only ever hides rows and never makes one visible again. When entries are not hidden, the
     * rows keep their layout visibility.
     */
    private fun applyEntryVisibility() {
        if (EntryVisibility.shouldHideEntries()) {
            userPageEarnings.visibility = View.GONE
            userPageTasks.visibility = View.GONE
            userPageTasksDivider.visibility = View.GONE
            userPageInvite.visibility = View.GONE
            userPageInviteDivider.visibility = View.GONE
            userPageFeedback.visibility = View.GONE
            userPageFeedbackDivider.visibility = View.GONE
        }
    }

    private fun refreshPrivilegeTip() {
        // Both outcomes are chosen from the same message list. If the list has a medal-store
        // message, the first one's desc becomes the tip and the dot is hidden. If no medal-store
        // message exists, the tip is hidden and the dot shows whenever any other message remains.
        // For example, one message of another type gives no tip and a visible dot, and an empty
        // list hides both.
        val list = UserPrivilegeActivity.messages()
            .filter {
                it.type == UserPrivilegeActivity.PrivilegeType.MEDAL_STORE.value
            }

        if (list.isNotEmpty()) {
            val message = list.first()
            // The safe calls matter because the privilege callback can fire when the fragment has
            // no view. In that case these synthetic lookups return null and nothing is touched.
            userPagePrivilegeTip?.text = message.desc
            userPagePrivilegeTip?.visibility = View.VISIBLE
            userPagePrivilegeDot?.visibility = View.GONE
        } else {
            userPagePrivilegeTip?.visibility = View.GONE
            userPagePrivilegeDot?.visibility = when {
                UserPrivilegeActivity.messages().isNullOrEmpty() -> View.GONE
                else -> View.VISIBLE
            }
        }
    }

    private fun bindClickListeners() {
        userPagePay.let {
            applyPressedEffect(it)
            it.setOnClickListener(MinePageFragmentCharge())
        }
        userPageEarnings.let {
            applyPressedEffect(it)
            it.setOnClickListener(MinePageFragmentIncome())
        }
        userPageFamily.let {
            applyPressedEffect(it)
            it.setOnClickListener(FamilyClickListener())
        }
        userPageVip.let {
            applyPressedEffect(it)
            it.setOnClickListener(VipClickListener())
        }
        getHomeViewModel().getDidDailyTaskLiveData().observe(viewLifecycleOwner) { didDailyTask ->
            didDailyTask?.let {
                // The tip shows only when the shared LiveData says the task is not done and this
                // fragment's view model has not marked it done. Either flag set hides it.
                userPageTasksTip.visibility = if (!it && !viewModel.didDailyTask) View.VISIBLE else View.GONE
            }
        }
        // This uses the current value so the tip is correct before the LiveData delivers. Null
        // values from the LiveData are ignored. A tip the task entry's tap dismissed stays hidden.
        userPageTasksTip.visibility =
                if (getHomeViewModel().getDidDailyTask() || viewModel.didDailyTask) View.GONE else View.VISIBLE
        userPageTasks.let {
            applyPressedEffect(it)
            it.setOnClickListener(MinePageFragmentClickListener(this))
        }
        userPageGuard.let {
            applyPressedEffect(it)
            it.setOnClickListener(MinePageFragmentGuardList())
        }
        userPagePrivilege.let {
            applyPressedEffect(it)
            it.setOnClickListener(PrivilegeClickListener())
        }
        userPageInvite.let {
            applyPressedEffect(it)
            it.setOnClickListener(InviteClickListener())
        }
        // Negative or zero counts hide the badge. The text caps at "+99": 5 shows "+5", and both
        // 99 and 150 show "+99".
        getHomeViewModel().getWatchMeNumLiveData().observe(viewLifecycleOwner) { accessTime ->
            accessTime?.let {
                userPageWatchMeUnread.visibility =
                        if (it.times > 0) View.VISIBLE else View.GONE
                userPageWatchMeUnread.text =
                        if (it.times < 99) "+" + it.times else "+99"
            }
        }
        userPageWatchMe.let {
            applyPressedEffect(it)
            it.setOnClickListener(WatchMeClickListener(this))
        }
        userPageVideoDateEvaluate.let {
            applyPressedEffect(it)
            it.setOnClickListener(MinePageFragmentEvaluate(this))
        }
        userPageFeedback.let {
            applyPressedEffect(it)
            it.setOnClickListener(CustomerServiceClickListener())
        }
        // A null update flag counts as false. The line after the observer sets the dot from the
        // current flag, so it is correct before any delivery.
        AppUpdateUtils.hasUpdateLiveData.observe(viewLifecycleOwner) { hasUpdate ->
            userPageUpgradeDot.visibility =
                    if (hasUpdate ?: false) View.VISIBLE else View.GONE
        }
        userPageUpgradeDot.visibility =
                if (AppUpdateUtils.getHasUpdate()) View.VISIBLE else View.GONE
        userPageSetting.let {
            applyPressedEffect(it)
            it.setOnClickListener(SettingClickListener())
        }
        userPageProfile.let {
            applyPressedEffect(it)
            it.setOnClickListener(EditProfileClickListener())
        }
        // These two rows get no pressed effect, unlike the other entries.
        userPageOrderRecord.setOnClickListener(OrderRecordClickListener())
        userPagePaymentProtocol.setOnClickListener(PaymentProtocolClickListener())
    }

    private fun bindUserProfile() {
        val id = UserGlue.of(UserManager.ins().uid)
        // Observed with the fragment as owner rather than viewLifecycleOwner. A null user is
        // reported through ErrorReporter and leaves the header as it was.
        id.observeUser(this) { wrapper ->
            val userModel = wrapper?.user
            if (userModel != null) {
                run {
                    userProfileAvatar.setAvatar(userModel.portrait, userModel.gender)
                    userProfileAvatar.setFrame(userModel.dyFrameUrl ?: "", userModel.stFrameUrl ?: "")
                    userProfileName.text = userModel.nick
                    userProfileId.text = resources.getString(R.string.user_profile_Id, userModel.uid)
                    userProfileLocation.text = getLocation(userModel)
                    userProfileConstellation.text = getConstellation(userModel)
                    userProfileGenderAge.text =
                            formatGenderAge(requireContext(), userModel.gender, getAge(userModel))
                    userProfileVIPMedal.isEnabled = userModel.isVip
                    val medalIsEmpty = userModel.medalUrl.isNullOrBlank()
                    // A blank or null medal URL hides the medal without loading an image.
                    // Otherwise the image is loaded to fit the view's height.
                    userMedal.visibility = when {
                        !medalIsEmpty -> {
                            loadImageFitHeight(userMedal, userModel.medalUrl)
                            View.VISIBLE
                        }
                        else -> View.GONE
                    }
                    userProfileName.setUserNameColor(userModel.isVip)
                    setVip(userModel.isVip)
                    // Gender 1 hides the video-date evaluation row and its divider, and any other
                    // value shows both, so the two always match.
                    userPageVideoDateEvaluate.visibility =
                            if (userModel.gender == 1) View.GONE else View.VISIBLE
                    userPageVideoDateEvaluateDivider.visibility =
                            if (userModel.gender != 1) View.VISIBLE else View.GONE
                }
            } else {
                ErrorReporter.report(ErrorEvent.of("UserPageFragment: userModel is null"))
            }
        }
        id.observeSocial(this) { wrapper ->
            wrapper?.let {
                // All three counters go through formatCount, so 12345 mutual friends show as
                // "1.2w".
                userProfileFriendNum.text = formatCount(it.social.numMutual)
                userProfileFollowNum.text = formatCount(it.social.numFollowing)
                userProfileFanNum.text = formatCount(it.social.numFollower)
            }
        }

        // Friends and following open FriendListActivity on tabs 2 and 1. Fans use a separate
        // listener. The like counter's listener only throttles and traces.
        userProfileFriendLayout.let {
            applyPressedEffect(it)
            it.setOnClickListener(FriendListClickListener(2))
        }
        userProfileFollowLayout.let {
            applyPressedEffect(it)
            it.setOnClickListener(FriendListClickListener(1))
        }
        userProfileFanLayout.let {
            applyPressedEffect(it)
            it.setOnClickListener(MinePageFragmentFriendList())
        }
        userProfileLikeLayout.let {
            applyPressedEffect(it)
            it.setOnClickListener(NoActionClickListener())
        }
    }

    override fun onDismiss() {
        getRepository().refresh()
    }

    override fun onResume() {
        super.onResume()
        // The like count is fetched on every resume. A null data object shows "0", and a failure
        // leaves the previous text.
        request(
            UserService::class.java,
            { it.getLikeNum(UserManager.ins().uid) },
            { result ->
                userProfileLikeNum.text = formatCount(result.data?.userLikeTotalNum ?: 0)
            },
            onFailure = {}
        )
        // Runs on every resume, so the tip catches up with privilege messages loaded while the
        // page was away.
        refreshPrivilegeTip()
    }

    private fun loadVipSvga() {
        // Parse errors are ignored, which leaves ivVipCenter without an item. The safe call on
        // completion skips the view if it is gone by then.
        SVGAParser.shareParser()?.`K0$XI`(
            "user_page/user_page_vip_center.svga",
            object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    ivVipCenter?.setVideoItem(videoItem)
                }

                override fun onError() {
                }
            }
        )
    }

    private fun playVipAnimation() {
        // VIP users skip the whole animation setup, so this path only runs for non-VIP users as of
        // the last user update.
        if (vip) {
            return
        }
        ivVipCenter.handleMessage()
        // Stop and rewind to the first frame once the animation has repeated twice.
        var playCount = 1
        ivVipCenter.setCallback(object : SVGACallback {
            override fun onRepeat() {
                if (--playCount < 0) {
                    ivVipCenter.`K0$XI`()
                    ivVipCenter.stepToFrame(0, false)
                }
            }

            override fun onStep(frame: Int, percentage: Double) {
            }

            override fun onPause() {
            }

            override fun onFinished() {
            }
        })
    }

    // Counts from 9999 on are shown in units of ten thousand ("w").
    private fun formatCount(count: Int): String {
        val result = when {
            // The unit is formed by integer division before the float step, so digits are
            // truncated, not rounded. For example, 12999 gives 12 / 10F = "1.2w", and 9999 gives 9
            // / 10F = "0.9w".
            count < 9999 -> count.toString()
            // One decimal is kept, so 12345 shows as "1.2w" and 50000 as "5.0w". From 99999 up
            // the text is fixed at "9.9w+", and negative counts stay as plain numbers.
            count < 99999 -> "${count / 1000 / 10F}w"
            else -> "9.9w+"
        }
        return result
    }

    private fun getHomeViewModel(): HomeViewModel {
        return homeViewModelLazy
    }

    private fun getRepository(): UserGlue {
        return repositoryLazy.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Each listener skips throttled taps, then runs its action on the main thread
    // in a job that is bound to the clicked view.
    class OrderRecordClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTrace.enter(22836)
            if (ClickThrottle.shouldThrottle(v)) {
                // The exit is repeated on the throttled return so that every enter is paired with
                // an exit on both paths.
                MethodTrace.exit(22836)
                return
            }

            // GlobalScope ties the job to nothing but the view binding that follows, not to the
            // fragment's lifecycle.
            val job = GlobalScope.launch(Dispatchers.Main) {
                AppLog.debug(formatLogMessage("userPageOrderRecord.onClick"))
                UserOrderRecordActivity.Launcher(v.context).launch()
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.exit(22836)
        }
    }

    class PaymentProtocolClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTrace.enter(11005)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(11005)
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                AppLog.debug(formatLogMessage("userPagePaymentProtocol.onClick"))
                InKeWebActivity.openLink(v.context, WebKitParam(AppContext.getString(R.string.url_user_score_protocol), true))
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.exit(11005)
        }
    }

    class MinePageFragmentClickListener(private val fragment: MinePageFragment) : View.OnClickListener {

        /**
         * Only the first tap changes state: it sets the view model's didDailyTask and hides the
         * tip. After that, the observer in bindClickListeners keeps the tip hidden even if the
         * LiveData reports the task undone. Tracking and opening the task page happen on every
         * tap.
         */
        override fun onClick(v: View) {
            MethodTrace.enter(24224)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(24224)
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(24648)
                if (!fragment.viewModel.didDailyTask) {
                    fragment.viewModel.didDailyTask = true
                    val taskTips = fragment.userPageTasksTip
                    taskTips.visibility = View.GONE
                }
                TaskCenterClickTrack().send()
                InKeWebActivity.openLink(v.context, WebKitParam(AppContext.getString(R.string.url_user_task), true))
                MethodTrace.exit(24648)
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.exit(24224)
        }
    }

    class NoActionClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTrace.enter(24057)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(24057)
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(3071)
                MethodTrace.exit(3071)
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.exit(24057)
        }
    }

    class FamilyClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // Unlike most listeners here, this one and VipClickListener have no MethodTrace calls;
            // the throttle check returns directly.
            if (ClickThrottle.shouldThrottle(v)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                openFamilyEntry(v)
            }
            ViewJobBinder.attachNodeHost(job, v)
        }
    }

    class VipClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                openMemberInfo(v)
            }
            ViewJobBinder.attachNodeHost(job, v)
        }
    }

    /** Opens the friend list on the tab at index (1 following, 2 friends). */
    class FriendListClickListener(private val index: Int) : View.OnClickListener {

        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                FriendListActivity.Launcher(v.context, index).launch()
            }
            ViewJobBinder.attachNodeHost(job, v)
        }
    }

    class SettingClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTrace.enter(22772)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(22772)
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                UserSettingActivity.Builder(v.context).handleMessage()
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.exit(22772)
        }
    }

    class WatchMeClickListener(private val fragment: MinePageFragment) : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTrace.enter(25215)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(25215)
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(4562)
                // With both values zero, the badge observer hides the unread count. postValue
                // delivers on a later main-thread pass, not during this call.
                fragment.getHomeViewModel().getWatchMeNumLiveData().postValue(AccessTimeBean(0, 0))
                AppLog.debug(formatLogMessage("userPageWatchMe.onClick, " + UserManager.ins().uid + " isVip=" + fragment.isVip()))
                // The VIP state passed to the watch-me screen is the one stored by the latest user
                // update.
                UserWatchMeActivity.Launcher(v.context, fragment.isVip()).launch()
                MethodTrace.exit(4562)
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.exit(25215)
        }
    }

    class PrivilegeClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTrace.enter(15537)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTrace.exit(15537)
                return
            }

            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(18403)
                MyPrivilegeClickTrack().send()
                UserPrivilegeActivity.Launcher(v.context).launch()
                MethodTrace.exit(18403)
            }
            ViewJobBinder.attachNodeHost(job, v)
            MethodTrace.exit(15537)
        }
    }

    /**
     * Resolved only when the view model is first created, and it uses the uid current at that
     * moment. The repository creation is wrapped in a trace pair.
     */
    private val glue: UserRepository by lazy {
        MethodTrace.enter(7497)
        val repository = UserRepository.forUser(UserManager.ins().uid)
        MethodTrace.exit(7497)
        repository
    }

    /**
     * The factory passes glue into MinePageViewModel, so reading viewModel first forces glue to be
     * built.
     */
    private val viewModel: MinePageViewModel by protocolViewModels {
        factoryFrom {
            MinePageViewModel(glue)
        }
    }
}
