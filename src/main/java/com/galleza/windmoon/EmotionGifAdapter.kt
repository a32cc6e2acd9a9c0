/*
 * Shows a list of emotion images in a RecyclerView and reports taps on them to one listener. The
 * adapter keeps its own copy of the list, and updateData replaces that copy and redraws the whole
 * list. Each holder sets its image width from the item's original size. It loads the webp when one
 * is present and the gif otherwise. A tap launches a coroutine on the main thread, which looks up
 * the item at the holder's current position and passes it to the listener set through
 * setClickListener. With no listener set, taps do nothing.
 */
package com.galleza.windmoon

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.soulmatch.R
import com.galleza.soulmatch.bean.IMEmotionContent
import com.galleza.soulmatch.bean.IMGifData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 聊天表情列表适配器
 * 负责渲染和处理表情列表数据
 *
 * @param list 表情数据列表
 */
class EmotionGifAdapter(list: ArrayList<IMEmotionContent>) :
    RecyclerView.Adapter<EmotionGifAdapter.GifHolder>() {

    /** RecyclerView 视图持有者 */
    inner class GifHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /** 图片显示控件 */
        private val imageView: SimpleDraweeView = itemView.findViewById(R.id.gif_img)

        /**
         * 绑定表情数据到视图
         * @param msgEmotion 表情内容数据
         */
        fun bind(msgEmotion: IMEmotionContent) {
            // 如果存在原始宽度数据，动态调整控件宽度
            if (msgEmotion.origin.w > 0 && msgEmotion.origin.h > 0) {
                // Integer math keeps the aspect ratio, with gifWidth as the reference height. For
                // example, w=200 and h=100 with gifWidth=195 gives 390. The guard above keeps h
                // from being zero.
                imageView.layoutParams.width = msgEmotion.origin.computeGifWidth()
            }

            // 设置点击监听
            imageView.installAccessibilityClick()
            // A new listener is made on each bind, but it reads the holder's position at click
            // time, not the position it was bound at.
            imageView.setOnClickListener(GifClickListener())

            // 加载图片/GIF
            if (msgEmotion.origin.webp.isNotBlank()) {
                imageView.loadImageIfChanged(msgEmotion.origin.webp, ImageRequest.CacheChoice.DEFAULT)
            } else {
                // This branch also runs when gif is blank, because only webp is checked.
                imageView.loadImageAutoPlay(msgEmotion.origin.gif, ImageRequest.CacheChoice.DEFAULT, true)
            }
        }

        /**
         * 表情点击监听实现
         */
        inner class GifClickListener : View.OnClickListener {
            /**
             * The position is read inside the coroutine, which runs after this method returns. It
             * can then be -1 for a detached holder or past the end after the list shrinks, so both
             * bounds are checked before indexing.
             */
            override fun onClick(view: View) {
                // 防重复点击检查
                if (view.shouldThrottle()) return

                // 协程处理点击事件
                val job = GlobalScope.launch(Dispatchers.Main) {
                    clickListener?.let { callback ->
                        if (itemCount > adapterPosition && adapterPosition >= 0)
                            callback.onEmotionClick(view, gifDataList[adapterPosition])
                    }
                }
                // 将协程任务与视图绑定
                job.attachTo(view)
            }
        }
    }

    /** 表情数据集合 */
    private val gifDataList: ArrayList<IMEmotionContent> = ArrayList(list)

    /**
     * 更新表情数据
     * @param list 新的表情数据列表
     */
    fun updateData(list: List<IMEmotionContent>) {
        // The old items are cleared before the empty check, so an empty input leaves the adapter
        // empty. The early return stops notifyDataSetChanged from being called twice.
        gifDataList.apply {
            clear()
            if (list.isEmpty()) {
                // 当数据为空时更新视图
                notifyDataSetChanged()
                return
            }
            addAll(list)
        }
        // 通知数据变更
        notifyDataSetChanged()
    }

    /**
     * 表情点击回调接口
     */
    interface OnEmotionClickListener {
        /**
         * 表情点击回调
         * @param view 点击的视图
         * @param content 点击的表情数据
         */
        fun onEmotionClick(view: View, content: IMEmotionContent)
    }

    /** 表情点击监听器 */
    private var clickListener: OnEmotionClickListener? = null

    /**
     * 设置点击监听器
     * @param callBack 实现了 OnEmotionClickListener 的回调
     */
    fun setClickListener(callBack: OnEmotionClickListener) {
        // Only one listener is held, and each call replaces the one before it.
        clickListener = callBack
    }

    /**
     * This is computed once, when the companion is first used, from the application context.
     */
    companion object {
        /** 默认表情宽度（dp -> px 转换） */
        private val gifWidth = GlobalContext.getAppContext().dpToPx(65f)
    }

    /**
     * 创建视图持有者
     * @param viewGroup 父容器
     * @param viewType 视图类型
     * @return GifHolder 实例
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): GifHolder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return GifHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.item_message_emotion,
                viewGroup,
                false
            )
        )
    }

    /**
     * 绑定视图持有者与数据
     * @param gifHolder 视图持有者
     * @param position 数据位置
     */
    override fun onBindViewHolder(gifHolder: GifHolder, position: Int) {
        // An out-of-range position skips binding, so the holder keeps whatever it showed before.
        if (position in gifDataList.indices) {
            gifHolder.bind(gifDataList[position])
        }
    }

    /**
     * 获取数据项总数
     */
    override fun getItemCount(): Int {
        return gifDataList.size
    }

    /**
     * 根据图片尺寸信息计算显示宽度
     * @receiver GIF 原始数据
     * @return 缩放后的像素宽度
     */
    private fun IMGifData.computeGifWidth(): Int {
        return w * gifWidth / h
    }
}
