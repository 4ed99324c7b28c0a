/*
 * Builds WebViewAct with the extras its launcher passes and calls the NativeBridge JavaScript
 * interface directly, the way page script would. A reply shows up as the WebView's last loaded
 * URL, a javascript: call into XWJSBridge whose escaped JSON holds responseId equal to the call's
 * sequence. call() idles and polls until that sequence appears or 10 s pass, then asserts on the
 * prefix and the id. Tests give each call its own sequence, so one reply cannot satisfy the wait
 * for another.
 */
package com.cydevio.security.moblie.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.cydevio.security.moblie.h5.jsbridge.core.NativeBridge
import com.cydevio.security.moblie.permission.PermissionAct
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.MainStringIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The H5 container as OfficeAppFragment opens it: the page's calls go through the NativeBridge
 * object to the registered handlers, and each answer comes back to the page's XWJSBridge with the
 * call's sequence number.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewActTest {

    /**
     * Each round advances the looper by a full second, so delayed work posted by handlers runs
     * too.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun open(): WebViewAct {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebViewAct::class.java)
            .putExtra("title", "Portal").putExtra("appid", "app1").putExtra("url", "http://127.0.0.1/h5?x=1")
            .putExtra("token", "t1").putExtra("access_token", "a1")
        return Robolectric.buildActivity(WebViewAct::class.java, intent).setup().get()
    }

    /**
     * The pattern matches the reply's escaped quotes: inside the loaded URL the JSON is a quoted
     * string, so sequence 7 appears as responseId\":\"7.
     */
    private fun call(act: WebViewAct, name: String, json: String, seq: String): String {
        val web = shadowOf(act.webView)
        (web.getJavascriptInterface("NativeBridge") as NativeBridge).handler(name, json, seq)
        val end = System.currentTimeMillis() + 10_000
        do {
            idle()
            Thread.sleep(10)
        } while (!web.lastLoadedUrl.contains("responseId\\\":\\\"$seq") && System.currentTimeMillis() < end)
        // The asserts run after the loop, so a timed-out call fails with the last loaded URL as
        // its message.
        val reply = web.lastLoadedUrl
        assertTrue(reply, reply.startsWith("javascript:XWJSBridge._handleMessageFromNative("))
        assertTrue(reply, reply.contains("responseId\\\":\\\"$seq"))
        return reply
    }

    @Test
    fun pageCallReachesHandlerAndAnswerComesBack() {
        val act = open()
        // The screen appends access_token to the url extra with &, because that url already has a
        // query.
        assertEquals("http://127.0.0.1/h5?x=1&access_token=a1", shadowOf(act.webView).lastLoadedUrl)
        assertEquals("Portal", act.findViewById<TextView>(IdRes.title)!!.text.toString())
        call(act, "toolBar", """{"title":"Hello","showClose":true}""", "7")
        // The toolBar handler sets the screen's title from the page's JSON.
        assertEquals("Hello", act.findViewById<TextView>(IdRes.title)!!.text.toString())
    }

    @Test
    fun errorsReachThePage() {
        val act = open()
        // No location permission: LocationHandler answers code "1002".
        assertTrue(call(act, "location", "undefined", "8").contains("1002"))
        // Malformed input is reported back with what was sent.
        assertTrue(call(act, "navigate", "{oops", "9").contains("oops"))
        // A download that cannot reach its host answers with the error instead of hanging.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Nothing answers at that host and port, so the download's error comes back in the reply's
        // msg field.
        assertTrue(call(act, "downloadFile", """{"url":"http://127.0.0.1:1/a.pdf"}""", "11").contains("msg"))
    }

    @Test
    fun aReplyReachesThePageAsItWasSent() {
        // loadUrl decodes the command once, so a percent-encoded brace must be encoded exactly once.
        assertTrue(call(open(), "navigate", "{oops%7B", "12").contains("oops%257B"))
    }

    @Test
    fun aGalleryPickWithoutAnImageIsAnswered() {
        val act = open()
        val web = shadowOf(act.webView)
        (web.getJavascriptInterface("NativeBridge") as NativeBridge).handler("picture", """{"source":"album"}""", "13")
        idle()
        // The result is OK but its Intent carries no data, and the page must still get an answer.
        shadowOf(act).receiveResult(shadowOf(act).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        // This is the top-level waitFor, which asserts after at most 10 s.
        waitFor { web.lastLoadedUrl.contains("responseId\\\":\\\"13") }
    }

    @Test
    fun cardCaptureOpensTheScanScreenForThatCard() {
        val act = open()
        // Both permissions are granted before the call, so the permission screen finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        (shadowOf(act.webView).getJavascriptInterface("NativeBridge") as NativeBridge)
            .handler("picture", """{"maskName":"bankCard","source":"camera"}""", "10")
        idle()
        // The permission screen asks first; both are granted, so the scan screen opens.
        Robolectric.buildActivity(PermissionAct::class.java, shadowOf(act).nextStartedActivity).setup()
        idle()
        val scan = shadowOf(act).nextStartedActivity
        assertEquals(OCRAct::class.java.name, scan.component?.className)
        val ocr = Robolectric.buildActivity(OCRAct::class.java, scan).setup().get()
        // The maskName bankCard picks the bank-card hint on the scan screen.
        assertEquals(ocr.getString(MainStringIds.scan_hint_bankcard),
            ocr.findViewById<TextView>(IdRes.scan_dec_tv)!!.text.toString())
    }
}
