/*
 * Runs a single test in which a refresh token is fetched through reGetRefreshTokenResult and read
 * back from preferences. It is then offered to the refreshToken service call twice: first as the
 * saved value, which must yield status 1000 and an access token, then as "stale", which must yield
 * status 9024 with no body.
 */
package com.cydevio.security.moblie.http

import com.cydevio.security.moblie.bean.GetRefreshTokenBean
import com.cydevio.security.moblie.ext.AppUtils
import com.ralrinia.wangzai.common.config.GlobalDynamicSetting
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import server.StandInServer

/**
 * The identity API through Retrofit and ApiEncryptInterceptor against the stand-in server: the
 * form goes out sealed under the user's key and response_body comes back opened.
 */
@RunWith(RobolectricTestRunner::class)
class SealedApiTest {

    @Test
    fun refreshTokenIsFetchedSavedAndAccepted() = runBlocking {
        // The trailing slash gives serverUrl the same form StandInShellApplication gives it at
        // start-up.
        GlobalDynamicSetting.getInstance().serverUrl = StandInServer.start(0) + "/"
        AppUtils.putPreference("userid", "u1001")

        reGetRefreshTokenResult()
        // reGetRefreshTokenResult is expected to have stored its GetRefreshTokenBean under the
        // "refresh_token" key.
        val saved = AppUtils.getPreference<GetRefreshTokenBean>("refresh_token", GetRefreshTokenBean::class.java)
        assertTrue(saved.refresh_token!!.isNotEmpty())

        val service = RetrofitClient.instance.createService()
        // Only user_id and refresh_token carry values; the ticket, access token and app id are
        // sent empty.
        val ok = service.refreshToken(access_ticket = "", access_token = "", user_id = "u1001",
            refresh_token = saved.refresh_token!!, app_id = "")
        assertEquals(1000, ok.status)
        assertTrue(ok.response_body!!.access_token.isNotEmpty())

        val refused = service.refreshToken(access_ticket = "", access_token = "", user_id = "u1001",
            refresh_token = "stale", app_id = "")
        assertEquals(9024, refused.status)
        // On a refused refresh the envelope still arrives with its status, while response_body
        // stays null.
        assertNull(refused.response_body)
    }
}
