/*
 * Holds a result for the page along with optional error text and an optional code. Each setter
 * returns this, so calls can be chained. The conditional setters store a non-null value and leave
 * msg and code alone; on null they keep the old value and record the error instead. withMsg, set
 * and withCodeAndMsg only forward to those setters with different argument orders.
 */
package com.cydevio.security.moblie.h5.jsbridge.base;

public final class ValueHolder<T> {
    
    private T value;
    // Error text and code for the page; Gson leaves them out when null.
    private String msg;
    private String code;

    public final ValueHolder<T> setValueIfNonNull(T value, String error) {
        if (value != null) {
            setValue(value);
            return this;
        }
        this.msg = error;
        return this;
    }

    public final ValueHolder<T> withMsg(T value, String error) {
        return setValueIfNonNull(value, error);
    }

    public final ValueHolder<T> withCodeAndMsg(T value, String key, String error) {
        return setValueIfNonNullWithKeys(value, key, error);
    }

    /**
     * Stores the value even when it is null, and records no error.
     */
    public final ValueHolder<T> build(T value) {
        return setValue(value);
    }

    /** The message comes first here: the error text, then the value. */
    public final ValueHolder<T> set(String error, T value) {
        return setValueIfNonNull(value, error);
    }

    public final ValueHolder<T> setValueIfNonNullWithKeys(T value, String key, String error) {
        if (value != null) {
            setValue(value);
            return this;
        }
        this.code = key;
        this.msg = error;
        return this;
    }

    public final ValueHolder<T> setValue(T value) {
        this.value = value;
        return this;
    }

    public final T getValue() {
        return this.value;
    }
}
