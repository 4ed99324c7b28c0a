package com.cydevio.security.moblie.bean

/**
 * JSON body of PushRegisterRequest (accountManagerUrl): registers (registry = true) or removes this
 * device's push channel for the account.
 */
class PushRegisterBean {
    var account: String? = null
    var appId: String? = null
    var deviceId: String? = null
    var product: String? = null
    var platform: String? = null
    var registry: Boolean = false
}
