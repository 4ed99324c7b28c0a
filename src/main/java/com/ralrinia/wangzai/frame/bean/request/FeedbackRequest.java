/*
 * Serializable bean holding one feedback submission as four strings (contact, details, logAddress
 * and title), each with a plain getter and setter.
 */
package com.ralrinia.wangzai.frame.bean.request;

import java.io.Serializable;

/**
 *意见反馈
 */
public class FeedbackRequest implements Serializable {
    private String contact;//： string，联系方式
    private String details;//： string，反馈的详细描述
    /**
     * logAddress is stored exactly as passed; nothing here uploads a log or checks that the string
     * points anywhere.
     */
    private String logAddress;//： string，反馈的日志地址
    private String title;//： string，反馈的标题
    public String getContact() {
        return contact;
    }

    public String getDetails() {
        return details;
    }

    public String getLogAddress() {
        return logAddress;
    }

    public String getTitle() {
        return title;
    }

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
}
