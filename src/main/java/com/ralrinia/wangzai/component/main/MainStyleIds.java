package com.ralrinia.wangzai.component.main;

/**
 * These are fixed style resource IDs. Each must equal the ID generated for its style.
 */
public final class MainStyleIds {
    public static final int styleFirst = 0x7f100004;
    public static final int styleSecond = 0x7f10032b;
    public static final int styleThird = 0x7f10032d;

    // Names the code reads besides the fixed ids above: aliases of the generated R.
    public static final int bottomDialogAnimation = R.style.bottomDialogAnimation;
}
