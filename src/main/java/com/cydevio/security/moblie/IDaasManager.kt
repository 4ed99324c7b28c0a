/*
 * Holds session state in a lazily created singleton. spInfo and user are never cached: each get
 * reads preferences under "spinfo" or "user", and each set writes them back, so the stored values
 * outlive the process. portalList and authMap live only in this object's memory.
 */
package com.cydevio.security.moblie

import com.cydevio.security.moblie.bean.PortalInfo
import com.cydevio.security.moblie.bean.SpInfo
import com.cydevio.security.moblie.bean.User
import com.cydevio.security.moblie.ext.AppUtils

/**
 * @Desc: 单例管理
 *
 */
class IDaasManager {
    // sp信息
    var spInfo: SpInfo
        get() = AppUtils.getPreference(
            "spinfo",
            SpInfo::class.java
        ) as SpInfo
        set(value) {
            AppUtils.putPreference("spinfo", value)
        }

    // 用户信息
    var user: User
        get() = AppUtils.getPreference(
            "user",
            User::class.java
        ) as User
        set(value) {
            AppUtils.putPreference("user", value)
        }

    // portal列表
    var portalList: MutableList<PortalInfo>? = null

    /**
     * The map is created on first access and then shared by every caller of the singleton; nothing
     * in this class clears it.
     */
    val authMap by lazy {
        HashMap<String, Any>()
    }

    init {
        SpInfo::class.java.newInstance()
        User::class.java.newInstance()
    }


    companion object {
        /**
         * Kotlin lazy is synchronized by default, so the first call to instance or obtainInstance
         * builds the one manager, and every later call returns that same object.
         */
        private val manager = lazy { IDaasManager() }

        val instance: com.cydevio.security.moblie.IDaasManager
            get() = obtainInstance()

        fun obtainInstance(): com.cydevio.security.moblie.IDaasManager = manager.value
    }
}
