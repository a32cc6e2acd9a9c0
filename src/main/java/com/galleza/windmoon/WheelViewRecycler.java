/*
 * Takes children out of a wheel's layout when their item positions fall outside a range, and keeps
 * them for reuse in two lists created on first use. Views at positions inside the adapter, or at
 * any position on a cyclic wheel, go to cachedViews; the rest go to outOfRangeViews. The obtain
 * methods hand views back oldest first, or null when a list is empty or not yet created.
 * clearRecycled empties both lists.
 */
package com.galleza.windmoon;

import android.view.View;
import android.widget.LinearLayout;

import com.quavatro.tenon.login.ui.widget.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * 视图回收者
 */
public class WheelViewRecycler {

  /**
   * 需要缓存的view的集合
   */
  private List<View> cachedViews;
  /**
   * 抛弃的view的集合
   */
  private List<View> outOfRangeViews;
  /**
   * 转盘控件
   */
  private WheelView wheelView;

  public WheelViewRecycler(WheelView wheelView) {
    this.wheelView = wheelView;
  }

  /**
   * 移除会回收视图
   * @param layout 布局器
   * @param itemIndex 子项下标
   * @param itemsRange 范围
   * @return 下标
   */
  public int recycleItems(LinearLayout layout, int itemIndex, ItemsRange itemsRange) {
    Logger.enter(93886);
    int index = itemIndex;
    // Child i holds item position index. After a removal, i stays put because the next child
    // shifts into its slot, while index still advances.
    for (int i = 0; i < layout.getChildCount(); ) {
      if (!itemsRange.contains(index)) {
        recycleView(layout.getChildAt(i), index);
        layout.removeViewAt(i);
        // Only removals at the head raise itemIndex, so the result is the position of the new
        // first child. For example, itemIndex 5 with children 5, 6, 7 and range 6 to 7 returns 6.
        if (i == 0) { // first item
          itemIndex++;
        }
      } else {
        i++; // go to next item
      }
      index++;
    }
    Logger.exit(93886);
    return itemIndex;
  }

  /**
   * 获取可复用的view
   *
   * @return view
   */
  public View obtainCachedView() {
    Logger.enter(93887);
    View view = pollView(cachedViews);
    Logger.exit(93887);
    return view;
  }

  public View obtainOutOfRangeView() {
    Logger.enter(93888);
    View view =pollView(outOfRangeViews);
    Logger.exit(93888);
    return view;
  }

  /**
   * Clears all views
   */
  public void clearRecycled() {
    Logger.enter(93889);
    if (cachedViews != null) {
      cachedViews.clear();
    }
    if (outOfRangeViews != null) {
      outOfRangeViews.clear();
    }
    Logger.exit(93889);
  }

  private List<View> appendView(View view, List<View> cache) {
    Logger.enter(93891);
    if (cache == null) {
      cache = new LinkedList<View>();
    }
    cache.add(view);
    Logger.exit(93891);
    return cache;
  }

  private void recycleView(View view, int index) {
    Logger.enter(93892);
    int count = wheelView.getViewAdapter().getItemsCount();
    if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
      // out of range
      outOfRangeViews = appendView(view, outOfRangeViews);
    } else {
      // wrap a negative position of a cyclic wheel into range
      while (index < 0) {
        index += count;
      }
      cachedViews = appendView(view, cachedViews);
    }
    Logger.exit(93892);
  }

  private View pollView(List<View> cache) {
    Logger.enter(93893);
    if (cache != null && cache.size() > 0) {
      View view = cache.get(0);
      cache.remove(0);
      Logger.exit(93893);
      return view;
    }
    Logger.exit(93893);
    return null;
  }
}
