/*
 * Handles a navigation request entirely on the main dispatcher. It chooses the destination from
 * the bean's path and answers with an empty-string value once navigation has been started.
 */
package com.cydevio.security.moblie.h5.jsbridge.gloablhandler

import android.content.Context
import com.cydevio.security.moblie.activitys.FragmentContainerAct
import com.cydevio.security.moblie.bean.NavigateBean
import com.cydevio.security.moblie.ext.navToMain
import com.cydevio.security.moblie.h5.jsbridge.base.SuspendHandler
import com.cydevio.security.moblie.h5.jsbridge.base.ValueHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity

/**
 * 页面跳转
 */
object NavigateHandler : SuspendHandler<NavigateBean, ValueHolder<String>>() {

    override suspend fun handleRequest(context: Context?, bean: NavigateBean?): ValueHolder<String> {
        // The whole block, including building the result, runs on the main thread, and the caller
        // resumes only after it finishes.
        return withContext(Dispatchers.Main){
            val childType = bean?.path

            // A blank path goes to the main screen; otherwise FragmentContainerAct is started.
            if(childType.isNullOrBlank()){
                // With a null context both branches do nothing, yet the same success holder is
                // still returned.
                context?.navToMain()
            } else {
                // The raw path travels as the "child_type" extra, which the started screen reads
                // to pick its content.
                context?.startActivity<FragmentContainerAct>(
                    "child_type" to childType
                )
            }

            // The value carries no data; it only tells the page that the request was handled.
            ValueHolder<String>().apply {
                setValue("")
            }
        }

    }

}
