/*
 * Shows a chat message as a profile card for the user who sent it. buildContent prepares the
 * content frame once and inflates the card layout into it. bindMessage hides the item, asks
 * UserApi for the sender's card, and fills the avatar, name, age, medal, info lines, vehicle
 * cover, photo strip and post entrance in the response callback. The boundMessage field is shared
 * between bind and callback, so a response that arrives after the holder was rebound is dropped.
 * The item is made visible again only when a non-official card is filled in for the message that
 * is still bound.
 */
package com.galleza.soulmatch.view_holder.private_chat

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.gcssloop.widget.RCRelativeLayout
import com.galleza.soulmatch.GenderAndAgeView
import com.galleza.soulmatch.MedalView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.UserInfoActivity
import com.galleza.soulmatch.UserPhotoContentActivity
import com.galleza.soulmatch.UserTimelineActivity
import com.galleza.soulmatch.bean.receive.IMMessageReceiveBean
import com.galleza.soulmatch.fresco.FramedAvatarViewOpt
import com.galleza.soulmatch.repository.entity.UserPhotoEntity
import com.galleza.soulmatch.repository.utils.UserStatusType
import com.galleza.soulmatch.track.UserInfoCardAlbumClick
import com.galleza.soulmatch.track.UserInfoCardPortraitClick
import com.galleza.soulmatch.track.UserInfoCardPostEntranceClick
import com.galleza.soulmatch.view_holder.IMMessageViewHolder
import com.galleza.soulmatch.view_holder.IMNoSourceViewHolder
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.ChatLayoutConfig
import com.galleza.windmoon.DensityUtil
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.FrameMedalHelper
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.bindJob
import com.galleza.windmoon.getAge
import com.galleza.windmoon.ImageUtil
import com.galleza.windmoon.isFastClick
import com.galleza.windmoon.parseBirthday
import com.galleza.windmoon.setupClickable
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.min

class IMInfoCardMessageViewHolder(itemView: View) : IMNoSourceViewHolder(itemView) {

  /**
   * Set on every bind and compared by identity in the API callback; a response for an earlier
   * message no longer matches and is ignored.
   */
  private var boundMessage: IMMessageReceiveBean? = null

  /**
   * Clears padding and side and bottom margins so the card spans the frame; the top margin is 68dp
   * when ChatLayoutConfig enables it and 0 otherwise.
   */
  override fun buildContent(content: FrameLayout) {
    MethodTrace.traceEnter(17811)
    content.setPadding(0, 0, 0, 0)
    val marginParams = content.layoutParams as ViewGroup.MarginLayoutParams
    marginParams.leftMargin = 0
    marginParams.rightMargin = 0
    marginParams.topMargin = if (ChatLayoutConfig.isTopMarginEnabled()) {
      DensityUtil.dpToPx(68)
    } else {
      DensityUtil.dpToPx(0)
    }
    marginParams.bottomMargin = 0
    content.layoutParams = marginParams
    // The layout is attached to content, so the later itemView.findViewById calls in bindMessage
    // find the card's views.
    View.inflate(itemView.context, R.layout.item_user_info_card, content)
    MethodTrace.traceExit(17811)
  }

  /**
   * Binds synchronously only the hiding and margin reset; all card content is filled later in the
   * request callback and returns this holder at once.
   */
  override fun bindMessage(message: IMMessageReceiveBean, actions: SparseArray<(IMMessageReceiveBean) -> Unit>): IMMessageViewHolder {
    MethodTrace.traceEnter(17814)
    super.bindMessage(message, actions)
    boundMessage = message
    // If the card data is null, official or stale, the item stays GONE with zero margins and takes
    // no room in the list.
    itemView.visibility = View.GONE
    val itemParams = itemView.layoutParams as ViewGroup.MarginLayoutParams
    itemParams.leftMargin = 0
    itemParams.rightMargin = 0
    itemParams.topMargin = 0
    itemParams.bottomMargin = 0
    itemView.layoutParams = itemParams
    // The first lambda builds the call for the sender's card; the second handles the response.
    ApiRequester.request(UserApi::class.java, {
      it.getUserInfoCard(message.senderUserId)
    }, {
      // takeIf drops official cards and responses for a message other than the one now bound, so
      // nothing below runs for them.
      it.data?.takeIf { !it.isOfficial() && boundMessage === message }?.run {
        itemView.findViewById<FramedAvatarViewOpt>(R.id.userAvatar).apply {
          setAvatar(portrait, gender)
          setupClickable(this)
          setOnClickListener { view ->
            // Rapid repeated clicks are ignored; the launched job is bound to the clicked view
            if (isFastClick(view)) return@setOnClickListener
            val job = GlobalScope.launch(Dispatchers.Main) {
              UserInfoActivity.Builder(itemView.context, message.senderUserId).start()
              UserInfoCardPortraitClick(message.userId, message.senderUserId).send()
            }
            bindJob(job, view)
          }
        }
        FrameMedalHelper.showFrame(headFrameLevel, 2, itemView.findViewById<FramedAvatarViewOpt>(R.id.userAvatar), stFrameUrl
            ?: "", dyFrameUrl ?: "")
        itemView.findViewById<TextView>(R.id.userName).apply {
          text = nick
        }
        itemView.findViewById<GenderAndAgeView>(R.id.userGenderAndAge).apply {
          // The age is parsed only when birth has at least 10 characters; shorter or blank values
          // show 18.
          setGenderAndAge(gender, if (birth.isNotBlank() && birth.length >= 10) {
            birth.parseBirthday().getAge()
          } else {
            18
          })
        }
        itemView.findViewById<MedalView>(R.id.userMedal).apply {
          setMedal(isOfficial(), isAuthentication(), isVip(), FrameMedalHelper.canShowMedal(medalLevel, 2), medalUrl
              ?: "")
        }
        val dp6 = DensityUtil.dpToPx(6)
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's own
        // bounds, here 6dp square.
        val drawable = itemView.resources.getDrawable(R.drawable.user_info_card_item_point)
        drawable.setBounds(0, 0, dp6, dp6)
        // Each present field is appended with a leading " · ". Example: no job, height "180cm", no
        // weight, location "X" gives " · 180cm · X", and replaceFirst below turns it into "180cm ·
        // X".
        val needShowInfo = StringBuilder()
        // Becomes true when the info line or the description will be shown; it then decides
        // whether infoGroup is visible.
        var showBaseInfo = false
        if (!job.isNullOrBlank()) {
          showBaseInfo = true
          needShowInfo.append(" · $job")
        }
        when {
          !height.isNullOrBlank() && !weight.isNullOrBlank() -> {
            needShowInfo.append(" · $height · $weight")
            showBaseInfo = true
          }
          !height.isNullOrBlank() -> {
            needShowInfo.append(" · $height")
            showBaseInfo = true
          }
          !weight.isNullOrBlank() -> {
            needShowInfo.append(" · $weight")
            showBaseInfo = true
          }
        }
        if (!location.isNullOrBlank()) {
          showBaseInfo = true
          needShowInfo.append(" · $location")
        }
        val infoText = needShowInfo.toString()
        if (infoText.isNotEmpty()) {
          itemView.findViewById<TextView>(R.id.userInfo).apply {
            setCompoundDrawables(drawable, null, null, null)
            text = needShowInfo.toString().replaceFirst(" · ", "")
            visibility = View.VISIBLE
          }
        } else {
          itemView.findViewById<TextView>(R.id.userInfo).visibility = View.GONE
        }
        if (!description.isNullOrBlank()) {
          showBaseInfo = true
          itemView.findViewById<TextView>(R.id.userDescription).apply {
            setCompoundDrawables(drawable, null, null, null)
            text = description.replace("\n", "")
            visibility = View.VISIBLE
          }
        } else {
          itemView.findViewById<TextView>(R.id.userDescription).visibility = View.GONE
        }
        itemView.findViewById<LinearLayout>(R.id.infoGroup).visibility = if (showBaseInfo) View.VISIBLE else View.GONE
        itemView.findViewById<SafetySimpleDraweeView>(R.id.userInfoCardVehicleCover).visibility = View.GONE
        // A vehicle with a cover shows the cover image and pushes the card's bottom margin to
        // 35dp; no vehicle, or a blank cover, leaves 15dp.
        vehicle?.let { vehicle ->
          if (!vehicle.cover.isNullOrBlank()) {
            (itemView.findViewById<RCRelativeLayout>(R.id.userInfoCard).layoutParams as ViewGroup.MarginLayoutParams).apply {
              bottomMargin = DensityUtil.dpToPx(35)
            }
            itemView.findViewById<SafetySimpleDraweeView>(R.id.userInfoCardVehicleCover).visibility = View.VISIBLE
            itemView.findViewById<SafetySimpleDraweeView>(R.id.userInfoCardVehicleCover).setImageURI(vehicle.cover)
          } else {
            (itemView.findViewById<RCRelativeLayout>(R.id.userInfoCard).layoutParams as ViewGroup.MarginLayoutParams).apply {
              bottomMargin = DensityUtil.dpToPx(15)
            }
          }
        } ?: let {
          (itemView.findViewById<RCRelativeLayout>(R.id.userInfoCard).layoutParams as ViewGroup.MarginLayoutParams).apply {
            bottomMargin = DensityUtil.dpToPx(15)
          }
        }
        if (!images.isNullOrEmpty()) {
          val userPhotoList = ArrayList<UserPhotoEntity>()
          val maxSize = 8
          val imageSize = images.size
          // The visible count is the smallest of the photo count, a width limit and 8. The width
          // limit is 5 while the vehicle cover is showing. Otherwise it is (screen width − 80dp) /
          // 42dp, e.g. 1080px at density 3 gives (1080 − 240) / 126 = 6. The userImages layout
          // must hold at least that many children.
          val canShow = min(min(imageSize, if (itemView.findViewById<SafetySimpleDraweeView>(R.id.userInfoCardVehicleCover).visibility == View.VISIBLE) {
            5
          } else {
            (ImageUtil.getScreenWidth(itemView.context) - DensityUtil.dpToPx(80)) / DensityUtil.dpToPx(
                42)
          }), maxSize)
          // Every thumbnail is hidden first so photos from a previous bind do not stay visible
          // past canShow.
          itemView.findViewById<LinearLayout>(R.id.userImages).apply { visibility = View.VISIBLE; for (i in 0 until childCount) getChildAt(i).visibility = View.GONE }
          repeat(canShow) { index ->
            (itemView.findViewById<LinearLayout>(R.id.userImages).getChildAt(index) as SafetySimpleDraweeView).apply {
              setImageURI(images[index])
              visibility = View.VISIBLE
              // userPhotoList grows as the loop runs. Every click listener shares that list, so by
              // click time it holds all canShow photos and opens at the tapped index.
              UserPhotoEntity().apply {
                url = images[index]
                pos = index
                status = 1
              }.run {
                userPhotoList.add(this)
              }
              setupClickable(this)
              setOnClickListener { view ->
                if (isFastClick(view)) return@setOnClickListener
                val job = GlobalScope.launch(Dispatchers.Main) {
                  UserPhotoContentActivity.UserPhotoLauncher(itemView.context, userPhotoList, index).start()
                  UserInfoCardAlbumClick(message.userId, message.senderUserId).send()
                }
                bindJob(job, view)
              }
            }
          }
        } else {
          itemView.findViewById<LinearLayout>(R.id.userImages).visibility = View.GONE
        }
        // The pronoun depends on gender: 0 gives the female form, 1 the male form, and any other
        // value a neutral form.
        if (postNum > 0) {
          itemView.findViewById<TextView>(R.id.tvPostEntrance).text = "${when (gender) {
            0 -> "她"
            1 -> "他"
            else -> "Ta"
          }}有${postNum}条动态"
          itemView.findViewById<FrameLayout>(R.id.userPostEntrance).visibility = View.VISIBLE
          itemView.findViewById<FrameLayout>(R.id.userPostEntrance).apply {
            setupClickable(this)
            setOnClickListener { view ->
              if (isFastClick(view)) return@setOnClickListener
              val job = GlobalScope.launch(Dispatchers.Main) {
                UserTimelineActivity.Builder(itemView.context, message.senderUserId).start()
                UserInfoCardPostEntranceClick(message.userId, message.senderUserId).send()
              }
              bindJob(job, view)
            }
          }
        } else {
          itemView.findViewById<FrameLayout>(R.id.userPostEntrance).visibility = View.GONE
        }
        // A cancelled account hides gender and age, medal, info group and vehicle cover, and
        // resets the bottom margin to 15dp. It must run after the blocks above because it
        // overrides what they set.
        if (status == UserStatusType.CANCEL.getValue()) {
          itemView.findViewById<GenderAndAgeView>(R.id.userGenderAndAge).visibility = View.GONE
          itemView.findViewById<MedalView>(R.id.userMedal).visibility = View.GONE
          itemView.findViewById<LinearLayout>(R.id.infoGroup).visibility = View.GONE
          itemView.findViewById<SafetySimpleDraweeView>(R.id.userInfoCardVehicleCover).visibility = View.GONE
          (itemView.findViewById<RCRelativeLayout>(R.id.userInfoCard).layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = DensityUtil.dpToPx(15)
        }
        // Revealed only here, after the whole card has been filled in.
        itemView.visibility = View.VISIBLE
      }
    })
    MethodTrace.traceExit(17814)
    return this
  }

  /**
   * Only records trace entry and exit; the holder sets no state at construction.
   */
  init {
    MethodTrace.traceEnter(17815)
    MethodTrace.traceExit(17815)
  }
}
