package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Combines OnRefreshListener and OnLoadMoreListener and declares nothing of its own.
 */
public interface ListenerSet extends OnRefreshListener, OnLoadMoreListener {
}
