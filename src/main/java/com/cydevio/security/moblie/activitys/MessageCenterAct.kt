/*
 * Lists messages grouped by application and lets a long press clear every message of one
 * application. initView creates a list presenter and a delete presenter and wires up the adapter
 * and pull-to-refresh. onResume, each refresh and each successful delete all request the page
 * again. That reply lands in onMessageListLoaded, which replaces the shared messages list and
 * shows either recylerView or noDataTv, while delete replies land in onBaseLoaded. page and
 * pageSize are never changed here, so every request asks for page 1 with 20 rows.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.activitys.base.BaseRvAdapter
import com.cydevio.security.moblie.ext.dismissLoading
import com.cydevio.security.moblie.ext.loadPic
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.ext.showLoading
import com.cydevio.security.moblie.ext.showCustomDialog
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.frame.bean.BaseBean
import com.ralrinia.wangzai.frame.bean.MessageListBean
import com.ralrinia.wangzai.frame.bean.MessageListBean.DataBean.MessageList
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.BaseLoadPresenter
import com.ralrinia.wangzai.presenter.MessageListPresenter
import com.ralrinia.wangzai.net.listener.BaseLoadListener
import com.ralrinia.wangzai.net.listener.MessageListListener
import kotlinx.android.synthetic.main.activity_message_center.*
import org.jetbrains.anko.startActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageCenterAct : BaseActivity(), MessageListListener, BaseLoadListener {

    var messageListPresenter: MessageListPresenter? = null
        private set
    var messageDeletePresenter: BaseLoadPresenter? = null
        private set
    private val adapter by lazy { MessageCenterAdapter() }
    /**
     * The list is refilled, not appended to, on each successful load, so it only holds the rows of
     * the latest reply. The adapter is given this same list object.
     */
    private var messages: MutableList<MessageList> = ArrayList()

    var page = 1
        private set
    var pageSize = 20
        private set

    override fun getLayoutId() = R.layout.activity_message_center

    override fun initView(savedInstanceState: Bundle?) {
        initTitleViewRightText(true, getString(R.string.message_center))
        messageListPresenter = MessageListPresenter(this, this)
        messageDeletePresenter = BaseLoadPresenter(this, this)
        recylerView.layoutManager = LinearLayoutManager(this)
        recylerView.adapter = adapter
        setupRefresh(refreshlayout){
            // The indicator is closed before the request is sent, so it does not wait for the
            // reply.
            refreshlayout.finishRefresh()
            messageListPresenter?.load(page.toString(), pageSize.toString())
        }
        // Load-more stays off, which matches the fixed page of 1.
        refreshlayout.setEnableLoadMore(false)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the foreground and right after initView, so the list is
        // fetched again each time the screen is shown.
        messageListPresenter?.load(page.toString(), pageSize.toString())
    }

    override fun onError(a1: ResponseInfo?, e: Exception?) {
        // This only hides the loading indicator that deleteAllMessages showed; the user gets no
        // message.
        dismissLoading(this)
    }

    override fun onBaseLoaded(bean: BaseBean?, a1: ResponseInfo?) {
        dismissLoading(this)
        // A null reply only ends the loading indicator. Code 200 counts as success, and any other
        // code shows the server's msg.
        if (bean != null) {
            if (bean.code == 200) {
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
                // Reloads the list after a successful delete.
                messageListPresenter?.load(page.toString(), pageSize.toString())
            } else {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onMessageListLoaded(bean: MessageListBean?, a1: ResponseInfo?) {
        if (bean != null) {
            if (bean.code == 200) {
                val rows = bean.data.rows
                messages.clear()
                messages.addAll(rows)
                // With empty rows the list is hidden and setData is skipped, so the adapter keeps
                // its previous rows behind the hidden view.
                recylerView.isGone = messages.isNullOrEmpty()
                noDataTv.isVisible = messages.isNullOrEmpty()
                if (!messages.isNullOrEmpty())
                    adapter.setData(messages)
            } else {
                recylerView.visibility = View.GONE
                noDataTv.visibility = View.VISIBLE
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        } else {
            noDataTv.visibility = View.VISIBLE
        }
    }

    override fun onMessageListError(a1: ResponseInfo?, e: Exception?) {
        recylerView.visibility = View.GONE
        noDataTv.visibility = View.VISIBLE
    }

    inner class MessageCenterAdapter :
        BaseRvAdapter<MessageList>(this@MessageCenterAct, R.layout.item_message_center) {
        override fun convert(holder: BaseRvAdapter.BaseViewHolder, bean: MessageList, position: Int) {
            loadPic(
                this@MessageCenterAct,
                bean.applicationIcon,
                holder.getView(R.id.ivItemIco) as ImageView,
                R.mipmap.ic_app_default
            )
            holder.setText(R.id.msg_title, bean.applicationName)
            holder.setText(R.id.msg_content, bean.content)
            // The badge is hidden when unreadCount is 0, but the count text is set either way.
            holder.setVisible(R.id.tvItemUnRead, bean.unreadCount != 0)
            holder.setText(R.id.tvItemUnRead, bean.unreadCount.toString())
            // createTime is read as epoch milliseconds and formatted in the device's default time
            // zone.
            val format = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA)
            var currentDate =
                SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(Date(System.currentTimeMillis()))
            var timeDate = format.format(Date(bean.createTime))
            // Today shows only the time, this year drops the year
            if (timeDate.contains(currentDate)) {
                // The pattern yyyy/MM/dd HH:mm gives 16 characters. For today, the last 5 keep
                // only HH:mm. Otherwise currentDate is cut to its 4-digit year, and if that
                // matches, substring(5) drops the leading yyyy/ to leave MM/dd HH:mm.
                timeDate = timeDate.substring(timeDate.length - 5, timeDate.length)
            } else {
                currentDate = currentDate.substring(0, 4)
                if (timeDate.contains(currentDate)) {
                    timeDate = timeDate.substring(5, timeDate.length)
                }
            }
            holder.setText(R.id.msg_time, timeDate)
            holder.itemView.setDebouncedClick {
                // Opens the per-application message screen, passing the application name as title
                // and its appId.
                startActivity<MessageCenterNextAct>(Pair("title", bean.applicationName), Pair("appId", bean.appId))
            }
            holder.itemView.setOnLongClickListener(object:View.OnLongClickListener{
                override fun onLongClick(v: View?): Boolean {
                    // Returning true consumes the long press, so the debounced click does not fire
                    // as well.
                    deleteAllMessages(bean.appId)
                    return true
                }
            })
        }
    }

    /**
     * Nothing is deleted until the confirm button is pressed. Then the loading indicator shows and
     * appIds goes to the delete presenter, whose reply arrives in onBaseLoaded. Cancel only closes
     * the dialog.
     */
    private fun deleteAllMessages(appIds:String) {
        val deleteDialog = showCustomDialog("是否清空该系统所有消息？", sureTxt = "清空")
        deleteDialog.setCancelListener { dialog -> dialog?.dismiss() }
        deleteDialog.setSureListener { dialog ->
            dialog?.dismiss()
            showLoading(this@MessageCenterAct)
            messageDeletePresenter?.loadBase(appIds)
        }
    }
}
