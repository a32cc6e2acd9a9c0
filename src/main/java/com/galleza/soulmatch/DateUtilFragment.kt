/*
 * Builds a tab with a voice section and a text section. Each section has a grid of selectable
 * users, a grid of extra entries drawn either as avatars or as condition text, an action button,
 * and a cold area with a countdown. onViewCreated wires the views, registers LiveData observers on
 * DateUtilViewModel, and then asks that model to load state, users and carousel text. The
 * observers push results into four inner adapters and choose between the button and the countdown.
 * Selection lists live in the view model and are read while binding, and HomeViewModel, shared
 * with the host activity, receives the InCD flag.
 */
package com.galleza.soulmatch

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.http.DateType
import com.galleza.soulmatch.http.ExtendUserBean
import com.galleza.soulmatch.track.DateUtilTabShow
import com.galleza.soulmatch.view.CarouseTextSwitcher
import com.galleza.soulmatch.view.EnableScrollView
import com.galleza.soulmatch.viewmodel.DateUtilViewModel
import com.galleza.soulmatch.viewmodel.HomeViewModel
import com.galleza.windmoon.AppStatus
import com.galleza.windmoon.isReady
import com.galleza.windmoon.GridSpacingItemDecoration
import com.galleza.windmoon.HomeTabPage
import com.galleza.windmoon.PermissionResultCallback
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.UserRepository
import com.galleza.windmoon.formatDuration
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.loadAvatar
import com.galleza.windmoon.observeCurrentUser
import com.quavatro.ingkee.common.plugin.model.UserModel
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 约会工具
 */
class DateUtilFragment : BaseFragment(), HomeTabPage, PermissionResultCallback {
    /**
     * Scoped to this fragment, so it survives view re-creation but not the fragment itself; the
     * companion's getDateUtilViewModelOf exposes the same instance.
     */
    private val dateUtilViewModel: DateUtilViewModel by viewModels()
    val viewModel: DateUtilViewModel get() = dateUtilViewModel
    /**
     * Shared with the host activity, so flags set here through setDateUtilInCD are visible to
     * other fragments of that activity.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Set by UserModelAdapter.updateUsers from the real list before placeholders are added, so an
     * empty response still reads as empty even though five placeholder cells are shown.
     */
    private var isVoiceListEmpty: Boolean = false
    private var isMessageListEmpty: Boolean = false
    /**
     * At most one live timer per section: each is cancelled before being replaced and again in
     * onDestroyView. A replaced timer that was not cancelled would keep ticking and call onFinish.
     */
    private var voiceTimer: CountDownTimer? = null
    private var messageTimer: CountDownTimer? = null

    // region Adapters
    private val voiceUserAdapter = UserModelAdapter(DateType.VOICE)
    /**
     * All four adapters are created with the fragment, not the view, so they keep their lists
     * across view re-creation. They are inner classes so they can read dateUtilViewModel and call
     * requireView.
     */
    private val voiceExtraAdapter = ExtendUserAdapter(DateType.VOICE)
    private val messageUserAdapter = UserModelAdapter(DateType.MESSAGE)
    private val messageExtraAdapter = ExtendUserAdapter(DateType.MESSAGE)
    // endregion

    // region Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_date_util, container, false)
    }

    /**
     * Observers are registered before loading starts, so every list and state the loads produce
     * lands on grids that already have adapters and switchers that already have factories.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeViewModels()
        triggerInitialLoad()
    }

    /**
     * Timers and carousels outlive the view unless stopped here; the timers' onTick uses view?. so
     * a late tick after this point does nothing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        view?.findViewById<CarouseTextSwitcher>(R.id.voiceDateNotice)?.stopScrolling()
        view?.findViewById<CarouseTextSwitcher>(R.id.messageDateNotice)?.stopScrolling()
        voiceTimer?.cancel()
        messageTimer?.cancel()
    }
    // endregion

    // region Setup
    private fun setupViews() {
        // 下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.dateUtilSmartRefreshLayout).K0 {
            // This lambda reruns the same requests made when the view is first created.
            triggerInitialLoad()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.dateUtilSmartRefreshLayout).XI(false)
        // 监听当前用户
        UserRepository.instance.observeCurrentUser(viewLifecycleOwner) { user ->
            if (user.gender == 0) {
                // Gender 0 sets the InCD flag on the shared HomeViewModel and any other value
                // clears it. The appointment state is refreshed on every emission of the current
                // user, including the first one.
                homeViewModel.setDateUtilInCD(true)
            } else {
                homeViewModel.setDateUtilInCD(false)
            }

            dateUtilViewModel.refreshAppointmentState()
        }

        // 语音约会列表
        requireView().findViewById<RecyclerView>(R.id.voiceDateUserGroup).layoutManager = GridLayoutManager(context, 5)
        // Five columns per row, which matches the five placeholder cells each adapter inserts when
        // its list is empty, so an empty grid still fills exactly one row.
        requireView().findViewById<RecyclerView>(R.id.voiceDateUserGroup).addItemDecoration(GridSpacingItemDecoration(1, 8, 0))
        requireView().findViewById<RecyclerView>(R.id.voiceDateUserGroup).adapter = voiceUserAdapter

        requireView().findViewById<RecyclerView>(R.id.voiceDateExtraUserGroup).layoutManager =
            GridLayoutManager(context, 5)
        requireView().findViewById<RecyclerView>(R.id.voiceDateExtraUserGroup).addItemDecoration(GridSpacingItemDecoration(1, 8, 0))
        requireView().findViewById<RecyclerView>(R.id.voiceDateExtraUserGroup).adapter = voiceExtraAdapter

        // 文字约会列表
        requireView().findViewById<RecyclerView>(R.id.messageDateUserGroup).layoutManager =
            GridLayoutManager(context, 5)
        requireView().findViewById<RecyclerView>(R.id.messageDateUserGroup).addItemDecoration(GridSpacingItemDecoration(1, 8, 0))
        requireView().findViewById<RecyclerView>(R.id.messageDateUserGroup).adapter = messageUserAdapter

        requireView().findViewById<RecyclerView>(R.id.messageDateExtraUserGroup).layoutManager =
            GridLayoutManager(context, 5)
        requireView().findViewById<RecyclerView>(R.id.messageDateExtraUserGroup).addItemDecoration(GridSpacingItemDecoration(1, 8, 0))
        requireView().findViewById<RecyclerView>(R.id.messageDateExtraUserGroup).adapter = messageExtraAdapter

        // 按钮点击事件
        requireView().findViewById<TextView>(R.id.voiceDateVoiceManager).apply { installAccessibilityClick() }.setOnClickListener(DebouncedClickHandler(this))
        // The two action buttons and the manager entry get listeners that receive the fragment
        // itself, so they can reach dateUtilViewModel through the companion accessors or
        // viewModel.
        requireView().findViewById<Button>(R.id.messageDateActionBtn).apply { installAccessibilityClick() }.setOnClickListener(MessageDateClickListener(this))
        requireView().findViewById<Button>(R.id.voiceDateActionBtn).apply { installAccessibilityClick() }.setOnClickListener(VoiceDateClickListener(this))

        // 轮播文本初始化
        requireView().findViewById<CarouseTextSwitcher>(R.id.messageDateNotice).setFactory { TextView(activity).apply {
            // The switcher calls this factory for each TextView it needs; every child gets the
            // same grey 12sp text, which setTextSize interprets as scaled pixels.
            setTextColor(requireContext().resources.getColor(R.color.soul_match_fort_color_666) )
            textSize = 12f
        } }

        requireView().findViewById<CarouseTextSwitcher>(R.id.voiceDateNotice).setFactory { TextView(activity).apply {
            setTextColor(requireContext().resources.getColor(R.color.soul_match_fort_color_666) )
            textSize = 12f
        } }

        // The video entrance uses DebouncedClickListener, a different class from the
        // DebouncedClickHandler used on voiceDateVoiceManager.
        requireView().findViewById<TextView>(R.id.videoDateEntrance).apply { installAccessibilityClick() }.setOnClickListener(DebouncedClickListener(this))
    }

    /**
     * Every observer runs only while the view lifecycle is at least started, and each returns
     * early on null values.
     */
    private fun observeViewModels() {
        dateUtilViewModel.videoDateState.observe(viewLifecycleOwner) {
            // Only the text half of the pair is used; the status value is ignored here.
            it?.let { (status, text) ->
                requireView().findViewById<Button>(R.id.videoDatePrepare).text = text
            }
        }
        // 约会可用状态
        dateUtilViewModel.appointmentState.observe(viewLifecycleOwner) { state ->
            if (state == null) return@observe

            // 语音约会可用性
            if (state.audioDateAvailable()) {
                // While available, the button looks disabled until at least one voice user is
                // selected. Adapters repeat this check after binding their last cell, so the
                // button tracks selection changes too.
                requireView().findViewById<Button>(R.id.voiceDateActionBtn).setBackgroundResource(
                    if (dateUtilViewModel.voiceDateSelectUserList.isEmpty()) R.drawable.shape_button_message_date_util_disable else R.drawable.shape_button_voice_date_util
                )
                requireView().findViewById<Button>(R.id.voiceDateActionBtn).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.voiceDateColdArea).visibility = View.GONE
                // Stops a countdown left over from an earlier unavailable state, so a stale
                // onFinish cannot fire a refresh after the section became available.
                voiceTimer?.cancel()
                if (isResumed.not()) {
                    homeViewModel.setDateUtilInCD(true)
                }
            } else {
                requireView().findViewById<Button>(R.id.voiceDateActionBtn).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.voiceDateColdArea).visibility = View.VISIBLE
                voiceTimer?.cancel()
                // Multiplying by a Long literal makes the duration a Long, so large second counts
                // do not overflow Int. For example, 90 seconds gives 90,000 ms with a tick every
                // 500 ms, which is twice per displayed second.
                voiceTimer = object : CountDownTimer(state.audioDateLeftSeconds * 1_000L, 500) {
                    override fun onFinish() {
                        // The observer runs again with whatever state the refresh posts; if it is
                        // still unavailable, a new timer is built from the new seconds.
                        dateUtilViewModel.refreshAppointmentState()
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onTick(millisUntilFinished: Long) {
                        val duration = millisUntilFinished.formatDuration()
                        // A five-character result such as "05:00" is padded to "00:05:00", so the
                        // label always shows three fields; any other length is shown unchanged.
                        if (duration.length == 5) {
                            view?.findViewById<TextView>(R.id.voiceDateColdTime)?.text = "00:$duration"
                        } else {
                            view?.findViewById<TextView>(R.id.voiceDateColdTime)?.text = duration
                        }
                    }
                }
                // The timer is started only after being stored, so the next state emission or
                // onDestroyView can cancel it.
                voiceTimer?.start()
            }

            // 文字约会可用性
            if (state.messageDateAvailable()) {
                requireView().findViewById<Button>(R.id.messageDateActionBtn).setBackgroundResource(
                    if (dateUtilViewModel.messageDateSelectUserList.isEmpty()) R.drawable.shape_button_message_date_util_disable else R.drawable.shape_button_message_date_util
                )
                requireView().findViewById<Button>(R.id.messageDateActionBtn).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.messageDateColdArea).visibility = View.GONE
                messageTimer?.cancel()
                // The same rule as the voice branch: when the fragment is not resumed, an
                // available text section sets the shared InCD flag.
                if (isResumed.not()) homeViewModel.setDateUtilInCD(true)
            } else {
                requireView().findViewById<Button>(R.id.messageDateActionBtn).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.messageDateColdArea).visibility = View.VISIBLE
                messageTimer?.cancel()
                // Mirrors the voice countdown, with the same Long arithmetic and 500 ms tick.
                messageTimer = object : CountDownTimer(state.messageDateLeftSeconds * 1_000L, 500) {
                    override fun onFinish() {
                        // Unlike the voice timer, finishing also reloads the text-section users,
                        // whose LiveData then goes through messageUserAdapter.updateUsers.
                        dateUtilViewModel.refreshAppointmentState()
                        // 刷新用户列表
                        dateUtilViewModel.loadMessageDateUsers(false)
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onTick(millisUntilFinished: Long) {
                        val duration = millisUntilFinished.formatDuration()
                        if (duration.length == 5) {
                            view?.findViewById<TextView>(R.id.messageDateColdTime)?.text = "00:$duration"
                        } else {
                            view?.findViewById<TextView>(R.id.messageDateColdTime)?.text = duration
                        }
                    }
                }
                messageTimer?.start()
            }
        }

        // 语音约会信息轮播
        dateUtilViewModel.voiceDateCarouselInfo.observe(viewLifecycleOwner) { carousel ->
            carousel?.let {
                // setTextData replaces the switcher's carousel content each time the view model
                // posts new info.
                requireView().findViewById<CarouseTextSwitcher>(R.id.voiceDateNotice).setTextData(it)
            }
        }

        // 文字约会信息轮播
        dateUtilViewModel.messageDateCarouselInfo.observe(viewLifecycleOwner) { carousel ->
            carousel?.let {
                requireView().findViewById<CarouseTextSwitcher>(R.id.messageDateNotice).setTextData(it)
            }
        }

        // 语音约会用户
        dateUtilViewModel.voiceDateUsersLiveData.observe(viewLifecycleOwner) { users ->
            users?.let {
                // The adapter replaces its whole list and redraws. Each of the four list observers
                // then calls finishRefreshIfLoading, so the first list to arrive reaches that
                // check.
                voiceUserAdapter.updateUsers(it)
                finishRefreshIfLoading()
            }
        }
        dateUtilViewModel.voiceDataExUsersLiveData.observe(viewLifecycleOwner) { items ->
            items?.let {
                voiceExtraAdapter.updateItems(it)
                finishRefreshIfLoading()
            }
        }

        // 文字约会用户
        dateUtilViewModel.messageDateUsersLiveData.observe(viewLifecycleOwner) { users ->
            users?.let {
                messageUserAdapter.updateUsers(it)
                finishRefreshIfLoading()
            }
        }
        dateUtilViewModel.messageDataExUsersLiveData.observe(viewLifecycleOwner) { items ->
            items?.let {
                messageExtraAdapter.updateItems(it)
                finishRefreshIfLoading()
            }
        }
    }

    /**
     * Loads the date status, user lists and carousel info.
     */
    private fun triggerInitialLoad() {
        // Also runs from the pull-to-refresh lambda, so every refresh repeats all four requests.
        // The carousel loads are made only when AppStatus.isReady() returns false.
        dateUtilViewModel.getDateStatus()
        dateUtilViewModel.loadVoiceDateUsers()
        dateUtilViewModel.loadMessageDateUsers()
        dateUtilViewModel.refreshAppointmentState()
        if (!AppStatus.isReady()) {
            dateUtilViewModel.loadVoiceDateCarouselInfo()
            dateUtilViewModel.loadMessageDateCarouselInfo()
        }
    }

    /**
     * Guarded by the `XI$K0` check, so the repeated calls from the four list observers reach K0
     * only while that check returns true.
     */
    private fun finishRefreshIfLoading() {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.dateUtilSmartRefreshLayout).`XI$K0`()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.dateUtilSmartRefreshLayout).K0()
        }
    }

    /**
     * True only when a stored user model exists, its gender is 0 and its authentication flag is
     * set; a missing user returns false rather than throwing.
     */
    fun isUserEligible(): Boolean {
        val user = UserRepository.instance.loadUserModel()
        return user != null && user.gender == 0 && user.authentication
    }

    /** An empty message-date list means its load failed (as the voice list's check reads it). */
    fun isLoadFailed(): Boolean = isMessageListEmpty
    // endregion

    // region Tab Page Callbacks
    override fun onDismiss() {
        super<HomeTabPage>.onDismiss()
        // Scrolls the page back to the top whenever the tab is dismissed. view?. makes both calls
        // no-ops if the view is already gone.
        view?.findViewById<EnableScrollView>(R.id.dateUtilScrollView)?.smoothScrollTo(0,0)
        view?.findViewById<SmartRefreshLayout>(R.id.dateUtilSmartRefreshLayout)?.handleMessage()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super<HomeTabPage>.onVisibilityChanged(visible)
        // Each time the tab becomes visible, it sends a DateUtilTabShow tracking event and clears
        // the shared InCD flag. This holds whatever flag the user observer or appointment observer
        // set earlier.
        if (visible) {
            DateUtilTabShow().send()
            homeViewModel.setDateUtilInCD(false)
            val user = UserManager.ins()
            // For female users, the tips dialog is shown only if createIfNeeded returns a dialog;
            // a null result shows nothing.
            if (user.isFemale()) {
                activity?.let {
                    DateUtilTipsDialog.createIfNeeded(it)?.show()
                }
            }
        }
    }
    // endregion

    // region Inner Adapters
    inner class UserModelAdapter(private val dateType: DateType) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Holds the rows currently displayed, including placeholders, so getItemCount counts
         * placeholders as well.
         */
        private val users = ArrayList<UserModel>()

        /**
         * Replaces the list wholesale and redraws every cell with notifyDataSetChanged.
         */
        fun updateUsers(newUsers: List<UserModel>) {
            users.clear()
            users.addAll(newUsers)
            // Records emptiness before placeholders are added; the fragment flags reflect the
            // server list, not what is drawn.
            when (dateType) {
                DateType.VOICE -> isVoiceListEmpty = users.isEmpty()
                DateType.MESSAGE -> isMessageListEmpty = users.isEmpty()
            }
            // An empty list becomes five references to one blank UserModel. They fill one grid row
            // and each draws the default avatar, because its portrait is blank.
            if (users.isEmpty()) {
                val instanceHolder = UserModel()
                for (i in 1..5) {
                    users.add(instanceHolder)
                }
            }
            notifyDataSetChanged()
        }

        fun createUserHolder(parent: ViewGroup, viewType: Int): UserAvatarViewHolder {
            // Every row uses the same view type, so the layout depends only on which section this
            // adapter serves.
            return UserAvatarViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    when (dateType) {
                        DateType.VOICE -> R.layout.item_voice_date_util
                        DateType.MESSAGE -> R.layout.item_message_date_util
                    }, parent, false
                )
            )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createUserHolder(parent, viewType)
        }

        override fun getItemCount(): Int {
            return users.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindUserHolder(holder as UserAvatarViewHolder, position)
        }

        fun bindUserHolder(holder: UserAvatarViewHolder, position: Int) {
            // Binding the last position also resets that section's button background from the
            // current selection. For example, with five cells, binding position 4 updates the
            // button.
            if (position < users.size) {
                val user = users[position]
                holder.bindUser(user, dateType)

                if (position == itemCount - 1) {
                    // 最后一项：更新按钮
                    when (dateType) {
                        DateType.VOICE -> requireView().findViewById<Button>(R.id.voiceDateActionBtn).setBackgroundResource(
                            if (dateUtilViewModel.voiceDateSelectUserList.isEmpty()) R.drawable.shape_button_message_date_util_disable else R.drawable.shape_button_voice_date_util
                        )
                        DateType.MESSAGE -> requireView().findViewById<Button>(R.id.messageDateActionBtn).setBackgroundResource(
                            if (dateUtilViewModel.messageDateSelectUserList.isEmpty()) R.drawable.shape_button_message_date_util_disable else R.drawable.shape_button_message_date_util
                        )
                    }
                }
            }
        }
    }

    inner class ExtendUserAdapter(private val dateType: DateType) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * View type numbers returned by getItemViewType and switched on in onCreateViewHolder; any
         * value other than 2 or 3 builds an avatar holder.
         */
        private val unlockedViewType = 1
        private val defaultViewType = 2
        private val lockedViewType = 3
        private val items = ArrayList<ExtendUserBean>()

        /**
         * Same wholesale replacement as updateUsers, but this adapter sets no fragment emptiness
         * flag.
         */
        fun updateItems(newItems: List<ExtendUserBean>) {
            items.clear()
            items.addAll(newItems)
            // Five copies of one placeholder bean with empty strings, status 1 and a blank
            // UserModel fill one row; getItemViewType then decides how they are drawn.
            if (items.isEmpty()) {
                val instanceHolder = UserModel()
                val extendBean = ExtendUserBean("","", 1, instanceHolder)
                for (i in 1..5) {
                    items.add(extendBean)
                }
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Types 2 and 3 inflate the same lock layout and differ only in holder class:
            // LockViewHolder hides the lock icon after binding.
            return if (viewType == defaultViewType) {
                UnlockConditionViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        when (dateType) {
                            DateType.VOICE -> R.layout.item_voice_date_util_lock
                            DateType.MESSAGE -> R.layout.item_message_date_util_lock
                        }, parent, false
                    )
                )
            } else if (viewType == lockedViewType) {
                LockViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        when (dateType) {
                            DateType.VOICE -> R.layout.item_voice_date_util_lock
                            DateType.MESSAGE -> R.layout.item_message_date_util_lock
                        }, parent, false
                    )
                )
            } else {
                UserAvatarViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        when (dateType) {
                            DateType.VOICE -> R.layout.item_voice_date_util
                            DateType.MESSAGE -> R.layout.item_message_date_util
                        }, parent, false
                    )
                )
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            // isUnlock is checked first, so an unlocked item is drawn as an avatar even when its
            // status is 2. Otherwise status 2 selects the locked type and every other status
            // selects the default condition type.
            return if (items[position].isUnlock) {
                unlockedViewType
            } else if (items[position].status == 2) {
                lockedViewType
            } else {
                defaultViewType
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The position check guards against binding past the end of the list, which
            // updateItems can replace at any time.
            if (position < items.size) {
                when (holder) {
                    is UserAvatarViewHolder -> {
                        holder.bindUser(items[position].user, dateType)
                    }

                    is LockViewHolder -> {
                        // Both condition branches call bindCondition, which dispatches to
                        // LockViewHolder's override for locked rows, so the order of these
                        // branches does not change the result.
                        holder.bindCondition(items[position].text, items[position].highlight, dateType)
                    }

                    is UnlockConditionViewHolder -> {
                        holder.bindCondition(items[position].text, items[position].highlight, dateType)
                    }
                }

                // As in UserModelAdapter, binding the last cell resets the action button from the
                // selection list. The isNotEmpty test here gives the same outcome as the isEmpty
                // test used there.
                if (position == itemCount - 1) {
                    // 最后一项：更新按钮
                    when (dateType) {
                        DateType.VOICE -> requireView().findViewById<Button>(R.id.voiceDateActionBtn).setBackgroundResource(
                            if (dateUtilViewModel.voiceDateSelectUserList.isNotEmpty()) R.drawable.shape_button_voice_date_util else R.drawable.shape_button_message_date_util_disable
                        )
                        DateType.MESSAGE -> requireView().findViewById<Button>(R.id.messageDateActionBtn).setBackgroundResource(
                            if (dateUtilViewModel.messageDateSelectUserList.isNotEmpty()) R.drawable.shape_button_message_date_util else R.drawable.shape_button_message_date_util_disable
                        )
                    }
                }
            }
        }

    }

    inner class UserAvatarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both ids must exist in item_voice_date_util and item_message_date_util, since this
         * holder is built from either layout.
         */
        private val avatarView: SafetySimpleDraweeView = itemView.findViewById(R.id.userAvatar)
        private val selectorView: View = itemView.findViewById(R.id.userSelector)
        /**
         * The selector view and the enclosing fragment are public so that code receiving this
         * holder, such as the DateTypeClickListener created in bindUser, can reach them.
         */
        val fragment: DateUtilFragment get() = this@DateUtilFragment

        fun getSelectorView(): View = selectorView

        fun bindUser(user: UserModel, dateType: DateType) {
            // A blank portrait, which includes every placeholder, falls back to the section's
            // default avatar instead of calling loadAvatar.
            if (user.portrait.isNotBlank()) {
                avatarView.loadAvatar(user.portrait, user.gender, true)
            } else {
                when(dateType) {
                    DateType.VOICE -> avatarView.setImageResource(R.mipmap.voice_date_util_user_default_avatar)
                    DateType.MESSAGE -> avatarView.setImageResource(R.mipmap.message_date_util_user_default_avatar)
                }
            }
            // The selector is shown only when the bound user is in that section's selection list.
            // INVISIBLE keeps its space, so cell sizes do not change as users are selected.
            when (dateType) {
                DateType.VOICE -> {
                    selectorView.visibility = if (dateUtilViewModel.voiceDateSelectUserList.contains(user)) View.VISIBLE else View.INVISIBLE
                }
                DateType.MESSAGE -> {
                    selectorView.visibility = if (dateUtilViewModel.messageDateSelectUserList.contains(user)) View.VISIBLE else View.INVISIBLE
                }
            }

            // A new listener carrying this holder, the user and the section is attached on every
            // bind, replacing the one from the holder's previous position.
            itemView.apply { installAccessibilityClick() }.setOnClickListener(
                DateTypeClickListener(
                    this,
                    user,
                    dateType
                )
            )
        }
    }

    /**
     * Open so LockViewHolder can add to bindCondition while reusing the styled-text logic.
     */
    open inner class UnlockConditionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val conditionText: TextView = itemView.findViewById(R.id.tvUnlockCondition)

        open fun bindCondition(condition: String, highLight: String, dateType: DateType) {
            // Plain text is used when there is nothing to highlight or the highlight does not
            // occur in the condition.
            if (highLight.isBlank() || !condition.contains(highLight)) {
                conditionText.text = condition
            } else {
                // Only this branch sets selectable text, and recycled holders keep that setting
                // when later bound to plain text.
                conditionText.setTextIsSelectable(true)

                val spannableStringBuilder = SpannableStringBuilder()
                // In this branch the condition contains highLight, so split yields at least two
                // pieces and both checks below pass. For example, "Reach level 5 now" with
                // highlight "level 5" gives "Reach " and " now".
                condition.split(highLight).let {
                    if (it.isNotEmpty()) {
                        // The leading piece is 9dp grey over range 0 to its length. In the example
                        // that is 0 to 6; an empty leading piece gives an empty range.
                        spannableStringBuilder.append(it[0], AbsoluteSizeSpan(9, true), SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(
                                Color.parseColor("#666666")
                            ), 0, it[0].length,  SPAN_EXCLUSIVE_EXCLUSIVE)

                        // The highlight is 12dp, coloured by section, over the range from the
                        // leading length to the leading length plus the highlight length. In the
                        // example that is 6 to 13.
                        spannableStringBuilder.append(highLight, AbsoluteSizeSpan(12, true), SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(
                                when(dateType) {
                                    DateType.VOICE -> Color.parseColor("#FFDB8CFD")
                                    DateType.MESSAGE -> Color.parseColor("#FFFF61AF")
                                }
                            ),
                            it[0].length,
                            it[0].length + highLight.length,
                            SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // The trailing piece is 9dp grey again and starts where the highlight ends. In
                    // the example that is 13 to 17.
                    if (it.size >= 2) {
                        spannableStringBuilder.append(it[1], AbsoluteSizeSpan(9, true), SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(
                            ForegroundColorSpan(
                                Color.parseColor("#666666")
                            ),
                            it[0].length + highLight.length,
                            it[0].length + highLight.length + it[1].length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
                conditionText.text = spannableStringBuilder
            }
        }
    }

    inner class LockViewHolder(itemView: View) : UnlockConditionViewHolder(itemView) {
        private val lockIconView: View = itemView.findViewById(R.id.iconLock)

        override fun bindCondition(condition: String, highLight: String, dateType: DateType) {
            super.bindCondition(condition, highLight, dateType)
            // After the shared text binding, the lock icon is always hidden for this holder type.
            lockIconView.visibility = View.GONE
        }
    }
    // endregion

    companion object {
        /**
         * Give code outside the class read access to the fragment's private view model and its
         * voice emptiness flag.
         */
        fun getDateUtilViewModelOf(fragment: DateUtilFragment): DateUtilViewModel = fragment.dateUtilViewModel

        fun isVoiceListEmpty(fragment: DateUtilFragment): Boolean = fragment.isVoiceListEmpty
    }
}
