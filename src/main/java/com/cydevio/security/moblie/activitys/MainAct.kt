/*
 * Hosts the main tabbed screen: a pager of fragments paired with custom tabs, four or two of them
 * depending on whether AppUtils reports a valid user. initData runs startup in a fixed order:
 * restore fragments from saved state, build the pager and tabs, subscribe to bus strings, create
 * the version and setting presenters, start protection verification, report the last known
 * location and schedule a repeating timer task. Bus events and presenter callbacks lead to update
 * dialogs, OTP binding and push-id preference changes. onStart re-checks the protection type and
 * push id each time the screen becomes visible, and onDestroy cancels the timer started in
 * initData.
 */
package com.cydevio.security.moblie.activitys

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.ftsafe.otp.mobile.util.OTPCodeCreate
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseFragment
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.runIdleOnce
import com.cydevio.security.moblie.ext.showUpdateDialog
import com.cydevio.security.moblie.fragment.CertificationFragment
import com.cydevio.security.moblie.fragment.MessageFragment
import com.cydevio.security.moblie.fragment.MineFragment
import com.cydevio.security.moblie.fragment.OfficeAppFragment
import com.cydevio.security.moblie.http.RetrofitClient
import com.cydevio.security.moblie.http.recordGPS
import com.cydevio.security.moblie.http.reCheckUpdate
import com.cydevio.security.moblie.http.reGetRefreshToken
import com.cydevio.security.moblie.http.reInitBindOTP
import com.cydevio.security.moblie.http.reModifyDevicePushId
import com.ralrinia.wangzai.core.common.SharedState
import com.ralrinia.wangzai.logging.LogHelper
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.bean.BaseBean
import com.ralrinia.wangzai.frame.bean.VersionBean
import com.ralrinia.wangzai.frame.util.privacy.PrivacyManager
import com.ralrinia.wangzai.monitoring.core.DailyStayManager
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.SettingPresenter
import com.ralrinia.wangzai.presenter.VersionPresenter2
import com.ralrinia.wangzai.net.listener.BaseDeleteListener
import com.ralrinia.wangzai.net.listener.VersionListener
import kotlinx.android.synthetic.main.main_layout.*
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import widget.badge.core.BadgeIndicator
import widget.badge.core.BadgeTextView
import java.io.IOException
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * The activity passes itself as listener to both presenters, so their results arrive through the
 * VersionListener and BaseDeleteListener methods below.
 */
@SuppressLint("MissingPermission")
class MainAct : BaseActivity(), VersionListener, BaseDeleteListener {
    /**
     * The four fragment fields are filled from the fragment manager on recreation and otherwise
     * created in initViewPager; two of them stay out of the pager when there is no valid user.
     */
    private var certificationFragment: CertificationFragment? = null
    private var mineFragment: MineFragment? = null
    private var messageFragment: MessageFragment? = null
    private var officeAppFragment: OfficeAppFragment? = null
    /**
     * Badge attached to the third tab's view in setupTabs; stays null when only two tabs exist, so
     * setBadgeState then has no effect.
     */
    private var tutorialPrompt: BadgeIndicator? = null
    private var versionPresenter: VersionPresenter2? = null
    private var pushPresenter: SettingPresenter? = null
    /**
     * Tab icons by position; setupTabs reads imgArrays[index] for each title, so this must hold at
     * least as many entries as tabTitleIds.
     */
    private val imgArrays by lazy {
        arrayOf(
            R.drawable.imgFirst,
            R.drawable.imgSecond,
            R.drawable.imgThird,
            R.drawable.imgFourth
        )
    }
    private val tabTitleIds: Array<Int>
    /**
     * Timer and task drive refreshPushStatus; both are replaced in initData and cancelled in
     * onDestroy.
     */
    private var timer: Timer? = null;
    private var timerTask: TimerTask? = null
    /**
     * Route taken from the launching intent; setupTabs compares it to decide which tab starts
     * selected.
     */
    private var childType: String? = null

    /**
     * Chosen once at construction and must match, in length and order, the fragList built in
     * initViewPager, because tab n is titled from tabTitleIds[n] and shows fragList[n].
     */
    init {
        tabTitleIds = if (AppUtils.hasValidUser()) {
            arrayOf(
                R.string.tabOffice,
                R.string.tabCertification,
                R.string.tabMessage,
                R.string.tabMine
            )
        } else {
            arrayOf(
                R.string.tabOffice,
                R.string.tabMine
            )
        }
    }

    /**
     * Pages in pager order; filled once by initViewPager and read by MainPagerAdapter.
     */
    private val fragList: ArrayList<BaseFragment> by lazy { ArrayList<BaseFragment>() }

    override fun initData(savedInstanceState: Bundle?) {
        LogHelper.infoWithTag("MainAct", "MainAct initView")
        // The extra is read only on a fresh start; after recreation childType stays null, so
        // setupTabs selects the tab at index 1.
        if (savedInstanceState == null) {
            childType = intent.getStringExtra("child_type")
        }

        // Order matters: restored fragments must be assigned before initViewPager, which only
        // creates the ones still null.
        restoreFragments(savedInstanceState)
        initViewPager()
        observeBus()
        versionPresenter = VersionPresenter2(this, this)
        pushPresenter = SettingPresenter(this, this)
        // push_id defaults to true and is set false by onBaseDeleted after a code 200 reply, so
        // load runs on each launch until such a reply arrives; it is skipped while the push id
        // equals the literal "00000".
        if ((AppUtils.getPreference("push_id", true) as Boolean) && AppUtils.getJpushId() != "00000") {
            pushPresenter?.load()
        }
        launchVerifyIfNeeded()
        requestLastLocation()
        // Clears any earlier timer and task so that only one repeating task exists on this
        // instance.
        timer?.let {
            timer?.cancel()
            timer = null
        }
        timerTask?.let {
            timerTask?.cancel()
            timerTask = null
        }
        // The true argument runs the timer's thread as a daemon.
        timer = Timer(true)
        timerTask = object : TimerTask() {
            override fun run() {
                refreshPushStatus()
            }

        }
        // First run after 500 ms, then every 10 × 60 × 1000 = 600000 ms (ten minutes), on the
        // timer's own thread rather than the UI thread.
        timer?.schedule(timerTask!!, 500, 10 * 60 * 1000L)
        PrivacyManager.agree()
    }

    /**
     * Needs isVerifyEnabled and a valid user: protect type 1 opens gesture verification, 2 or 3
     * fingerprint verification, 0 nothing; other nonzero values start nothing yet still apply the
     * fade transition. REORDER_TO_FRONT brings an existing instance of the target to the front
     * instead of stacking a new one.
     */
    private fun launchVerifyIfNeeded() {
        if (isVerifyEnabled()) {
            val hasUser = AppUtils.hasValidUser()
            val appProtectType = AppUtils.getAppProtectType()
            if (appProtectType != 0) {
                if (hasUser) {
                    when (appProtectType) {
                        1 -> startActivity(
                            intentFor<GestureVerifyAct>().setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        )
                        2, 3 -> startActivity(
                            intentFor<FingerVerifyAct>().setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                        )
                    }
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                }
            }
        }
    }

    /**
     * Listens for String events on the bus, registered against this activity. "get_refresh_token"
     * refreshes the token, checks for an update and reloads the version; "refresh_push_list"
     * advances the certification fragment's auth queue when that fragment exists;
     * "token_refresh_success" reloads the version; any other string is ignored.
     */
    private fun observeBus() {
        Bus.observe<String>()
            .subscribe {
                when (it) {
                    "get_refresh_token" -> {
                        reGetRefreshToken(this)
                        checkUpdate()
                        versionPresenter!!.load()
                    }
                    "refresh_push_list" -> {
                        certificationFragment?.advanceAuthQueue()

                    }
                    "token_refresh_success" -> {
                        versionPresenter!!.load()
                    }
                    else -> {

                    }
                }
            }
            .registerInBus(this)
    }

    /**
     * Only a non-null bean with code 200 clears push_id; a null bean or any other code leaves it
     * set, so initData calls pushPresenter.load() again on the next launch.
     */
    override fun onBaseDeleted(base: BaseBean?, info: ResponseInfo?) {
        base?.let {
            if (it.code == 200) {
                AppUtils.putPreference("push_id", false)
            }
        }
    }

    /**
     * Handles the update-check result in two independent parts: an update dialog when needUpdate()
     * is true and dialogs are enabled, then an OTP binding when bindingOTP is false. A null result
     * does neither.
     */
    private fun checkUpdate() {
        reCheckUpdate(this) {
            if (it != null && it.needUpdate()) {
                if (SharedState.updateDialogEnabled) {
                    val downloadUrl =
                        if (it.apk_url.startsWith("http://") || it.apk_url.startsWith("https://")) it.apk_url else RetrofitClient.host + it.apk_url
                    showUpdateDialog(
                        this,
                        it.description,
                        it.force_update.toString(),
                        downloadUrl
                    )
                }
            }
            when {
                it != null -> when {
                    // Binds a freshly generated OTP code; the callback ignores the result.
                    !it.bindingOTP -> reInitBindOTP(this, OTPCodeCreate.generateOTP()) { _ ->
                    }
                    else -> {
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Runs on every onStart; protect type 0 opens ProtectTypeAct, and any other value does
     * nothing.
     */
    fun checkProtectType() {
        when (AppUtils.getAppProtectType()) {
            0 -> startActivity<ProtectTypeAct>()
        }
    }

    /**
     * Builds one custom tab per title, with the icon drawn above the text. It must run after
     * initViewPager attaches the pager listeners, because selecting a tab here is what moves the
     * pager to that page.
     */
    @SuppressLint("ResourceType")
    private fun setupTabs() {

        val pxOffset = resources.getDimensionPixelOffset(R.dimen.drawablePadding)
        // getDimensionPixelSize already returns pixels, hence COMPLEX_UNIT_PX below, which applies
        // the size without scaling it a second time.
        val textSize = resources.getDimensionPixelSize(R.dimen.textSize).toFloat()
        val space = resources.getDimensionPixelSize(R.dimen.padding)

        for (index in tabTitleIds.indices) {

            val tab = idaasTl.newTab()
            val iconView = TextView(this)
            iconView.text = getString(tabTitleIds[index])

            iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            iconView.setPadding(0, space, 0, space)
            iconView.gravity = Gravity.CENTER_HORIZONTAL
            iconView.setTextColor(ContextCompat.getColorStateList(this, R.drawable.tabTextColor))
            iconView.setCompoundDrawablesWithIntrinsicBounds(
                null, ContextCompat.getDrawable(this, imgArrays[index]), null, null
            )
            iconView.compoundDrawablePadding = pxOffset
            tab.customView = iconView
            // TabLayout selects the first tab added, so index 0 starts selected unless a later
            // branch selects another.
            idaasTl.addTab(tab)
            // Start tab: the "/xwapp/microportal" route selects index 0; any other value, null
            // included, selects index 1 and sets that tab's title.
            if (index == 0 && childType == "/xwapp/microportal") {
                tab?.select()
            }
            if (index == 1) {
                if (childType != "/xwapp/microportal") {
                    tab?.select()
                }
                initTabTitle(index)
            }
            // Only the third tab gets a badge, and a third tab exists only in the four-tab layout.
            if (index == 2) {
                val badgeView = BadgeTextView(this@MainAct)
                badgeView.attachTo(iconView)
                tutorialPrompt = badgeView
                badgeView.setOffset(5f, 0f, true)
            }
        }

        // In the two-tab layout the first tab always ends up selected, overriding the index 1
        // selection made in the loop.
        if (!AppUtils.hasValidUser()) {
            idaasTl.getTabAt(0)?.select()
        }

    }

    /**
     * Creates only the fragments that restoreFragments did not recover, fills fragList in the same
     * order as tabTitleIds, then links pager and tabs in both directions before building the tabs.
     */
    private fun initViewPager() {

        if (officeAppFragment == null) {
            officeAppFragment = BaseFragment.factory.newInstance(OfficeAppFragment::class.java, null)
        }
        if (certificationFragment == null) {
            certificationFragment = BaseFragment.factory.newInstance(CertificationFragment::class.java, null)
        }
        if (messageFragment == null) {
            messageFragment = BaseFragment.factory.newInstance(MessageFragment::class.java, null)
        }
        if (mineFragment == null) {
            mineFragment = BaseFragment.factory.newInstance(MineFragment::class.java, null)
        }

        if (AppUtils.hasValidUser()) {
            fragList.add(officeAppFragment!!)
            fragList.add(certificationFragment!!)
            fragList.add(messageFragment!!)
            fragList.add(mineFragment!!)
        } else {
            fragList.add(officeAppFragment!!)
            fragList.add(mineFragment!!)
        }

        // Keeps every page alive, so switching tabs does not destroy and recreate fragment views.
        idaasVp.offscreenPageLimit = fragList.size
        idaasVp.setScanScroll(false)
        idaasVp.adapter = MainPagerAdapter(supportFragmentManager!!)
        idaasVp.addOnPageChangeListener(TabPageChangeListener(idaasTl))
        idaasTl.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(idaasVp))

        setupTabs()

    }

    /**
     * Switches tabs through runIdleOnce instead of at once; an index beyond the tab count finds no
     * tab and nothing happens.
     */
    fun selectTab(index: Int) {
        runIdleOnce {
            idaasTl.getTabAt(index)?.select()
        }
    }

    /**
     * Shows or hides the third tab's badge and sets its count; has no effect when the badge was
     * never created.
     */
    fun setBadgeState(count: Int, badgeBoolean: Boolean) {
        tutorialPrompt?.setShowBadge(badgeBoolean)
        tutorialPrompt?.setCount(count)
    }

    /**
     * Looks fragments up under the tag FragmentPagerAdapter gives them, "android:switcher:" +
     * pager id + ":" + position, so these are the instances the adapter reuses instead of calling
     * getItem again. A tag with no fragment leaves the field null, and initViewPager then creates
     * a new one.
     */
    private fun restoreFragments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            LogHelper.infoWithTag("MainAct", "MainAct to restoreFragment started")
            val fm = supportFragmentManager
            officeAppFragment =
                fm.findFragmentByTag("android:switcher:" + R.id.idaasVp + ":" + 0) as OfficeAppFragment?
            certificationFragment =
                fm.findFragmentByTag("android:switcher:" + R.id.idaasVp + ":" + 1) as? CertificationFragment
            messageFragment =
                fm.findFragmentByTag("android:switcher:" + R.id.idaasVp + ":" + 2) as MessageFragment?
            mineFragment =
                fm.findFragmentByTag("android:switcher:" + R.id.idaasVp + ":" + 3) as MineFragment?
            LogHelper.infoWithTag("MainAct", "MainAct to restoreFragment ended")
        }
    }

    /**
     * Reports the last known location, if any, without requesting fresh updates. Returns at once
     * unless fine or coarse location permission is granted; among enabled providers, network is
     * preferred, then GPS, then passive.
     */
    private fun requestLastLocation() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        val locationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val providers = locationManager.getProviders(true)
        var locationProvider: String = ""

        when {
            // 判断哪些个位置提供起已经被允许
            providers.contains(LocationManager.NETWORK_PROVIDER) -> {
                locationProvider = LocationManager.NETWORK_PROVIDER
            }
            providers.contains(LocationManager.GPS_PROVIDER) -> {
                locationProvider = LocationManager.GPS_PROVIDER
            }
            providers.contains(LocationManager.PASSIVE_PROVIDER) -> {
                locationProvider = LocationManager.PASSIVE_PROVIDER
            }
        }
        // Null when the chosen provider holds no cached fix, and then nothing is uploaded.
        val location = locationManager.getLastKnownLocation(locationProvider)
        location?.let {
            uploadAddress(it.longitude, it.latitude)
        }
    }

    /**
     * Reverse-geocodes on a new thread because getFromLocation blocks, then passes the first
     * address to recordGPS on the UI thread. This method takes longitude first, while
     * getFromLocation takes latitude first.
     */
    private fun uploadAddress(longitude: Double, latitude: Double) {
        Thread {
            val geocoder = Geocoder(this)
            try {
                // At most one result is asked for; an empty list uploads nothing.
                val address = geocoder.getFromLocation(latitude, longitude, 1)
                when {
                    address.isNotEmpty() -> {
                        val info = address[0]
                        runOnUiThread {
                            // Sends the Address's own coordinates, its admin area or an empty
                            // string, two empty fields and the first address line; the callback
                            // ignores the response.
                            recordGPS(
                                this,
                                info.longitude.toString(),
                                info.latitude.toString(),
                                info.adminArea ?: "",
                                "",
                                "",
                                info.getAddressLine(0)
                            ) {
                            }
                        }
                    }
                    else -> {
                    }
                }
            } catch (ex: IOException) {
                // Geocoder I/O failures are only printed; nothing is uploaded and the thread ends.
                ex.printStackTrace()
            }
        }.start()
    }

    /**
     * Called from the timer thread every ten minutes; passes this activity and null to
     * DailyStayManager.unbindActivity.
     */
    private fun refreshPushStatus() {
        DailyStayManager.getInstance().unbindActivity(this, null)
    }

    /**
     * The Office title shows the search subtitle (subTitleModeText), the Message title the right
     * text to the message center.
     */
    private fun initTabTitle(index: Int) {
        // The lookup goes through tabTitleIds, so index must be a valid position in the current
        // layout; in the two-tab layout position 1 is the Mine title.
        initTitleViewRes(false, tabTitleIds[index], if (tabTitleIds[index] == R.string.tabMessage) R.string.message_center else 0)
    }

    /**
     * Subtitle and right-text taps run the base handling, then open search and the message center.
     */
    override fun onSubTitleClick() {
        super.onSubTitleClick()
        startActivity<SearchPortalAct>()
    }

    override fun onRightTextClick() {
        super.onRightTextClick()
        startActivity<MessageCenterAct>()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_layout
    }

    /**
     * On every page selection, re-applies the immersive status bar setup and the light status bar,
     * then sets the title for that position; onPageSelected is overridden without calling super.
     */
    inner class TabPageChangeListener(tabLayout: TabLayout) :
        TabLayout.TabLayoutOnPageChangeListener(tabLayout) {

        override fun onPageSelected(position: Int) {
            ImmersionBar.with(this@MainAct)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.statusBar)
                .init()

            setLightStatusBar()

            initTabTitle(position)
        }
    }

    /**
     * Serves pages straight from fragList; getItem is consulted only for positions whose fragment
     * the manager does not already hold.
     */
    inner class MainPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragList[position]
        }

        override fun getCount(): Int {
            return fragList.size
        }
    }

    /**
     * Stops the repeating task so refreshPushStatus no longer runs after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer?.let {
            timer?.cancel()
            timer = null
        }
        timerTask?.let {
            timerTask?.cancel()
            timerTask = null
        }
    }

    /**
     * Consumes the back key press: delegates to AppUtils.handleBackPress and clears
     * SharedState.dataBeanLists; returning true skips the default back handling, so this activity
     * does not finish here. Other keys go to the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            AppUtils.handleBackPress()
            SharedState.dataBeanLists.clear()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * On every start, checks the protection type; then, unless the push id equals "00000", calls
     * reModifyDevicePushId while the pushId_enable preference (default false) is false, with a
     * callback that ignores the result.
     */
    override fun onStart() {
        super.onStart()
        checkProtectType()
        if (AppUtils.getJpushId() == "00000") return
        val pushIdEnable = AppUtils.getPreference("pushId_enable", false) as Boolean
        when {
            !pushIdEnable -> reModifyDevicePushId(this@MainAct) {
            }
        }
    }

    /**
     * Shows an update dialog only for a code 200 reply whose version is not the latest, and only
     * while dialogs are enabled; "FORCE" maps to "1", any other updateType to "0". The download
     * address is the base_url preference, with a fixed default, plus packageAddress. A non-200
     * reply toasts its msg; a null bean does nothing.
     */
    override fun onVersionLoaded(bean: VersionBean?, info: ResponseInfo?) {
        when {
            bean != null -> {
                when {
                    bean.code == 200 -> {
                        val versionBean = bean.data
                        when {
                            !versionBean.isLatestVersion -> {
                                if (SharedState.updateDialogEnabled) {
                                    showUpdateDialog(
                                        this,
                                        bean.data.remark,
                                        if (versionBean.updateType == "FORCE") {
                                            "1"
                                        } else {
                                            "0"
                                        },
                                        AppUtils.getPreference<String>("base_url", "https://portal.example") + bean.data.packageAddress
                                    )
                                }
                            }
                            else -> {
                            }
                        }
                    }
                    else -> {
                        val toastString = bean.msg
                        Toast.makeText(this, toastString, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
            }
        }
    }
}
