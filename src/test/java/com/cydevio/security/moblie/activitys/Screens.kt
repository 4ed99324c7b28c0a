package com.cydevio.security.moblie.activitys

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the main looper run while the stand-in server's answers come back on OkHttp's threads. */
fun settle() = repeat(20) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(20)
}

/** Starts a screen as its starter's intent does, and lets its first answers arrive. */
fun <T : Activity> start(intent: Intent, c: Class<T>): T =
    Robolectric.buildActivity(c, intent).setup().get().also { settle() }

/** Runs the main looper until [cond] holds (answers arrive on other threads), for at most 10 s. */
fun waitFor(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!cond() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue(cond())
}

/** A field of the stand-in server's stored data (server.Data, which is package-private). */
@Suppress("UNCHECKED_CAST")
fun <T> serverData(field: String): T =
    Class.forName("server.Data").getDeclaredField(field).apply { isAccessible = true }.get(null) as T
