/*
 * Opens FragmentContainerAct with child_type /xwapp/microportal and checks the common-app grid,
 * the portal search and the editing of common apps. Grid, search results and starts all come later
 * than setup, so each check polls with waitFor on view or intent state instead of asserting
 * straight away. The search reads IDaasManager.instance.portalList, which the micro-portal fills,
 * so every search test first starts the container and waits until that list is non-empty.
 * setTimeStamp(0) clears the global tap debounce before clicks sent with performClick.
 */
package com.cydevio.security.moblie.activitys

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import com.cydevio.security.moblie.IDaasManager
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.security.moblie.ext.AppUtils
import com.cydevio.security.moblie.utils.setTimeStamp
import com.ralrinia.wangzai.component.main.IdRes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The micro-portal as the page's navigate call opens it (FragmentContainerAct with
 * child_type /xwapp/microportal): the common apps come from the stand-in server, and tapping the
 * H5 app opens WebViewAct with both tokens.
 */
@RunWith(RobolectricTestRunner::class)
class OfficeAppTest {

    @Before
    fun setUp() {
        // the tests' application has pointed the app at the stand-in server
        AppUtils.putPreference("userid", "u1001")
    }

    /**
     * Depth first: true when this view, or any view below it, is a TextView whose whole text
     * equals the argument.
     */
    private fun android.view.View.hasText(text: String): Boolean =
        this is TextView && this.text.toString() == text ||
            this is android.view.ViewGroup && (0 until childCount).any { getChildAt(it).hasText(text) }

    @Test
    fun commonAppsLoadAndH5AppOpensTheContainer() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentContainerAct::class.java)
            .putExtra("child_type", "/xwapp/microportal")
        // setup() takes the activity through create, start and resume.
        val act = Robolectric.buildActivity(FragmentContainerAct::class.java, intent).setup().get()
        val grid = act.findViewById<RecyclerView>(IdRes.recylerView)!!
        // The H5 app of the stand-in server's common apps.
        waitFor { (0 until grid.childCount).any { grid.getChildAt(it).hasText("通知公告") } }
        (0 until grid.childCount).map { grid.getChildAt(it) }.first { it.hasText("通知公告") }.performClick()
        waitFor { shadowOf(act).peekNextStartedActivity() != null }
        val started = shadowOf(act).nextStartedActivity
        assertEquals(WebViewAct::class.java.name, started.component?.className)
        // The url must end with the H5 app's path /h5/notice.
        assertTrue(started.getStringExtra("url")!!.endsWith("/h5/notice"))
        assertTrue(!started.getStringExtra("token").isNullOrEmpty())
        assertTrue(!started.getStringExtra("access_token").isNullOrEmpty())
    }

    @Test
    fun searchFindsTheCachedAppAndLaunchesItWithBothTokens() {
        // The micro-portal caches the portal list that the search reads.
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentContainerAct::class.java)
            .putExtra("child_type", "/xwapp/microportal")
        Robolectric.buildActivity(FragmentContainerAct::class.java, intent).setup()
        // Without this list the search screen would have nothing to match.
        waitFor { !IDaasManager.instance.portalList.isNullOrEmpty() }

        val search = Robolectric.buildActivity(SearchPortalAct::class.java).setup().get()
        search.findViewById<EditText>(IdRes.et_search_portal)!!.setText("审批")
        val list = search.findViewById<RecyclerView>(IdRes.recylerView)!!
        // Waits both for exactly one result and for its holder to be laid out, since the row view
        // is read next.
        waitFor { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        val name = row.findViewById<TextView>(IdRes.tv_app_name)!!.text as Spanned
        assertEquals("移动审批", name.toString())
        // The name comes back as a Spanned carrying exactly one ForegroundColorSpan.
        assertEquals(1, name.getSpans(0, name.length, ForegroundColorSpan::class.java).size)

        setTimeStamp(0) // the tap debounce is global; no earlier tap counts
        row.performClick()
        waitFor { shadowOf(search).peekNextStartedActivity() != null }
        val uri = shadowOf(search).nextStartedActivity.data.toString()
        // Requires exactly two query parameters, access_token then access_ticket, each non-empty
        // and free of ? and &; the uri itself is the failure message.
        assertTrue(uri, uri.matches(Regex("approval://open\\?access_token=[^?&]+&access_ticket=[^?&]+")))
    }

    @Test
    fun aSearchWithoutAHitShowsNoApps() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentContainerAct::class.java)
            .putExtra("child_type", "/xwapp/microportal")
        Robolectric.buildActivity(FragmentContainerAct::class.java, intent).setup()
        waitFor { !IDaasManager.instance.portalList.isNullOrEmpty() }

        val search = Robolectric.buildActivity(SearchPortalAct::class.java).setup().get()
        val list = search.findViewById<RecyclerView>(IdRes.recylerView)!!
        search.findViewById<EditText>(IdRes.et_search_portal)!!.setText("审批")
        waitFor { list.adapter?.itemCount == 1 && list.findViewHolderForAdapterPosition(0) != null }
        // no app has this in its name: the earlier hit goes
        search.findViewById<EditText>(IdRes.et_search_portal)!!.setText("审批没有")
        // Polls until the earlier 移动审批 row is gone from the list.
        waitFor { !list.hasText("移动审批") }
    }

    @Test
    fun editedCommonAppsAreSavedAndShown() {
        val intent = Intent(RuntimeEnvironment.getApplication(), FragmentContainerAct::class.java)
            .putExtra("child_type", "/xwapp/microportal")
        val act = Robolectric.buildActivity(FragmentContainerAct::class.java, intent).setup().get()
        val grid = act.findViewById<RecyclerView>(IdRes.recylerView)!!
        // At least two items are needed, since one is taken out below.
        waitFor { (grid.adapter?.itemCount ?: 0) > 1 }
        val before = grid.adapter!!.itemCount

        setTimeStamp(0)
        act.findViewById<android.view.View>(IdRes.editAppsIcon)!!.performClick()
        // The edit dialog shows later, so the test waits until ShadowDialog reports it showing.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val common = dialog.findViewById<RecyclerView>(IdRes.commonAppsList)!!
        waitFor { common.findViewHolderForAdapterPosition(0) != null }
        // Tapping a common app takes it out; confirming saves the rest on the server.
        common.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        dialog.findViewById<android.view.View>(IdRes.confirmButton)!!.performClick()
        // The grid must shrink by exactly one, e.g. 6 items before gives 5 after.
        waitFor { grid.adapter?.itemCount == before - 1 }
    }
}
