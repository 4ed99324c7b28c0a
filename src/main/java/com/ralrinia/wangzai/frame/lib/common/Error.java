/*
 * An immutable pair of a numeric code and a message, both set once in the constructor.
 */
package com.ralrinia.wangzai.frame.lib.common;

/**
 * 组件调用的错误：错误码与说明
 */
public class Error {
    public final int code;
    public final String msg;

    public Error(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
