/*
 * Fixed layout id used as MainActivity's content view.
 */
package com.ralrinia.wangzai.component.sample;

public final class SampleLayoutIds {
    public static final int sampleLayoutMain = 0x7f0b003e;
}
