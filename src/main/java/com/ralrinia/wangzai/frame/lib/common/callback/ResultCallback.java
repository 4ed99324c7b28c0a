package com.ralrinia.wangzai.frame.lib.common.callback;

/**
 * 组件调用的结果回调
 */
public interface ResultCallback<R, E> {
    void onSuccess(R result);

    void onFailure(E error);

    /**
     * Callers report errors here; it is a failure.
     */
    default void onError(E error) {
        onFailure(error);
    }
}
