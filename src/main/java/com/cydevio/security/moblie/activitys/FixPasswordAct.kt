/*
 * Lets a user change their password. Each debounced tap on the button reads the old, new and
 * confirmation fields and checks them in a fixed order, showing a toast for the first rule that
 * fails. When all checks pass it calls updatePwd. Success finishes the screen, and failure shows
 * the returned message.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.http.updatePwd
import com.ralrinia.wangzai.stats.DeviceInfo
import com.ralrinia.wangzai.component.main.R
import org.jetbrains.anko.toast

class FixPasswordAct : BaseActivity() {


    /**
     * Overwritten on every tap and read only inside that tap's handler.
     */
    private var oldPassword: String = ""
    private var newPassword: String = ""


    override fun getLayoutId(): Int {
        return R.layout.act_fix_password
    }

    override fun initData(bundle: Bundle?) {
        initTitleViewRes(titleRes = R.string.fix_password)
        findViewById<TextView>(R.id.btn_login).setDebouncedClick {
            oldPassword = findViewById<EditText>(R.id.et_oldPasd).text.toString()
            // Only the new password is trimmed. With old "abc12345" and new "abc12345 ", the
            // trimmed values match and the same-password rule rejects the change.
            newPassword = findViewById<EditText>(R.id.et_setPasd).text.toString().trim()
            if (oldPassword.isEmpty()) {
                toast("请输入密码")
            } else {
                when {
                    // The first failing branch wins. For example, new "ab1" fails on length before
                    // the letter-and-digit rule is checked.
                    newPassword.length < 8 -> {
                        toast("密码不少于8位")
                    }
                    // The old password must also contain both letters and digits, or the change is
                    // refused here.
                    !DeviceInfo.containsLetterAndDigit(oldPassword) || !DeviceInfo.containsLetterAndDigit(newPassword) -> {
                        toast("密码必须同时包含字母和数字")
                    }
                    oldPassword == newPassword -> {
                        toast("新密码不能与原密码相同")
                    }
                    else -> {
                        // The confirmation field is read only after the earlier checks pass, and
                        // it is trimmed before being compared.
                        val pwd = findViewById<EditText>(R.id.et_affirmPasd).text.toString()
                        if (pwd.trim() == newPassword) {
                            updatePwd(this, oldPassword, newPassword) { success, msg ->
                                if (success) {
                                    toast("密码修改成功")
                                    finish()
                                } else {
                                    toast(msg)
                                }
                            }
                        } else {
                            toast("两次密码输入不一致")
                        }
                    }
                }

            }
        }

    }


}
