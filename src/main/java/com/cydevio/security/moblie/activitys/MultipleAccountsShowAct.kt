/*
 * Shows a list of accounts and, depending on selectMode, either lists them read-only without the
 * signed-in account or lets the user pick exactly one. initData sets up the list and the confirm
 * button, then fills the adapter from the cached account list or, when that is null or empty, from
 * a reUserInfo fetch behind a loading overlay. Subclasses override selectMode to allow picking and
 * onSelectionChanged to act on the confirm button, reading the choice through getCheckedUserId.
 * The isChecked flags on the adapter's Account items hold the selection state that all of these
 * share.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.auth.getAccountList
import com.cydevio.security.moblie.bean.Account
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.loadCirclePic
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.http.reUserInfo
import com.cydevio.security.moblie.view.IButton
import com.cydevio.security.moblie.view.PageDialogLoading
import com.ralrinia.wangzai.component.main.ColorIds
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainStringIds

open class MultipleAccountsShowAct : BaseActivity() {

    /**
     * Lazy, so findViewById runs on first use inside initData and not while the activity is being
     * constructed; it is only created when the cache gives no accounts.
     */
    private val pageLoading: PageDialogLoading by lazy {
        PageDialogLoading(this, findViewById<ConstraintLayout>(IdRes.rootView))
    }

    private val accountAdapter by lazy { AccountAdapter() }

    override fun initData(bundle: Bundle?) {
        setupTitleBar(titleResId = MainStringIds.accounts_title)
        findViewById<RecyclerView>(IdRes.recylerView).apply {
            layoutManager = LinearLayoutManager(this@MultipleAccountsShowAct)
            addItemDecoration(DividerItemDecoration(this@MultipleAccountsShowAct, DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(this@MultipleAccountsShowAct, ColorIds.divider)!!)
            })
            adapter = accountAdapter
        }
        findViewById<IButton>(IdRes.sureTv).run {
            // In the default mode nothing can be selected, so the confirm button is hidden.
            visibility = if (selectMode == MODE_ON_CHECK_CHANGED) View.GONE else View.VISIBLE
            setDebouncedClick {
                // Confirm does nothing unless some item is checked, which keeps getCheckedUserId
                // from indexing an empty list.
                if (accountAdapter.data.any { it.isChecked }) {
                    onSelectionChanged()
                }
            }
        }
        // A non-empty cached list is used and the network fetch is skipped. Outside the default
        // mode its first entry is pre-checked so getCheckedUserId has a result. A null or empty
        // cache falls through to reUserInfo.
        getAccountList()?.let {
            if (it.isNotEmpty()) {
                if (selectMode == MODE_ON_CHECK_CHANGED) {
                    // hide the currently signed-in account
                    val selfId = AppUtils.getUserId()
                    // If the only cached account is the signed-in one, the filter leaves the
                    // adapter empty, and the return below still skips the fetch.
                    accountAdapter.setData(it.filter { account -> account.userId != selfId })
                } else {
                    // Sets the flag on the cached Account object itself before the list goes to
                    // the adapter.
                    it[0].isChecked = true
                    accountAdapter.setData(it)
                }
                return
            }
        }
        pageLoading.show()
        val ignoredView = findViewById<IButton>(IdRes.sureTv)
        reUserInfo(this) { user ->
            if (selectMode == MODE_ON_CHECK_CHANGED) {
                // In the default mode the overlay is ended through restoreChildViews with the
                // confirm button passed in; other modes call dismiss.
                pageLoading.restoreChildViews(arrayOf(ignoredView))
            } else {
                pageLoading.dismiss()
            }
            // A null user or a null or empty accounts list leaves the list empty, with the overlay
            // already ended above.
            if (null != user && user.accounts?.isNotEmpty() == true) {

                if (selectMode == MODE_ON_CHECK_CHANGED) {
                    // hide the currently signed-in account
                    val selfId = AppUtils.getUserId()
                    user.accounts?.let {
                        accountAdapter.setData(it.filter { it.userId != selfId })
                    }
                } else {
                    // Same pre-check as the cached path, so the confirm button has a selection
                    // from the start.
                    user.accounts!![0].isChecked = true
                    accountAdapter.setData(user.accounts!!)
                }

            }
        }
    }

    /**
     * Called from the confirm button, and only when at least one item is checked; it does nothing
     * here.
     */
    open fun onSelectionChanged() {

    }

    override fun getLayoutId(): Int {
        return LayoutIds.multipleAccountsLayout
    }

    inner class AccountAdapter : BaseRvAdapter<Account>(this@MultipleAccountsShowAct, LayoutIds.accountItemLayout) {
        override fun convert(holder: BaseViewHolder, bean: Account, position: Int) {
            loadCirclePic(
                from = this@MultipleAccountsShowAct,
                url = bean.img,
                imageView = holder.getView<ImageView>(IdRes.avatarIv),
                placeHolder = ColorIds.defaultAvatar
            )
            val checkedIcon = holder.getView<ImageView>(IdRes.checkIv)
            // The check icon is shown only in modes that allow selection.
            holder.setVisible(IdRes.checkIv, selectMode != MODE_ON_CHECK_CHANGED)

            holder.setText(IdRes.activationTv, getString(MainStringIds.account_str1).format(bean.activation))

            holder.setVisible(IdRes.appNameTv, bean.appName.isNotEmpty())
            holder.setText(IdRes.appNameTv, getString(MainStringIds.app_str).format(bean.appName))
            holder.setText(IdRes.usernameTv, getString(MainStringIds.username_str1).format(bean.username ?: ""))
            // Visibility was set just above from selectMode, so this test is in effect a mode
            // check.
            if (checkedIcon.visibility == View.VISIBLE) {
                checkedIcon?.isSelected = bean.isChecked
            }
            // Single selection: the first loop sets the tapped item checked, and the filter
            // unchecks every other one. For example, with A checked, tapping B leaves only B
            // checked. notifyDataSetChanged then redraws every row's icon.
            holder.itemView.setOnClickListener {
                // nothing can be selected in ON_CHECK_CHANGED mode
                if (selectMode == MODE_ON_CHECK_CHANGED) return@setOnClickListener
                data.forEach {
                    it.apply {
                        if (this == bean) {
                            isChecked = true
                            // This ends only the current lambda call; the loop goes on over the
                            // remaining items.
                            return@forEach
                        }
                    }
                }
                data.filter { it != bean }.forEach {
                    it.apply {
                        isChecked = false
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Mode 1 is the default, read-only listing; a subclass returns another value to enable picking
     * and the confirm button.
     */
    open val selectMode: Int
        get() = MODE_ON_CHECK_CHANGED

    fun getCheckedUserId(): String {
        // Needs at least one checked item, because [0] on an empty filter result throws
        // IndexOutOfBoundsException. If several items were checked, the first in list order is
        // returned.
        return accountAdapter.data.filter { it.isChecked }[0].userId
    }

    companion object {
        private const val MODE_ON_CHECK_CHANGED = 1
    }

}
