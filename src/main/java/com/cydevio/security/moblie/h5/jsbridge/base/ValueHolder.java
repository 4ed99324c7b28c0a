package com.cydevio.security.moblie.h5.jsbridge.base;

/**
 * Mutable holder whose setters all return this so calls can be chained.
 */
public final class ValueHolder<T> {
    
    private T value;

    /**
     * A null value leaves the held value unchanged.
     */
    public final ValueHolder<T> setValueIfNonNull(T value, String error) {
        if (value != null) {
            setValue(value);
            return this;
        }
        
        return this;
    }

    public final ValueHolder<T> setValueIfNonNullWithKeys(T value, String key, String error) {
        if (value != null) {
            setValue(value);
            return this;
        }

        return this;
    }

    /**
     * Accepts null, which clears the held value.
     */
    public final ValueHolder<T> setValue(T value) {
        this.value = value;
        return this;
    }

    public final T getValue() {
        return this.value;
    }
}
