package com.scwang.smartrefresh.layout.listener;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 状态变化监听器
 */
public interface StateChangeListener {
    /**
     * Listener when the Refresh status changes
     * 当 Refresh 状态变化
     *
     * @param refreshLayout 刷新布局
     * @param oldState      旧状态
     * @param newState      新状态
     */
    void onStateChanged(RefreshLayout refreshLayout,
                                 RefreshState oldState,
                                 RefreshState newState);

}
