/*
 * Contract for persisting one string and reading it back.
 */
package com.ralrinia.wangzai.monitor.sdk.utils.repo;

/**
 * 数据持久化
 */
public interface Store {
    void write(String str);

    String read();
}
