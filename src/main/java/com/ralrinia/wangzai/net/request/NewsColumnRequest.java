/*
 * Names the news column endpoint for BaseProtocol, typed to answer with a NewsColumnBean; only
 * getUrl is overridden.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.core.common.ApiUrls;
import com.ralrinia.wangzai.frame.bean.NewsColumnBean;
import com.ralrinia.wangzai.protocol.BaseProtocol;

public class NewsColumnRequest extends BaseProtocol<NewsColumnBean> {
    @Override
    public String getUrl() {
        return ApiUrls.columnUrl;
    }
}
