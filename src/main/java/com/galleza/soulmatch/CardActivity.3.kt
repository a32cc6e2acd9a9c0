package com.galleza.soulmatch

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.galleza.soulmatch.bean.CardBean
import com.galleza.soulmatch.bean.LikeRequestResult
import com.galleza.soulmatch.http.ApiCardRelationLikeParam
import com.galleza.windmoon.ApiResponse
import com.galleza.windmoon.CardRelationApi
import com.galleza.windmoon.Logger
import com.galleza.windmoon.ToastUtil
import com.galleza.windmoon.bindTo
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.shouldThrottle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CardActivity : AppCompatActivity() {

  /** 调用 playCard 的回调 */
  private class PlayCardReference(private val activity: CardActivity) : () -> Unit {
    override fun invoke() {
      activity.playCard()
    }
  }

  /** 显示更多操作菜单点击事件 */
  private class CardNestedClickListener(private val activity: CardActivity) : View.OnClickListener {
    override fun onClick(view: View) {
      if (view.shouldThrottle()) return
      GlobalScope.launch(Dispatchers.Main) {
        CartActionDialog(activity) {
          // 列表为空时不能取模
          if (activity.cardBean.isEmpty()) return@CartActionDialog
          // The visible adapter position can exceed the card count, so it is wrapped by modulo.
          // For example, position 7 with 5 cards gives index 2.
          val position =
              activity.mLayoutManager.findFirstVisibleItemPosition() % activity.cardBean.size
          Logger.log("CardActivity.opt():position = $position, ${activity.cardBean.size}")
          // If no item is visible, findFirstVisibleItemPosition returns -1, and -1 % size stays
          // -1, so this range check skips the action.
          if (position in activity.cardBean.indices) {
            // Dialog choice 1 recommends and 2 deletes. Any other value does nothing.
            when (it) {
              1 -> {
                val bean = activity.cardBean[position]
                activity.callSetRecommend(bean, position)
              }
              2 -> {
                val bean = activity.cardBean[position]
                activity.callConfirmDelete(bean, position)
              }
            }
          }
        }.show()
      }.bindTo(view)
    }
  }

  /** 返回点击事件 */
  private class CardClickListener(private val activity: CardActivity) : View.OnClickListener {
    override fun onClick(view: View) {
      if (view.shouldThrottle()) return
      GlobalScope.launch(Dispatchers.Main) {
        activity.onBackPressed()
      }.bindTo(view)
    }
  }

  private suspend fun CardRelationApi.requestLike(
      voiceCardBean: CardBean
  ) = likeRelation(ApiCardRelationLikeParam(voiceCardBean.uid, voiceCardBean.id))

  private suspend fun CardRelationApi.sendLoveHeartRequest(
      voiceCardBean: CardBean, clickCount: Int
  ) = likeRelation(ApiCardRelationLikeParam(voiceCardBean.uid, voiceCardBean.id, clickCount))

  private fun likeResultHandler(
      voiceCardBean: CardBean
  ): (ApiResponse<LikeRequestResult>) -> Unit {
    return {
      it.data()?.let { result ->
        if (result.mUserRelation == LikeRequestResult.Relation.BLACK.ordinal) {
          ToastUtil.postToast(result.message)
        } else {
          // Only set when data is present and the relation is not BLACK.
          voiceCardBean.likeStatus = 1
          Logger.log("first love click success".formatLogMessage())
        }
      }
    }
  }

  private fun firstLoveHandler(
      adapter: VoiceCardAdapter
  ): (ApiResponse<LikeRequestResult>) -> Unit {
    return {
      // Set on any response, even one with no data.
      adapter.isFirstLoved = true
    }
  }

  private fun moreLoveHandler(
      clickCount: Int
  ): (ApiResponse<LikeRequestResult>) -> Unit {
    return {
      it.data()?.let { result ->
        if (result.mUserRelation == LikeRequestResult.Relation.BLACK.ordinal) {
          ToastUtil.postToast(result.message)
        } else {
          Logger.log("more love click $clickCount success".formatLogMessage())
        }
      }
    }
  }
}
