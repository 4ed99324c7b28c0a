package com.scwang.smartrefresh.layout.listener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 刷新监听器
 */
public interface RefreshListener {
    /**
     * 刷新回调
     * @param refreshLayout 刷新布局
     */
    void onRefresh(RefreshLayout refreshLayout);
}
