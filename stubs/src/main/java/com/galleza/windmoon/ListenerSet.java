// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener (refresh and load more in one) under
// the renamed name the first-commit all-states listener (TransitionListener) extends.
package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface ListenerSet extends OnRefreshListener, OnLoadMoreListener {
}
