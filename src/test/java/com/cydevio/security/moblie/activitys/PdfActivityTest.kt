package com.cydevio.security.moblie.activitys

import android.content.Intent
import android.widget.TextView
import com.ralrinia.wangzai.component.main.IdRes
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The privacy policy as the agreement link of CustomDialog opens it (type 1): the screen names the
 * bundled document, which is there to be read.
 */
@RunWith(RobolectricTestRunner::class)
class PdfActivityTest {
    @Test
    fun privacyPolicyOpensItsBundledDocument() {
        val app = RuntimeEnvironment.getApplication()
        val act = Robolectric.buildActivity(PdfActivity::class.java, Intent(app, PdfActivity::class.java).putExtra("type", 1))
            .setup().get()
        assertEquals("隐私政策", act.findViewById<TextView>(IdRes.tv_center)!!.text.toString())
        app.assets.open("secret.pdf").use { assertEquals("%PDF", String(it.readBytes().copyOf(4))) }
    }
}
