/*
 * Shows one message's title, time and content, fetched by the messageId extra, and lets the user
 * submit a reason-based action on it. The intent extras are read lazily on first use. initView
 * builds the reason dialog and three presenters, marks the message read when the isRead extra is
 * false, and always requests the detail. onMessageDetailLoaded fills the title bar and text views;
 * tapping the title's right text opens the dialog, whose submission goes to statusPresenter.
 * Replies come back through onBaseConfirmed, which only reports non-200 codes, and onBaseLoaded,
 * which on 200 confirms and closes the screen.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.ralrinia.wangzai.component.main.R
import com.ralrinia.wangzai.dialog.ProblemReasonDialog
import com.ralrinia.wangzai.frame.bean.BaseBean
import com.ralrinia.wangzai.frame.bean.MessageDetailBean
import com.ralrinia.wangzai.net.callback.model.ResponseInfo
import com.ralrinia.wangzai.presenter.FeedbackPresenter
import com.ralrinia.wangzai.presenter.MessageActionPresenter
import com.ralrinia.wangzai.presenter.MessageDetailPresenter
import com.ralrinia.wangzai.net.listener.BaseConfirmListener
import com.ralrinia.wangzai.net.listener.BaseLoadListener
import com.ralrinia.wangzai.net.listener.MessageDetailListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MessageDetailAct : BaseActivity(), BaseConfirmListener, MessageDetailListener, BaseLoadListener {

    private val appName by lazy { intent.getStringExtra("appName") }
    private val messageId by lazy { intent.getStringExtra("messageId") }
    private val appId by lazy { intent.getStringExtra("appId") }
    private val isRead by lazy { intent.getBooleanExtra("isRead", false) }
    /**
     * Assigned at the start of initView; onRightTextClick depends on that having run first.
     */
    lateinit var dialog:ProblemReasonDialog
    private var markReadPresenter:FeedbackPresenter? = null
    private var statusPresenter: MessageActionPresenter? = null
    private var detailPresenter: MessageDetailPresenter? = null

    override fun getLayoutId() = R.layout.activity_message_detail

    override fun initView(savedInstanceState: Bundle?) {
        dialog = ProblemReasonDialog()
        dialog.setListener(object: ProblemReasonDialog.ReasonListener {
            override fun onSubmit(type: String?, ramWhy: String) {
                // Sends the message id together with the chosen type and the reason text.
                statusPresenter?.load(messageId,ramWhy,type)
            }
        })
        markReadPresenter = FeedbackPresenter(this,this)
        statusPresenter = MessageActionPresenter(this, this)
        detailPresenter = MessageDetailPresenter(this, this)
        // Only the next line depends on isRead, so unread messages also call markReadPresenter.
        // detailPresenter always loads.
        if (!isRead)
        markReadPresenter?.load(messageId)
        detailPresenter?.load(messageId)
    }

    override fun onRightTextClick() {
        super.onRightTextClick()

        // Shows the reason dialog whose onSubmit listener was set in initView.
        dialog.show(fragmentManager,"")
    }


    override fun onBaseConfirmed(bean: BaseBean?, a1: ResponseInfo?) {
        if (bean != null) {
            if (bean.code != 200) {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onBaseLoaded(bean: BaseBean?, a1: ResponseInfo?) {
        if (bean != null) {
            if (bean.code == 200) {
                Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show()
                // Closing after success returns the user to the previous screen.
                finish()
            } else {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Errors reported here are ignored, so nothing on screen changes.
     */
    override fun onError(a1: ResponseInfo?, e: Exception?) {

    }

    override fun onMessageDetailLoaded(bean: MessageDetailBean?, a1: ResponseInfo?) {
        if (bean != null) {
            if (bean.code == 200) {
                // The title bar is set only after a successful load. It gets the extra right text
                // only when createBy equals one of these two fixed ids.
                if (bean.data.createBy=="3ad1dfc73fb546008e1f9bba0c16e672"||bean.data.createBy=="240484e07e14428fb073cbd9b5baec94"){
                    initTitleViewRightText(true, appName,"编辑")
                }else{
                    initTitleViewRightText(true, appName)
                }
                findViewById<TextView>(R.id.msg_title).text = bean.data.title
                findViewById<TextView>(R.id.msg_time).text =
                    SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA).format(Date(bean.data.createTime))
                findViewById<TextView>(R.id.msg_content).text = bean.data.content
            } else {
                Toast.makeText(this, bean.msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
