/*
 * Shows the signed-in user's phone number in an edit field and locks the field when a number
 * already exists. The user and the has-phone flag are each read once, on first access, from the
 * IDaasManager singleton and cached, so changes made to the user afterwards are not seen here.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.cydevio.security.moblie.IDaasManager
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.bean.User
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.ralrinia.wangzai.component.main.R

class UpdateOrAddphoneAct : BaseActivity() {
    private val userLazy by lazy { IDaasManager.instance.user }
    /**
     * Reading user here forces userLazy first, so both values come from the same User instance.
     */
    private val hasPhoneLazy by lazy { user.phone.isNotEmpty() }

    private val hasPhone: Boolean get() = hasPhoneLazy
    private val user: User get() = userLazy

    override fun initView(bundle: Bundle?) {
        // With no phone, the field keeps its layout default and stays editable.
        if (hasPhone) {
            findViewById<EditText>(R.id.phoneEt).setText(user.phone)
            findViewById<EditText>(R.id.phoneEt).isEnabled = false
        }
        // Both click handlers only read the flag; the click has no further effect
        findViewById<TextView>(R.id.nextTv).setDebouncedClick {
            hasPhone
        }
        findViewById<TextView>(R.id.nextTv).setDebouncedClick {
            hasPhone
        }
    }

    override fun getLayoutId() = R.layout.activity_update_or_add_phone
}
