package com.cydevio.security.moblie.http

import android.os.Bundle
import android.os.Looper
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.bean.GetRefreshTokenBean
import com.cydevio.security.moblie.bean.VersionInfo
import com.cydevio.security.moblie.ext.AppUtils
import com.ralrinia.wangzai.common.config.GlobalDynamicSetting
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import com.ralrinia.wangzai.frame.bean.MessageListBean
import com.ralrinia.wangzai.monitoring.core.config.runtime.AppState
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.net.listener.MessageListListener
import com.ralrinia.wangzai.presenter.MessageListPresenter
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import sdk.security.crypto.api.ApiV1
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Both network paths against a server on 127.0.0.1 that answers as the app's servers do: the
 * identity API sealed with ApiV1 (Retrofit + ApiEncryptInterceptor) and the portal API (OkGo +
 * BaseProtocol), including the 401 that makes BaseProtocol fetch a new service token.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WZFrameApplication::class)
class NetworkLayerTest {
    class TestAct : BaseActivity() {
        override fun getLayoutId() = 0
        override fun initData(savedInstanceState: Bundle?) {}
    }

    companion object {
        const val USER = "u1"
        val seen = CopyOnWriteArrayList<String>()
        var status = 1000

        /** One server per sandbox: ApiUrls and RetrofitClient fix their base URL once. */
        val base: String by lazy {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            http.createContext("/") { serve(it) }
            http.start()
            "http://127.0.0.1:${http.address.port}".also { GlobalDynamicSetting.getInstance().serverUrl = "$it/" }
        }

        private fun serve(ex: HttpExchange) {
            val path = ex.requestURI.path
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val answer = if (path.startsWith("/mapi/01/")) {
                val form = JSONObject(ApiV1.decryptByUkey(null, USER, JSONObject(body).getString("params"))["token"]!!)
                seen += path.removePrefix("/mapi/01/") + " " + form
                val payload = when (path) {
                    "/mapi/01/token/gen" -> JSONObject().put("refresh_token", "rt1").put("expires_in", 7200)
                    "/mapi/01/token/refresh" -> JSONObject().put("access_token", "iam1").put("schema", "s").put("access_ticket", "t1")
                    else -> JSONObject("""{"status":0,"msg":"","latest":"99","force_update":0,"description":"d","apk_url":"a","bindingOTP":true}""")
                }
                val st = if (path == "/mapi/01/update/android") status else 1000
                JSONObject().put("status", st).put("msg", "m")
                    .apply { if (st == 1000) put("response_body", ApiV1.encryptByUkey(null, USER, payload, "")["token"]) }
            } else {
                val token = ex.requestHeaders.getFirst("SERVICE-TOKEN")
                seen += "$path ${ex.requestURI.query} token=$token ua=${ex.requestHeaders.getFirst("User-Agent")}"
                when {
                    path == "/app/v1/user/appServiceToken" -> JSONObject("""{"code":200,"msg":"ok","data":{"token":"svc"}}""")
                    token != "svc" -> JSONObject("""{"code":401,"msg":"expired"}""")
                    else -> JSONObject("""{"code":200,"msg":"ok","data":{"total":1,"rows":[{"appId":"a1","title":"hello"}]}}""")
                }
            }
            val bytes = answer.toString().toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }

    @Before
    fun setUp() {
        AppUtils.putPreference("base_url", base)
        AppUtils.putPreference("userid", USER)
        seen.clear()
    }

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(cond())
    }

    @Test
    fun retrofitCallIsSealedBothWays() {
        reGetRefreshToken(RuntimeEnvironment.getApplication())
        val saved = { (AppUtils.getPreference<GetRefreshTokenBean>("refresh_token", GetRefreshTokenBean::class.java)).refresh_token }
        waitFor { saved() != null }
        assertEquals("rt1", saved())
        assertTrue(seen.single().startsWith("token/gen {"))
    }

    @Test
    fun envelopeStatusesReachCallerAndToast() {
        val act = Robolectric.buildActivity(TestAct::class.java).get()
        val app = RuntimeEnvironment.getApplication()
        for ((st, toast) in listOf(1000 to null, 9019 to R.string.error_status_9019, 9999 to R.string.server_error, 4242 to null)) {
            status = st
            ShadowToast.reset()
            var done = false
            var info: VersionInfo? = null
            reCheckUpdate(act) { info = it; done = true }
            waitFor { done }
            assertEquals(st == 1000, info?.latest == "99")
            assertEquals(toast?.let { app.getString(it) }, ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun okGoCallAndServiceTokenRefreshOn401() {
        var loaded: MessageListBean? = null
        var failed = false
        val listener = object : MessageListListener {
            override fun onMessageListLoaded(mlb: MessageListBean, info: ResponseInfo) { loaded = mlb }
            override fun onMessageListError(info: ResponseInfo, e: Exception?) { failed = true }
        }
        val app = RuntimeEnvironment.getApplication()
        MessageListPresenter(app, listener).load("1", "10")
        waitFor { failed }
        // The 401 fetched a child-app token (token/gen, token/refresh) and traded it for a service token.
        waitFor { AppUtils.getPreference<String>("service_token", "") == "svc" }
        assertEquals("iam1", AppUtils.getPreference<String>("iam_code", ""))
        assertEquals("svc", AppState.serviceToken)
        assertTrue(seen.any { it.startsWith("token/refresh ") && it.contains("\"refreshToken\":\"rt1\"") })
        assertTrue(seen.any { it.startsWith("/app/v1/user/appServiceToken") && it.contains("code=iam1") })

        MessageListPresenter(app, listener).load("1", "10")
        waitFor { loaded != null }
        assertEquals("hello", loaded!!.data.rows[0].title)
        val last = seen.last()
        assertTrue(last, last.contains("pageNum=1") && last.contains("token=svc") && last.contains("ua=ANDROID|_|"))
    }
}
