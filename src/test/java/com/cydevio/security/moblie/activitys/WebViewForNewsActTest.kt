/*
 * Opens WebViewForNewsAct with the url and title extras a news item passes, and checks straight
 * after setup that the screen stays open and its error view stays gone. The looper is never idled
 * here, so only what the lifecycle did up to resume is checked.
 */
package com.cydevio.security.moblie.activitys

import android.content.Intent
import android.view.View
import com.ralrinia.wangzai.component.main.IdRes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A news page as MessageFragment opens it (url and title).
 */
@RunWith(RobolectricTestRunner::class)
class WebViewForNewsActTest {
    @Test
    fun newsPageOpensWithoutTheErrorPage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewForNewsAct::class.java)
            .putExtra("url", "http://127.0.0.1/news/1").putExtra("title", "通知")
        val act = Robolectric.buildActivity(WebViewForNewsAct::class.java, intent).setup().get()
        assertFalse(act.isFinishing)
        assertEquals(View.GONE, act.findViewById<View>(IdRes.lilErrorPage)!!.visibility)
    }
}
