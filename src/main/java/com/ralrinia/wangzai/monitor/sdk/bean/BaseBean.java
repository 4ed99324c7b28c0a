package com.ralrinia.wangzai.monitor.sdk.bean;

/**
 * The monitor server's answers have the same envelope as the portal's: frame.bean.BaseBean.
 */
public class BaseBean extends com.ralrinia.wangzai.frame.bean.BaseBean {
}
