/*
 * Sets up a screen that hosts one fragment under a title bar. On first creation it picks a title
 * and fragment from the "child_type" extra, shows the title and commits the fragment into the
 * container. On every creation it makes the back icon finish the activity.
 */
package com.cydevio.security.moblie.activitys

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.cydevio.security.moblie.activitys.base.BaseActivity
import com.cydevio.security.moblie.ext.setDebouncedClick
import com.cydevio.security.moblie.fragment.OfficeAppFragment
import com.ralrinia.wangzai.component.main.IdRes
import com.ralrinia.wangzai.component.main.LayoutIds

public class FragmentContainerAct() : BaseActivity() {

    override fun initData(savedInstanceState: Bundle?) {

        // Only on first creation, because after recreation the fragment manager restores the
        // committed fragment and a second replace would swap it out.
        if (savedInstanceState == null) {
        // Both branches give the same pair, so a missing or unknown extra still shows this
        // fragment.
        var fragment: Pair<String, Fragment> = when (intent.getStringExtra("child_type")) {

            "/xwapp/microportal" -> "微门户" to OfficeAppFragment()

            else -> "微门户" to OfficeAppFragment()
        }
            findViewById<RelativeLayout>(IdRes.titleRl)
                    .findViewById<TextView>(IdRes.title).text = fragment.first
            val bt = supportFragmentManager.beginTransaction()
            bt.replace(IdRes.fragmentContainer, fragment.second)
            bt.commit()

        }

        // This runs outside the check so that the back listener is also attached after a restore.
        val titleRl = findViewById<RelativeLayout>(IdRes.titleRl)
        titleRl.findViewById<ImageView>(IdRes.back).setDebouncedClick { this.finish() }

    }

    override fun getLayoutId(): Int {
        return LayoutIds.activityFragmentContainer
    }
}
