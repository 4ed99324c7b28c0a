package com.ralrinia.wangzai.frame.bean;

import java.io.Serializable;

/**
 * The envelope of every portal answer: its "code" (200 for success) and "msg".
 */
public class BaseBean implements Serializable {
    public int code;
    public String msg;
}
