/*
 * Swaps a container's content for an inflated loading view. show hides every child except the
 * title bar, then adds the loading view and starts its animation; restoreChildViews removes the
 * loading view and makes the children visible again. The same inflated view instance is reused for
 * every show.
 */
package com.cydevio.security.moblie.view

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds
import com.ralrinia.wangzai.component.main.MainAttrIds

class PageDialogLoading(context: Context,private val container: ViewGroup){

    /**
     * The view is inflated once, when this object is constructed, and is attached only while it is
     * showing.
     */
    private val loadingView = LayoutInflater.from(context).inflate(LayoutIds.page_dialog_loading,container,false)
    private val loadingImage by lazy {
        loadingView.findViewById<ImageView>(IdRes.loadingImg)
    }

    private val animation by lazy {
        AnimationUtils.loadAnimation(context, MainAttrIds.mainAttrSecond)
    }

    fun restoreChildViews(views: Array<View>? = null){
        container.removeView(loadingView)

        for(i in 0 until container.childCount){
            val child = container.getChildAt(i)
            if(views.isNullOrEmpty()){
                child.visibility = View.VISIBLE
            }else{
                // Children listed in views keep their current visibility, so views the screen hid
                // on purpose can stay hidden.
                if(child !in views) child.visibility = View.VISIBLE
            }

        }

    }

    // The names screens close the loading view by.
    fun hide() = restoreChildViews()
    fun dismiss() = restoreChildViews()

    fun show(){
        for (i in 0 until container.childCount){
            val child = container.getChildAt(i)
            // The title bar stays visible while loading; every other child is set to GONE.
            if(child.id != IdRes.titleBar)
                child.visibility = View.GONE
        }

        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.CENTER
        }
        container.addView(loadingView,lp)
        loadingImage.startAnimation(animation)

    }
}
