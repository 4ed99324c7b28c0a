/*
 * Shows a one-time password and a queue of pending authorization requests, and opens the matching
 * approval screen for the request at the front of the queue. Pull-to-refresh and every resume
 * fetch the pending list through rePushList, and the first entry of authInfoList decides the
 * banner text in certificationTv. Each resume first removes that first entry and then fetches
 * again. The password text is regenerated each time the CircleProgress cycle ends, unless the
 * eToken checkbox masks it.
 */
package com.cydevio.security.moblie.fragment

import android.Manifest
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.ftsafe.otp.mobile.util.OTPCodeCreate
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.cydevio.security.moblie.activitys.AuthAct
import com.cydevio.security.moblie.activitys.AuthTwoAct
import com.cydevio.security.moblie.activitys.QRCodeAct
import com.cydevio.security.moblie.activitys.base.BaseFragment
import com.cydevio.security.moblie.bean.AuthInfo
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.requestPermission
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.http.rePushList
import com.cydevio.security.moblie.http.reSyncDynamicPw
import com.cydevio.security.moblie.view.CircleProgress
import com.ralrinia.wangzai.stats.StatHelper
import com.ralrinia.wangzai.component.main.R
import org.jetbrains.anko.startActivity

class CertificationFragment : BaseFragment() {

    /**
     * Pending requests in the order received. fetchPushList replaces the contents,
     * advanceAuthQueue removes the first entry, and the banner tap reads index 0.
     */
    private val authInfoList : ArrayList<AuthInfo> by lazy { ArrayList<AuthInfo>() }
    private val acString : String by lazy { AppUtils.getPreference("otp_ac", "") as String }
    private val apString : String by lazy { AppUtils.getPreference("opt_ap", "") as String }

    lateinit var certificationTv: TextView
    override fun getLayoutId(): Int = R.layout.certification_fragment
    override fun initViews() {
        certificationTv = getRootView().findViewById(R.id.certificationTv)


        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshlayout)
        // A refresh both refetches the list and re-syncs the password clock. The refresh indicator
        // is stopped inside fetchPushList's callback.
        baseActivity.setupRefresh(refreshLayout) {
            fetchPushList()
            syncOtpTime()
        }


        requireView().findViewById<ImageView>(R.id.scanIcon).setDebouncedClick {
            // Camera permission is requested on every tap, and the scanner opens only when it is
            // granted.
            baseActivity.requestPermission(arrayOf(Manifest.permission.CAMERA), getString(R.string.camera_permission)) { granted ->
                if (granted) {
                    StatHelper.reportEvent(context, "event_QR", null)
                    baseActivity.startActivity<QRCodeAct>("isQrScanAuth" to true)
                }
            }
        }

        certificationTv.setDebouncedClick {
            // With an empty queue the tap does nothing, so the index 0 reads below never run on an
            // empty list.
            if(authInfoList.size==0) return@setDebouncedClick
            // A non-empty flag sends the request to AuthTwoAct as separate fields; otherwise
            // AuthAct gets the whole entry. This matches the banner text chosen in
            // updateCertificationText.
            if(!authInfoList[0].flag.isNullOrEmpty()){
                baseActivity.startActivity<AuthTwoAct>(
                    "token" to authInfoList[0].token,
                    "content" to authInfoList[0].content,
                    "userjobNum" to authInfoList[0].userjobNum,
                    "userName" to authInfoList[0].username,
                    "authjobNum" to authInfoList[0].authjobNum,
                    "authName" to authInfoList[0].authname,
                    "submitTime" to authInfoList[0].dateTime,
                    "appIP" to authInfoList[0].ip,
                    "ipaddr" to authInfoList[0].location,
                )
            }else {
                baseActivity.startActivity<AuthAct>(
                    "authinfo" to authInfoList[0]
                )
            }
        }



        // Shows a first code right away. refreshOtp also restarts the progress animation, whose
        // end listener calls refreshOtp again, so the cycle repeats.
        refreshOtp()
        val circleProgress = requireView().findViewById<CircleProgress>(R.id.circleProgress)
        circleProgress.setOptRefreshEndListener {
            refreshOtp()
        }

        val etokenCB = requireView().findViewById<CheckBox>(R.id.eTokenCheckBox)
        // Checking the box masks the code with six asterisks. Unchecking it shows a newly
        // generated code, not the one that was hidden.
        etokenCB.setOnCheckedChangeListener { _, isChecked ->
            StatHelper.reportEvent(context, "event_eToken", null)
            view?.findViewById<TextView>(R.id.otpTv)?.also {
                if(isChecked) it.text = "******"
                else it.text =  OTPCodeCreate.generateOTP()
            }
        }

        syncOtpTime()
    }

    private fun refreshOtp() {
        view?.findViewById<TextView?>(R.id.otpTv)
            ?.also {
                // Comparing with true treats a missing checkbox (null) as unchecked, so the code
                // is shown.
                if (view?.findViewById<CheckBox?>(R.id.eTokenCheckBox)?.isChecked != true)
                    it.text = OTPCodeCreate.generateOTP()
            }
        view?.findViewById<CircleProgress?>(R.id.circleProgress)?.startRefreshAnimation()
    }

    private fun syncOtpTime() {
        // The callback is empty, so the sync result is not used here.
        reSyncDynamicPw(baseActivity) {
        }
    }

    override fun onVisibleChanged(visible: Boolean) {
        // Becoming visible goes through onResume, so it also removes the first entry and
        // refetches.
        if(visible) onResume()
    }
    override fun onResume() {
        super.onResume()
        advanceAuthQueue()
    }

    private fun fetchPushList() {
        if (baseActivity == null) return

        rePushList(baseActivity) {
            val refreshLayout = view?.findViewById<SmartRefreshLayout>(R.id.refreshlayout)
            refreshLayout?.finishRefresh()

            // Banner visibility follows the response, and a null or empty response hides it. The
            // list is replaced only when entries arrive, so a null or empty response keeps the
            // previous entries.
            AppUtils.setViewSlideVisible(certificationTv, it?.isNotEmpty() ?: false)
            if (!it.isNullOrEmpty()) {
                authInfoList.clear()
                // Null entries are dropped. For example, a response of [a, null, b] becomes [a,
                // b], and the banner shows a.
                authInfoList.addAll(it.filterNotNull())
                updateCertificationText()
            }
        }
    }

    /**
     * Example: with [a, b], a is removed, the banner shows b, and then the fetch replaces the
     * list. With [a], the banner hides until the fetch returns entries.
     */
    fun advanceAuthQueue() {
        if(authInfoList.isNotEmpty()) {
            authInfoList.removeAt(0)
            if (authInfoList.isNotEmpty()) {
                updateCertificationText()
            } else {
                AppUtils.setViewSlideVisible(certificationTv, false)
            }
        }

        fetchPushList()
    }

    /**
     * Requires a non-empty list, and both callers check this first. Flagged entries show the
     * username with a fixed "requesting authorization" text. Other entries format appname into
     * auth_str_format.
     */
    private fun updateCertificationText() {
        var leadvall :String
        var lead: String = ""

        if ( !authInfoList[0].flag.isNullOrEmpty()){
            certificationTv.text =  authInfoList[0].username + "正在请求授权"
            certificationTv.setBackgroundResource(R.drawable.authRequestingBg)
        }else{
            leadvall = authInfoList[0].appname
            lead = String.format(getString(R.string.auth_str_format),leadvall)
            certificationTv.text = lead
            certificationTv.setBackgroundResource(R.drawable.authBg)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
