/*
 * Holds lazily built Retrofit instances that produce HttpService proxies for the app's backends.
 * The main and file-upload instances share the base URL taken from host and differ only in their
 * OkHttp client. The after-loan instance uses its own base URL and a client with logging. Each
 * Retrofit and its client is built once, on first use, and then reused for every service created
 * from it.
 */
package com.cydevio.security.moblie.http

import com.ralrinia.wangzai.common.config.GlobalDynamicSetting
import com.ralrinia.wangzai.config.GlobalSettings
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {
    // Callers reach the object as X.instance as well.
    @JvmField val instance = this
    var host: String = GlobalDynamicSetting.getInstance().serverUrl
    /**
     * Parsed on first use, so assigning host after any Retrofit has been built from it has no
     * effect; an unparsable host makes HttpUrl.get throw.
     */
    private val httpUrl: HttpUrl by lazy { HttpUrl.get(host) }
    private val retrofit: Retrofit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Retrofit.Builder().baseUrl(httpUrl)
                .client(createDefaultClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    /**
     * 贷后使用此接口地址
     */
    private val afterLoanRetrofit: Retrofit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Uses the dynamic upload URL when it is set, otherwise one of two fixed addresses chosen
        // by GlobalSettings.isProduction.
        Retrofit.Builder().baseUrl(GlobalDynamicSetting.getInstance().uploadUrl
                ?: if (GlobalSettings.isProduction) "https://loan.example" else "http://10.80.18.20")
                .client(createAfterLoanClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    private val retrofitFileUpload: Retrofit by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        Retrofit.Builder().baseUrl(httpUrl)
                .client(createFileUploadClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    private fun createDefaultClient(): OkHttpClient {
        // Every request made through createService passes through ApiEncryptInterceptor; the
        // file-upload client has no interceptor.
        return OkHttpClient.Builder()
                .addInterceptor(ApiEncryptInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build()
    }

    private fun createFileUploadClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build()
    }

    private fun createAfterLoanClient(): OkHttpClient {
        return OkHttpClient.Builder()
                .addInterceptor(LoggingInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build()
    }

    fun createAfterLoanService(): HttpService = afterLoanRetrofit.create(HttpService::class.java)

    /**
     * Each call builds a new proxy, but all of them share the same Retrofit, OkHttp client and
     * connection pool.
     */
    fun createService(): HttpService = retrofit.create(HttpService::class.java)
}
