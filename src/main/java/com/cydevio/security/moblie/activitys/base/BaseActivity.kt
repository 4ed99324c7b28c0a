/*
 * Gives every screen a shared setup. onCreate may block screenshots, inflates the layout from
 * getLayoutId, styles the status bar and then hands off to initData. Each onStart may push a
 * gesture or fingerprint check screen when the session has expired, and attaching to the window
 * overlays a watermark view on the decor view, which detaching removes. The title bar helpers find
 * the bar by IdRes.titleRl, address its views by child position and wire clicks to overridable
 * hooks such as onBackClick and onRightTextClick.
 */
package com.cydevio.security.moblie.activitys.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.eightbitlab.rxbus.Bus
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.header.ClassicsHeader
import com.cydevio.security.moblie.activitys.FingerVerifyAct
import com.cydevio.security.moblie.activitys.GestureVerifyAct
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.utils.ActivityResultHelper
import com.cydevio.security.moblie.view.WaterMarkView
import com.ralrinia.wangzai.config.GlobalSettings
import com.ralrinia.wangzai.component.main.ColorRes
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.MainStringIds
import com.ralrinia.wangzai.frame.app.WZFrameApplication
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Combines a fresh Job with the main dispatcher; onDestroy cancels it, so coroutines started
     * with this context stop when the screen is destroyed.
     */
    val coroutineContext: CoroutineContext = Job() + Dispatchers.Main

    /**
     * Set only by initTitleViewRightIcon; it stays null on screens that never call it.
     */
    var rightIcon: ImageView? = null
        private set

    /**
     * Set only by initTitleViewFull, so it is null until that method runs.
     */
    var rightText: TextView? = null
        private set

    /**
     * Subclasses return false to skip the unlock check that launchVerifyIfNeeded runs on each
     * onStart.
     */
    open fun isVerifyEnabled(): Boolean {
        return true
    }

    /**
     * Built on first use; the onActivityResult override below forwards every result to it.
     */
    val activityLauncher: ActivityResultHelper by lazy { ActivityResultHelper(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 根据配置决定是否禁止截屏
        if (!GlobalSettings.allowScreenshot) {
            // FLAG_SECURE keeps the window's content out of screenshots and screen recordings.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        // A zero id skips setContentView, leaving the subclass to set its content itself.
        if (0 != getLayoutId()) {
            setContentView(getLayoutId())
        }
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(ColorRes.statusBarColor).init()
        // Runs after the ImmersionBar init, and because it assigns systemUiVisibility outright,
        // its two flags replace whatever flags were set before.
        setLightStatusBar()
        // Called last, so subclasses can already find views from the layout set above.
        initData(savedInstanceState)
    }

    override fun onStart() {
        // Runs on each start, including a return from the background, before the framework's own
        // onStart work.
        launchVerifyIfNeeded()
        super.onStart()
    }

    abstract fun getLayoutId(): Int
    // Screens set themselves up in initData or, the other name they use, initView.
    open fun initData(savedInstanceState: Bundle?) = initView(savedInstanceState)
    /**
     * Reached only through the default initData, so a subclass that overrides initData without
     * calling super bypasses it.
     */
    open fun initView(savedInstanceState: Bundle?) {}

    override fun onDestroy() {
        super.onDestroy()
        // Drops Bus subscriptions registered against this activity, so events stop reaching a
        // destroyed screen.
        Bus.unregister(this)
        coroutineContext.cancel()
    }

    open fun onBackClick() {
        finish()
    }

    /**
     * Checks the whole app activity stack, not just this screen, for a live SplashAct or
     * WebViewAct matched by simple class name, so renaming those classes changes the result.
     */
    private fun hasSplashOrWebViewActivity(): Boolean {
        return WZFrameApplication.activityStack.any {
            !it.isFinishing &&
                    (it.javaClass.simpleName == "SplashAct" || it.javaClass.simpleName == "WebViewAct")
        }
    }

    private fun launchVerifyIfNeeded() {
        if (!isVerifyEnabled()) {
            return
        }
        // Verification needs all three: a nonzero protect type, an expired session and a valid
        // user. For example, type 2 with an expired session and a user opens FingerVerifyAct,
        // while type 1 without a user opens nothing.
        val isLoginCache = AppUtils.hasValidUser()
        // 保护方式：0 不验证，1 手势验证，2、3 指纹验证
        val protectType: Int = AppUtils.getAppProtectType()
        val shouldVerify = WZFrameApplication.isSessionExpired()
        if (protectType != 0 && shouldVerify &&
            isLoginCache
        ) {
            when (protectType) {
                // REORDER_TO_FRONT brings an existing verify screen forward instead of stacking
                // another copy when several starts trigger it.
                1 -> startActivity(
                    Intent(this, GestureVerifyAct::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                )

                2, 3 ->
                    startActivity(
                        Intent(this, FingerVerifyAct::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    )

                else -> {}
            }
            // Runs for any protect type that passed the check above.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        }
    }

    private val waterMarkView: WaterMarkView by lazy {
        WaterMarkView(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Skips the watermark while any splash or web screen is alive; the isAttachedToWindow
        // check keeps a repeated attach from adding the view twice.
        if (!hasSplashOrWebViewActivity() && !waterMarkView.isAttachedToWindow) {
            (window?.decorView as ViewGroup)?.addView(
                waterMarkView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    open fun onRightIconClick() {}

    open fun onRightTextClick() {}
    open fun onSubTitleClick() {}

    /**
     * Reads children 0, 1, 3 and 4 and stores child 3 in rightText. A null title keeps the current
     * text, and a null or empty right string hides the right text.
     */
    fun initTitleViewFull(
        isShowLeft: Boolean, titleStr: String?,
        rightStr: String?
    ) {
        // Screens whose layout has no title bar return here untouched.
        val titleView = findViewById<RelativeLayout>(IdRes.titleRl) ?: return
        // The casts by child position throw ClassCastException if the layout's children are
        // reordered or of another type.
        val leftIcon = titleView.getChildAt(0) as ImageView
        val titleText = titleView.getChildAt(1) as TextView
        rightText = titleView.getChildAt(3) as TextView
        val rightIv = titleView.getChildAt(4) as ImageView
        if (titleStr != null) {
            titleText.text = titleStr
        }
        if (!isShowLeft) {
            rightIv.visibility = View.GONE
        } else {
            rightIv.visibility = View.VISIBLE
            rightIv.setOnClickListener { onRightIconClick() }
        }
        leftIcon.setOnClickListener { onBackClick() }
        if (rightStr.isNullOrEmpty()) {
            rightText?.visibility = View.GONE
        } else {
            rightText?.visibility = View.VISIBLE
            rightText?.text = rightStr
            rightText?.setOnClickListener { onRightTextClick() }
        }
    }

    /**
     * A zero resource hides the left icon; any other id sets its image and makes it call
     * onBackClick.
     */
    fun setTitleLeftIcon(res: Int) {
        val view =
            findViewById<RelativeLayout>(IdRes.titleRl).getChildAt(0) as ImageView
        if (res == 0) {
            view.visibility = View.GONE
        } else {
            view.setImageResource(res)
            view.setOnClickListener { onBackClick() }
        }
    }

    /**
     * A zero titleRes passes a null title, which keeps the current title text; rightText is passed
     * on as a string resource id.
     */
    fun initTitleViewRes(
        isShowLeftImg: Boolean = true, titleRes: Int,
        rightText: Int = 0
    ) {
        initTitleView(
            isShowLeftImg, if (titleRes == 0) null else getString(titleRes),
            rightText
        )
    }

    // The other names screens call the title bar by; a title string wins over a title resource.
    fun initTitle(isShowLeft: Boolean = true, titleRes: Int = 0, title: String? = null) =
        if (title != null) initTitleView(isShowLeft, title) else initTitleViewRes(isShowLeft, titleRes)
    /**
     * Each of these reorders its arguments into initTitle. For example, setTitleBar(title = "Pay")
     * reaches initTitleView(true, "Pay"), while setTitleText with a resource id goes through
     * initTitleViewRes and getString.
     */
    fun setTitleBar(isShowLeft: Boolean = true, title: String? = null, titleRes: Int = 0) = initTitle(isShowLeft, titleRes, title)
    fun initTitleBar(isShowLeft: Boolean = true, title: String? = null, titleRes: Int = 0) = initTitle(isShowLeft, titleRes, title)
    fun setupTitleBar(isShowLeft: Boolean = true, title: String? = null, titleResId: Int = 0) = initTitle(isShowLeft, titleResId, title)
    fun setupTitleBarText(isShowLeft: Boolean, title: String?) = initTitle(isShowLeft, title = title)
    fun setTitleText(isShowLeft: Boolean, titleRes: Int) = initTitle(isShowLeft, titleRes)
    fun setTitleBarRes(isShowLeft: Boolean = true, titleRes: Int) = initTitle(isShowLeft, titleRes)
    fun initTitleRes(isShowLeft: Boolean = true, titleRes: Int) = initTitle(isShowLeft, titleRes)

    /**
     * Children are read as 0 left icon, 1 title, 2 right text, 3 subtitle and 4 right image.
     */
    fun initTitleView(
        isShowLeftImg: Boolean = true, strRes: String?,
        rightText: Int = 0
    ) {
        val titleView = findViewById<RelativeLayout>(IdRes.titleRl) ?: return
        val leftIcon = titleView.getChildAt(0) as ImageView
        val titleText = titleView.getChildAt(1) as TextView
        val rightTextView = titleView.getChildAt(2) as TextView
        val subTitle = titleView.getChildAt(3) as TextView
        val tilteRight = titleView.getChildAt(4) as ImageView

        // 标题为指定文案时隐藏整个标题栏
        if (strRes.equals(getString(MainStringIds.hideTitleBarText))) {
            titleView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
        }
        // 标题为指定文案时改为显示副标题
        if (strRes.equals(getString(MainStringIds.subTitleModeText))) {
            titleText.visibility = View.GONE
            subTitle.visibility = View.VISIBLE
            subTitle.setOnClickListener {
                this.onSubTitleClick()
            }
        } else {
            titleText.visibility = View.VISIBLE
            subTitle.visibility = View.GONE
        }

        if (strRes != null) {
            titleText.text = strRes
        }
        // Showing the left icon only attaches the back handler; its visibility stays as the layout
        // or an earlier call left it.
        if (!isShowLeftImg) {
            leftIcon.visibility = View.GONE
        } else {
            leftIcon.setOnClickListener { onBackClick() }
        }
        // A nonzero rightText is the string shown as the right text.
        if (rightText == 0) {
            rightTextView.visibility = View.GONE
        } else {
            rightTextView.visibility = View.VISIBLE
            // setText with an Int treats it as a string resource id, so a number that names no
            // string throws Resources.NotFoundException.
            rightTextView.setText(rightText)
            rightTextView.setOnClickListener {
                onRightTextClick()
            }
        }
    }

    /**
     * Stores child 2 in rightIcon. A zero rightImgRes hides it; otherwise it shows the image and
     * sends clicks to onRightTextClick.
     */
    fun initTitleViewRightIcon(
        isShowLeftImg: Boolean = false, strRes: String?,
        rightImgRes: Int = 0
    ) {
        val titleView = findViewById<RelativeLayout>(IdRes.titleRl) ?: return
        val leftIcon = titleView.getChildAt(0) as ImageView
        val titleText = titleView.getChildAt(1) as TextView
        rightIcon = titleView.getChildAt(2) as ImageView
        if (strRes != null) {
            titleText.text = strRes
        }
        if (!isShowLeftImg) {
            leftIcon.visibility = View.GONE
        } else {
            leftIcon.setOnClickListener { onBackClick() }
        }
        if (rightImgRes == 0) {
            rightIcon!!.visibility = View.GONE
        } else {
            rightIcon!!.setImageResource(rightImgRes)
            rightIcon!!.setOnClickListener { onRightTextClick() }
        }
    }

    fun initTitleViewRightText(isShowLeftImg: Boolean, strRes: String?, rightText: String? = null) {
        val titleView = findViewById<RelativeLayout>(IdRes.titleRl) ?: return
        val leftIcon = titleView.getChildAt(0) as ImageView
        val titleText = titleView.getChildAt(1) as TextView
        val rightTextView = titleView.getChildAt(3) as TextView
        if (strRes != null) {
            titleText.text = strRes
        }
        if (!isShowLeftImg) {
            leftIcon.visibility = View.GONE
        } else {
            leftIcon.setOnClickListener { onBackClick() }
        }
        if (rightText.isNullOrEmpty()) {
            rightTextView.visibility = View.GONE
        } else {
            rightTextView.visibility = View.VISIBLE
            rightTextView.text = rightText
            rightTextView.setOnClickListener {
                onRightTextClick()
            }
        }
    }

    fun setLightStatusBar() {
        // 设置状态栏图标颜色为黑色
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    /**
     * Replaces any earlier refresh listener and header on the layout. Nothing here ends the
     * refresh, so block or its caller has to.
     */
    fun setupRefresh(
        refLayout: SmartRefreshLayout,
        block: () -> Unit
    ) {
        refLayout.setOnRefreshListener(RefreshListener(block))
        val header = ClassicsHeader(this)
        header.setEnableLastTime(false)
        refLayout.setRefreshHeader(header)
    }

    fun setupLoadMore(refLayout: SmartRefreshLayout, block: () -> Unit) {
        refLayout.setOnLoadMoreListener(LoadMoreListener(block))
        refLayout.setRefreshFooter(ClassicsFooter(this))
    }

    /**
     * Without JvmName this extension and the member setupRefresh would compile to the same JVM
     * signature and clash.
     */
    @JvmName("setupRefreshOn") fun SmartRefreshLayout.setupRefresh(block: () -> Unit) = setupRefresh(this, block)

    @JvmName("setupLoadMoreOn") fun SmartRefreshLayout.setupLoadMore(block: () -> Unit) = setupLoadMore(this, block)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityLauncher.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Repeats the attach check, so a splash or web screen that became live in the meantime
        // leaves the watermark on this decor view.
        if (!hasSplashOrWebViewActivity() && waterMarkView.isAttachedToWindow) {
            (window?.decorView as ViewGroup).removeView(waterMarkView)
        }
    }

    /**
     * Ignores the layout argument and only runs the stored lambda.
     */
    private class RefreshListener(private val onRefresh: () -> Unit) : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            onRefresh.invoke()
        }
    }

    private class LoadMoreListener(private val onLoadMore: () -> Unit) : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            onLoadMore.invoke()
        }
    }
}
