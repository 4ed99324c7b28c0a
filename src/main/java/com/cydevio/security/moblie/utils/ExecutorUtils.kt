/*
 * Holds thread pools sized from the processor count, each created on first access. Only CPU is
 * reachable from outside, either directly or through getCpuExecutor.
 */
package com.cydevio.security.moblie.utils

import java.util.concurrent.Executors
import kotlin.math.max

/**
 * 线程池工具类
 */
object ExecutorUtils {
    // Callers reach the object as X.instance as well.
    @JvmField val instance = this

    private val singleExecutor by lazy {
        Executors.newSingleThreadExecutor()
    }
    fun getCpuExecutor() = CPU

    val CPU by lazy {
        // One more thread than the processor count: 8 cores give 9 threads.
        Executors.newScheduledThreadPool(1 + Runtime.getRuntime().availableProcessors())
    }
    private val scheduledExecutor by lazy {
        // Half the processors, but never fewer than 2 threads: 8 cores give 4, and 2 cores give
        // max(2, 1) = 2.
        Executors.newScheduledThreadPool(max(2,Runtime.getRuntime().availableProcessors()/2))
    }
    private val IO by lazy {
        // Twice the processor count plus one: 8 cores give 17 threads.
        Executors.newScheduledThreadPool(1 + Runtime.getRuntime().availableProcessors() * 2)
    }
}
