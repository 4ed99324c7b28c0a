/*
 * Fixed string id that MainActivity shows in its label.
 */
package com.ralrinia.wangzai.component.sample;

public final class SampleStringIds {
    public static final int sampleStringId = 0x7f0f00be;
}
