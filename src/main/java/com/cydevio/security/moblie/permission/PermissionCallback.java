package com.cydevio.security.moblie.permission;

import java.util.List;

/**
 * 权限请求回调结果
 */
public interface PermissionCallback {

    /**
     * 授予权限
     */
    void onGranted();

    /**
     * 拒绝权限
     *
     * @param strings 拒绝的权限列表
     */
    void onDenied(List<String> strings);
}
