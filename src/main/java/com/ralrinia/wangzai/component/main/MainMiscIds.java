/*
 * Holds one fixed resource id constant, inlined wherever it is read.
 */
package com.ralrinia.wangzai.component.main;

public final class MainMiscIds {
    public static final int mainMiscId = 0x7f0e0000;
}
