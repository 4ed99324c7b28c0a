/*
 * Sends user feedback as a JSON body to ApiUrls.feedbackUrl and expects a BaseBean back. The four
 * setters only store values. getJsonBody later copies them into a FeedbackRequest bean and
 * serializes that bean with the shared Gson from GsonHolder.
 */
package com.ralrinia.wangzai.net.request;

import com.ralrinia.wangzai.protocol.BaseProtocol;
import com.ralrinia.wangzai.frame.bean.BaseBean;
import com.ralrinia.wangzai.frame.bean.request.FeedbackRequest;
import com.ralrinia.wangzai.core.common.ApiUrls;
import com.ralrinia.wangzai.stats.GsonHolder;

public class FeedbackRequest2 extends BaseProtocol<BaseBean>{
    private String contact;
    private String details;
    private String logAddress;
    private String title;

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setLogAddress(String logAddress) {
        this.logAddress = logAddress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A fresh FeedbackRequest is built on every call, so the body always reflects the latest
     * setter values. The shape of the JSON follows that bean's fields, not this class.
     */
    @Override
    public String getJsonBody() {
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.setContact(contact);
        feedbackRequest.setDetails(details);
        feedbackRequest.setTitle(title);
        feedbackRequest.setLogAddress(logAddress);
        return GsonHolder.getInstance().getGson().toJson(feedbackRequest);
    }

    @Override
    public String getUrl() {
        return ApiUrls.feedbackUrl;
    }
}
