/*
 * Shows a user's profile page: a three-column grid of attributes parsed from the user's raw JSON,
 * a hidden family section, and a row of level, cavalier and gift counts. The activity-scoped view
 * model drives everything through LiveData bound to the view lifecycle. userInfo fills the grid
 * and, unless the user's status is the cancel value, wires the level views, which then follow
 * their own level, cavalier and gift streams. When viewing another user, the level row starts
 * hidden and refreshTrigger makes WatchOtherObserver recompute it after the gift or cavalier areas
 * change.
 */
package com.galleza.soulmatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.galleza.soulmatch.base.BaseFragment
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.repository.utils.UserStatusType
import com.galleza.soulmatch.viewmodel.UserInfoViewModel
import androidx.lifecycle.MutableLiveData
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.HideConfigTask
import com.quavatro.ingkee.base.ui.view.heartpraise.StrokeTextView
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import org.json.JSONObject

class UserProfileFragment : BaseFragment() {

    /**
     * Keeps its own copy of the rows, so edits to profileItems show only after setItems runs
     * again.
     */
    internal inner class ProfileAdapter : RecyclerView.Adapter<ProfileViewHolder>() {

        private val items = ArrayList<ProfileKV>()

        override fun getItemViewType(position: Int): Int {
            // Type 0 fits only while the first entry of profileItems is the height_and_weight
            // pair, because that holder splits both name and value on a space.
            return if (position == 0) 0 else 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
            return createItemHolder(parent, viewType)
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
            return if (viewType == 0)
                HeightAndWeightViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_user_profle_height_and_weight_tag,
                        parent,
                        false
                    )
                ) else {
                ProfileViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_user_profle_tag,
                        parent,
                        false
                    )
                )
            }
        }

        override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
            bindItem(holder, position)
        }

        /**
         * Replaces every row and redraws the whole list; an empty list leaves the grid empty.
         */
        fun setItems(list: List<ProfileKV>) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        fun bindItem(holder: ProfileViewHolder, position: Int) {
            holder.bind(items[position])
        }

    }

    /**
     * value is mutable because applyRawProfile rewrites it in place on the shared profileItems
     * entries each time user info arrives.
     */
    data class ProfileKV(val key: String, val name: String, var value: String = "—")

    /**
     * Scoped to the host activity, so other fragments of that activity share its userInfo, level
     * and gift data; the factory builds it with its no-argument constructor.
     */
    val viewModel by activityViewModels<UserInfoViewModel> { ViewModelProvider.NewInstanceFactory() }

    open class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        protected val nameView: TextView = view.findViewById(R.id.userProfileItemName)
        protected val valueView: TextView = view.findViewById(R.id.userProfileItemValue)

        open fun bind(k: ProfileKV) {
            nameView.text = k.name
            valueView.text = k.value
        }

    }

    private class HeightAndWeightViewHolder(view: View) : ProfileViewHolder(view) {

        private val name2View: TextView = view.findViewById(R.id.userProfileItemName2)
        private val value2View: TextView = view.findViewById(R.id.userProfileItemValue2)

        /**
         * Both strings hold two space-separated parts: the name 身高 体重 fills the two labels and a
         * value such as 170 60 fills the two values.
         */
        override fun bind(k: ProfileKV) {
            val nameList = k.name.split(" ")
            nameView.text = nameList[0]
            name2View.text = nameList[1]

            val valueList = k.value.split(" ")
            valueView.text = valueList[0]
            value2View.text = valueList[1]
        }

    }

    /**
     * Posted whenever the cavalier or gift area may have changed visibility; only observed when
     * viewing another user.
     */
    val refreshTrigger = MutableLiveData<Boolean>()

    /**
     * List order is grid order; the first entry must stay height_and_weight for the view-type rule
     * in ProfileAdapter.
     */
    private val profileItems = listOf(
        ProfileKV("height_and_weight", "身高 体重"),
        ProfileKV("marital", "情感状态"),
        ProfileKV("job", "职业"),
        ProfileKV("income", "年收入"),
        ProfileKV("appointment", "接受约会"),
        ProfileKV("premarital_cohabitation", "婚前同居"),
        ProfileKV("living", "居住状况"),
        ProfileKV("house", "是否购房"),
        ProfileKV("car", "是否购车"),
    )

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_user_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each runs once per created view; the list binding registers its own userInfo observer.
        bindProfileList(view)
        bindFamilyInfo(view)

        // Runs on every userInfo emission, so bindLevelViews can run more than once for the same
        // view.
        viewModel.userInfo.observe(viewLifecycleOwner) {
            if (it == null || it.status != UserStatusType.CANCEL.value) {
                bindLevelViews(view)
            }
        }
    }

    private fun bindProfileList(view: View) {
        val flow: RecyclerView = view.findViewById(R.id.userProfileFlow)
        val adapter = ProfileAdapter()
        flow.adapter = adapter
        // Three columns, matching the span count passed to the spacing decoration.
        flow.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
        flow.addItemDecoration(UserAlbumFragment.GridSpacingItemDecoration(3, 6, 10))
        viewModel.userInfo.observe(viewLifecycleOwner) {
            applyRawProfile(it, adapter)
        }
    }

    private fun formatProfileValue(value: String): String = value.trim()

    private fun applyRawProfile(entity: UserModelEntity, adapter: ProfileAdapter) {
        // Blank raw data leaves the grid as it was instead of clearing it; a non-blank string that
        // is not a JSON object makes the JSONObject constructor throw.
        if (entity.rawString.isBlank()) {
            return
        }
        val raw = JSONObject(entity.rawString)
        profileItems.forEach { item ->
            item.value = when (item.key) {
                "height_and_weight" -> {
                    // A missing height yields an empty string, which becomes a dash below: height
                    // 170 and weight 60 give 170 60, no height with weight 60 gives — 60.
                    val height = formatProfileValue(raw.optString("height"))
                    val weight = formatProfileValue(raw.optString("weight", "—"))
                    // A blank height is shown as a dash in front of the weight
                    StringBuilder()
                        .append(if (height.isNotBlank()) "$height " else "— ")
                        .append(weight)
                        .toString()
                }
                "car" -> {
                    // For a value A（B） only B is shown; lastIndexOf keeps inner brackets, so
                    // A（B（C）） gives B（C）.
                    val car = raw.optString(item.key, "—")
                    // Only the text inside the full-width brackets is shown when present
                    if (car.contains("（") && car.contains("）")) {
                        car.substring(car.indexOf("（") + 1, car.lastIndexOf("）"))
                    } else {
                        car
                    }
                }
                else -> raw.optString(item.key, "—")
            }
        }
        // The adapter copies the list, so all rewritten entries are redrawn together.
        adapter.setItems(profileItems)
    }

    /**
     * Looks up the family views but only hides the title and area, so the family section never
     * shows.
     */
    private fun bindFamilyInfo(view: View) {
        val title: TextView = view.findViewById(R.id.userProfileFamilyTitle)
        val familyName: TextView = view.findViewById(R.id.userProfileFamilyName)
        val familyMemberNum: TextView = view.findViewById(R.id.userInfoFamilyMemberNum)
        val familyImage: SafetySimpleDraweeView = view.findViewById(R.id.userProfileFamilyImage)
        val familyImageBlur: SimpleDraweeView = view.findViewById(R.id.userProfileImageBlur)
        val family: ConstraintLayout = view.findViewById(R.id.userProfileFamilyArea)

        val initUserFamilyInfo = {
            title.visibility = View.GONE
            family.visibility = View.GONE
        }
        initUserFamilyInfo()
    }

    private fun bindLevelViews(view: View) {
        val achievementTitle =
            view.findViewById<TextView>(R.id.userProfileAchievementTitle)
        val richLevelAv = view.findViewById<StrokeTextView>(R.id.userProfileRichLevel)
        val charmLevelAv = view.findViewById<StrokeTextView>(R.id.userProfileCharmLevel)
        val cavalierNum = view.findViewById<StrokeTextView>(R.id.userProfileCavalierNum)
        val giftNum = view.findViewById<StrokeTextView>(R.id.userProfileGiftNum)
        val levelArea = view.findViewById<LinearLayout>(R.id.userProfileLevelArea)
        val richArea = view.findViewById<FrameLayout>(R.id.userProfileRichLevelArea)
        val charmArea = view.findViewById<FrameLayout>(R.id.userProfileCharmLevelArea)
        val cavalierArea = view.findViewById<FrameLayout>(R.id.userProfileCavalierArea)
        val giftArea = view.findViewById<FrameLayout>(R.id.userProfileGiftArea)
        val spaceGift = view.findViewById<Space>(R.id.spaceGift)
        // All four stroked labels get a thin border before any value arrives.
        richLevelAv.setBorderSize(0.5f)
        charmLevelAv.setBorderSize(0.5f)
        cavalierNum.setBorderSize(0.5f)
        giftNum.setBorderSize(0.5f)
        // Labels read like Lv.5 followed by the title; the rich and charm areas become clickable
        // only on the user's own profile.
        viewModel.level.observe(viewLifecycleOwner) {
            if (it != null) {
                richLevelAv.text = "Lv." + it.richLevel + " " + it.richLevelTitle
                charmLevelAv.text = "Lv." + it.charmLevel + " " + it.charmLevelTitle
                if (!viewModel.isWatchOther) {
                    richArea.installAccessibilityClick()
                    richArea.setOnClickListener(RichAreaClickListener())
                    charmArea.installAccessibilityClick()
                    charmArea.setOnClickListener(CharmAreaClickListener())
                }
            }
        }

        viewModel.cavalier.observe(
            viewLifecycleOwner,
            CavalierListObserver<Any?>(this, cavalierNum, cavalierArea, spaceGift)
        )
        // Sets the gift label and, when viewing another user with the gift area visible, posts
        // refreshTrigger.
        viewModel.giftNum.observe(
            viewLifecycleOwner,
            GiftCountObserver(this, giftNum, giftArea)
        )
        // The gift count also makes the gift area open the gift wall.
        viewModel.giftNum.observe(
            viewLifecycleOwner,
            com.galleza.soulmatch.GiftCountObserver(this, giftNum, giftArea)
        )
        // Viewing another user: the level row starts hidden and WatchOtherObserver shows it again
        // once the cavalier or gift area is visible.
        val showCavalierWall = viewModel.isWatchOther
        if (showCavalierWall) {
            refreshTrigger.observe(
                viewLifecycleOwner,
                WatchOtherObserver(levelArea, cavalierArea, giftArea, achievementTitle)
            )
            levelArea.visibility = View.GONE
            // showGiftInfo alone decides whether the gift area shows; a null value changes
            // nothing.
            viewModel.showGiftInfo.observe(viewLifecycleOwner) {
                it?.let { show ->
                    giftArea.visibility = if (show) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    // postValue runs the recompute later on the main thread, and several posts
                    // before it runs are delivered once.
                    refreshTrigger.postValue(true)
                }
            }
        } else {
            // Own profile: every area is shown, except that the level row also depends on
            // HideConfigTask.isReady().
            achievementTitle.visibility = View.VISIBLE
            levelArea.visibility =
                if (!HideConfigTask.isReady()) View.VISIBLE else View.GONE
            cavalierArea.visibility = View.VISIBLE
            giftArea.visibility = View.VISIBLE
        }
    }

    /**
     * Hands each click to a new RichLevelClickListener; a null view is ignored.
     */
    private inner class RichAreaClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            v?.let(RichLevelClickListener()::onClick)
        }

    }

    private inner class CharmAreaClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            v?.let(CharmLevelClickListener()::onClick)
        }

    }

    /**
     * Besides setting the count, when viewing another user it hides the cavalier area for a zero
     * count and copies that visibility to the gift spacer: 0 hides both, 3 shows both.
     */
    private class CavalierObserver(
        val fragment: UserProfileFragment,
        val cavalierNum: StrokeTextView,
        val cavalierArea: FrameLayout,
        val spaceGift: Space
    ) : Observer<Int> {

        override fun onChanged(t: Int?) {
            if (t == null) {
                return
            }
            cavalierNum.text = t.toString()
            if (fragment.viewModel.isWatchOther) {
                cavalierArea.visibility = if (t > 0) View.VISIBLE else View.GONE
                spaceGift.visibility = cavalierArea.visibility
                fragment.refreshTrigger.postValue(true)
            }
        }

    }

    private class GiftCountObserver(
        val fragment: UserProfileFragment,
        val giftNum: StrokeTextView,
        val giftArea: FrameLayout
    ) : Observer<Int> {

        /**
         * A null count is ignored, so the last shown count stays.
         */
        override fun onChanged(t: Int?) {
            if (t == null) {
                return
            }
            giftNum.text = t.toString()
            if (fragment.viewModel.isWatchOther && giftArea.visibility == View.VISIBLE) {
                fragment.refreshTrigger.postValue(true)
            }
        }

    }

    private class WatchOtherObserver(
        val levelArea: LinearLayout,
        val cavalierArea: FrameLayout,
        val giftArea: FrameLayout,
        val achievementTitle: TextView
    ) : Observer<Boolean> {

        /**
         * The incoming value is unused; only current visibilities count. Cavalier area GONE with
         * gift area VISIBLE keeps the row and title shown; both GONE hides both.
         */
        override fun onChanged(t: Boolean?) {
            levelArea.visibility = if (cavalierArea.visibility != View.GONE || giftArea.visibility != View.GONE) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // The achievement title mirrors the visibility of the level row itself.
            achievementTitle.visibility = levelArea.let { if (it.visibility != View.GONE) {View.VISIBLE} else {View.GONE} }
        }

    }

    /**
     * Observers registered with viewLifecycleOwner are removed by LiveData when the view is
     * destroyed, so nothing needs releasing here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


}
