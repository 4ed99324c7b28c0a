/*
 * Drives the app's request helpers, a presenter and both downloaders end to end against
 * StandInServer under Robolectric. Each step sets a local variable from its asynchronous callback,
 * and waitFor polls until that variable changes before anything is asserted. setUp stores the user
 * id "u1001" as a preference before each test. The token test depends on its order: the first
 * presenter load must fail and the refreshed token must be stored before the second load is made.
 */
package com.cydevio.security.moblie.http

import com.cydevio.security.moblie.activitys.waitFor
import android.os.Bundle
import android.os.Looper
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.bean.AuthInfo
import com.cydevio.security.moblie.bean.VersionInfo
import com.cydevio.security.moblie.ext.AppUtils
import com.ralrinia.wangzai.frame.bean.MessageListBean
import com.ralrinia.wangzai.monitoring.core.config.runtime.AppState
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.net.listener.MessageListListener
import com.ralrinia.wangzai.presenter.MessageListPresenter
import com.ralrinia.wangzai.util.FileDownloader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/**
 * AppRequest functions (Retrofit, sealed) and presenters (OkGo, BaseProtocol) against the stand-in
 * server, including the 401 that makes BaseProtocol fetch a new service token, and the downloaders.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {
    /**
     * A minimal BaseActivity with no layout and no set-up, needed only as the activity argument
     * the request helpers take.
     */
    class TestAct : BaseActivity() {
        override fun getLayoutId() = 0
        override fun initData(savedInstanceState: Bundle?) {}
    }

    @Before
    fun setUp() {
        // the tests' application has pointed the app at the stand-in server
        AppUtils.putPreference("userid", "u1001")
    }

    @Test
    fun envelopeReachesTheCallers() {
        // get() without setup() creates the activity but runs none of its lifecycle, which is
        // enough for it to serve as a caller.
        val act = Robolectric.buildActivity(TestAct::class.java).get()
        var info: VersionInfo? = null
        reCheckUpdate(act) { info = it }
        waitFor { info != null }

        // A status other than 1000 is thrown by the unwrap and reaches the caller as null.
        var fetched: List<AuthInfo?>? = null
        rePushFetch(act, "no-such-request") { fetched = listOf(it) }
        waitFor { fetched != null }
        // The callback value is wrapped in a list so that a null result still differs from the
        // callback not having run yet.
        assertNull(fetched!![0])

        // updatePwd hands on status and msg without unwrapping.
        var result: Pair<Boolean, String>? = null
        updatePwd(act, "wrong", "new") { ok, msg -> result = ok to msg }
        waitFor { result != null }
        assertEquals(false, result!!.first)
        // Comparing with the text "null" catches a missing message that was turned into a string
        // on its way to the caller.
        assertNotEquals("null", result!!.second)
    }

    @Test
    fun okGoCallRefreshesAnExpiredServiceToken() {
        // With this stored token, the first presenter call is answered with 401, which sets off
        // the token refresh.
        AppUtils.putPreference("service_token", "expired")
        var loaded: MessageListBean? = null
        var failed = false
        val listener = object : MessageListListener {
            override fun onMessageListLoaded(mlb: MessageListBean?, info: ResponseInfo?) { loaded = mlb }
            override fun onMessageListError(info: ResponseInfo?, e: Exception?) { failed = true }
        }
        val app = RuntimeEnvironment.getApplication()
        MessageListPresenter(app, listener).load("1", "10")
        // The first load reports an error instead of being retried, so the test then waits
        // separately for the refresh to replace the stored token.
        waitFor { failed }
        // The 401 fetched a child-app token (token/gen, token/refresh) and traded it for a service token.
        waitFor { AppUtils.getPreference<String>("service_token", "") != "expired" }
        val token = AppUtils.getPreference<String>("service_token", "")
        // The new token must be both saved as a preference and held in AppState.serviceToken for
        // later calls to carry it.
        assertEquals(token, AppState.serviceToken)
        assertTrue(AppUtils.getPreference<String>("iam_code", "").isNotEmpty())

        // A second load, made with the refreshed token, is expected to succeed with code 200.
        MessageListPresenter(app, listener).load("1", "10")
        waitFor { loaded != null }
        assertEquals(200, loaded!!.code)
    }

    @Test
    fun downloadsOfAMissingFileFailInsteadOfFinishing() {
        val app = RuntimeEnvironment.getApplication()
        val missing = StandInServer.baseUrl() + "/no-such-file.apk"
        var finished = false
        var failed = false
        FileDownLoad(app, missing).apply {
            onFinishListener = { finished = true }
            onFailedListener = { failed = true }
            startDownload()
        }
        waitFor { finished || failed }
        // Waiting for either outcome and then ruling out finished means a missing file must reach
        // onFailedListener.
        assertFalse(finished)

        var saved = false
        var error: Exception? = null
        FileDownloader.download(missing, app.cacheDir.path, "no-such-file.apk") {
            setOnSuccess { saved = true }
            setOnError { error = it }
        }
        waitFor { saved || error != null }
        // The same rule holds for FileDownloader: a missing file has to end in setOnError, never
        // in setOnSuccess.
        assertFalse(saved)
    }
}
