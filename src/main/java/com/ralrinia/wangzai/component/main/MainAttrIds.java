package com.ralrinia.wangzai.component.main;

/**
 * These are fixed resource IDs. Each must equal the ID generated for its resource.
 */
public final class MainAttrIds {
    public static final int mainAttrFirst = 0x7f01000d;
    public static final int mainAttrSecond = 0x7f010036;
    public static final int mainAttrThird = 0x7f010037;

    // Names the code reads besides the fixed ids above: aliases of the generated R.
    public static final int exitAnim = R.anim.mainAttrFirst;
}
