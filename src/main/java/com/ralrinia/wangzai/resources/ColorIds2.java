package com.ralrinia.wangzai.resources;

/**
 * Compile-time int constants are inlined into every class that reads them, so a changed value
 * takes effect only after those classes are rebuilt.
 */
public final class ColorIds2 {
    public static final int colorIdA = 2131689585;
    public static final int colorIdB = 2131689586;
    public static final int colorIdC = 2131689587;
    public static final int colorIdD = 2131689726;
}
