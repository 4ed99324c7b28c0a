/*
 * Base fragment that inflates the layout from getLayoutId, runs the subclass's initViews once the
 * view exists, and then passes later visibility hints to onVisibleChanged. It keeps the created
 * view in rootView. onDestroyView clears it directly, while onCreate and onDestroy clear it
 * through releaseView, which also unregisters the fragment from the Bus. The companion builds
 * instances by reflection and attaches the given arguments bundle. baseActivity casts the context
 * saved in onAttach, so it can be used only after attach.
 */
package com.cydevio.security.moblie.activitys.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.eightbitlab.rxbus.Bus

abstract class BaseFragment : Fragment() {
    private var viewReady = false
    private lateinit var ctx: Context
    private var rootView: View? = null

    companion object Factory {
        /**
         * Creates the fragment through its no-argument constructor. If that throws
         * InstantiationException or IllegalAccessException, the stack trace is printed and a
         * NullPointerException follows. The result is cast unchecked to T, so a wrong type fails
         * only where the caller uses it.
         */
        fun <T : BaseFragment> create(clazz: Class<*>, bundle: Bundle?): T {
            var fragment: BaseFragment? = null
            try {
                fragment = clazz.newInstance() as BaseFragment
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
            if (fragment == null) {
                throw NullPointerException()
            }
            fragment.arguments = bundle
            return fragment as T
        }

        // MainAct's form: BaseFragment.factory.newInstance(cls, bundle)
        val factory get() = this
        fun <T : BaseFragment> newInstance(clazz: Class<*>, bundle: Bundle?): T = create(clazz, bundle)
    }

    // 获取布局 ID
    protected abstract fun getLayoutId(): Int

    // 初始化视图
    abstract fun initViews()

    // 可见性变化
    abstract fun onVisibleChanged(visible: Boolean)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        releaseView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Keeps the first view seen until onDestroyView or releaseView clears it.
        if (rootView == null) {
            rootView = view
        }
        // 让子类初始化视图
        initViews()
        viewReady = true
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        rootView = null
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hints that arrive before a view exists, or after it was cleared, are dropped and not
        // reported.
        if (rootView == null) return
        if (viewReady) {
            onVisibleChanged(isVisibleToUser)
        }
    }

    private fun releaseView() {
        viewReady = true
        rootView = null
        Bus.unregister(this)
    }

    val baseActivity: BaseActivity get() = ctx as BaseActivity

    /**
     * Throws if called before onViewCreated or after onDestroyView/onCreate/onDestroy clear the view.
     */
    fun getRootView() = rootView as View
}
