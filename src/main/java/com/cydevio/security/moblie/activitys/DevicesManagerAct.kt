/*
 * Lists the account's devices and lets the user switch push on or off for each one, or delete one.
 * initView sets up the RecyclerView with the lazily built DevicesAdapter, shows a page loader and
 * fills the adapter from reDevicesList. Each bind in convert attaches two actions. A click on the
 * push CheckBox runs pushConfig, which asks for confirmation and calls rePushConfig. A long press
 * runs deleteDevices, which opens a PopView menu, asks for confirmation and calls reDeleteDevice.
 * Both actions update or roll back the UI from the boolean result of their request.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.Toast
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.bean.DeviceInfos
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.ext.showMessageDialog
import com.cydevio.security.moblie.http.reDeleteDevice
import com.cydevio.security.moblie.http.reDevicesList
import com.cydevio.security.moblie.http.rePushConfig
import com.cydevio.security.moblie.view.PageDialogLoading
import com.cydevio.security.moblie.view.PopView
import com.ralrinia.wangzai.component.main.R
import java.util.Comparator

class DevicesManagerAct: BaseActivity() {

    /**
     * Created on first use; initView hands this one instance to the RecyclerView, and a successful
     * delete calls removeItem on the same instance.
     */
    private val adapter: DevicesAdapter by lazy { DevicesAdapter() }

    /**
     * Looks up rootView on first access, so it must not be touched before the layout holding that
     * id is inflated.
     */
    private val pageDialogLoading: PageDialogLoading by lazy {
        PageDialogLoading(this, findViewById<ConstraintLayout>(R.id.rootView))
    }

    override fun initView(bundle: Bundle?) {
        initTitleBar(titleRes = R.string.devices_manager_title)

        findViewById<RecyclerView>(R.id.recylerView).apply {
            layoutManager = LinearLayoutManager(this@DevicesManagerAct)
            val decoration = DividerItemDecoration(this@DevicesManagerAct, DividerItemDecoration.VERTICAL)
            decoration.setDrawable(ContextCompat.getDrawable(this@DevicesManagerAct, R.drawable.divider_line)!!)
            addItemDecoration(decoration)
            adapter = this@DevicesManagerAct.adapter
        }

        // The loader is hidden on every callback. A null or empty list never reaches setData, so
        // the screen shows no rows.
        pageDialogLoading.show()
        reDevicesList(this) {
            pageDialogLoading.hide()
            if (!it.isNullOrEmpty()) {
                // the current device ("ifself" == "1") is listed first
                adapter.setData(it.sortedWith(IfselfComparator()) as MutableList<DeviceInfos.DeviceinfosBean>)
            }
        }
    }

    /**
     * Sorts by a boolean key, and compareValues puts false before true, so a bean whose ifself is
     * anything other than exactly "0" sorts ahead of those with "0". sortedWith is stable, so
     * server order is kept inside each group; e.g. ifself values [0, 1, 0] become [1, 0, 0].
     */
    private class IfselfComparator<T> : Comparator<T> {
        override fun compare(p0: T, p1: T): Int {
            p0 as DeviceInfos.DeviceinfosBean
            p1 as DeviceInfos.DeviceinfosBean
            return compareValues("0" == p0.ifself, "0" == p1.ifself)
        }
    }

    override fun getLayoutId() = R.layout.activity_devices_manager

    inner class DevicesAdapter: BaseRvAdapter<DeviceInfos.DeviceinfosBean>(this@DevicesManagerAct, R.layout.item_devices) {

        /**
         * Places the one-item PopView at the row's horizontal centre, pop_view_offset below the
         * row's top on screen; e.g. a row at screen (0, 300), 1080 px wide, with a 20 px offset
         * gives (540, 320).
         */
        private fun deleteDevices(view: View, bean: DeviceInfos.DeviceinfosBean) {
            val out = IntArray(2)
            view.getLocationOnScreen(out)
            val b_y = out[1].toFloat() + resources.getDimensionPixelSize(R.dimen.pop_view_offset)
            val b_x = out[0].toFloat()
            with(this@DevicesManagerAct) {
                val builder = PopView.Builder(this, findViewById<ConstraintLayout>(R.id.rootView), (b_x + view.width / 2).toInt(), b_y.toInt())
                with(builder) {
                    addItem(PopView.MenuItem(getString(R.string.devices_delete)))
                    setOnItemClickListener(object : PopView.OnItemClickListener {
                        override fun onItemClick(label: String?, pos: Int) {
                            val dialog = this@DevicesManagerAct.showMessageDialog(String.format(getString(R.string.devices_delete_tip), if ("1" == bean.ifself) getString(R.string.devices_self) else bean.devname))
                            dialog.setSureListener {
                                it?.dismiss()
                                this@DevicesManagerAct.showLoading()
                                reDeleteDevice(this@DevicesManagerAct, bean.uuid) {
                                    this@DevicesManagerAct.dismissLoading()
                                    if (it) {
                                        // Deleting this device itself resets the binding through
                                        // AppUtils.resetToBindUser and closes the screen, so the
                                        // list is left as it is; any other device is just removed
                                        // from the adapter.
                                        if ("1" == bean.ifself) {
                                            AppUtils.resetToBindUser(this@DevicesManagerAct)
                                            this@DevicesManagerAct.finish()
                                        } else {
                                            this@DevicesManagerAct.adapter.removeItem(bean)
                                            Toast.makeText(this@DevicesManagerAct, getString(R.string.devices_delete_success), Toast.LENGTH_SHORT).show()
                                        }
                                    } else {
                                        Toast.makeText(this@DevicesManagerAct, getString(R.string.devices_delete_failed), Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }
                            dialog.setCancelListener { it?.dismiss() }
                        }

                        override fun dismiss() {
                        }
                    })
                    show()
                }
            }
        }

        /**
         * Shared by every row. pushConfig sets exactly one of these to the tapped bean's uuid and
         * clears the other, so rePushConfig gets either one device to enable or one to disable.
         */
        private var openUuid = ""
        private var closeUuid = ""
        /**
         * Reads isChecked as the state to request. Cancelling and a failed request both invert the
         * CheckBox to put it back. Only a success writes ifpush onto the bean, so a later convert
         * shows the confirmed state.
         */
        private fun pushConfig(checkBox: CheckBox, bean: DeviceInfos.DeviceinfosBean) {
            val msg = if (checkBox.isChecked) {
                openUuid = bean.uuid
                closeUuid = ""
                getString(R.string.devices_push_open)
            } else {
                closeUuid = bean.uuid
                openUuid = ""
                getString(R.string.devices_push_close)
            }
            val dialog = this@DevicesManagerAct.showMessageDialog(msg)
            dialog.setCancelListener {
                it?.dismiss()
                checkBox.isChecked = !checkBox.isChecked
            }
            dialog.setSureListener {
                it?.dismiss()
                this@DevicesManagerAct.showLoading()
                rePushConfig(this@DevicesManagerAct, openUuid, closeUuid) {
                    this@DevicesManagerAct.dismissLoading()
                    if (it) {
                        // openUuid equals the bean's uuid only when enabling was requested, which
                        // gives "1" for enable and "0" for disable.
                        bean.ifpush = if (openUuid == bean.uuid) "1" else "0"
                        Toast.makeText(this@DevicesManagerAct, getString(R.string.setting_success), Toast.LENGTH_SHORT).show()
                    } else {
                        checkBox.isChecked = !checkBox.isChecked
                    }
                }
            }
        }

        /**
         * Runs on each bind: the CheckBox is reset from ifpush and the listeners are set again
         * with the current bean, so a recycled holder acts on the row it now shows.
         */
        override fun convert(holder: BaseRvAdapter.BaseViewHolder, bean: DeviceInfos.DeviceinfosBean, position: Int) {
            // The current device shows the devices_self label in place of its devname, the same
            // name the delete prompt uses.
            holder.setText(R.id.deviceNameTv, if ("1" == bean.ifself) getString(R.string.devices_self) else bean.devname)
            holder.setText(R.id.deviceOsTv, "${bean.ostype} ${bean.osversion}")
            val checkBox = holder.getView(R.id.pushCheckBox) as CheckBox
            checkBox.isChecked = "1" == bean.ifpush
            checkBox.setDebouncedClick {
                pushConfig(checkBox, bean)
            }
            holder.itemView.setOnLongClickListener {
                deleteDevices(it, bean)
                // Returning true marks the long press as consumed.
                true
            }
        }
    }
}
