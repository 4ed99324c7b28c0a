/*
 * Wraps one meeting order, reusing MyOrderBean's row type as its data.
 */
package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;

public class MeetingDetailBean extends BaseBean implements Serializable{

    public MyOrderBean.DataBean.Rows data;
}
