package com.ralrinia.wangzai.ui;

import android.content.Context;

import d.b.d.b.a.c_2;

// Initialises the SDK when the first activity is created and releases it after the last one is destroyed.
public class ActivityRefCounter {

    /**
     * Number of activities created and not yet destroyed. It is only touched under the class lock.
     */
    private static int refCount = 0;

    public static synchronized void acquire(Context context) {
        // Runs only when the count goes from 0 to 1.
        if (refCount == 0) {
            c_2.a(context);
        }
        refCount++;

    }

    /**
     * Call once per acquire, so the last release brings the count back to 0.
     */
    public static synchronized void release() {
        refCount--;
        if (refCount == 0) {
            c_2.d();
        }
    }
}
