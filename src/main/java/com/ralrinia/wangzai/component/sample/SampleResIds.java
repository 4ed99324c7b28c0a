/*
 * Fixed view ids MainActivity uses: first closes, second dispatches, third labels.
 */
package com.ralrinia.wangzai.component.sample;

public final class SampleResIds {
    public static final int sampleFirstId = 0x7f080085;
    public static final int sampleSecondId = 0x7f08009c;
    public static final int sampleThirdId = 0x7f08034e;
}
