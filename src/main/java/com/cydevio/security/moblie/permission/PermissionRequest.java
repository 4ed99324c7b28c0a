/*
 * Pairs a list of permissions with the callback to report the outcome to. The next field links to
 * a following request, so requests can be chained one after another. next starts null and, through
 * setNext, is the only field that changes after construction.
 */
package com.cydevio.security.moblie.permission;

import java.util.List;

/**
 * 权限实体
 */
public final class PermissionRequest {
    private PermissionRequest next;
    private PermissionCallback callback;
    private List<String> permissions;

    public PermissionRequest(List<String> permissions, PermissionCallback callback) {
        this.permissions = permissions;
        this.callback = callback;
    }

    public final PermissionRequest getNext() {
        return this.next;
    }

    public final PermissionCallback getCallback() {
        return this.callback;
    }

    public final List<String> getPermissions() {
        return this.permissions;
    }

    public final void setNext(PermissionRequest next) {
        this.next = next;
    }

}
