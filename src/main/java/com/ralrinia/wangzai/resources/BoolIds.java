/*
 * Two fixed integer ids, exposed as compile-time constants for other code to reference.
 */
package com.ralrinia.wangzai.resources;

public final class BoolIds {
    public static final int boolIdA = 2131099798;
    public static final int boolIdB = 2131099802;
}
